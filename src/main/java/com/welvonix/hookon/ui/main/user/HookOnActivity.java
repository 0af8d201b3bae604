/*
 * Shows the people who sent the current user a hook request, ten at a time, and lets the user
 * accept or refuse each one. Pull-to-refresh and the empty-data tap clear the shared list and
 * reset the paging offset before calling requestHookOn, and load-more calls it at the current
 * offset. The callback appends rows to mHookOnInfos, which the adapter also displays, and moves
 * mLimitBegin on by the page size. Accepting or refusing goes through addFriend, which reloads
 * from the first page when it succeeds so that the row's new status is shown.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.HookOnInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.friend.FriendOperateRequester;
import com.welvonix.hookon.core.http.requester.user.HookOnRequester;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

public class HookOnActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    @FindViewById(R.id.swipe_refresh_layout)
    SwipeToLoadLayout mSwipeRefreshLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mSwipeRecyclerView;
    @FindViewById(R.id.empty_data_layout)
    RelativeLayout mEmptyDataLayout;

    private HookOnAdapter adapter;
    /**
     * The same list object is handed to the adapter, so code that changes it must then notify the
     * adapter or call setNewData.
     */
    private List<HookOnInfo> mHookOnInfos = new ArrayList<>();

    /**
     * Offset of the next page, equal to the number of rows loaded since the last reset.
     */
    private int mLimitBegin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hook_on);
        // Fields marked with FindViewById are filled only by this call, so it must run after
        // setContentView and before anything touches the views.
        ViewInjecter.inject(this);

        initView();
        initAAppActionBar();
    }

    //初始化view
    private void initView() {
        // Only shows the refresh spinner; the listeners that respond to refresh and load-more are
        // attached further down.
        mSwipeRefreshLayout.setRefreshing(true);
        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSwipeRecyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new HookOnAdapter(this, mHookOnInfos);
            mSwipeRecyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(mHookOnInfos);
        }
        adapter.setOnItemChildClickListener(this);
        listenerSwipeToLoadLayout();
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the spinner is stopped and the rows already shown are kept.
                if (!NetStateReceiver.hasNetConnected(HookOnActivity.this.getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The list is cleared and the offset is reset before the request, so the reply is
                // handled as a first page.
                mHookOnInfos.clear();
                adapter.notifyDataSetChanged();
                mLimitBegin = 0;
                requestHookOn();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page that starts at mLimitBegin; unlike refresh, there is no
                // network check.
                requestHookOn();
            }
        });
    }

    //请求勾你的人
    private void requestHookOn() {
        HookOnRequester requester = new HookOnRequester(new OnResultListener<List<HookOnInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<HookOnInfo> friendInfos) {
                // A null result stops both spinners and shows the empty layout, and a tap on it
                // reloads from the first page.
                if (baseResult == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setLoadingMore(false);
                    mEmptyDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Result 0 appends the page. For example, a first page of 10 sets the offset to
                // 10, and a following page of 4 raises it to 14.
                if (baseResult.getResult() == 0) {
                    mHookOnInfos.addAll(friendInfos);
                    if (mLimitBegin == 0) {
                        // A first page re-attaches the adapter to the shared list; later pages
                        // only need a redraw.
                        adapter.setNewData(mHookOnInfos);
                        mSwipeRecyclerView.setAdapter(adapter);
                        mLimitBegin = friendInfos.size();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setLoadingMore(false);
                    } else {
                        adapter.notifyDataSetChanged();
                        mLimitBegin = mLimitBegin + friendInfos.size();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setLoadingMore(false);
                    }
                    mEmptyDataLayout.setVisibility(View.INVISIBLE);
                } else if (baseResult.getResult() == -102) {
                    if (mLimitBegin == 0) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mSwipeRefreshLayout.setLoadingMore(false);
                        adapter.setNewData(new ArrayList<HookOnInfo>());
                    } else {
                        mSwipeRefreshLayout.setLoadingMore(false);
                    }
                    // 无数据
                    mEmptyDataLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Any other result code clears the rows, resets the offset and shows the empty
                    // layout, so the user can tap it to retry.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setLoadingMore(false);
                    mHookOnInfos.clear();
                    mLimitBegin = 0;
                    adapter.setNewData(mHookOnInfos);
                    // 无数据
                    mEmptyDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each request asks for up to ten rows of filter type 4, starting at the current offset.
        requester.filterType = 4; // 勾你的人  4
        requester.limitBegin = mLimitBegin;
        requester.limitNum = 10;

        requester.doPost();
    }

    //初始化title
    private void initAAppActionBar() {
        // Both the back arrow and the back text close the screen.
        mAppActionBar.setFunction(19);
        mAppActionBar.setLeftText("返回");
        mAppActionBar.setTitle("勾对你的人");
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    //处理接收和拒绝按钮操作
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the shared list, which matches the adapter's rows while both hold the
        // same object. Refuse sends type 3 and accept sends type 2.
        switch (view.getId()) {
            case R.id.hookon_refuse_friends_tv:
                //拒绝则提交type = 3 回调.onResult(int type)
                addFriend(mHookOnInfos.get(position).getUser_id(), 3);
                break;
            case R.id.hookon_add_friends_tv:

                //接收则提交type = 2  回调.onResult(int type)
                addFriend(mHookOnInfos.get(position).getUser_id(), 2);

                break;
        }

    }

    //对勾你的人 操作结果回调处理
    private void addFriend(String user_id, final int type) {
        // A null result does nothing. A non-zero result shows a failure toast and leaves the list
        // as it is.
        FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        if (type == 2) {
                            ToastUtils.showToast("添加成功");
                        } else if (type == 3) {
                            ToastUtils.showToast("拒绝成功");
                        }

                        // On success the whole list is reloaded from offset 0, so the row's new
                        // status comes from the server.
                        mHookOnInfos.clear();
                        adapter.notifyDataSetChanged();
                        mLimitBegin = 0;
                        requestHookOn();

                    } else {
                        if (type == 2) {
                            ToastUtils.showToast("添加失败");
                        } else if (type == 3) {
                            ToastUtils.showToast("拒绝失败");
                        }

                    }
                }
            }
        });

        // The user id must be a numeric string; otherwise Integer.valueOf throws
        // NumberFormatException before anything is sent.
        requester.fromUserId = Integer.valueOf(user_id);
        requester.type = type;

        requester.doPost();
    }

    @OnClick(R.id.empty_data_layout)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.empty_data_layout:
                // Hides the empty layout and reloads from the first page, as pull-to-refresh does,
                // but without the network check.
                mEmptyDataLayout.setVisibility(View.INVISIBLE);

                //重新加载数据
                mHookOnInfos.clear();
                mLimitBegin = 0;
                requestHookOn();
                break;
        }
    }
}
