/*
 * Shows, as a pull-to-refresh list, the senders of room invites read from the local database. The
 * view is inflated and injected once and then reused by later onCreateView calls. A refresh clears
 * mFriendInfos and asks the application-wide FriendManager for invites. Its callback turns each
 * invite into a FriendInfo, gives that same list to the adapter and stops the spinner. Because the
 * adapter and the item-click handler read one list object, a row position indexes mFriendInfos
 * directly.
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
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.entity.InviteMsgInfo;
import com.welvonix.hookon.core.manager.friend.FriendManager;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgInviteFragment extends Fragment {

    @FindViewById(R.id.swipe_target)
    ListView mDataLv;
    @FindViewById(R.id.list_empty_ll)
    LinearLayout mNoDataLl;
    @FindViewById(R.id.friend_phone_book_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private View mContainerView;
    private PhoneBookListAdapter mAdapter;
    /**
     * Passed to the adapter by reference, so clearing it on refresh also empties what the adapter
     * holds until the next callback fills it again.
     */
    private List<FriendInfo> mFriendInfos = new ArrayList<>();
    private int           mLimitBegin    = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view means injection and listener setup run once per fragment
        // instance, even when the view is requested again.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_message_invite, container, false);
            ViewInjecter.inject(this, mContainerView);
            initView(inflater);
        }
        return mContainerView;
    }

    private void initView(LayoutInflater inflater) {
        // While no adapter is set, ListView counts as empty, so mNoDataLl stays visible until the
        // first invite result attaches the adapter.
        mDataLv.setEmptyView(mNoDataLl);
        listenerSwipeToLoadLayout();
        // The two-argument constructor leaves the adapter's type at 0, so rows show level text and
        // accept/reject buttons. No action listener is set here, so those taps stop at the
        // adapter's null check.
        mAdapter = new PhoneBookListAdapter(getActivity(),null);
        // Only puts the layout into its refreshing state; the loading itself is done in the
        // refresh listener installed just above.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    mSwipeToLoadLayout.setRefreshing(false);
                } else {
                    mFriendInfos.clear();
                    mLimitBegin = 0;
                    requestInvite();
                }
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        mDataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra(ChatActivity.KEY_USER_DETAIL_INFO, (Serializable) mFriendInfos.get(position)));
            }
        });
    }

    /**
     * 读取数据库中收到的房间邀请，邀请人显示在列表中
     */
    private void requestInvite() {
        FriendManager friendManager = AppApplication.getInstance().getManager(FriendManager.class);
        // The listener is registered before getInviteMsgFromDB is called, so the database result
        // has a receiver.
        friendManager.setOnGetInviteMsgListener(new FriendManager.OnGetInviteMsgListener() {
            @Override
            public void onGetInviteMsg(List<InviteMsgInfo> inviteMsgInfos) {
                for (InviteMsgInfo inviteMsgInfo : inviteMsgInfos) {
                    // Only the sender's user id and nickname are copied; every other FriendInfo
                    // field keeps whatever value a new FriendInfo starts with.
                    FriendInfo friendInfo = new FriendInfo();
                    friendInfo.setUserId(inviteMsgInfo.getFromUid());
                    friendInfo.setNickName(inviteMsgInfo.getFromName());
                    mFriendInfos.add(friendInfo);
                }
                mAdapter.setData(mFriendInfos);
                // Calling setAdapter on every result rebinds the list and rechecks the empty view,
                // so an empty invite list leaves mNoDataLl showing.
                mDataLv.setAdapter(mAdapter);
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });
        friendManager.getInviteMsgFromDB();
    }

}
