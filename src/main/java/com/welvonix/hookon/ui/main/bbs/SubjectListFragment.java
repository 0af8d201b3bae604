/*
 * Shows a paged, pull-to-refresh list of subjects in a RecyclerView inside a SwipeToLoadLayout.
 * initData sets up the layout and adapter, initListener connects refresh and load-more to
 * requestData, and doBusiness starts the first refresh. mIndex is the shared offset. Refresh
 * resets it to zero, and each non-empty response advances it by the number of items received.
 * Load-more is switched off once a page comes back short or empty.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.bbs.Subject;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.bbs.SubjectListRequester;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.view.SpaceItemDecoration;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectListFragment extends BaseFragment {
    @FindViewById(R.id.bbs_fragment_subject_list_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mRv;

    private SubjectListAdapter mAdapter;

    /**
     * Offset of the next page to fetch, equal to the number of subjects loaded so far; it is sent
     * as limit_begin.
     */
    private int mIndex = 0;

    private int mPageSize = 20;

    @Override
    public int initView() {
        return R.layout.bbs_fragment_subject_list;
    }

    @Override
    protected void initData() {
        super.initData();
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        mSwipeToLoadLayout.setDefaultToRefreshingScrollingDuration(ScreenUtil.dipTopx(getContext(), 100));
        mAdapter = new SubjectListAdapter(null);
        mAdapter.mContext = getContext();
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a one-dip gap between rows.
        mRv.addItemDecoration(new SpaceItemDecoration((int) ScreenUtil.dipTopx(getContext(), 1), 1));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to zero makes the callback replace the list instead of appending to
                // it. Re-enabling load-more undoes any end-of-list state left by earlier pages.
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
        // Starts a refresh, which fires the refresh listener and so sends the first request; this
        // relies on initListener having set that listener.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        // Both paging values are sent as strings.
        params.put("limit_begin", "" + mIndex);
        params.put("limit_num", "" + mPageSize);

        new SubjectListRequester(params, new OnResultListener<List<Subject>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Subject> subject) {
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
                // A zero offset means a first page or a refresh, so the result replaces the list
                // as it is, null included. Later pages are appended only when they are not null.
                if (mIndex == 0) {
                    mAdapter.setNewData(subject);
                } else if (subject != null) {
                    mAdapter.addData(subject);
                }
                // Example with page size 20: a 20-item page moves mIndex from 0 to 20 and keeps
                // load-more on. A following 7-item page moves it to 27 and turns load-more off, as
                // an empty or null page also does.
                if (subject != null && subject.size() > 0) {
                    mIndex += subject.size();
                    if (subject.size() < mPageSize) {
                        mSwipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                } else {
                    mSwipeToLoadLayout.setLoadMoreEnabled(false);
                }
            }
        }).doPost();
    }
}
