/*
 * Builds one RangeFragment per RangeTypeInfo, and page titles come from the same list by the same
 * index. refresh swaps in a new list. Because getItemPosition always answers POSITION_NONE,
 * notifyDataSetChanged makes the pager drop every page and rebuild it with getItem.
 */
package com.welvonix.hookon.ui.range;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welvonix.hookon.core.entity.RangeTypeInfo;

import java.util.List;

/**
 * 排行榜分页：每个榜单类型一页RangeFragment，标题为榜单名
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<RangeTypeInfo> mRangeTypeList;

    public ViewPagerAdapter(FragmentManager fm, List<RangeTypeInfo> rangeTypeList) {
        super(fm);
        mRangeTypeList = rangeTypeList;
    }

    /**
     * 换成新的榜单类型列表，所有页重新创建
     */
    public void refresh(List<RangeTypeInfo> rangeTypeList) {
        mRangeTypeList = rangeTypeList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        RangeFragment fragment = new RangeFragment();
        Bundle bundle = new Bundle();
        // Each fragment receives its type under the key "range_type", so RangeFragment must read
        // its arguments under that key. putSerializable requires RangeTypeInfo to be Serializable.
        bundle.putSerializable("range_type", mRangeTypeList.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mRangeTypeList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE means no existing page is ever kept across a data change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRangeTypeList.get(position).getRange_name();
    }
}
