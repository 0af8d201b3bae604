/*
 * Shows one forum subject: its header, counters and a two-tab pager of its posts. onCreate reads
 * the Subject from the intent, injects the annotated views and then builds the screen, in that
 * order, because initView uses both the injected views and mSubject. The header layout is inflated
 * into the action-bar area, and each tab is a SubjectPostFragment given the same subject but a
 * different type. The fragment list is shared between the pager adapter and finish, which tells
 * every fragment the activity is closing.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.bbs.Subject;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.ui.main.bbs.i.OnActivityEvent;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.utils.gilde.GlideRoundTransform;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends BaseActivity {

    /**
     * Intent key for the Subject; SubjectListAdapter starts this screen with it.
     */
    public static final String EXTRA_DATA_SUBJECT = "EXTRA_DATA_SUBJECT";
    @FindViewById(R.id.bbs_activity_subject_AppActionBar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.bbs_activity_subject_rl_ActionBar)
    private RelativeLayout mRlActionBar;
    @FindViewById(R.id.bbs_activity_subject_TabLayout)
    private TabLayout mTabLayout;
    @FindViewById(R.id.bbs_activity_subject_vp)
    private ViewPager mVp;

    private ImageView mIvTopic;
    private TextView mTvSubject;
    private View mVPost;
    private TextView mTvTopic;
    private TextView mTvContent;
    private TextView mTvTopicTodayPost;
    private TextView mTvTopicTodayComment;
    private TextView mTvTopicTodayRead;

    /**
     * Filled by the pager adapter's initializer and read by both getItem and finish, so the pager
     * and finish notify the same fragment instances.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    private GlideRoundTransform mTransform;

    /**
     * Stays null when the intent lacks the extra, and initView dereferences it without a check, so
     * callers must always supply a Subject.
     */
    private Subject mSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_activity_subject);

        if (getIntent().getSerializableExtra(EXTRA_DATA_SUBJECT) != null) {
            mSubject = (Subject) getIntent().getSerializableExtra(EXTRA_DATA_SUBJECT);
        }
        // Must run before initView, which reads mRlActionBar, mAppActionBar, mVp and mTabLayout.
        ViewInjecter.inject(this);
        initView();
        initListener();
    }

    private void initView() {
        // Inflated against mRlActionBar without attaching so it gets that parent's layout params;
        // it is added once all header views are looked up.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_layout_subject_header_common, mRlActionBar, false);
        mIvTopic = (ImageView) view.findViewById(R.id.bbs_layout_subject_header_iv);
        mTvSubject = (TextView) view.findViewById(R.id.bbs_layout_subject_header_tv_subject);
        mVPost = view.findViewById(R.id.bbs_layout_subject_header_ll_post);
        mTvTopic = (TextView) view.findViewById(R.id.bbs_layout_subject_header_tv_topic);
        mTvContent = (TextView) view.findViewById(R.id.bbs_layout_subject_header_tv_content);
        mTvTopicTodayPost = (TextView) view.findViewById(R.id.bbs_layout_subject_header_tv_today_post);
        mTvTopicTodayComment = (TextView) view.findViewById(R.id.bbs_layout_subject_header_tv_today_comment);
        mTvTopicTodayRead = (TextView) view.findViewById(R.id.bbs_layout_subject_header_tv_today_read);

        mRlActionBar.addView(view);

        mAppActionBar.setTitle(getString(R.string.bbs_tab_topic));
        // Corner-rounding transform with radius 4, built on the application context and reused for
        // the header icon.
        mTransform = new GlideRoundTransform(AppApplication.getInstance(), 4);
        Glide.with(this).load(mSubject.getSubject_small_icon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_like_pressed).crossFade().transform(mTransform).into(mIvTopic);
        mTvSubject.setText(mSubject.getName());
        mTvTopic.setText(mSubject.getTopic_name());
        mTvContent.setText(mSubject.getDescript());
        // Each counter is formatted into its own string resource.
        mTvTopicTodayPost.setText(String.format(getString(R.string.bbs_toady_post), mSubject.getPost_count()));
        mTvTopicTodayComment.setText(String.format(getString(R.string.bbs_toady_comment), mSubject.getComment_count()));
        mTvTopicTodayRead.setText(String.format(getString(R.string.bbs_toady_read), mSubject.getRead_cnt()));

        // The instance initializer fills mTitles and mFragments in the same order, so index 0
        // pairs the most-hot title with type 2 and index 1 pairs the latest title with type 3;
        // both lists must stay aligned for getPageTitle and getItem.
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            List<String> mTitles = new ArrayList<>();

            {
                mTitles.add(getString(R.string.bbs_tab_most_hot));
                mTitles.add(getString(R.string.bbs_tab_latest));
                SubjectPostFragment spf1 = new SubjectPostFragment();
                Bundle b = new Bundle();
                b.putSerializable("ARGUMENT_SUBJECT", mSubject);
                b.putInt("ARGUMENT_TYPE", 2);
                spf1.setArguments(b);
                mFragments.add(spf1);
                SubjectPostFragment spf2 = new SubjectPostFragment();
                Bundle b2 = new Bundle();
                b2.putSerializable("ARGUMENT_SUBJECT", mSubject);
                b2.putInt("ARGUMENT_TYPE", 3);
                spf2.setArguments(b2);
                mFragments.add(spf2);
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }

        });
        // Called after the adapter is set so the tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mVp);
    }

    private void initListener() {
        mAppActionBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu pm = new PopupMenu(SubjectActivity.this, mAppActionBar, 5);
                pm.getMenuInflater().inflate(R.menu.menu_subject, pm.getMenu());
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any menu choice only shows its title as a toast; returning true marks
                        // the click as handled.
                        ToastUtils.showToast(item.getTitle().toString());
                        return true;
                    }
                });
                pm.show();
            }
        });
        mVPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post-entry view opens PostActivity and passes the current subject under the
                // same key this screen reads.
                Intent intent = new Intent(getActivity(), PostActivity.class);
                intent.putExtra("EXTRA_DATA_SUBJECT", mSubject);
                startActivity(intent);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(). Every fragment is cast to OnActivityEvent, so any entry that
        // does not implement it throws ClassCastException here.
        for (BaseFragment f : mFragments) {
            OnActivityEvent oae = (OnActivityEvent) f;
            oae.onActivityFinished();
        }
    }
}
