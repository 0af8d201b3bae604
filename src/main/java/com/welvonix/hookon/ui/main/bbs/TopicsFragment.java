/*
 * Shows all topics in a three-column grid fetched in a single request, without paging. doBusiness
 * starts refreshing, and the refresh listener then runs requestData. A non-null result replaces
 * the grid and switches pull-to-refresh off, so a successful load happens once per view, while a
 * null result leaves refresh available.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.bbs.Topic;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.bbs.TopicsRequester;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.view.GridSpacingItemDecoration;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;

import java.util.List;

public class TopicsFragment extends BaseFragment {
	@FindViewById(R.id.bbs_fragment_topics_stll)
	SwipeToLoadLayout mSwipeToLoadLayout;
	@FindViewById(R.id.swipe_target)
	RecyclerView mRv;
	private TopicsAdapter mAdapter;

	@Override
	public int initView() {
		return R.layout.bbs_fragment_topics;
	}

	@Override
	protected void initData() {
		super.initData();
		mSwipeToLoadLayout.setLoadMoreEnabled(true);
		// The later call wins, so load-more ends up disabled for this grid.
		mSwipeToLoadLayout.setLoadMoreEnabled(false);
		mSwipeToLoadLayout.setDefaultToRefreshingScrollingDuration(ScreenUtil.dipTopx(getContext(), 100));
		mAdapter = new TopicsAdapter(null);
		mAdapter.mContext = getContext();
		mRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
		// Three columns here as in the layout manager, with a 4dp gap converted to pixels.
		mRv.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dipTopx(getContext(), 4), true));
		mRv.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		super.initListener();
		mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData();
			}
		});
	}

	@Override
	protected void doBusiness() {
		super.doBusiness();
		// Entering the refreshing state fires the refresh listener, which issues the first
		// request.
		mSwipeToLoadLayout.setRefreshing(true);
	}


	private void requestData() {
		TopicsRequester requester = new TopicsRequester(new OnResultListener<List<Topic>>() {
			@Override
			public void onResult(BaseResult baseResult, List<Topic> topic) {
				// The spinner stops before the result is checked, so it stops on both the null and
				// the success path.
				mSwipeToLoadLayout.setRefreshing(false);
				if (topic == null) {
					// No topics came back: the current list stays and refresh stays on, so the
					// load can be repeated.
					return;
				}
				mSwipeToLoadLayout.setRefreshEnabled(false);
				// The result replaces the whole list.
				mAdapter.setNewData(topic);
			}
		});
		requester.doPost();
	}
}
