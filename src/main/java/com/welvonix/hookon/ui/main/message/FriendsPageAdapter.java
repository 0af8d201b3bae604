/*
 * Supplies the four message tabs to a ViewPager: position 0 is MsgInnerFragment, 1
 * MsgHookOnFragment, 2 MsgInviteFragment and any other position MsgNewHookOnFragment. getItem
 * builds a new fragment for each call, getCount is fixed at 4 and every page title is empty.
 */
package com.welvonix.hookon.ui.main.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FriendsPageAdapter extends FragmentPagerAdapter {
    private Context mContext;


    public FriendsPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        if (position == 0) {
            fragment = new MsgInnerFragment();
        } else if (position == 1) {
            fragment = new MsgHookOnFragment();
        } else if (position == 2) {
            fragment = new MsgInviteFragment();
        } else {
            fragment = new MsgNewHookOnFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
