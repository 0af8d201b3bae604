/*
 * Supplies a fixed list of ranking types, each a rank_type code paired with a display name,
 * through a single lazily created instance.
 */
package com.welvonix.hookon.ui.range;

import com.welvonix.hookon.core.entity.RangeTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class RangeTypeUtil {

    private RangeTypeUtil() {

    }

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this nested
     * class, and class initialization makes that creation thread-safe without locking.
     */
    private static class RangeTypeHolder {
        private static RangeTypeUtil rangeTypeUtil = new RangeTypeUtil();
    }

    public static RangeTypeUtil getInstance() {
        return RangeTypeHolder.rangeTypeUtil;
    }

    /**
     * Builds a fresh list on every call, so callers may change it without affecting others.
     * Entries keep the order written here, which is not sorted by code (4, 3, 1, 2, 7).
     */
    public List<RangeTypeInfo> getRangeTypeList() {
        List<RangeTypeInfo> typeInfoList = new ArrayList<>();
        RangeTypeInfo typeInfo = new RangeTypeInfo();
        typeInfo.setRank_type("4");
        typeInfo.setRange_name("富豪榜");
        typeInfoList.add(typeInfo);
        typeInfo = new RangeTypeInfo();
        typeInfo.setRank_type("3");
        typeInfo.setRange_name("魅力榜");
        typeInfoList.add(typeInfo);
        typeInfo = new RangeTypeInfo();
        typeInfo.setRank_type("1");
        typeInfo.setRange_name("能力榜");
        typeInfoList.add(typeInfo);
        typeInfo = new RangeTypeInfo();
        typeInfo.setRank_type("2");
        typeInfo.setRange_name("狼人榜");
        typeInfoList.add(typeInfo);
        typeInfo = new RangeTypeInfo();
        typeInfo.setRank_type("7");
        typeInfo.setRange_name("踢人榜");
        typeInfoList.add(typeInfo);
        return typeInfoList;
    }

}
