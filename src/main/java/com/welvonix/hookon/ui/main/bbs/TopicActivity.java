/*
 * Displays one topic: a header with its icon, title and today's post, comment and read counts,
 * above three tabs. The tabs page through hot posts, the topic's subjects and the newest posts.
 * The Topic arrives as a Serializable intent extra and is passed to each tab fragment in its
 * arguments Bundle. The pager adapter fills mFragments and updates it to the instances actually
 * attached, so finish can tell every tab through OnActivityEvent that the activity is closing. The
 * post button opens PostActivity with the same topic.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.bbs.Topic;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.ui.main.bbs.i.OnActivityEvent;
import com.welvonix.hookon.utils.gilde.GlideRoundTransform;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity {
    /**
     * Intent extra key for the Topic. It is used both to receive the topic and to forward it to
     * PostActivity.
     */
    public static final String EXTRA_DATA_TOPIC = "EXTRA_DATA_TOPIC";

    @FindViewById(R.id.bbs_activity_topic_AppActionBar)
    private AppActionBar mAppActionBar;

    @FindViewById(R.id.bbs_activity_topic_rl_ActionBar)
    private RelativeLayout mRlActionBar;

    @FindViewById(R.id.bbs_activity_topic_TabLayout)
    private TabLayout mTabLayout;

    @FindViewById(R.id.bbs_activity_topic_vp)
    private ViewPager mVp;

    @FindViewById(R.id.bbs_activity_topic_tv_post)
    private TextView mTvPost;

    private ImageView mIvTopic;

    private TextView mTvTopic;

    private TextView mTvTopicTodayPost;

    private TextView mTvTopicTodayComment;

    private TextView mTvTopicTodayRead;

    private GlideRoundTransform mTransform;

    private Topic mTopic;

    /**
     * Tab fragments in page order. They are built in the pager adapter's initializer and read by
     * finish.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_activity_topic);
        // initView dereferences mTopic without a check, so the activity expects this extra to be
        // supplied.
        if (getIntent().getSerializableExtra(EXTRA_DATA_TOPIC) != null) {
            mTopic = (Topic) getIntent().getSerializableExtra(EXTRA_DATA_TOPIC);
        }
        // Injection runs after setContentView so the annotated views can be found, and before
        // initView, which uses them.
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        // Inflating with mRlActionBar as the parent but not attached gives the header that
        // parent's layout params; addView attaches it afterwards.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_layout_topic_header_common, mRlActionBar, false);
        mIvTopic = (ImageView) view.findViewById(R.id.bbs_layout_topic_header_iv);
        mTvTopic = (TextView) view.findViewById(R.id.bbs_layout_topic_header_tv);
        mTvTopicTodayPost = (TextView) view.findViewById(R.id.bbs_layout_topic_header_tv_today_post);
        mTvTopicTodayComment = (TextView) view.findViewById(R.id.bbs_layout_topic_header_tv_today_comment);
        mTvTopicTodayRead = (TextView) view.findViewById(R.id.bbs_layout_topic_header_tv_today_read);
        mRlActionBar.addView(view);

        mAppActionBar.setTitle(mTopic.getName());

        mTransform = new GlideRoundTransform(AppApplication.getInstance(), 4);
        // The icon is cached at every stage, faded in, and drawn through the rounded transform.
        Glide.with(this).load(mTopic.getTopic_icon())
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().transform(mTransform).into(mIvTopic);
        mTvTopic.setText(mTopic.getTitle());
        // Each count is inserted into its own format string resource.
        mTvTopicTodayPost.setText(String.format(getString(R.string.bbs_toady_post), mTopic.getPost_count()));
        mTvTopicTodayComment.setText(String.format(getString(R.string.bbs_toady_comment), mTopic.getComment_count()));
        mTvTopicTodayRead.setText(String.format(getString(R.string.bbs_toady_read), mTopic.getRead_cnt()));

        // With three pages, a limit of 4 keeps every tab alive, so swiping never destroys a tab
        // and loses its loaded list.
        mVp.setOffscreenPageLimit(4);
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            List<String> mTitles = new ArrayList<>();

            {
                // Titles and fragments are added in the same order, so getItem and getPageTitle
                // agree: index 0 is hot posts, 1 is the subject list and 2 is the newest posts.
                mTitles.add(getString(R.string.bbs_tab_most_hot));
                mTitles.add(getString(R.string.bbs_tab_topic));
                mTitles.add(getString(R.string.bbs_tab_latest));

                // The hot and newest tabs both use TopicPostFragment and differ only in
                // ARGUMENT_TYPE.
                TopicPostFragment tpfHot = new TopicPostFragment();
                Bundle b = new Bundle();
                b.putSerializable("ARGUMENT_TOPIC", mTopic);
                b.putInt("ARGUMENT_TYPE", TopicPostFragment.TYPE_HOT);
                tpfHot.setArguments(b);
                mFragments.add(tpfHot);

                TopicSubjectListFragment tslf = new TopicSubjectListFragment();
                Bundle b1 = new Bundle();
                b1.putSerializable("ARGUMENT_TOPIC", mTopic);
                tslf.setArguments(b1);
                mFragments.add(tslf);

                TopicPostFragment tpfNew = new TopicPostFragment();
                Bundle b2 = new Bundle();
                b2.putSerializable("ARGUMENT_TOPIC", mTopic);
                b2.putInt("ARGUMENT_TYPE", TopicPostFragment.TYPE_NEW);
                tpfNew.setArguments(b2);
                mFragments.add(tpfNew);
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

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter can return a fragment the FragmentManager already holds,
                // such as one restored after recreation, instead of calling getItem. Storing it
                // keeps mFragments pointing at the fragments actually shown, so finish notifies
                // those.
                Object f = super.instantiateItem(container, position);
                mFragments.set(position, (BaseFragment) f);
                return f;
            }
        });
        // The tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mVp);
    }

    @OnClick(
            {
                    R.id.bbs_activity_topic_tv_post
            }
    )
    void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.bbs_activity_topic_tv_post:
                Intent intent = new Intent(getActivity(), PostActivity.class);
                // Forwards the same Topic under the same key.
                intent.putExtra(EXTRA_DATA_TOPIC, mTopic);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void finish() {
        // After the normal finish, each tab is told to detach its adapter and ignore late
        // responses. Every element must implement OnActivityEvent, or the cast throws.
        super.finish();
        for (BaseFragment f : mFragments) {
            OnActivityEvent oae = (OnActivityEvent) f;
            oae.onActivityFinished();
        }
    }
}
