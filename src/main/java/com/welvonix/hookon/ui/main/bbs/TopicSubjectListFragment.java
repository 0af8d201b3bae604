/*
 * Shows the subjects of one topic as a paged list with pull-to-refresh and load-more. A refresh
 * resets the offset and re-enables load-more, and both gestures go through requestData, which
 * posts offset, page size and topic id. The reply replaces the list on the first page or appends
 * to it on later pages, then advances the offset by the count received. A short or empty page
 * turns load-more off. The topic comes from the fragment arguments, and onActivityFinished stops
 * late replies from touching the views.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.bbs.Subject;
import com.welvonix.hookon.core.entity.bbs.Topic;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.bbs.SubjectListRequester;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.ui.main.bbs.i.OnActivityEvent;
import com.welvonix.hookon.ui.main.bbs.i.TopicConstant;
import com.welvonix.hookon.view.SpaceItemDecoration;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicSubjectListFragment extends BaseFragment implements TopicConstant, OnActivityEvent {
	@FindViewById(R.id.bbs_fragment_common_rv_stll)
	SwipeToLoadLayout mSwipeToLoadLayout;
	@FindViewById(R.id.swipe_target)
	RecyclerView mRv;
	private SubjectListAdapter mAdapter;
	/**
	 * Set once by onActivityFinished; after that, replies that are still in flight are dropped
	 * instead of updating views.
	 */
	private boolean mActivityFinished;

	@Override
	public int initView() {
		return R.layout.bbs_fragment_common_rv;
	}

	@Override
	protected void initData() {
		super.initData();
		mSwipeToLoadLayout.setRefreshEnabled(true);
		mSwipeToLoadLayout.setLoadMoreEnabled(true);
		// 100dp converted to pixels for the current screen density.
		mSwipeToLoadLayout.setDefaultToRefreshingScrollingDuration(ScreenUtil.dipTopx(getContext(), 100));
		// The adapter starts empty, and the first reply fills it; its public context field is set
		// before it is attached.
		mAdapter = new SubjectListAdapter(null);
		mAdapter.mContext = getContext();
		mRv.setLayoutManager(new LinearLayoutManager(getContext()));
		mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dipTopx(getContext(), 1), 1));
		mRv.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		super.initListener();
		mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Offset 0 makes the reply replace the list rather than append to it, and
				// load-more comes back on because an earlier short page may have switched it off.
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
		mSwipeToLoadLayout.setRefreshing(true);
	}

	/**
	 * mIndex counts subjects received so far and is sent as limit_begin; mPageSize is both the
	 * request size and the test for the last page.
	 */
	private int mIndex = 0, mPageSize = 20;

	private void requestData() {
		Map<String, Object> params = new HashMap<>();
		params.put("limit_begin", mIndex + "");
		params.put("limit_num", mPageSize + "");
		params.put("topic_id", getTopic().getTopic_id());
		SubjectListRequester requester = new SubjectListRequester(params, new OnResultListener<List<Subject>>() {
			@Override
			public void onResult(BaseResult baseResult, List<Subject> subject) {
				if (!mActivityFinished) {
					mSwipeToLoadLayout.setRefreshing(false);
					mSwipeToLoadLayout.setLoadingMore(false);

					// With offset 0 the list is replaced even by a null reply, which clears it; on
					// later pages a null reply adds nothing.
					if (mIndex == 0) {
						mAdapter.setNewData(subject);
					} else if (subject != null) {
						mAdapter.addData(subject);
					}
					// Example with page size 20: a first reply of 20 moves mIndex to 20 and keeps
					// load-more on, then a reply of 7 moves it to 27 and switches load-more off;
					// an empty or null reply also switches it off.
					if (subject != null && subject.size() > 0) {
						mIndex += subject.size();
						if (subject.size() < mPageSize) {
							mSwipeToLoadLayout.setLoadMoreEnabled(false);
						}
					} else {
						mSwipeToLoadLayout.setLoadMoreEnabled(false);
					}
				}
			}
		});
		requester.doPost();
	}

	private Topic mTopic;

	@Override
	public Topic getTopic() {
		if (mTopic == null) {
			// Read from the arguments under ARGUMENT_TOPIC on first use and cached, so later calls
			// reuse the same object.
			mTopic = (Topic) getArguments().getSerializable(ARGUMENT_TOPIC);
		}
		return mTopic;
	}

	@Override
	public void onActivityFinished() {
		// The view may not have been injected yet, hence the null check before detaching the
		// adapter.
		if (mRv != null) {
			mRv.setAdapter(null);
		}
		mActivityFinished = true;
	}
}
