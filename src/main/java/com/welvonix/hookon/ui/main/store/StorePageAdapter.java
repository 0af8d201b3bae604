/*
 * Exactly two pages. getItem builds a new GiftFragment for position 0 and a new GoldFragment for
 * any other position.
 */
package com.welvonix.hookon.ui.main.store;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 商城两页：礼物（GiftFragment）、钻石（GoldFragment），顺序同StoreFragment的标签store_tab_gift、store_tab_diamond
 */
public class StorePageAdapter extends FragmentPagerAdapter {
    private Context mContext;


    public StorePageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        if (position == 0) {
            // FragmentPagerAdapter calls getItem only when it finds no stored fragment for the
            // position, so each page is normally built once.
            fragment = new GiftFragment();
        } else {
            fragment = new GoldFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every title is empty, so a tab strip that reads its titles from this adapter shows no
        // text.
        return "";
    }
}
