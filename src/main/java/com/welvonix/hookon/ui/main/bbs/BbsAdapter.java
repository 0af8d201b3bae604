/*
 * Pages map one to one, by index, onto the list given to the constructor.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvonix.hookon.ui.BaseFragment;

import java.util.List;

/**
 * 社区分页：按顺序显示给定的Fragment
 */
public class BbsAdapter extends FragmentPagerAdapter {

    /**
     * The list is held by reference, so changes the caller makes show up in getCount and getItem.
     */
    private List<BaseFragment> mFragments;

    public BbsAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
