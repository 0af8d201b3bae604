/*
 * Shows the chat conversation list, one MessageListInfo per sender, read from the local database
 * through FriendManager, with pull-to-refresh. showMsgList registers a MsgList listener and asks
 * FriendManager for the stored list; its getMsgList callback keeps the list, fills the adapter and
 * stops the spinner, while receiveMsg and sendMsgResult reload it. Tapping a row clears that
 * sender's unread counts, posts message 108 with the old count, saves the entry and, after a
 * user-detail request succeeds, opens RecyclerViewChatActivity. A long press asks for
 * confirmation, then deletes the conversation and its messages from the database. Click handlers,
 * the dialog and the callback share mMsgListInfos, so row positions are valid only against the
 * list last loaded.
 */
package com.welvonix.hookon.ui.main.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.entity.MessageListInfo;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.user.PersonalInfoRequester;
import com.welvonix.hookon.core.manager.friend.FriendManager;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.ui.main.message.chat.RecyclerViewChatActivity;
import com.welvonix.hookon.view.MyToast;
import com.welvonix.hookon.view.friends.FriendEventImpl;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.List;

/**
 * 聊天消息Fragment
 */

public class MsgInnerFragment extends Fragment {

    private View mContainerView;

    /**
     * Created in initView with no data and attached to the ListView on the first getMsgList
     * callback.
     */
    private MsgListAdapter mAdapter;
    @FindViewById(R.id.swipe_target)
    ListView mMsgLv;
    @FindViewById(R.id.list_empty_ll)
    LinearLayout mNoDataLl;
    @FindViewById(R.id.friend_phone_book_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * Application-wide manager; besides loading and deleting, it holds readNum and mUnreadMap,
     * which this fragment resets.
     */
    FriendManager mFriendManager;

    /**
     * Set only by MsgList.getMsgList; every ListView position used here indexes into it.
     */
    private List<MessageListInfo> mMsgListInfos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, injects and sets up listeners; later calls reuse the view.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_message_inner, container, false);
            ViewInjecter.inject(this, mContainerView);
            // Fetched before initView because the click and dialog handlers set up there use it.
            mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
            initView();
        }
        return mContainerView;
    }

    private void initView() {
        mSwipeToLoadLayout.setRefreshing(true);
        listenerSwipeToLoadLayout();
        // Starts without data; getMsgList supplies the rows.
        mAdapter = new MsgListAdapter(getContext(), null);
        mMsgLv.setEmptyView(mNoDataLl);
        mMsgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Resets the global read count and this sender's entry in the unread map.
                mFriendManager.readNum = 0;
                MessageListInfo messageListInfo = mMsgListInfos.get(i);
                mFriendManager.mUnreadMap.put(messageListInfo.getSendUserId(), 0);
                Logger.log(0, "消息列表为：" + messageListInfo.toString());
                if (messageListInfo != null) {
                    // Posts message what=108 with the unread count in arg1; it is read before
                    // setUnreadNum(0) below, so a conversation with 3 unread sends 3, not 0.
                    Message message = new Message();
                    message.what = 108;
                    message.arg1 = messageListInfo.getUnreadNum();
                    MessageSender.sendMessage(message);
                }
                messageListInfo.setUnreadNum(0);
                // Saves the zeroed unread count so the next database load keeps it.
                mFriendManager.saveMsgListToDb(messageListInfo);
                // The chat screen opens only after the user-detail request succeeds.
                requestUserDetail(i);
            }
        });
        mMsgLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                popDeleteMsg(mMsgListInfos.get(i).getSendUserId(), i);
                // Returning true consumes the long press, so the row's click listener does not
                // fire as well.
                return true;
            }
        });
    }

    /**
     * 删除消息提示
     *
     * @param fromUserId
     * @param position
     */
    private void popDeleteMsg(final int fromUserId, final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(R.string.friend_delete_reminder);
        alert.setMessage(R.string.friend_msg_delete_hint);
        alert.setNegativeButton(getString(R.string.friend_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alert.setPositiveButton(getString(R.string.friend_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //删除消息列表
                mFriendManager.deleteMsgToDB(fromUserId);
                mFriendManager.deleteMsgListToDB(fromUserId);
                if (mFriendManager.mUnreadMap.containsKey(fromUserId)) {
                    // Boxing with Integer.valueOf makes remove take fromUserId as a map key.
                    mFriendManager.mUnreadMap.remove(Integer.valueOf(fromUserId));
                }
                if (mMsgListInfos.get(position) != null) {
                    Message message = new Message();
                    message.what = 108;
                    // The unread count is read before the row is removed, so arg1 carries the
                    // count being cleared.
                    message.arg1 = mMsgListInfos.get(position).getUnreadNum();
                    MessageSender.sendMessage(message);
                }
                mMsgListInfos.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        AlertDialog dialog = alert.create();
        // Not cancellable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 监听下拉刷新
     */
    private void listenerSwipeToLoadLayout() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isAdded guards against the fragment being detached, when getActivity would be
                // null.
                if (isAdded()) {
                    if (NetStateReceiver.hasNetConnected(getActivity())) {
                        showMsgList();
                    } else {
                        MyToast.error(getActivity(), R.string.error_tip_no_network, Toast.LENGTH_SHORT);
                        mSwipeToLoadLayout.setRefreshing(false);
                    }
                }
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more fetches nothing: after 3000 ms it shows a no-network toast if offline
                // and stops the loading indicator.
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetStateReceiver.hasNetConnected(getActivity())) {
                            MyToast.error(getActivity(), R.string.error_tip_no_network, Toast.LENGTH_SHORT);
                        }
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }, 3000);
            }
        });
    }

    private void showMsgList() {
        // A fresh MsgList is registered before the database query so its getMsgList receives the
        // result.
        mFriendManager.setFriendEventListener(new MsgList());
        mFriendManager.getMsgListFromDB();
    }

    /**
     * 获取好友详细信息
     */

    private void requestUserDetail(final int i) {
        // The entry is captured at tap time, and the callback builds its Intent from it.
        final MessageListInfo info = mMsgListInfos.get(i);
        PersonalInfoRequester requester = new PersonalInfoRequester(new OnResultListener<UserAllInfo>() {
            @Override
            public void onResult(BaseResult result, UserAllInfo userInfo) {
                // Opens the chat only on result 0 and only while attached; userInfo is not read,
                // as the Intent uses the list entry's sender id, nickname and avatar.
                if (result != null && result.getResult() == 0 && isAdded()) {
                    Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                    intent.putExtra("friend_id", info.getSendUserId());
                    intent.putExtra("friend_nickname", info.getSendNickname());
                    intent.putExtra("friend_avatar", info.getSendAvatar());
                    startActivity(intent);
                    // Reloads the list so the row shows the zeroed unread count.
                    showMsgList();
                }
            }
        });
        // The detail request is for the sender of the tapped conversation.
        requester.from_user_id = mMsgListInfos.get(i).getSendUserId();
        requester.doPost();
    }

    /**
     * Listener handed to FriendManager by showMsgList; the callbacks it does not override keep
     * FriendEventImpl's handling.
     */
    private class MsgList extends FriendEventImpl {
        @Override
        public void getMsgList(List<MessageListInfo> msgListInfos) {
            // Keeps the loaded list so later click positions index the same rows the adapter
            // shows.
            mMsgListInfos = msgListInfos;
            Logger.log(0, "从数据库中取出的数据为：" + msgListInfos.toString());
            mAdapter.setData(msgListInfos);
            mMsgLv.setAdapter(mAdapter);
            mSwipeToLoadLayout.setRefreshing(false);
        }

        @Override
        public void locateFriendResult(boolean success, HallRoomInfo roomInfo) {
        }

        @Override
        public void receiveMsg(FriendMsgInfo friendMsgInfo) {
            // A received or sent message reloads the whole list from the database, which refreshes
            // order and unread counts.
            showMsgList();
        }

        @Override
        public void sendMsgResult(boolean success, String msg, FriendMsgInfo friendMsg) {
            showMsgList();
        }
    }
}
