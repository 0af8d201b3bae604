/*
 * Shows a paged, pull-to-refresh list of posts in one topic, fetched by PostListRequester. The
 * request uses the type from ARGUMENT_TYPE and the topic id from the Topic in ARGUMENT_TOPIC.
 * Refresh resets the offset mIndex to zero and re-enables load-more. Each response either replaces
 * the list (at offset zero) or appends to it, advances the offset by the items received, and
 * disables load-more on a short or empty page. After onActivityFinished, the adapter is detached
 * and responses still arriving are ignored.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.bbs.Post;
import com.welvonix.hookon.core.entity.bbs.Topic;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.bbs.PostListRequester;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.ui.main.bbs.i.OnActivityEvent;
import com.welvonix.hookon.ui.main.bbs.i.TopicConstant;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicPostFragment extends BaseFragment implements TopicConstant, OnActivityEvent {
    /**
     * Passed as mType to PostListRequester; TopicActivity picks TYPE_HOT for the first tab and
     * TYPE_NEW for the third.
     */
    public static final int TYPE_HOT = 0;
    public static final int TYPE_NEW = 1;
    @FindViewById(R.id.bbs_fragment_common_rv_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mRv;

    private PostListAdapter mAdapter;

    /**
     * Number of posts loaded so far, sent as limit_begin for the next page.
     */
    private int mIndex = 0;

    private int mType;

    private int mPageSize = 20;

    private Topic mTopic;

    /**
     * Set once the host activity finishes; later callbacks then skip all view and adapter work.
     */
    private boolean mActivityFinished;

    @Override
    public int initView() {
        return R.layout.bbs_fragment_common_rv;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing key yields 0, which equals TYPE_HOT.
        mType = getArguments().getInt("ARGUMENT_TYPE");
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        mSwipeToLoadLayout.setDefaultToRefreshingScrollingDuration(ScreenUtil.dipTopx(getContext(), 100));
        mAdapter = new PostListAdapter(null);
        mAdapter.mContext = getContext();
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at the first page; load-more may have been switched off by an earlier
                // short page.
                mIndex = 0;
                mSwipeToLoadLayout.setLoadMoreEnabled(true);
                requestData();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });
    }

    @Override
    protected void doBusiness() {
        super.doBusiness();
        // Starting a refresh fires the refresh listener, which sends the first request.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit_begin", "" + mIndex);
        params.put("limit_num", "" + mPageSize);
        // The Topic must be in the arguments, since its id is read without a check.
        params.put("topic_id", getTopic().getTopic_id());

        new PostListRequester(mType, params, new OnResultListener<List<Post>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Post> posts) {
                if (!mActivityFinished) {
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    // On a first page or refresh the response replaces the list, null included;
                    // later pages are appended only when they are not null.
                    if (mIndex == 0) {
                        mAdapter.setNewData(posts);
                    } else if (posts != null) {
                        mAdapter.addData(posts);
                    }
                    // Example with page size 20: pages of 20 and 20 take mIndex to 40 with
                    // load-more still on. A page of 5 then takes it to 45 and turns load-more off,
                    // as an empty or null page also does.
                    if (posts != null && posts.size() > 0) {
                        mIndex += posts.size();
                        if (posts.size() < mPageSize) {
                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    } else {
                        mSwipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                }
            }
        }).doPost();
    }

    @Override
    public Topic getTopic() {
        // Read once and cached, so later calls reuse the same Topic.
        if (mTopic == null) {
            mTopic = (Topic) getArguments().getSerializable("ARGUMENT_TOPIC");
        }
        return mTopic;
    }

    @Override
    public void onActivityFinished() {
        // Detaching the adapter releases its item views; the null check covers a view field that
        // was never set.
        if (mRv != null) {
            mRv.setAdapter(null);
        }
        mActivityFinished = true;
    }
}
