/*
 * Shows a paged, pull-to-refresh list of posts in one subject, fetched by PostListRequester in the
 * order chosen by the ARGUMENT_TYPE argument. The subject is read lazily from the ARGUMENT_SUBJECT
 * argument and supplies the topic and subject ids for each request. Paging follows the offset in
 * mIndex: refresh resets it, each non-empty response advances it, and a short or empty page
 * disables load-more. Once the hosting activity reports that it is finishing, the adapter is
 * detached and late responses no longer touch the views.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.bbs.Post;
import com.welvonix.hookon.core.entity.bbs.Subject;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.bbs.PostListRequester;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.ui.main.bbs.i.OnActivityEvent;
import com.welvonix.hookon.ui.main.bbs.i.SubjectConstant;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectPostFragment extends BaseFragment implements SubjectConstant, OnActivityEvent {
    /**
     * Request types handed to PostListRequester through mType; the value is read from
     * ARGUMENT_TYPE in initData.
     */
    public static final int TYPE_HOT = 2;
    public static final int TYPE_NEW = 3;

    private int mType;

    @FindViewById(R.id.bbs_fragment_common_rv_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mRv;

    private PostListAdapter mAdapter;

    private int mIndex = 0;

    private int mPageSize = 20;

    private Subject mSubject;

    /**
     * Set by onActivityFinished and checked in the response callback, so requests that complete
     * after the activity has finished leave the views alone.
     */
    private boolean mActivityFinished;

    @Override
    public int initView() {
        return R.layout.bbs_fragment_common_rv;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read during setup so that every request made later carries the type.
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
                // Goes back to the first page. Load-more is re-enabled because an earlier short
                // page may have turned it off.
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
        // Begins a refresh, which calls the refresh listener and sends the first request.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit_begin", "" + mIndex);
        params.put("limit_num", "" + mPageSize);
        // The Subject must be present in the arguments, because its getters are called on it
        // without a check.
        params.put("topic_id", getSubject().getTopic_id());
        params.put("subject_id", getSubject().getSubject_id());

        new PostListRequester(mType, params, new OnResultListener<List<Post>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Post> posts) {
                if (!mActivityFinished) {
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    // At offset zero the response replaces the list, null included; otherwise a
                    // non-null page is appended.
                    if (mIndex == 0) {
                        mAdapter.setNewData(posts);
                    } else if (posts != null) {
                        mAdapter.addData(posts);
                    }
                    // mIndex advances by the number of items received, for example 0 to 20 to 33
                    // for pages of 20 and 13. The 13-item page ends load-more, as any empty or
                    // null page does.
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
    public Subject getSubject() {
        // Cached after the first non-null read, so later calls skip the Bundle lookup and the
        // cast.
        if (mSubject == null) {
            mSubject = (Subject) getArguments().getSerializable("ARGUMENT_SUBJECT");
        }
        return mSubject;
    }

    @Override
    public void onActivityFinished() {
        // Detaching the adapter releases the list's item views; the null check covers a view field
        // that was never set.
        if (mRv != null) {
            mRv.setAdapter(null);
        }
        mActivityFinished = true;
    }
}
