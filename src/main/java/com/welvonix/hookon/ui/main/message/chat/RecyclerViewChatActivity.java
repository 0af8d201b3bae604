/*
 * onCreate wires the adapter, registers a FriendEventAdapter with mFriendManager and asks for the
 * page count. The getPages callback sets mPage and loads the newest page, and each getMsgs
 * callback puts one older page in front. Outgoing messages go through send, which appends the
 * message and calls sendMsg. sendMsgResult then sets state 1 on success or 2 on failure and saves
 * the message. A resend sets state 0 first. onDestroy unregisters the listener, so callbacks stop
 * reaching this screen.
 */
package com.welvonix.hookon.ui.main.message.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.core.manager.friend.FriendEventAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 与好友聊天界面
 * The list holds this friend's messages oldest first. History comes from t_msg_info one page at a
 * time, newest page first; sent and received messages are appended at the end.
 */
public class RecyclerViewChatActivity extends ChatBaseActivity implements OnSendMsgListener {

    /**
     * The same size is passed to getPages and to getMsgsFromDb.
     */
    private static final int PAGE_NUMBER = 20;// 每页消息条数

    private RecyclerView mChatRv;
    private ChatRecyclerAdapter mAdapter;
    private List<FriendMsgInfo> mMsgInfos = new ArrayList<>();

    /**
     * The zero-based page loadRecords reads next. It starts at the last page and counts down.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().injectManager(this);

        mChatRv = (RecyclerView) findViewById(R.id.chat_msg_rv);
        mChatRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatRecyclerAdapter(this, mMsgInfos);
        // 发送失败，点击重新发送
        mAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                FriendMsgInfo msgInfo = mMsgInfos.get(position);
                // State 0 plus a refresh shows the failed message as pending again before the new
                // send; sendMsgResult later moves it to 1 or 2.
                msgInfo.setMsgState(0);
                mAdapter.notifyDataSetChanged();
                mFriendManager.sendMsg(friendId, msgInfo);
            }
        });
        mChatRv.setAdapter(mAdapter);

        mFriendManager.setFriendId(friendId);
        mFriendManager.setSendMsgListener(new FriendEventAdapter() {
            @Override
            public void getPages(int page) {
                // mPage gets its start value only here, so history loading begins after the page
                // count is known.
                mPage = page;
                loadRecords();
            }

            @Override
            public void getMsgs(List<FriendMsgInfo> list) {
                // Older messages go in front. Rebinding everything keeps the positions the resend
                // clicks report and the time labels right.
                mMsgInfos.addAll(0, list);
                mAdapter.notifyDataSetChanged();
                // The index of the last prepended message is the one just above the earlier top.
                // With 20 prepended messages this is index 19, and on the first load it is the
                // newest message.
                mChatRv.scrollToPosition(list.size() - 1);
            }

            @Override
            public void sendMsgResult(boolean result, String msgId, FriendMsgInfo item) {
                if (result) {
                    // Both outcomes set the state before saveMsgToDb, so the saved copy carries 1
                    // or 2.
                    item.setMsgState(1);
                    mAdapter.notifyDataSetChanged();
                    mFriendManager.saveMsgToDb(item);
                } else {
                    onSendFail(item);
                }
            }

            @Override
            public void receiveMsg(FriendMsgInfo item) {
                // Only messages sent by this friend are shown and reset the unread count; messages
                // from anyone else are left alone here.
                if (item.getSendId() == friendId) {
                    // 聊天中收到的消息已读，不再计入未读数
                    mFriendManager.mUnreadMap.put(friendId, 0);
                    add(item);
                }
            }
        });
        mFriendManager.getPages(PAGE_NUMBER, friendId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFriendManager.cancelSendMsgListener();
        // Resets the friend id that onCreate set for this chat.
        mFriendManager.setFriendId(0);
    }

    @Override
    public void onSendFail(FriendMsgInfo msgInfo) {
        msgInfo.setMsgState(2);
        mAdapter.notifyDataSetChanged();
        mFriendManager.saveMsgToDb(msgInfo);
    }

    @Override
    protected void loadRecords() {
        // The current page is requested before the decrement. For example, with mPage 1 this loads
        // page 1 and leaves mPage at 0 with isDown false. The next call loads page 0 and leaves
        // mPage at -1, so isDown becomes true.
        mFriendManager.getMsgsFromDb(friendId, mPage--, PAGE_NUMBER);
        isDown = mPage < 0;
    }

    @Override
    protected void sendImage(String imagePath) {
        FriendMsgInfo msgInfo = getMsg(ChatRecyclerAdapter.TO_USER_IMG);
        msgInfo.setAttachName(imagePath);
        send(msgInfo);
    }

    @Override
    protected void sendVoice(float limitTime, String url) {
        FriendMsgInfo msgInfo = getMsg(ChatRecyclerAdapter.TO_USER_VOICE);
        msgInfo.setAttachName(url);
        // Math.round turns the float length into whole units: 3.4 becomes 3 and 3.5 becomes 4.
        msgInfo.setAttachDur(Math.round(limitTime));
        send(msgInfo);
    }

    @Override
    protected void sendMessage() {
        // TextUtils.isEmpty only tests for null or zero length, so text made only of spaces passes
        // this check.
        if (TextUtils.isEmpty(mMsgEt.getText().toString())) {
            showToast(R.string.message_fail_empty);
            return;
        }
        FriendMsgInfo msgInfo = getMsg(ChatRecyclerAdapter.TO_USER_MSG);
        mMsgEt.setText("");
        send(msgInfo);
    }

    /**
     * Shows the message at the end of the list and sends it. sendImage may be called from a
     * worker thread, so both happen on the UI thread.
     */
    private void send(final FriendMsgInfo msgInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                add(msgInfo);
                mFriendManager.sendMsg(friendId, msgInfo);
            }
        });
    }

    private void add(FriendMsgInfo msgInfo) {
        mAdapter.add(msgInfo);
        // Scrolls to the item just appended, at getItemCount() - 1.
        mChatRv.scrollToPosition(mAdapter.getItemCount() - 1);
    }
}
