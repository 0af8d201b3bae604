/*
 * Builds the forum screen: a white toolbar with an info icon and a top-list label, above a tab
 * strip bound to a four-page pager. onCreateView inflates and wires the layout once, then returns
 * that same view on later calls, so pages and the tab listener are set up a single time. Tab
 * titles come from mTitles by tab position. The selected tab's title carries a prefix mark, which
 * the tab listener moves as the selection changes.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.view.MyStatusBar;
import com.welvonix.hookon.view.NoScrollViewPager;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

public class BbsFragment extends Fragment {

    @FindViewById(R.id.status_bar)
    MyStatusBar mStatusBar;

    @FindViewById(R.id.ll_bbs_toolbar_center)
    LinearLayout mLlToolbarCenter;

    @FindViewById(R.id.ll_bbs_toolbar)
    LinearLayout mLlToolbar;

    @FindViewById(R.id.iv_bbs_toolbar_left)
    ImageView mIvToolbarLeft;

    @FindViewById(R.id.tv_bbs_toolbar_right)
    TextView mTvToolbarRight;

    @FindViewById(R.id.iv_bbs_toolbar_right)
    ImageView mIvToolbarRight;

    @FindViewById(R.id.tv_bbs_toolbar_left)
    TextView mTvToolbarLeft;

    @FindViewById(R.id.tl_bbs_toolbar)
    TabLayout mTl;

    @FindViewById(R.id.vp_bbs)
    NoScrollViewPager mVp;

    private View mContainerView;

    /**
     * Pages in pager order; their count sets the tab count, which must not exceed the four entries
     * of mTitles.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    /**
     * String resource per tab position, read when the tabs are first labelled and again on each
     * selection change.
     */
    private int mTitles[] = new int[]{
            R.string.bbs_tab_group,
            R.string.bbs_tab_topic,
            R.string.bbs_tab_hot,
            R.string.bbs_tab_local
    };
    private BbsAdapter mBbsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept across calls so the pages are not added to mFragments a second time
        // when the view is requested again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.bbs_fragment_bbs, container, false);
            // Runs before the init steps, which read the @FindViewById fields.
            ViewInjecter.inject(this, mContainerView);
            initToolBar();
            initViewPager();
            initTab();
        }
        return mContainerView;
    }

    private void initToolBar() {
        mStatusBar.setBackgroundResource(R.color.white);
        mLlToolbar.setBackgroundResource(R.color.white);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.bbs_ic_info);
        mTvToolbarRight.setVisibility(View.VISIBLE);
        mTvToolbarRight.setText(R.string.bbs_top_list);

        mLlToolbarCenter.setPadding(
                ScreenUtil.dipTopx(getContext(), 20),
                0,
                ScreenUtil.dipTopx(getContext(), 20),
                0
        );
    }

    private void initViewPager() {
        mFragments.add(new TopicsFragment());
        mFragments.add(new SubjectListFragment());
        mFragments.add(new TopicsFragment());
        mFragments.add(new TopicsFragment());

        mBbsAdapter = new BbsAdapter(getFragmentManager(), mFragments);
        mVp.setAdapter(mBbsAdapter);
        // A limit of 5 exceeds the four pages, so no page is dropped while the user switches tabs.
        mVp.setOffscreenPageLimit(5);
    }


    private void initTab() {
        // Creates one tab per adapter page, so the loop below labels tabs 0 to 3.
        mTl.setupWithViewPager(mVp);
        for (int i = 0; i < mTl.getTabCount(); i++) {
            String text = getString(mTitles[i]);
            // Page 0 is shown first, so only its title starts with the selected mark. For example,
            // switching to tab 1 strips the mark from tab 0 in onTabUnselected and adds it to tab
            // 1 in onTabSelected.
            if (i == 0) {
                text = getString(R.string.bbs_tab_selected_mark) + text;
            }
            mTl.getTabAt(i).setText(text);
        }
        mTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setText(
                        getString(R.string.bbs_tab_selected_mark) +
                                getString(mTitles[tab.getPosition()])
                );
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setText(getString(mTitles[tab.getPosition()]));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

}
