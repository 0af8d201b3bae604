/*
 * Lists friend records fetched from the server in pages of ten (filterType 2) and lets the user
 * accept or reject each one. A refresh clears mFriendInfos, resets mLimitBegin to 0 and requests
 * the first page, while load-more requests from the current offset. In the result callback,
 * mLimitBegin == 0 marks a first page, which replaces the adapter data and stops the refresh
 * spinner. Any later page appends and stops the load-more footer. A successful accept or reject
 * puts the layout back into refresh.
 */
package com.welvonix.hookon.ui.main.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.friend.FriendOperateRequester;
import com.welvonix.hookon.core.http.requester.message.FriendsRequester;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.view.MyToast;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

public class MsgNewHookOnFragment extends Fragment {

    @FindViewById(R.id.friend_phone_book_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    ListView mPhoneBookLv;
    @FindViewById(R.id.list_empty_ll)
    LinearLayout mNoDataLl;

    private View mContainerView;
    private PhoneBookListAdapter mAdapter;

    private List<FriendInfo> mFriendInfos = new ArrayList<>();
    /**
     * Offset of the next page, equal to the rows received since the last refresh. 0 makes the next
     * result count as a first page.
     */
    private int           mLimitBegin    = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_message_new_hook_on, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView(inflater);
        }
        return mContainerView;
    }

    private void initView(LayoutInflater inflater) {
        mPhoneBookLv.setEmptyView(mNoDataLl);
        mSwipeToLoadLayout.setRefreshing(true);
        // The adapter must exist before listenerSwipeToLoadLayout runs, because that method
        // registers the accept/reject listener on it.
        mAdapter = new PhoneBookListAdapter(getActivity(), null);
        listenerSwipeToLoadLayout();

    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the refresh is simply ended and the existing rows and offset stay as
                // they were.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    mFriendInfos.clear();
                    mLimitBegin = 0;
                    requestFriend();
                }
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more has no connection check; it continues from the rows already received.
                requestFriend();
            }
        });

        mAdapter.setOnActionListener(new PhoneBookListAdapter.OnActionListener() {
            @Override
            public void onAccept(FriendInfo friendInfo) {
                dealFriend(friendInfo.getUserId(), 2);
            }

            @Override
            public void onReject(FriendInfo friendInfo) {
                dealFriend(friendInfo.getUserId(), 3);
            }
        });

    }

    private void requestFriend() {
        final FriendsRequester requester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult requestStatus, List<FriendInfo> data) {
                 // A null status changes nothing, so whichever spinner is running is left on.
                 if (requestStatus != null) {
                    if (requestStatus.getResult() == 0) {
                        mFriendInfos.addAll(data);
                        Logger.log(0,"好友长度为：" + mFriendInfos.size());
                        // On a first page the adapter gets the returned list object itself, which
                        // later addData calls extend. If the first page is empty the offset stays
                        // 0, so the next load-more is again handled as a first page and replaces
                        // the data.
                        if (mLimitBegin == 0) {
                            mAdapter.setData(data);
                            mPhoneBookLv.setAdapter(mAdapter);
                            // The offset grows by the rows received: a first page of 10 sets it to
                            // 10, and a next page of 4 moves it to 14.
                            mLimitBegin = data.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mAdapter.addData(data);
                            mLimitBegin = mLimitBegin + data.size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (requestStatus.getResult() == -102) {
                        if (mLimitBegin == 0) {
                            if (mSwipeToLoadLayout.isRefreshing()) {
                                mSwipeToLoadLayout.setRefreshing(false);
                            }
                            mAdapter.setData(new ArrayList<FriendInfo>());
                            mPhoneBookLv.setAdapter(mAdapter);
                        } else {
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else if (mLimitBegin != 0) {
                        mSwipeToLoadLayout.setLoadingMore(false);
                    } else {
                        // Any other result on a refresh clears the list and stops the refresh
                        // spinner.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mAdapter.setData(new ArrayList<FriendInfo>());
                        mPhoneBookLv.setAdapter(mAdapter);
                        //出错了
                    }
                }
            }
        });
        requester.filterType = 2;
        requester.limitBegin = mLimitBegin;
        // The request window is limitNum rows starting at limitBegin; both are read from the
        // requester's fields when doPost runs.
        requester.limitNum = 10;
        requester.doPost();
    }

    /**
     * optionType comes from the action listener: 2 for accept, 3 for reject.
     */
    private void dealFriend(int fromUserId, final int optionType) {
        FriendOperateRequester requesterAdd = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult requestStatus, Void data) {
                if (requestStatus != null) {
                    if (requestStatus.getResult() == 0) {
                        // Only an accepted request shows the success toast; either successful
                        // choice then triggers a reload.
                        if (optionType == 2) {
                            MyToast.ok(getActivity(), R.string.friend_add_success, 0);
                        }
                        // Reloads through the refresh state, whose listener clears the rows and
                        // restarts from offset 0. A failed or null result leaves the list
                        // untouched.
                        mSwipeToLoadLayout.setRefreshing(true);
                    }
                }
            }
        });
        requesterAdd.fromUserId = fromUserId;
        requesterAdd.type = optionType;
        requesterAdd.doPost();
    }
}
