/*
 * Shows a one-to-one chat screen: it reads a FriendInfo from the launching Intent, puts the
 * friend's nickname in the title bar and lists messages in a RecyclerView backed by ChatAdapter.
 * onCreate injects the views, then runs initData, fillData and regListener in that order, because
 * initData loads the friend and builds the adapter and FriendManager link that the later steps and
 * callbacks rely on. New messages reach the screen through InnerFriendEventListener, which
 * initData registers with FriendManager and onDestroy cancels; each sent or received message is
 * appended and the list scrolls to it.
 */
package com.welvonix.hookon.ui.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.entity.MessageListInfo;
import com.welvonix.hookon.core.manager.friend.FriendEventListener;
import com.welvonix.hookon.core.manager.friend.FriendManager;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.List;

public class ChatActivity extends BaseActivity {

    /**
     * TAG is the simple class name, so the extra key reads "ChatActivity_key_user_detail_info"; a
     * caller must put the FriendInfo under exactly this key.
     */
    public static final String TAG = ChatActivity.class.getSimpleName();
    public static final String KEY_USER_DETAIL_INFO = TAG + "_key_user_detail_info";

    /**
     * These annotated views are filled by ViewInjecter.inject in onCreate and are null before that
     * call.
     */
    @FindViewById(R.id.activity_chat_title_bar_aab)
    AppActionBar mTitleBarView;
    @FindViewById(R.id.activity_chat_chat_rv)
    RecyclerView mChatRv;
    @FindViewById(R.id.activity_chat_bottom_bar_ll)
    LinearLayout mBottomBarView;
    @FindViewById(R.id.activity_chat_content_et)
    EditText mContentEt;

    /**
     * Friend whose chat is shown; null when the Intent carried no such extra, a case fillData
     * tolerates.
     */
    private FriendInfo mUserDetailInfo;
    private ChatAdapter mChatAdapter;

    private FriendManager mFriendManager;
    private FriendEventListener mFriendEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must follow setContentView, since the injected ids are looked up in the inflated layout.
        ViewInjecter.inject(this);

        // initData has to run before fillData, which reads the mUserDetailInfo it loads.
        initData();
        fillData();
        regListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the listener set in initData, so FriendManager stops calling into this
        // activity's views after it is destroyed.
        mFriendManager.cancelSendMsgListener();
    }

    @OnClick(R.id.activity_chat_send_btn)
    public void onClick(View view) {
        String content = mContentEt.getText().toString();
        // TextUtils.isEmpty is true for null or "", so a text of only spaces passes this check.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.message_fail_empty);
        } else if (mUserDetailInfo == null) {

        }
    }

    public void initData() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the key is absent, and the cast keeps that null.
        mUserDetailInfo = (FriendInfo) intent.getSerializableExtra(KEY_USER_DETAIL_INFO);

        mChatAdapter = new ChatAdapter();
        mChatRv.setLayoutManager(new LinearLayoutManager(this));
        mChatRv.setAdapter(mChatAdapter);

        // FriendManager comes from the application-wide registry, so the listener registered next
        // is held by an object that outlives this screen.
        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        mFriendEventListener = new InnerFriendEventListener();
        mFriendManager.setSendMsgListener(mFriendEventListener);
    }

    public void regListener() {
        mTitleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button behaves like the system back key.
                onBackPressed();
            }
        });
    }

    /**
     *
     *填充主要用户信息
     */
    public void fillData() {
        if (mUserDetailInfo != null) {
            // With no friend info the title keeps whatever the layout set.
            mTitleBarView.setTitle(mUserDetailInfo.getNickName());
        }
    }

    /**
     * Only sendMsgResult and receiveMsg do anything here; the friend list, room, message-list and
     * page callbacks are left empty.
     */
    private class InnerFriendEventListener implements FriendEventListener {

        @Override
        public void getFriends(List<FriendInfo> friendInfos) {

        }

        @Override
        public void locateFriendResult(boolean success, HallRoomInfo roomInfo) {

        }

        @Override
        public void getMsgList(List<MessageListInfo> msgListInfos) {

        }

        @Override
        public void getMsgs(List<FriendMsgInfo> msgInfos) {

        }

        @Override
        public void getPages(int pages) {

        }

        @Override
        public void sendMsgResult(boolean success, String msg, FriendMsgInfo friendMsg) {
            // Clears the input box and appends friendMsg; the success flag and msg text are not
            // read here.
            mContentEt.setText("");

            mChatAdapter.addData(friendMsg);
            // After addData the new message is the last row: with 5 items the list scrolls to
            // index 4.
            mChatRv.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }

        @Override
        public void receiveMsg(FriendMsgInfo friendMsgInfo) {
            // An incoming message is appended and scrolled to in the same way as a sent one.
            mChatAdapter.addData(friendMsgInfo);
            mChatRv.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }
}
