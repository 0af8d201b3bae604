/*
 * Lists the gifts received by the current user, 10 per page. Pull-to-refresh clears the list and
 * reloads from offset 0, and load-more continues from the current offset. requestHookOn handles
 * every response. Result 0 appends the page and advances the offset, code -102 and other failures
 * show the empty view, and a null result shows it as well. Tapping the empty view restarts from
 * the first page.
 */
package com.welvonix.hookon.ui.main.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.GiftInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.user.GiftRequester;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物界面
 */
public class GiftActivity extends BaseActivity {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    @FindViewById(R.id.swipe_refresh_layout)
    SwipeToLoadLayout mSwipeRefreshLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mSwipeRecyclerView;
    @FindViewById(R.id.empty_data_layout)
    RelativeLayout mEmptyDataLayout;

    /**
     * Shared with the adapter as its data list, except after a failure branch replaces the adapter
     * data with a fresh empty list.
     */
    private List<GiftInfo> mGiftInfos = new ArrayList<>();
    private GiftAdapter adapter;
    /**
     * Number of gifts received so far, sent as the offset of the next page. Zero marks the next
     * response as a first page.
     */
    private int mLimitBegin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ViewInjecter.inject(this);
        initView();
        initAAppActionBar();
    }

    private void initView() {
        // Starts in the refreshing state before the listeners are attached at the end of this
        // method.
        mSwipeRefreshLayout.setRefreshing(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSwipeRecyclerView.setLayoutManager(layoutManager);
        // adapter is always null here on the first call, so the adapter is created around
        // mGiftInfos.
        if (adapter == null) {
            adapter = new GiftAdapter(this, mGiftInfos);
            mSwipeRecyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(mGiftInfos);
        }
        listenerSwipeToLoadLayout();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The network is checked only on refresh. Load-more and the empty-view tap request
                // without checking.
                boolean networkEnabled = NetStateReceiver.hasNetConnected(getActivity());
                if (!networkEnabled) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // The list is cleared before the request, so the first-page response fills it
                    // instead of appending to old rows.
                    mGiftInfos.clear();
                    mLimitBegin = 0;
                    requestHookOn();
                }
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestHookOn();
            }
        });
    }

    private void requestHookOn() {
        GiftRequester giftRequester = new GiftRequester(new OnResultListener<List<GiftInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<GiftInfo> friendInfos) {
                // A null result shows the empty view and stops both indicators. The list is left
                // as it is.
                if (baseResult == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setLoadingMore(false);
                    mEmptyDataLayout.setVisibility(View.VISIBLE);
                } else if (baseResult.getResult() == 0) {
                    // friendInfos must be non-null when the result is 0, because addAll would fail
                    // on null.
                    mGiftInfos.addAll(friendInfos);
                    // On the first page the adapter is given mGiftInfos again and re-attached.
                    // This restores the shared list after a failure branch has replaced it.
                    if (mLimitBegin == 0) {
                        adapter.setNewData(mGiftInfos);
                        mSwipeRecyclerView.setAdapter(adapter);
                        // Example: a first page of 10 sets the offset to 10, and a following page
                        // of 7 raises it to 17.
                        mLimitBegin = friendInfos.size();
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        adapter.notifyDataSetChanged();
                        mLimitBegin = mLimitBegin + friendInfos.size();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setLoadingMore(false);
                    }
                    mEmptyDataLayout.setVisibility(View.INVISIBLE);
                } else if (baseResult.getResult() == -102) {
                    // On the first page this clears the adapter and stops refreshing only if it is
                    // running. On later pages only load-more is stopped, and the rows already
                    // loaded stay in mGiftInfos.
                    if (mLimitBegin == 0) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        adapter.setNewData(new ArrayList<GiftInfo>());
                    } else {
                        mSwipeRefreshLayout.setLoadingMore(false);
                    }
                    // The empty view is shown in both cases of this branch.
                    mEmptyDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setLoadingMore(false);
                    // Other result codes clear the adapter's rows but leave mGiftInfos and the
                    // offset unchanged.
                    adapter.setNewData(new ArrayList<GiftInfo>());
                    mEmptyDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The id is turned into a String by concatenating it with "". The current user comes from
        // GdDBApi.
        giftRequester.to_user_id = "" + GdDBApi.getInstance().getUserInfo().getUserId();
        giftRequester.limitBegin = mLimitBegin;
        // Page size is 10 items.
        giftRequester.limitNum = 10;
        giftRequester.doPost();
    }

    private void initAAppActionBar() {
        mAppActionBar.setFunction(19);
        mAppActionBar.setLeftText("返回");
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAppActionBar.setTitle("我收到的礼物");
    }

    /**
     * Registered for empty_data_layout through the OnClick annotation. It hides the empty view and
     * reloads from offset 0 without turning on the refresh indicator.
     */
    @OnClick(R.id.empty_data_layout)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.empty_data_layout:
                mEmptyDataLayout.setVisibility(View.INVISIBLE);
                mGiftInfos.clear();
                mLimitBegin = 0;
                requestHookOn();
                break;
        }
    }
}
