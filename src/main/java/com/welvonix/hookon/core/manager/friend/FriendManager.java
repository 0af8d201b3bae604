/*
 * Handles one-to-one chat, friend records and room invites for the signed-in user by exchanging
 * JSON packets over the WCP connection and copying them into four SQLite tables. Outgoing calls
 * build an envelope with a numeric id and submit it through WcpManager. Replies and pushes come
 * back through onRecvData, which dispatches on that id. Every table read or write is a
 * DatabaseTask run on the DBManager thread, and query results reach the registered listeners from
 * runOnUIThread. Shared state is the listener fields, the last sent message in mMsgInfo, the open
 * chat peer in mFriendId and the per-peer unread counts in mUnreadMap; onManagerCreate must run
 * before locateFriend.
 */
package com.welvonix.hookon.core.manager.friend;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.DBHelper;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.entity.InviteMsgInfo;
import com.welvonix.hookon.core.entity.MessageListInfo;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.user.PersonalInfoRequester;
import com.welvonix.hookon.core.manager.BaseManager;
import com.welvonix.hookon.core.manager.WcpManager;
import com.welvonix.hookon.core.manager.room.JoinRoomListener;
import com.welvonix.hookon.core.manager.storage.DBManager;
import com.welvonix.hookon.core.manager.storage.DatabaseTask;
import com.welvonix.hookon.core.manager.user.CardManager;
import com.welvonix.hookon.utils.DateFormatUtil;
import com.welvonix.hookon.view.room.RoomAddFriendListener;
import com.welvonix.library.util.handler.AppHandlerProxy;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.util.json.JsonHelper;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.util.thread.AsyncResult;
import com.welvonix.library.util.timeout.TimeoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wcp.voicechat.cn.wcpproxy.VCInterface;

/**
 * 好友管理类
 */
public class FriendManager extends BaseManager implements TimeoutHelper.OnTimeoutCallback<Integer> {

    public static final String TAG = FriendManager.class.getSimpleName();

    /**
     * Value sent as msg_count in every request built by requestOfflineMsg.
     */
    public static final int REQUEST_OFFLINE_MSG_COUNT = 50;

    private static final int TIMEOUT_MILLS = 5000;

    private VCInterface vcInterface = null;

    /**
     * Scratch counter written by getMsgListInfo: after that call it holds the peer's unread count
     * as stored in mUnreadMap. It is public, but its value only means something right after
     * getMsgListInfo has run.
     */
    public int readNum;
    /**
     * In-memory unread count per conversation peer id, read and updated by getMsgListInfo; a peer
     * with no entry starts at 0. Nothing in this class fills it from t_msg_list_info.
     */
    public Map<Integer, Integer> mUnreadMap = new HashMap<>();

    /**
     * Main listener: gets locate results when no locate listener is set, send results, incoming
     * messages and the conversation list from getMsgListFromDB.
     */
    private FriendEventListener mEventListener;

    /**
     * Takes priority over mEventListener for the 110 locate reply; only one of the two is
     * notified.
     */
    private FriendEventListener mLocateListener;

    /**
     * Listener of an open chat: gets send results, incoming messages, message pages and page
     * counts. While it is set, saveMsgListToDb stores unread_num 0 for the conversation whose peer
     * equals mFriendId.
     */
    private FriendEventListener mSendMsgListener;

    /**
     * Receives add-friend (type 401) traffic; an incoming 401 push is dropped when this is null.
     */
    private RoomAddFriendListener mAddFriendListener;

    /**
     * Told onJoinFail when a locate request times out.
     */
    private JoinRoomListener mJoinRoomListener;

    /**
     * Message most recently passed to sendMsg; the 108 reply is paired with it, so only the latest
     * send is tracked.
     */
    private FriendMsgInfo mMsgInfo;

    /**
     * Tracks pending request ids; created in onManagerCreate and used here only for the locate
     * request 109.
     */
    private TimeoutHelper<Integer> mTimeoutHelper;

    private int userId;
    /**
     * cancelSendMsgListener leaves this value unchanged; the unread checks in saveMsgListToDb test
     * it together with mSendMsgListener.
     */
    private int mFriendId;//正在发消息的好友

    private OnUnreadNumListener<MessageListInfo> unreadNumListener;

    private OnGetInviteMsgListener onGetInviteMsgListener;

    private OnInviteMsgUnreadListener inviteMsgUnreadListener;

    /**
     * Creates the timeout helper and registers this manager as its callback, so onTimeout fires
     * for expired ids; locateFriend needs this to have run first.
     */
    @Override
    public void onManagerCreate(AppApplication application) {
        vcInterface = application.getManager(WcpManager.class).getVcInterface();
        mTimeoutHelper = new TimeoutHelper<>();
        mTimeoutHelper.setCallback(this);
    }

    /**
     * 获得当前用户
     */
    private int getUserId() {
        // Reads the signed-in user's id from GdDBApi on every call and copies it into the field
        // when it differs, so the result follows the current account; the field is only a copy,
        // never the source.
        if (this.userId != GdDBApi.getInstance().getUserInfo().getUserId()) {
            this.userId = GdDBApi.getInstance().getUserInfo().getUserId();
        }
        return this.userId;
    }

    public void setFriendId(int mFriendId) {
        this.mFriendId = mFriendId;
    }

    /**
     * Each set/cancel pair below only stores or clears one listener field. Callbacks check the
     * field for null at the moment they fire, so cancelling also stops callbacks from database
     * tasks that are already queued.
     */
    public void setFriendEventListener(FriendEventListener listener) {
        mEventListener = listener;
    }

    public void cancelFriendEventListener() {
        mEventListener = null;
    }

    public void setLocateListener(FriendEventListener listener) {
        mLocateListener = listener;
    }

    public void cancelLocateListener() {
        mLocateListener = null;
    }

    public void setOnAddFriendListener(RoomAddFriendListener listener) {
        mAddFriendListener = listener;
    }

    public void cancelAddFriendListener() {
        mAddFriendListener = null;
    }

    public void setJoinRoomListener(JoinRoomListener listener) {
        mJoinRoomListener = listener;
    }

    public void cancelJoinRoomListener() {
        mJoinRoomListener = null;
    }

    public void setSendMsgListener(FriendEventListener listener) {
        this.mSendMsgListener = listener;
    }

    public void cancelSendMsgListener() {
        mSendMsgListener = null;
    }

    /**
     * Dispatches a WCP packet by its id. Every packet must carry integer id and result fields, or
     * getInt throws JSONException to the caller; result 0 is treated as success. Ids other than
     * 110, 108, 301 and 112 are ignored.
     */
    public void onRecvData(String data) throws JSONException {
        JSONObject json = new JSONObject(data);

        int id = json.getInt("id");
        int result = json.getInt("result");

        switch (id) {
            case 110:
                // The 110 packet settles the pending 109 locate request, so its timer is cancelled
                // first; otherwise onTimeout would still reconnect and fail the room join.
                mTimeoutHelper.cancel(109);
                JSONObject dataJson = json.getJSONObject("d");
                // Room fields are mapped from d, then roomId is set from rid and userId from the
                // current account, since those are not filled by the mapping.
                HallRoomInfo locateRoom = JsonHelper.toObject(dataJson, HallRoomInfo.class);
                locateRoom.setRoomId(dataJson.getInt("rid"));
                locateRoom.setUserId(getUserId());
                Logger.log(0, "定位后的结果为：" + locateRoom.toString());
                // Only one listener is told: the locate listener when set, otherwise the main
                // listener.
                if (mLocateListener != null) {
                    mLocateListener.locateFriendResult(result == 0, locateRoom);
                } else if (mEventListener != null) {
                    mEventListener.locateFriendResult(result == 0, locateRoom);
                }
                break;
            case 108:
                JSONObject data1 = json.getJSONObject("d");

                // mMsgInfo is null until sendMsg has run once, and a 108 packet arriving before
                // that is ignored.
                if (mMsgInfo != null) {

                    // Add-friend requests (type 401) only report success to the add-friend
                    // listener; sendMsg never saved them to t_msg_info.
                    if (mMsgInfo.getMsgType() == 401) {
                        if (mAddFriendListener != null) {
                            mAddFriendListener.onSendAddMsgResult(result == 0);
                        }
                    } else {
                        // 设置为已读消息
                        mMsgInfo.setIsRead(0);
                        // Refreshes the conversation row; with is_read 0, getMsgListInfo writes
                        // unread_num 0 for this peer.
                        getMsgListInfo(mMsgInfo);
                        Logger.log(0, "发送消息成功啦........");
                        if (mEventListener != null) {
                            // Both listeners get the same result and the server msgid from d; if d
                            // lacks msgid, getString throws JSONException out of onRecvData.
                            mEventListener.sendMsgResult(result == 0, data1.getString("msgid"), mMsgInfo);
                        }

                        if (mSendMsgListener != null) {
                            mSendMsgListener.sendMsgResult(result == 0, data1.getString("msgid"), mMsgInfo);
                        }
                    }
                }
                break;
            case 301:
                JSONObject data2 = json.getJSONObject("d");
                int msgType = 0;
                // sc arrives as a JSON string inside d, so it is parsed a second time to reach
                // msg_type and the message fields.
                JSONObject sc = new JSONObject(data2.getString("sc"));
                msgType = sc.getInt("msg_type");

                // Type 201 is stored as an invite, 401 goes to the add-friend listener, and every
                // other type is handled as a chat message.
                if (msgType == 201) {
                    InviteMsgInfo msgInfo = JsonHelper.toObject(sc, InviteMsgInfo.class);
                    saveInviteMsgToDB(msgInfo);
                } else if (msgType == 401) {
                    // 执行添加好友操作
                    if (null != mAddFriendListener) {
                        FriendMsgInfo msgInfo = JsonHelper.toObject(sc, FriendMsgInfo.class);
                        Logger.log(0, "收到他人添加好友的消息：" + msgInfo.toString());
                        // A 10-character send_dt is read as seconds and turned into milliseconds,
                        // e.g. "1234567890" becomes "1234567890000". The long literal makes the
                        // product long, so it cannot overflow int; values of any other length are
                        // kept as they are.
                        if (msgInfo.getSendDt().length() == 10) {
                            msgInfo.setSendDt(String.valueOf(DateFormatUtil.toInt(msgInfo.getSendDt()) * 1000l));
                        }
                        mAddFriendListener.onReceiveAddMsg(msgInfo);
                    }
                } else {
                    FriendMsgInfo msgInfo = JsonHelper.toObject(sc, FriendMsgInfo.class);
                    Logger.log(0, "收到他人消息：" + msgInfo.toString());
                    // Incoming wire types 101, 102 and 103 are stored as 1010, 1020 and 1030.
                    // Messages sent by sendMsg keep local types 1011, 1021 and 1031, so stored
                    // received messages end in 0 and sent ones in 1; getMsgListInfo previews both
                    // forms alike.
                    if (msgInfo.getMsgType() == 101) {
                        msgInfo.setMsgType(1010);
                    } else if (msgInfo.getMsgType() == 102) {
                        msgInfo.setMsgType(1020);
                    } else if (msgInfo.getMsgType() == 103) {
                        msgInfo.setMsgType(1030);
                    }
                    // Same seconds-to-milliseconds step as the add-friend branch; it must run
                    // before seqId is built so every delivery of a message yields the same key.
                    if (msgInfo.getSendDt().length() == 10) {
                        msgInfo.setSendDt(String.valueOf(DateFormatUtil.toInt(msgInfo.getSendDt()) * 1000l));
                    }
                    // seqId is the millisecond string followed by the sender id, e.g.
                    // "1234567890000" and sender 42 give "123456789000042". saveMsgToDb uses it
                    // with me_user_id as the duplicate key, so a repeated push updates the row
                    // instead of adding one.
                    msgInfo.setSeqId(msgInfo.getSendDt() + msgInfo.getSendId());
                    msgInfo.setMeUserId(getUserId());
                    // Saved before the avatar check, so the message is stored even when the later
                    // card lookup finds nothing.
                    saveMsgToDb(msgInfo);

                    // Without an avatar, the sender's card is looked up first and the list row and
                    // listeners are updated in its callback; with one, they are updated right
                    // away.
                    if ("".equals(msgInfo.getFriendAvatar()) || msgInfo.getFriendAvatar() == null) {
                        Logger.log(0, "没有头像：" + msgInfo.getFriendAvatar());
                        requestUserDetail(id, msgInfo.getSendId(), msgInfo);
                    } else {
                        Logger.log(0, "有头像：" + msgInfo.getFriendAvatar());
                        getMsgListInfo(msgInfo);
                        if (mEventListener != null) {
                            mEventListener.receiveMsg(msgInfo);
                        }

                        if (mSendMsgListener != null) {
                            mSendMsgListener.receiveMsg(msgInfo);
                        }
                    }
                }

                break;
            case 112:
                // d is an array whose items are JSON strings of packets shaped like the 301 push,
                // each with its own d.sc to parse.
                JSONArray data3 = json.getJSONArray("d");

                Logger.log(0, "收到他人离线消息：" + data3.toString());

                Logger.log(0, "长度为：" + data3.length());


                // Each item goes through the same type conversion, timestamp and seqId steps as
                // the 301 branch, but chat messages only refresh the conversation list and no
                // receiveMsg callback is made.
                for (int i = 0; i < data3.length(); i++) {
                    JSONObject object = new JSONObject(data3.getString(i));

                    JSONObject data4 = object.getJSONObject("d");

                    JSONObject sc1 = new JSONObject(data4.getString("sc"));
                    int msgType1 = sc1.getInt("msg_type");
                    if (msgType1 == 201) {
                        InviteMsgInfo msgInfo = JsonHelper.toObject(sc1, InviteMsgInfo.class);
                        saveInviteMsgToDB(msgInfo);
                    } else {
                        FriendMsgInfo msgInfo = JsonHelper.toObject(sc1, FriendMsgInfo.class);

                        if (msgInfo.getMsgType() == 101) {
                            msgInfo.setMsgType(1010);
                        } else if (msgInfo.getMsgType() == 102) {
                            msgInfo.setMsgType(1020);
                        } else if (msgInfo.getMsgType() == 103) {
                            msgInfo.setMsgType(1030);
                        }

                        if (msgInfo.getSendDt().length() == 10) {
                            msgInfo.setSendDt(String.valueOf(DateFormatUtil.toInt(msgInfo.getSendDt()) * 1000l));
                        }
                        msgInfo.setSeqId(msgInfo.getSendDt() + msgInfo.getSendId());
                        msgInfo.setMeUserId(getUserId());

                        saveMsgToDb(msgInfo);

                        if ("".equals(msgInfo.getFriendAvatar()) || msgInfo.getFriendAvatar() == null) {
                            // Passing id 112 makes requestUserDetail update only the list row,
                            // with no listener calls.
                            requestUserDetail(id, msgInfo.getSendId(), msgInfo);
                        } else {
                            getMsgListInfo(msgInfo);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the sender's card in the local database through CardManager and copies avatar and
     * nickname into msgInfo before the list is updated. The id chooses what follows: 301 also
     * notifies both listeners, 112 only updates the list. When no card is found nothing more
     * happens; the message row saved earlier stays, but the conversation list is not touched.
     */
    private void requestUserDetail(final int id, int userId, final FriendMsgInfo msgInfo) {

        getManager(CardManager.class).getCardInfoFromDB(userId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo cardInfo) {
                if (cardInfo != null) {
                    msgInfo.setFriendAvatar(cardInfo.getAvatar());
                    msgInfo.setFriendNickname(cardInfo.getNickname());

                    switch (id) {
                        case 301:
                            getMsgListInfo(msgInfo);
                            if (mEventListener != null) {
                                mEventListener.receiveMsg(msgInfo);
                            }
                            if (mSendMsgListener != null) {
                                mSendMsgListener.receiveMsg(msgInfo);
                            }
                            break;
                        case 112:
                            getMsgListInfo(msgInfo);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param receiveId
     * @param msgInfo
     */
    public void sendMsg(int receiveId, FriendMsgInfo msgInfo) {
        // Builds an id 107 packet from the current user to receiveId, with the message body as a
        // JSON string under d.sc, saves chat messages locally and submits it; the server's 108
        // reply is handled in onRecvData.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", 107);
            jsonObject.put("uid", getUserId());
            JSONObject json2 = new JSONObject();

            JSONObject json3 = new JSONObject();

            int msgType = msgInfo.getMsgType();

            // Local types 1011, 1021 and 1031 go out as wire types 101, 102 and 103, and 401 stays
            // 401; any other type is sent without msg_type.
            switch (msgType) {
                //文字
                case 1011:
                    json3.put("msg_type", 101);
                    break;
                //图片
                case 1021:
                    json3.put("msg_type", 102);
                    break;
                //语音
                case 1031:
                    json3.put("msg_type", 103);
                    break;
                case 401:
                    json3.put("msg_type", 401);
                    break;
                default:
                    break;
            }

            json3.put("msg_id", msgInfo.getMsgId());
            json3.put("send_id", msgInfo.getSendId());
            json3.put("content", msgInfo.getContent());
            json3.put("receive_id", msgInfo.getReceiveId());
            json3.put("attach_name", msgInfo.getAttachName());
            json3.put("attach_ext", msgInfo.getAttachExt());
            json3.put("attach_dur", msgInfo.getAttachDur());
            // sendDt must be a millisecond string and is sent as whole seconds, e.g.
            // "1234567890123" becomes "1234567890". A non-numeric value throws
            // NumberFormatException, which this method does not catch.
            json3.put("send_dt", String.valueOf(Long.parseLong(msgInfo.getSendDt()) / 1000));
            json3.put("seq_id", msgInfo.getSeqId());
            // msg_state on the wire is always 2, whatever the local state.
            json3.put("msg_state", 2);
            json3.put("is_read", msgInfo.getIsRead());
            // Avatar and nickname fields are crossed: the receiver reads friend_avatar and
            // friend_nickname in its 301 branch to show the other party, so they carry this user's
            // data, while user_avatar carries the peer's.
            json3.put("user_avatar", msgInfo.getFriendAvatar());
            json3.put("friend_avatar", msgInfo.getUserAvatar());
            json3.put("friend_nickname", msgInfo.getUserNickname());
            json3.put("friend_game_level", msgInfo.getUserGameLevel());

            json2.put("rev_uid", receiveId);
            json2.put("sc", json3.toString());
            jsonObject.put("d", json2);

            // 设置为已读消息
            msgInfo.setIsRead(0);

            // Add-friend requests (401) are not kept in t_msg_info; every other message is saved
            // as read before it is sent, so it is stored even if no reply arrives.
            if (msgType != 401) {
                saveMsgToDb(msgInfo);
            }

            // Set before the request goes out so the 108 reply can find it; a second sendMsg
            // before that reply replaces it.
            mMsgInfo = msgInfo;

            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(jsonObject);
            Logger.log(0, "发送消息啦........");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器请求他人离线消息
     */
    public void requestOfflineMsg() {
        // Sends request id 111 with blank start_time and end_time. No timer is registered, and a
        // JSONException is only printed, so a missing answer goes unnoticed here.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", 111);
            jsonObject.put("uid", getUserId());
            jsonObject.put("msg_count", REQUEST_OFFLINE_MSG_COUNT);
            jsonObject.put("start_time", "");
            jsonObject.put("end_time", "");
            Logger.log(0, "请求他人离线消息");
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位某个好友
     *
     * @param friendId
     */
    public void locateFriend(int friendId) {
        // Sends request 109 with the target user in d.touid; the answer arrives as packet 110 in
        // onRecvData.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", 109);
            jsonObject.put("uid", getUserId());

            JSONObject json2 = new JSONObject();
            json2.put("touid", friendId);
            jsonObject.put("d", json2);

            Logger.log(0, TAG + "->locateFriend():" + jsonObject.toString());

            // The 5000 ms timer is started before submitting so even an immediate 110 reply finds
            // it to cancel; if it expires, onTimeout reconnects WCP and fails the pending room
            // join.
            mTimeoutHelper.request(109, 5000);
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送好友邀请信息
     */
    public void sendInviteMsgReq(int receiveId, InviteMsgInfo msgInfo) {
        // Sends an invite as msg_type 201 inside the same 107 packet envelope used for chat,
        // saving it to t_invite_msg_info before submitting.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", 107);
            jsonObject.put("uid", getUserId());
            JSONObject json2 = new JSONObject();
            JSONObject json3 = new JSONObject();
            json3.put("msg_type", 201);
            json3.put("content", msgInfo.getContent());
            json3.put("from_uid", msgInfo.getFromUid());
            json3.put("user_id", msgInfo.getUserId());
            json3.put("from_name", msgInfo.getFromName());
            json3.put("invite_dt", msgInfo.getInviteDt());
            json3.put("invalid_dt", msgInfo.getInvalidDt());
            json3.put("msg_state", msgInfo.getMsgState());
            json3.put("room_id", msgInfo.getRoomId());
            json3.put("room_name", msgInfo.getRoomName());

            json2.put("rev_uid", receiveId);
            json2.put("sc", json3.toString());
            jsonObject.put("d", json2);
            // saveInviteMsgToDB posts message 107 only when this invite's user_id equals the
            // current user.
            saveInviteMsgToDB(msgInfo);
            AppApplication.getInstance().getManager(WcpManager.class).submitRequest(jsonObject);
            Logger.log(0, "发送邀请消息啦........");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将消息保存到数据库
     *
     * @param msgInfo
     */
    public void saveMsgToDb(final FriendMsgInfo msgInfo) {
        // Runs on the DBManager thread as an upsert keyed on seq_id and me_user_id: a select
        // decides between update and insert.
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                boolean isExist = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The select and the write share one transaction, which commits only if
                // setTransactionSuccessful is reached.
                db.beginTransaction();// 手动设置开始事务
                Cursor cursor = null;
                try {
                    // getUserId is read when the task runs, not when it was queued, so the check
                    // and the where clause use the account current at that moment; the me_user_id
                    // stored in the row comes from msgInfo instead.
                    String sql = "SELECT * FROM t_msg_info WHERE seq_id = ? AND me_user_id = " + getUserId();
                    Logger.log(0, "存入消息的数据库查询语句为：" + sql);
                    cursor = db.rawQuery(sql, new String[]{String.valueOf(msgInfo.getSeqId())});
                    if (null != cursor) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        } else {
                            isExist = false;
                        }
                        Logger.log(0, "查询 seqId 为" + msgInfo.getSeqId() + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    ContentValues receiveValues = new ContentValues();
                    receiveValues.put("msg_type", msgInfo.getMsgType());
                    receiveValues.put("msg_id", msgInfo.getMsgId());
                    receiveValues.put("send_id", msgInfo.getSendId());
                    receiveValues.put("content", msgInfo.getContent());
                    receiveValues.put("receive_id", msgInfo.getReceiveId());
                    receiveValues.put("attach_name", msgInfo.getAttachName());
                    receiveValues.put("attach_ext", msgInfo.getAttachExt());
                    receiveValues.put("attach_dur", msgInfo.getAttachDur());
                    receiveValues.put("send_dt", msgInfo.getSendDt());
                    receiveValues.put("seq_id", msgInfo.getSeqId());
                    receiveValues.put("msg_state", msgInfo.getMsgState());
                    receiveValues.put("is_read", msgInfo.getIsRead());
                    receiveValues.put("me_user_id", msgInfo.getMeUserId());

                    if (isExist) {
                        String whereClause = "seq_id = ? AND me_user_id = ?";
                        String[] whereArgs = {String.valueOf(msgInfo.getSeqId()), String.valueOf(getUserId())};
                        long update = db.update("t_msg_info", receiveValues, whereClause, whereArgs);
                        Logger.log(0, "更新账号信息 seqId 为" + msgInfo.getSeqId() + "的账号 update rows:" + update);
                    } else {
                        long insert = db.insert("t_msg_info", null, receiveValues);
                        Logger.log(0, "插入账号信息 seqId 为" + msgInfo.getSeqId() + "的账号 insert rowID:" + insert);
                    }
                    db.setTransactionSuccessful();// 手动设置事务成功
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();// 处理完成
                }
                // Returns null and runOnUIThread is empty, so callers get no completion signal.
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {

            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 删除消息到数据库
     *
     * @param friendUserId
     */
    public void deleteMsgToDB(final int friendUserId) {
        // Deletes every message of the current account exchanged with friendUserId in either
        // direction. The count select only decides whether delete runs and what is logged; no
        // match leaves the table untouched.
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                boolean isExist = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();// 手动设置开始事务
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_msg_info WHERE me_user_id = " + getUserId() + " AND  ( send_id = " + friendUserId + " OR receive_id = " + friendUserId + " ) ";
                    Logger.log(0, "删除消息的数据库查询语句：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        } else {
                            isExist = false;
                        }
                        Logger.log(0, "查询 seqId 为" + friendUserId + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    if (isExist) {
                        String whereClause = "me_user_id = " + getUserId() + " AND  ( send_id = " + friendUserId + " OR receive_id = " + friendUserId + " ) ";
                        int update = db.delete("t_msg_info", whereClause, null);
                        Logger.log(0, "删除账号信息 friendUserId 为" + friendUserId + "的账号 update rows:" + update);
                    } else {
                        Logger.log(0, "数据库中没有数据");
                    }
                    db.setTransactionSuccessful();// 手动设置事务成功
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();// 处理完成
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {

            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 设置消息列表的信息
     *
     * @param msgInfo
     */
    public void getMsgListInfo(final FriendMsgInfo msgInfo) {

        // Turns one message into its conversation-list row and hands it to saveMsgListToDb.
        // readNum is reset here and then loaded from mUnreadMap, so it holds only this peer's
        // count.
        readNum = 0;

        MessageListInfo messageListInfo = new MessageListInfo();
        // The row is keyed by the other party: for a message this user sent, the receiver with
        // msg_mode 1; for a received one, the sender with msg_mode 2.
        if (msgInfo.getSendId() == getUserId()) {
            messageListInfo.setSendUserId(msgInfo.getReceiveId());
            messageListInfo.setMsg_mode(1);
        } else {
            messageListInfo.setSendUserId(msgInfo.getSendId());
            messageListInfo.setMsg_mode(2);
        }

        // A peer seen for the first time gets count 0 in the map.
        if (mUnreadMap.containsKey(messageListInfo.getSendUserId())) {
            readNum = mUnreadMap.get(messageListInfo.getSendUserId());
        } else {
            mUnreadMap.put(messageListInfo.getSendUserId(), 0);
        }

        messageListInfo.setMeUserId(getUserId());
        messageListInfo.setSendAvatar(msgInfo.getFriendAvatar());
        messageListInfo.setSendNickname(msgInfo.getFriendNickname());
        messageListInfo.setSendGameLevel(msgInfo.getFriendGameLevel());
        messageListInfo.setMsgType(msgInfo.getMsgType());
        messageListInfo.setMsgId(msgInfo.getMsgId());

        // The preview is the text for text types and a fixed label for image and voice types; any
        // other type leaves content unset.
        switch (msgInfo.getMsgType()) {
            //文字
            case 1011:
            case 1010:
                messageListInfo.setContent(msgInfo.getContent());
                break;
            //图片
            case 1021:
            case 1020:
                messageListInfo.setContent("[图片]");
                break;
            //语音
            case 1031:
            case 1030:
                messageListInfo.setContent("[语音]");
                break;
        }

        // sendDt must parse as a long, or Long.parseLong throws NumberFormatException out of this
        // method.
        long send_dt = Long.parseLong(msgInfo.getSendDt());
        Logger.log(0, "存入前的时间为：" + send_dt);
        messageListInfo.setSend_dt(send_dt);
        messageListInfo.setMsgState(msgInfo.getMsgState());
        // is_read 1 means unread here, since sendMsg and the 108 branch set 0 for read. Example:
        // peer 42 has 2 in mUnreadMap and an unread message arrives, so readNum becomes 3, the row
        // gets unread_num 3 and the map stores 3. A read message writes unread_num 0.
        if (msgInfo.getIsRead() == 1) {
            readNum++;
            messageListInfo.setUnreadNum(readNum);
        } else {
            messageListInfo.setUnreadNum(0);
        }
        mUnreadMap.put(messageListInfo.getSendUserId(), readNum);
        saveMsgListToDb(messageListInfo);
    }


    /**
     * 将消息列表存储到数据库
     *
     * @param msgInfo
     */
    public void saveMsgListToDb(final MessageListInfo msgInfo) {
        // Upserts the conversation row for one peer, keyed on send_user_id and me_user_id, so a
        // later message for the same peer overwrites the earlier row instead of adding one.
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                boolean isExist = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();// 手动设置开始事务
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_msg_list_info WHERE send_user_id = " + msgInfo.getSendUserId() + " AND me_user_id = " + getUserId();
                    Logger.log(0, "存入列表消息的数据库查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        } else {
                            isExist = false;
                        }
                        Logger.log(0, "查询 userId 为" + msgInfo.getSendUserId() + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    ContentValues receiveValues = new ContentValues();
                    receiveValues.put("send_user_id", msgInfo.getSendUserId());
                    receiveValues.put("me_user_id", msgInfo.getMeUserId());
                    receiveValues.put("send_avatar", msgInfo.getSendAvatar());
                    receiveValues.put("send_nickname", msgInfo.getSendNickname());
                    receiveValues.put("send_game_level", msgInfo.getSendGameLevel());
                    receiveValues.put("msg_type", msgInfo.getMsgType());
                    receiveValues.put("msg_id", msgInfo.getMsgId());

                    receiveValues.put("content", msgInfo.getContent());
                    receiveValues.put("send_dt", msgInfo.getSend_dt());
                    receiveValues.put("msg_state", msgInfo.getMsgState());
                    // mSendMsgListener and mFriendId are read when the task runs on the DB thread.
                    // While a chat screen is open on this peer, the stored unread_num is 0; the
                    // chat screen sets the peer's mUnreadMap count back to 0 as well.
                    if (mSendMsgListener != null && mFriendId == msgInfo.getSendUserId()) {
                        receiveValues.put("unread_num", 0);
                    } else {
                        receiveValues.put("unread_num", msgInfo.getUnreadNum());
                    }
                    receiveValues.put("msg_mode",msgInfo.getMsg_mode());

                    if (isExist) {
                        String whereClause = "send_user_id = ? AND me_user_id = ?";
                        String[] whereArgs = {String.valueOf(msgInfo.getSendUserId()), String.valueOf(getUserId())};
                        long insert = db.update("t_msg_list_info", receiveValues, whereClause, whereArgs);
                        Logger.log(0, "更新账号信息 userId 为" + msgInfo.getSendUserId() + "的账号 update rows:" + insert);
                    } else {
                        long insert = db.insert("t_msg_list_info", null, receiveValues);
                        Logger.log(0, "插入账号信息 userId 为" + msgInfo.getSendUserId() + "的账号 insert rowID:" + insert);
                    }
                    // After writing, posts message 106 through MessageSender only when the row's
                    // count is non-zero, no chat listener is set and mFriendId is a different
                    // peer. The check uses msgInfo's count, not the 0 that may have been stored.
                    if (msgInfo.getUnreadNum() != 0 && mSendMsgListener == null && mFriendId != msgInfo.getSendUserId()) {
                        Message message = new Message();
                        message.what = 106;
                        MessageSender.sendMessage(message);
                    }
                    db.setTransactionSuccessful();// 手动设置事务成功
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();// 处理完成
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {
            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }


    /**
     * 删除消息列表到数据库
     *
     * @param friendUserId
     */
    public void deleteMsgListToDB(final int friendUserId) {
        // Removes the conversation row for friendUserId under the current account; t_msg_info and
        // mUnreadMap are left as they are.
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                boolean isExist = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();// 手动设置开始事务
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_msg_list_info WHERE send_user_id = " + friendUserId + " AND me_user_id = " + getUserId();
                    Logger.log(0, "存入列表消息的数据库查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        } else {
                            isExist = false;
                        }
                        Logger.log(0, "查询 userId 为" + friendUserId + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    if (isExist) {
                        String whereClause = "send_user_id = " + friendUserId + " AND me_user_id = " + getUserId();
                        int insert = db.delete("t_msg_list_info", whereClause, null);
                        Logger.log(0, "删除账号信息 friendUserId 为" + friendUserId + "的账号 update rows:" + insert);
                    } else {
                        Logger.log(0, "数据库中没有数据");
                    }
                    db.setTransactionSuccessful();// 手动设置事务成功
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();// 处理完成
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {

            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 获得好友消息
     */
    public void getMsgsFromDb(final int friendUserId, final int page, final int number) {
        // Loads one page of the chat with friendUserId for the current account and passes it to
        // mSendMsgListener.getMsgs on the UI thread. Pages are zero-based: page 2 with number 10
        // uses OFFSET 20 and returns rows 21 to 30.
        DatabaseTask<List<FriendMsgInfo>> databaseTask = new DatabaseTask<List<FriendMsgInfo>>() {
            @Override
            public AsyncResult<List<FriendMsgInfo>> runOnDBThread(AsyncResult<List<FriendMsgInfo>> asyncResult, DBHelper dbHelper) {
                List<FriendMsgInfo> msgInfos = new ArrayList<>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;

                try {
                    String sql = "SELECT * FROM t_msg_info WHERE me_user_id = " + getUserId() + " AND  ( send_id = " + friendUserId + " OR receive_id = " + friendUserId + " )  LIMIT " + number + " OFFSET " + (page * number);
                    Logger.log(0, "获取消息的数据库查询语句：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        FriendMsgInfo msgInfo;
                        while (cursor.moveToNext()) {
                            msgInfo = new FriendMsgInfo();
                            msgInfo.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                            msgInfo.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                            msgInfo.setSendId(cursor.getInt(cursor.getColumnIndex("send_id")));
                            msgInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                            msgInfo.setReceiveId(cursor.getInt(cursor.getColumnIndex("receive_id")));
                            msgInfo.setAttachName(cursor.getString(cursor.getColumnIndex("attach_name")));
                            msgInfo.setAttachExt(cursor.getString(cursor.getColumnIndex("attach_ext")));
                            msgInfo.setAttachDur(cursor.getInt(cursor.getColumnIndex("attach_dur")));
                            msgInfo.setSendDt(cursor.getString(cursor.getColumnIndex("send_dt")));
                            msgInfo.setSeqId(cursor.getString(cursor.getColumnIndex("seq_id")));
                            msgInfo.setMsgState(cursor.getInt(cursor.getColumnIndex("msg_state")));
                            msgInfo.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
                            msgInfo.setMeUserId(cursor.getInt(cursor.getColumnIndex("me_user_id")));
                            Logger.log(0, "数据为：" + msgInfo.toString());
                            msgInfos.add(msgInfo);
                        }
                        asyncResult.setData(msgInfos);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<FriendMsgInfo>> asyncResult) {
                List<FriendMsgInfo> msgInfos = asyncResult.getData();

                // Only the chat listener receives pages; without it the result is dropped.
                if (mSendMsgListener != null) {
                    mSendMsgListener.getMsgs(msgInfos);
                }
            }
        };
        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 获得好友消息的分页数
     */
    public void getPages(final int number, final int friendUserId) {
        // Counts the current account's messages with friendUserId and posts the page figure to
        // mSendMsgListener on the UI thread.
        DatabaseTask<Integer> databaseTask = new DatabaseTask<Integer>() {
            @Override
            public AsyncResult<Integer> runOnDBThread(AsyncResult<Integer> asyncResult, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_msg_info WHERE me_user_id = " + getUserId() + " AND  ( send_id = " + friendUserId + " OR receive_id = " + friendUserId + " ) ";
                    Logger.log(0, "获取消息的页数数据库查询语句：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        int totalNum = cursor.getCount();
                        // Yields the index of the last zero-based page, matching getMsgsFromDb's
                        // page argument. totalNum / number is integer division, so Math.ceil does
                        // not round up, and an exact multiple is reduced by one. With number 10:
                        // 25 rows give 2, 20 give 1, 5 give 0, 0 give 0. number must be positive;
                        // 0 throws ArithmeticException, which the SQLException handler does not
                        // catch.
                        int totalPage = (int) Math.ceil(totalNum / number);

                        if (totalPage > 0 && totalNum % number == 0) {
                            --totalPage;
                        }
                        asyncResult.putInt("totalPage", totalPage);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<Integer> asyncResult) {
                int totalPage = asyncResult.getInt("totalPage");
                if (mSendMsgListener != null) {
                    mSendMsgListener.getPages(totalPage);
                }
            }
        };
        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 获得消息列表
     */
    public void getMsgListFromDB() {
        // Loads every conversation row for the current account, newest send_dt first, and gives
        // the list to mEventListener on the UI thread. The user id comes from GdDBApi directly,
        // the same value getUserId returns.
        DatabaseTask<List<MessageListInfo>> databaseTask = new DatabaseTask<List<MessageListInfo>>() {
            @Override
            public AsyncResult<List<MessageListInfo>> runOnDBThread(AsyncResult<List<MessageListInfo>> asyncResult, DBHelper dbHelper) {
                List<MessageListInfo> msgListInfos = new ArrayList<>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;

                try {
                    String sql = "SELECT * FROM t_msg_list_info WHERE me_user_id = " + GdDBApi.getInstance().getUserInfo().getUserId() + " ORDER BY send_dt DESC";
                    Logger.log(0, "获取消息列表的sql语句：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        MessageListInfo msgListInfo;
                        while (cursor.moveToNext()) {
                            msgListInfo = new MessageListInfo();
                            msgListInfo.setSendUserId(cursor.getInt(cursor.getColumnIndex("send_user_id")));
                            msgListInfo.setMeUserId(cursor.getInt(cursor.getColumnIndex("me_user_id")));
                            msgListInfo.setSendAvatar(cursor.getString(cursor.getColumnIndex("send_avatar")));
                            msgListInfo.setSendNickname(cursor.getString(cursor.getColumnIndex("send_nickname")));
                            msgListInfo.setSendGameLevel(cursor.getString(cursor.getColumnIndex("send_game_level")));
                            msgListInfo.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                            msgListInfo.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
                            msgListInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                            msgListInfo.setSend_dt(cursor.getLong(cursor.getColumnIndex("send_dt")));
                            msgListInfo.setMsgState(cursor.getInt(cursor.getColumnIndex("msg_state")));
                            msgListInfo.setUnreadNum(cursor.getInt(cursor.getColumnIndex("unread_num")));
                            msgListInfo.setMsg_mode(cursor.getInt(cursor.getColumnIndex("msg_mode")));
                            Logger.log(0, "好友列表中的数据为：" + msgListInfo.toString());
                            msgListInfos.add(msgListInfo);
                        }
                        asyncResult.setData(msgListInfos);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<MessageListInfo>> asyncResult) {
                List<MessageListInfo> msgListInfos = asyncResult.getData();

                if (mEventListener != null) {
                    mEventListener.getMsgList(msgListInfos);
                }
            }
        };
        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    public void setUnreadNumListener(OnUnreadNumListener<MessageListInfo> unreadNumListener) {
        this.unreadNumListener = unreadNumListener;
    }

    /**
     * 存入好友信息
     *
     * @param friendInfo
     */
    public void saveFriendsToDB(final FriendInfo friendInfo) {
        Logger.log(0, "插入好友的信息为：" + friendInfo.toString());
        // Upserts a friend row keyed on user_id and me_user_id; me_user_id comes from getUserId
        // when the task runs, not from friendInfo. The toString log runs on the caller's thread,
        // so friendInfo must be non-null.
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                boolean isExist = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();// 手动设置开始事务
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_friend_info WHERE ( me_user_id = " + getUserId() + " AND user_id = " + friendInfo.getUserId() + " )";
                    Logger.log(0, "好友信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        } else {
                            isExist = false;
                        }
                        Logger.log(0, "查询 userId 为" + friendInfo.getUserId() + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    ContentValues receiveValues = new ContentValues();
                    receiveValues.put("user_id", friendInfo.getUserId());
                    receiveValues.put("nick_name", friendInfo.getNickName());
                    receiveValues.put("gender", friendInfo.getGender());
                    receiveValues.put("avatar", friendInfo.getAvatar());
                    receiveValues.put("game_level", friendInfo.getGameLevel());
                    receiveValues.put("insert_dt", friendInfo.getInsertDt());
                    receiveValues.put("me_user_id", getUserId());

                    if (isExist) {
                        String whereClause = "user_id = ? AND me_user_id = ?";
                        String[] whereArgs = {String.valueOf(friendInfo.getUserId()), String.valueOf(getUserId())};
                        long update = db.update("t_friend_info", receiveValues, whereClause, whereArgs);
                        Logger.log(0, "更新账号信息 userId 为" + friendInfo.getUserId() + "的账号 update rows:" + update);
                    } else {
                        long insert = db.insert("t_friend_info", null, receiveValues);
                        Logger.log(0, "插入账号信息 userId 为" + friendInfo.getUserId() + "的账号 insert rowID:" + insert);
                    }
                    db.setTransactionSuccessful();// 手动设置事务成功
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();// 处理完成
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {
            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 删除好友账号到数据库
     *
     * @param friendUserId
     */
    public void deleteFriendToDB(final int friendUserId) {
        // Removes the friend row for friendUserId under the current account; conversation and
        // message rows are not affected.
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                boolean isExist = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();// 手动设置开始事务
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_friend_info WHERE ( user_id = " + friendUserId + " AND me_user_id = " + getUserId() + " )";
                    Logger.log(0, "好友信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        } else {
                            isExist = false;
                        }
                        Logger.log(0, "查询 friendUserId 为" + friendUserId + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    if (isExist) {
                        String whereClause = "user_id = " + friendUserId + " AND me_user_id = " + getUserId();
                        int update = db.delete("t_friend_info", whereClause, null);
                        Logger.log(0, "删除账号信息 friendUserId 为" + friendUserId + "的账号 update rows:" + update);
                    } else {
                        Logger.log(0, "数据库中没有数据");
                    }
                    db.setTransactionSuccessful();// 手动设置事务成功
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();// 处理完成
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {

            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 获得指定ID的好友的信息
     *
     * @param friendUserId
     */
    public void getFriendFromDb(final int friendUserId, final OnGetFriendListener listener) {
        // Reads one friend from t_friend_info and, when no row is found, falls back to
        // getFriendInfoFromNet, which also caches the result. listener is called without a null
        // check on both paths.
        DatabaseTask<FriendInfo> databaseTask = new DatabaseTask<FriendInfo>() {
            @Override
            public AsyncResult<FriendInfo> runOnDBThread(AsyncResult<FriendInfo> asyncResult, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_friend_info WHERE ( user_id = " + friendUserId + " AND me_user_id = " + getUserId() + " )";
                    Logger.log(0, "好友信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    // Only the first matching row is read.
                    if (null != cursor && cursor.moveToNext()) {
                        FriendInfo friendInfo = new FriendInfo();
                        friendInfo.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                        friendInfo.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
                        friendInfo.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                        friendInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                        friendInfo.setGameLevel(cursor.getInt(cursor.getColumnIndex("game_level")));
                        friendInfo.setInsertDt(cursor.getString(cursor.getColumnIndex("insert_dt")));
                        friendInfo.setMeUserId(cursor.getInt(cursor.getColumnIndex("me_user_id")));
                        Logger.log(0, "好友信息为：" + friendInfo.toString());
                        asyncResult.setData(friendInfo);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<FriendInfo> asyncResult) {
                // A null result means no row was found or the query failed; either way the network
                // is tried next.
                if (asyncResult.getData() != null) {
                    listener.onGetFriend(asyncResult.getData());
                } else {
                    getFriendInfoFromNet(friendUserId, listener);
                }
            }
        };
        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 从网络获取好友信息
     *
     * @param listener
     */
    public void getFriendInfoFromNet(int userId, final OnGetFriendListener listener) {
        // Requests the user's profile over HTTP. On result 0 it builds a FriendInfo, calls the
        // listener, then stores it with saveFriendsToDB; on any other result the listener is never
        // called.
        PersonalInfoRequester requester = new PersonalInfoRequester(new OnResultListener<UserAllInfo>() {
            @Override
            public void onResult(BaseResult result, UserAllInfo data) {
                if (result.getResult() == 0) {
                    FriendInfo friendInfo = new FriendInfo();
                    friendInfo.setUserId(data.getUserDetailInfo().getUserId());
                    friendInfo.setNickName(data.getUserDetailInfo().getNickname());
                    friendInfo.setGender(data.getUserDetailInfo().getGender());
                    friendInfo.setAvatar(data.getUserDetailInfo().getAvatar());
                    friendInfo.setGameLevel(data.getUserLevelInfo().getGameLevel());
                    // insert_dt records when the profile was fetched.
                    friendInfo.setInsertDt(DateFormatUtil.formatDate(System.currentTimeMillis()));
                    friendInfo.setMeUserId(getUserId());
                    listener.onGetFriend(friendInfo);
                    saveFriendsToDB(friendInfo);
                }
            }
        });
        requester.from_user_id = userId;
        requester.doPost();
    }

    /**
     * 获得好友信息
     *
     * @param listener
     */
    public void getFriendsFromDB(final OnGetFriendsListener listener) {
        // Loads all friend rows for the current account and gives them to listener on the UI
        // thread; a null listener is skipped. With no rows the list is empty rather than null.
        DatabaseTask<List<FriendInfo>> databaseTask = new DatabaseTask<List<FriendInfo>>() {
            @Override
            public AsyncResult<List<FriendInfo>> runOnDBThread(AsyncResult<List<FriendInfo>> asyncResult, DBHelper dbHelper) {
                List<FriendInfo> friendInfos = new ArrayList<>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                db.beginTransaction();
                try {
                    String sql = "SELECT * FROM t_friend_info WHERE me_user_id = " + getUserId();
                    Logger.log(0, "获取好友信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        FriendInfo friendInfo;
                        while (cursor.moveToNext()) {
                            friendInfo = new FriendInfo();
                            friendInfo.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                            friendInfo.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
                            friendInfo.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                            friendInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                            friendInfo.setGameLevel(cursor.getInt(cursor.getColumnIndex("game_level")));
                            friendInfo.setInsertDt(cursor.getString(cursor.getColumnIndex("insert_dt")));
                            friendInfo.setMeUserId(cursor.getInt(cursor.getColumnIndex("me_user_id")));
                            Logger.log(0, "好友信息为：" + friendInfo.toString());
                            friendInfos.add(friendInfo);
                        }
                        asyncResult.setData(friendInfos);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<FriendInfo>> asyncResult) {
                if (listener != null) {
                    listener.onGetFriends(asyncResult.getData());
                }
            }
        };
        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 将邀请消息保存到数据库
     *
     * @param msgInfo
     */
    public void saveInviteMsgToDB(final InviteMsgInfo msgInfo) {
        // Upserts an invite keyed on from_uid and user_id; this table is not scoped by me_user_id,
        // so a newer invite between the same two users overwrites the older one.
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                boolean isExist = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();// 手动设置开始事务
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_invite_msg_info WHERE ( from_uid = " + msgInfo.getFromUid() + " AND user_id = " + msgInfo.getUserId() + " )";
                    Logger.log(0, "好友邀请信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        } else {
                            isExist = false;
                        }
                        Logger.log(0, "查询 userId 为" + msgInfo.getFromUid() + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    ContentValues receiveValues = new ContentValues();
                    receiveValues.put("content", msgInfo.getContent());
                    receiveValues.put("from_uid", msgInfo.getFromUid());
                    receiveValues.put("user_id", msgInfo.getUserId());
                    receiveValues.put("from_name", msgInfo.getFromName());
                    receiveValues.put("invite_dt", msgInfo.getInviteDt());
                    receiveValues.put("invalid_dt", msgInfo.getInvalidDt());
                    receiveValues.put("msg_state", msgInfo.getMsgState());
                    receiveValues.put("room_id", msgInfo.getRoomId());
                    receiveValues.put("room_name", msgInfo.getRoomName());

                    if (isExist) {
                        String whereClause = " ( from_uid = " + msgInfo.getFromUid() + " AND user_id = " + msgInfo.getUserId() + " )";
                        long update = db.update("t_invite_msg_info", receiveValues, whereClause, null);
                        Logger.log(0, "更新账号信息 userId 为" + msgInfo.getFromUid() + "的账号 update rows:" + update);
                    } else {
                        long insert = db.insert("t_invite_msg_info", null, receiveValues);
                        Logger.log(0, "插入账号信息 userId 为" + msgInfo.getFromUid() + "的账号 insert rowID:" + insert);
                    }

                    // Message 107 is posted only when the invite's user_id equals the current
                    // user, and it is posted before the transaction commits.
                    if (msgInfo.getUserId() == getUserId()) {
                        Message message = new Message();
                        message.what = 107;
                        MessageSender.sendMessage(message);
                    }
                    db.setTransactionSuccessful();// 手动设置事务成功
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();// 处理完成
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {
            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    public void deleteInviteMsgToDB(final int fromUid, final int userId) {
        // Deletes the invite for the pair fromUid and userId, the same key saveInviteMsgToDB uses.
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {

            @Override
            public AsyncResult<Void> runOnDBThread(AsyncResult<Void> asyncResult, DBHelper dbHelper) {
                boolean isExist = false;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();// 手动设置开始事务
                Cursor cursor = null;
                try {
                    String sql = "SELECT * FROM t_invite_msg_info WHERE from_uid = " + fromUid + " AND user_id = " + userId;
                    Logger.log(0, "好友邀请信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            isExist = true;
                        } else {
                            isExist = false;
                        }
                        Logger.log(0, "查询 friendUserId 为" + fromUid + "的账号 count:" + count + ";isExist:" + isExist);
                    }
                    if (isExist) {
                        String whereClause = "from_uid = " + fromUid + " AND user_id = " + userId;
                        int update = db.delete("t_invite_msg_info", whereClause, null);
                        Logger.log(0, "删除账号信息 friendUserId 为" + fromUid + "的账号 update rows:" + update);
                    } else {
                        Logger.log(0, "数据库中没有数据");
                    }
                    db.setTransactionSuccessful();// 手动设置事务成功
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();// 处理完成
                }
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> asyncResult) {

            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    /**
     * 获取数据库的邀请消息
     */
    public void getInviteMsgFromDB() {
        // Loads every invite in the table, with no account filter, and gives the same list to both
        // invite listeners on the UI thread; either listener may be null.
        DatabaseTask<List<InviteMsgInfo>> databaseTask = new DatabaseTask<List<InviteMsgInfo>>() {
            @Override
            public AsyncResult<List<InviteMsgInfo>> runOnDBThread(AsyncResult<List<InviteMsgInfo>> asyncResult, DBHelper dbHelper) {
                List<InviteMsgInfo> msgInfos = new ArrayList<>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                db.beginTransaction();
                try {
                    String sql = "SELECT * FROM t_invite_msg_info";
                    Logger.log(0, "获取好友邀请信息查询语句为：" + sql);
                    cursor = db.rawQuery(sql, null);
                    if (null != cursor) {
                        InviteMsgInfo inviteMsgInfo;
                        while (cursor.moveToNext()) {
                            inviteMsgInfo = new InviteMsgInfo();
                            inviteMsgInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                            inviteMsgInfo.setFromUid(cursor.getInt(cursor.getColumnIndex("from_uid")));
                            inviteMsgInfo.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                            inviteMsgInfo.setFromName(cursor.getString(cursor.getColumnIndex("from_name")));
                            inviteMsgInfo.setInviteDt(cursor.getString(cursor.getColumnIndex("invite_dt")));
                            inviteMsgInfo.setInvalidDt(cursor.getString(cursor.getColumnIndex("invalid_dt")));
                            inviteMsgInfo.setMsgState(cursor.getInt(cursor.getColumnIndex("msg_state")));
                            inviteMsgInfo.setRoomId(cursor.getInt(cursor.getColumnIndex("room_id")));
                            inviteMsgInfo.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));

                            Logger.log(0, "好友邀请信息为：" + inviteMsgInfo.toString());
                            msgInfos.add(inviteMsgInfo);
                        }
                        asyncResult.setData(msgInfos);
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                return asyncResult;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<InviteMsgInfo>> asyncResult) {
                if (onGetInviteMsgListener != null) {
                    onGetInviteMsgListener.onGetInviteMsg(asyncResult.getData());
                }

                if (inviteMsgUnreadListener != null) {
                    inviteMsgUnreadListener.onGetInviteMsg(asyncResult.getData());
                }
            }
        };
        getApplication().getManager(DBManager.class).submitDatabaseTask(databaseTask);
    }

    public void setOnGetInviteMsgListener(OnGetInviteMsgListener onGetInviteMsgListener) {
        this.onGetInviteMsgListener = onGetInviteMsgListener;
    }

    public void setInviteMsgUnreadListener(OnInviteMsgUnreadListener inviteMsgUnreadListener) {
        this.inviteMsgUnreadListener = inviteMsgUnreadListener;
    }

    /**
     * Called by the timeout helper when a tracked id expires. The id is cancelled first so it
     * cannot fire again. Only 109, the locate request, has handling here: on the UI thread
     * WcpManager reconnects and any pending room join is failed.
     */
    @Override
    public void onTimeout(TimeoutHelper<Integer> timeoutHelper, Integer id) {
        mTimeoutHelper.cancel(id);
        if (id.intValue() == 109) {
            AppHandlerProxy.runOnUIThread(new Runnable() {

                @Override
                public void run() {
                    // 定位好友超时，尝试重连WCP
                    AppApplication.getInstance().getManager(WcpManager.class).reconnect();
                    if (mJoinRoomListener != null) {
                        mJoinRoomListener.onJoinFail();
                    }

                }
            });
        }
    }

    public interface OnUnreadNumListener<T> {
        void onGetUnreadNum(List<T> mUnreadList);
    }

    /**
     * Receives one friend from getFriendFromDb or getFriendInfoFromNet.
     */
    public interface OnGetFriendListener {
        void onGetFriend(FriendInfo friendInfo);
    }

    /**
     * Receives the list from getFriendsFromDB, which is null if the cursor was null.
     */
    public interface OnGetFriendsListener {
        void onGetFriends(List<FriendInfo> friendInfos);
    }

    /**
     * Both invite listener types receive the same list from getInviteMsgFromDB.
     */
    public interface OnGetInviteMsgListener {
        void onGetInviteMsg(List<InviteMsgInfo> inviteMsgInfos);
    }

    public interface OnInviteMsgUnreadListener {
        void onGetInviteMsg(List<InviteMsgInfo> inviteMsgInfos);
    }
}
