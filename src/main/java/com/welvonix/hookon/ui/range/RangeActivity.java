/*
 * Hosts the ranking screen: an action bar titled from range_list, and a TabLayout over a
 * NoScrollViewPager with one page per entry in RangeTypeUtil's range type list. onCreate sets the
 * layout and injects the annotated views, then builds the tabs and pager before configuring the
 * action bar. Injection has to come first because every later step uses the injected fields.
 */
package com.welvonix.hookon.ui.range;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.welvonix.hookon.R;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.NoScrollViewPager;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class RangeActivity extends BaseActivity {
    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;

    @FindViewById(R.id.range_viewpager)
    NoScrollViewPager mRangeTabViewPager;

    @FindViewById(R.id.range_tab_layout)
    TabLayout mRangeTabLayout;

    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_range);
        ViewInjecter.inject(this);
        initData();
        initView();
        initAppActionBar();
    }

    private void initData(){

    }

    private void initView() {
        setupTablayout();
        setupViewPager();
    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(19);
        mAppActionBar.setTitle(getResources().getString(R.string.range_list));

        mAppActionBar.setLeftText("返回");
        // The left text and the left control both close the activity.
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds one tab per range type, in list order, each labelled with its range name.
     */
    private void setupTablayout() {
        //添加tablayout的tab
        for (int i = 0; i < RangeTypeUtil.getInstance().getRangeTypeList().size(); i++) {
            mRangeTabLayout.addTab(mRangeTabLayout.newTab().setText(RangeTypeUtil.getInstance().getRangeTypeList().get(i).getRange_name()));
        }
    }

    /**
     * The first call creates the ViewPagerAdapter over the range type list. A later call refreshes
     * that adapter with the current list instead of replacing it.
     */
    private void setupViewPager() {
        // Unselected tabs use color_4d4d4d, and the selected tab uses the action-bar background
        // color.
        mRangeTabLayout.setTabTextColors(getResources().getColor(R.color.color_4d4d4d), getResources().getColor(R.color.color_action_bar_background));
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), RangeTypeUtil.getInstance().getRangeTypeList());
            mRangeTabViewPager.setAdapter(adapter);
        } else {
            adapter.refresh(RangeTypeUtil.getInstance().getRangeTypeList());
        }
        mRangeTabViewPager.setOffscreenPageLimit(0);
        // Links the tabs to the pager so that the selected tab and the shown page stay in step.
        mRangeTabLayout.setupWithViewPager(mRangeTabViewPager);
    }
}
