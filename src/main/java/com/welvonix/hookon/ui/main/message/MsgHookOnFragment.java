/*
 * Lists the user's friends of filter type 1 in a ListView wrapped by a SwipeToLoadLayout, fetching
 * them 10 at a time with FriendsRequester. mLimitBegin is the only paging state: refresh resets it
 * to 0, each successful page advances it by the number of items returned, and requestFriend uses
 * it both to build the request and, in the reply, to decide whether to replace the list or append
 * to it. Tapping a row opens RecyclerViewChatActivity with that friend's id, nickname and avatar.
 * The root view is inflated once and kept, so injection and listener setup happen a single time.
 */
package com.welvonix.hookon.ui.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.message.FriendsRequester;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.ui.main.message.chat.RecyclerViewChatActivity;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

/**
 * 钩上人Fragment
 *
 */

public class MsgHookOnFragment extends Fragment {

    /**
     * Cached root view; reused when onCreateView runs again.
     */
    private View mContainerView;

    @FindViewById(R.id.list_empty_ll)
    LinearLayout mNoDataLl;
    @FindViewById(R.id.swipe_target)
    ListView mPhoneBookLv;
    @FindViewById(R.id.friend_phone_book_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private PhoneBookListAdapter mAdapter;
    /**
     * Mirrors the rows shown and is indexed by click position; it is cleared when a first page
     * arrives.
     */
    private List<FriendInfo> mFriendInfos = new ArrayList<>();
    /**
     * Offset of the next page to request; 0 means the next reply is a first page.
     */
    private int mLimitBegin = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and injects; later calls return the same view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_message_hook_on, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView(inflater);
        }
        return mContainerView;
    }

    private void initView(LayoutInflater inflater) {
        mSwipeToLoadLayout.setRefreshing(true);
        // The empty layout shows whenever the list has no rows.
        mPhoneBookLv.setEmptyView(mNoDataLl);
        listenerSwipeToLoadLayout();
        // Created with no data and not yet attached; it is set on the ListView when a first-page
        // result arrives.
        mAdapter = new PhoneBookListAdapter(getActivity(), null, 1);
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner just stops and mLimitBegin is kept.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    // Resetting the offset makes the reply replace the list instead of appending.
                    mLimitBegin = 0;
                    requestFriend();
                }
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests from the current offset and does no network check.
                requestFriend();
            }
        });

        mPhoneBookLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                // Position i indexes mFriendInfos, which holds the same friends passed to the
                // adapter.
                intent.putExtra("friend_id", mFriendInfos.get(i).getUserId());
                intent.putExtra("friend_nickname", mFriendInfos.get(i).getNickName());
                intent.putExtra("friend_avatar", mFriendInfos.get(i).getAvatar());
                startActivity(intent);
            }
        });
    }

    private void requestFriend() {
        FriendsRequester requester = new FriendsRequester(new OnResultListener<List<FriendInfo>>() {
            @Override
            public void onResult(BaseResult result, List<FriendInfo> friendInfos) {
                // A null result changes nothing, so a refresh or load-more indicator stays as it
                // was.
                if (result != null) {
                    // A first-page reply clears the old friends before the result code is checked,
                    // even when the request failed.
                    if (mLimitBegin == 0) {
                        mFriendInfos.clear();
                    }
                    if (result.getResult() == 0) {
                        mFriendInfos.addAll(friendInfos);
                        Logger.log(0, "好友长度为：" + mFriendInfos.size());
                        if (mLimitBegin == 0) {
                            mAdapter.setData(friendInfos);
                            mPhoneBookLv.setAdapter(mAdapter);
                            // Example: a first page of 10 sets the offset to 10; a next page of 7
                            // moves it to 17.
                            mLimitBegin = friendInfos.size();
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            mAdapter.addData(friendInfos);
                            mLimitBegin = mLimitBegin + friendInfos.size();
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                    } else {
                        // Code -102 is handled apart: at offset 0 it stops the spinner only if it
                        // is refreshing and shows an empty list; later pages only stop load-more.
                        if (result.getResult() == -102) {
                            if (mLimitBegin == 0) {
                                //手动下拉刷新时
                                if (mSwipeToLoadLayout.isRefreshing()) {
                                    mSwipeToLoadLayout.setRefreshing(false);
                                }
                                mAdapter.setData(new ArrayList<FriendInfo>());
                                mPhoneBookLv.setAdapter(mAdapter);
                            } else {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                        } else {
                            // Any other failure empties the list on a first page, or just stops
                            // load-more on later pages.
                            if (mLimitBegin == 0) {
                                mSwipeToLoadLayout.setRefreshing(false);
                                mAdapter.setData(new ArrayList<FriendInfo>());
                                mPhoneBookLv.setAdapter(mAdapter);
                            } else {
                                mSwipeToLoadLayout.setLoadingMore(false);
                            }
                        }
                    }
                }
            }
        });
        // Filter type 1 and a page size of 10 are set on the request before doPost sends it.
        requester.filterType = 1;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = 10;
        requester.doPost();
    }
}
