/*
 * One group of user tags. attr_type names the group, and attr_list holds its AttrListBean entries,
 * which count as equal when their from_source matches.
 */
package com.welvonix.hookon.core.entity.user.me;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 一类用户标签（attr_type）及其条目
 */
public class AttrInfo implements Serializable {

    @JsonField("attr_type")
    private String attr_type;
    @JsonField("attr_list")
    private List<AttrListBean> attr_list;

    public String getAttr_type() {
        return attr_type;
    }

    public List<AttrListBean> getAttr_list() {
        return attr_list;
    }
}
