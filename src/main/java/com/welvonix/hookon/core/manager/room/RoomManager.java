/*
 * Builds JSON room and game requests and sends them through WcpManager, then turns the server's
 * JSON replies and broadcasts back into listener callbacks. Each request carries a numeric "id"
 * and the sender "uid" from getUserId, and most carry a "d" body holding the room id from the
 * shared GameRoomInfo. Joining is a chain: fastJoinRoom or getRoomInfo sends a request, and
 * onGetRoomInfo receives reply 810 or 526, replaces mRoomInfo with the returned room and calls
 * sendJoinRoomReq. The reply 504 to that join request reports success or failure to the
 * JoinRoomListener. The three join requests are tracked by a TimeoutHelper keyed by request id,
 * and an expiry reconnects the connection and reports onJoinFail. onManagerCreate must run before
 * any other call, because it creates mRoomInfo and the timeout helper and fetches the WcpManager.
 */
package com.welvonix.hookon.core.manager.room;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.room.GameInfo;
import com.welvonix.hookon.core.entity.room.GameResultInfo;
import com.welvonix.hookon.core.entity.room.GameRoomInfo;
import com.welvonix.hookon.core.entity.room.GameTimeInfo;
import com.welvonix.hookon.core.entity.room.RobRoleInfo;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.hookon.core.entity.room.RoomMsgInfo;
import com.welvonix.hookon.core.entity.room.RoomRoleInfo;
import com.welvonix.hookon.core.entity.room.RoomSeatInfo;
import com.welvonix.hookon.core.entity.room.RoomVoteInfo;
import com.welvonix.hookon.core.entity.room.SelectionInfo;
import com.welvonix.hookon.core.manager.BaseManager;
import com.welvonix.hookon.core.manager.WcpManager;
import com.welvonix.library.util.handler.AppHandlerProxy;
import com.welvonix.library.util.json.JsonHelper;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.util.timeout.TimeoutHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the timeout callback so that the TimeoutHelper created in onManagerCreate reports
 * expired requests to onTimeout, with the request id as the task key.
 */
public class RoomManager extends BaseManager implements TimeoutHelper.OnTimeoutCallback<Integer> {
    /**
     * These two constants match the opt values that sendSetInsertMicReq documents: 0 forbids
     * inserting into the mic order and 1 lifts that ban.
     */
    public static final int INSERT_MIC_FORBID = 0;
    public static final int INSERT_MIC_RELIEVE_FORBID = 1;

    private static final String TAG = com.welvonix.hookon.core.manager.room.RoomManager.class.getSimpleName();

    /**
     * Each tracked request (503, 525 and 809) waits 5000 ms, five seconds, for its reply before
     * onTimeout fires.
     */
    private static final int TIMEOUT_MILLS = 5000;

    /**
     * Set only in onManagerCreate, so every send method needs that call to have happened first.
     */
    private WcpManager mWcpManager = null;
    /**
     * Shared room state: nearly every request reads the room id or game id from it. onGetRoomInfo
     * replaces the whole object with the server's copy after reply 526 or 810, so a reference
     * taken earlier from getGameRoomInfo keeps pointing at the old object.
     */
    private GameRoomInfo mRoomInfo;

    /**
     * Receives the replies that onRecvData dispatches. While it is null, onRecvData handles
     * nothing at all, including the gift and tool results meant for mSendGiftListener.
     */
    private com.welvonix.hookon.core.manager.room.RoomStateListener mRoomStateListener;
    /**
     * Used only for onSendGiftsResult and onUseToolResult, and only while mRoomStateListener is
     * also set.
     */
    private com.welvonix.hookon.core.manager.room.RoomStateListener mSendGiftListener;
    private com.welvonix.hookon.core.manager.room.RoomStateListener mLookMemberListener;
    /**
     * Gets the outcome of the join chain. Failed submits and timeouts are reported to it, and
     * onGetRoomInfo ignores every reply while it is null.
     */
    private com.welvonix.hookon.core.manager.room.JoinRoomListener mJoinRoomListener;
    /**
     * Cached sender id. A value of 0 means it is not known yet, and getUserId then loads it from
     * the local database.
     */
    private int mUserId;

    /**
     * Holds the outstanding join requests by request id. A task is cancelled when its reply
     * arrives, when submitRequest fails, or when it expires.
     */
    private TimeoutHelper<Integer> mTimeoutHelper;

    @Override
    public void onManagerCreate(AppApplication application) {
        mWcpManager = application.getManager(WcpManager.class);
        mRoomInfo = new GameRoomInfo();

        mTimeoutHelper = new TimeoutHelper<>();
        // Registering this manager as the callback is what connects an expiry in the helper to
        // onTimeout.
        mTimeoutHelper.setCallback(this);
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    private int getUserId() {
        // A value set through setUserId takes priority. Otherwise the first call reads the id from
        // GdDBApi and caches it, so later database changes go unseen. While the stored value is
        // still 0, the lookup runs again on every call.
        if (mUserId == 0)
            mUserId = GdDBApi.getInstance().getUserInfo().getUserId();
        return mUserId;
    }

    public int getRoomId() {
        // Delegates to mRoomInfo, so once onGetRoomInfo has replaced that object, the id comes
        // from the server's room data.
        return mRoomInfo.getRoomId();
    }

    public void setRoomId(int roomId) {
        mRoomInfo.setRoomId(roomId);
    }

    public String getGameId() {
        return mRoomInfo.getGameId();
    }

    public void setGameId(String gameId) {
        mRoomInfo.setGameId(gameId);
    }

    public GameRoomInfo getGameRoomInfo() {
        // Returns the live shared object. Any change the caller makes to it affects every later
        // request that reads its room or game id.
        return mRoomInfo;
    }

    /**
     * 监听房间状态
     */
    public void setRoomStateListener(RoomStateListener roomStateListener) {
        mRoomStateListener = roomStateListener;
    }

    /**
     * 取消房间状态监听
     */
    public void cancelRoomStateListener() {
        mRoomStateListener = null;
    }

    /**
     * 加入房间监听
     */
    public void setJoinRoomListener(JoinRoomListener listener) {
        mJoinRoomListener = listener;
    }

    /**
     * 取消加入房间监听
     */
    public void cancelJoinRoomListener() {
        mJoinRoomListener = null;
    }

    /**
     * 发送礼物监听
     */
    public void setSendGiftListener(RoomStateListener sendGiftListener) {
        mSendGiftListener = sendGiftListener;
    }

    /**
     * 取消发送礼物监听
     */
    public void cancelSendGiftListener() {
        mSendGiftListener = null;
    }

    /**
     * 监听查看用户列表(旁观)
     */
    public void setLookMemberListener(RoomStateListener roomStateListener) {
        mLookMemberListener = roomStateListener;
    }

    /**
     * 取消监听旁观用户
     */
    public void cancelLookMemberListener() {
        mLookMemberListener = null;
    }

    /*------------------------发送请求---------------------------*/
    /**
     * {"id":809,"uid":10001,"d":{"rid":0,"qt":2,"pk_cal_id":0}}
     * 快速加入房间
     */
    public void fastJoinRoom(int roomQt, int pkCalId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 809);
            jsObj.put("uid", getUserId());
            //body data
            JSONObject childJson = new JSONObject();
            // rid is sent as 0 so that the room is chosen on the server side; the chosen room
            // comes back in reply 810, which onGetRoomInfo handles.
            childJson.put("rid", 0);
            childJson.put("qt", roomQt);
            childJson.put("pk_cal_id", pkCalId);

            jsObj.put("d", childJson);
            // The task is armed before submitting, so a fast reply still finds something to
            // cancel. If submitRequest returns false, the task is cancelled at once and the
            // failure is reported right away instead of after five seconds.
            mTimeoutHelper.request(809, TIMEOUT_MILLS);
            Logger.log(3, TAG + "->fastJoinRoom():" + jsObj.toString());
            if (!mWcpManager.submitRequest(jsObj)) {
                mTimeoutHelper.cancel(809);
                // The failure is reported only when a join listener is set; otherwise a failed
                // submit passes without any callback.
                if (mJoinRoomListener != null) {
                    mJoinRoomListener.onJoinFail();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取房间
     * {"id":525,"uid":10001,"d":{"rid":39001}}
     *
     * @param roomId 房间号
     */
    public void getRoomInfo(int roomId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 525);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            // The given id is used only for the lookup. mRoomInfo is not updated until reply 526
            // arrives in onGetRoomInfo.
            childObj.put("rid", roomId);

            jsObj.put("d", childObj);
            mTimeoutHelper.request(525, TIMEOUT_MILLS);
            Logger.log(3, TAG + "->getGameStartInfo():" + jsObj.toString());
            // Same failure path as fastJoinRoom: cancel task 525 and report onJoinFail at once.
            if (!mWcpManager.submitRequest(jsObj)) {
                mTimeoutHelper.cancel(525);
                if (mJoinRoomListener != null) {
                    mJoinRoomListener.onJoinFail();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取房间状态
     * {"id":807,"uid":10001,"d"{"game_id":"zzz"}}
     */
    public void getRoomState() {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 807);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            // Uses the game id stored in mRoomInfo, so it needs setGameId, or a room reply that
            // carries one, beforehand. This request is not tracked by the timeout helper, so a
            // missing reply goes unreported.
            childObj.put("game_id", getGameId());

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->getRoomState():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 申请房间号 {"id":501,"uid":653751,"d":{"rn":"房间名称","rt":0,"rpwd":"","max_mem":12,"spt":0.0,"rl":"0,1"}}
     */
    public void sendCreateRoomReq() {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 501);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            // All room settings are fixed here rather than passed in. Every room requested through
            // this method gets the same name, type, empty password, max_mem of 9, spt, rl and gm
            // values.
            childObj.put("rn", "房间名称");
            childObj.put("rt", 1);
            childObj.put("rpwd", "");
            childObj.put("max_mem", 9);
            childObj.put("spt", 60);
            childObj.put("rl", "3,4");
            childObj.put("gm", 2);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->sendCreateRoomReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 加入房间
     * { "id":503, "uid":343630, "d":{ "rid":39001, "rpwd":"" } }
     *
     * @param curRoomPwd 房间密码
     */
    public void sendJoinRoomReq(String curRoomPwd) {
        Logger.log(3, TAG + "->sendJoinRoomReq()");
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 503);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            // Joins whichever room mRoomInfo holds at this moment. In the join chain, that is the
            // room just received in reply 526 or 810, and the password passed in is that room's
            // stored password.
            childObj.put("rid", getRoomId());
            childObj.put("rpwd", curRoomPwd);

            jsObj.put("d", childObj);
            // Reply 504 cancels this task. On result 0 it hands mRoomInfo to onJoinSuccess;
            // otherwise it calls onJoinFail.
            mTimeoutHelper.request(503, TIMEOUT_MILLS);
            // the room password is left out of the log
            Logger.log(3, TAG + "->sendJoinRoomReq():rid=" + getRoomId());
            if (!mWcpManager.submitRequest(jsObj)) {
                mTimeoutHelper.cancel(503);
                if (mJoinRoomListener != null) {
                    mJoinRoomListener.onJoinFail();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取用户列表
     */
    public void getMemberListReq() {
        Logger.log(3, TAG + "->getMemberListReq()");
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 505);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // A guest value of 0 asks for the seated members. onRecvData routes reply 506 by its
            // top-level guest field: 0 goes to onGetMemberList and any other value goes to
            // onGetLookMemberList.
            childObj.put("guest", 0);

            jsObj.put("d", childObj);
            Logger.log(3, TAG + "->getMemberListReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 旁观用户列表
     * { "id":505, "uid":324237, "d":{ "rid":22094, "guest":0 } }
     *
     * @param guest
     */
    public void getMemberListReq(int guest) {
        Logger.log(3, TAG + "->getMemberListReq()");
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 505);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // Same request as the overload without arguments, but the caller chooses the guest
            // flag; a nonzero value sends the reply to onGetLookMemberList.
            childObj.put("guest", guest);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->getMemberListReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 切换位置
     * { "id":507,"uid":12777565,"d":{ "rid":39085,"pos":8 } }
     *
     * @param position 位置
     */
    public void changePosReq(int position) {
        Logger.log(3, TAG + "->changePosReq()");
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 507);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // The position is sent as given, with no range check here. onRecvData reports position
            // changes from broadcast 702 through onChangePositionBC.
            childObj.put("pos", position);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->changePosReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 退出房间
     * { "id":509, "uid":259503, "d":{ "rid":39085 } }
     */
    public void exitRoomReq() {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 509);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            // The reply 510 reaches onExitRoom as true only when its result is 0. mRoomInfo is not
            // cleared here, so the old room id stays in place until it is set again.
            childObj.put("rid", getRoomId());

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->exitRoomReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 房主踢人
     * @param toUid（被踢用户的uid）
     */
    public void kickOffRoomMemberReq(int toUid) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 513);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            childObj.put("touid", toUid);
            // Every kick sent from this method carries the same reason value of 1.
            childObj.put("reason", 1);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->kickOffRoomMemberReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 使用道具
     *
     * @param toolId 道具id
     * @param count  道具个数
     */
    public void useToolReq(int toolId, int count) {
        try {
            JSONObject jsObj = new JSONObject();
            // This request carries no room id, and bg_dt and ed_dt are always sent as 0.
            // onRecvData forwards its reply 1014 only when the returned prop_id is 10004.
            jsObj.put("id", 1013);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("prop_id", toolId);
            childObj.put("prop_count", count);
            childObj.put("bg_dt", 0);
            childObj.put("ed_dt", 0);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->useToolReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 申请麦克风
     * { "id":515, "uid":11469253, "d":{ "rid":312060, "time":1 } }
     *
     * @param time 发言时间
     */
    public void applyMicrophoneReq(int time) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 515);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // The reply 516 reaches onApplyMicResult as a boolean that is true only for result 0.
            // Broadcast 706 carries the applicant's auid and time to onApplyMicBC.
            childObj.put("time", time);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->applyMicrophoneReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 完结讲话 { "id":517, "uid":11469253, "d":{ "rid":312060, "touid":2605404 } }
     *
     */
    public void finishSpeakReq() {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 517);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // touid is the sender's own uid, so this ends only the caller's own speaking turn.
            childObj.put("touid", getUserId());

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->finishSpeakReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 游戏状态改变
     * {"id":801,"uid":10001,"d"{"rid":39001,"opt":1}}
     *
     * @param gameState 1.准备，0.取消
     */
    public void changeGamePrepareStateReq(int gameState) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 801);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // The reply 802 reaches onPrepareState only when its result is 0, and it passes the
            // opt value from the reply's body rather than the value sent here.
            childObj.put("opt", gameState);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->changeGamePrepareStateReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 时间到
     * { "id":803, "uid":10001, "d":{ "rid":39001, "game_id":"xxx", "opt":0 } }
     *
     * @param opt
     * @param gamePro
     * @param curState
     */
    public void sendGameTimeEndReq(int opt, int gamePro, int curState) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 803);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // Shares request id 803 with sendGameStateReq; this version also sends opt, game_pro
            // and cur_state. The reply 804 goes to onTimeEnd along with the parsed GameInfo.
            childObj.put("game_id", getGameId());
            childObj.put("opt", opt);
            childObj.put("game_pro", gamePro);
            childObj.put("cur_state", curState);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->sendGameTimeEndReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 投票与死亡
     * { "id":805, "uid":10001, "d":{ "rid":39001, "game_id":"xxx", "opt":2, "touid":10002, "game_pro":1, "cur_state":0 } }
     *
     * @param opt
     * @param toUid
     * @param gamePro
     * @param curState
     */
    public void sendGameOptReq(int opt, int toUid, int gamePro, int curState) {
        try {
            JSONObject jsObj = new JSONObject();
            // Shares request id 805 with sendSetSpeakOrderReq, which additionally sends the ml
            // list. The reply 806 reaches onGameOption with the raw result and the parsed
            // GameInfo.
            jsObj.put("id", 805);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            childObj.put("game_id", getGameId());
            childObj.put("opt", opt);
            childObj.put("touid", toUid);
            childObj.put("game_pro", gamePro);
            childObj.put("cur_state", curState);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->sendGameOptReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 设置发言顺序
     * { "id":805,
     * "uid":10001,
     * "d":{ "rid":39001,
     * "game_id":"xxx",
     * "opt":3,
     * "touid":0,
     * "game_pro":2,
     * "cur_state":0,
     * "ml":[
     * { "position":m,
     * "uid":uid
     * }
     * ]
     * }
     * }
     *
     * @param opt
     * @param toUid
     * @param gamePro
     * @param curState
     * @param list
     */
    public void sendSetSpeakOrderReq(int opt, int toUid, int gamePro, int curState, List<RoomSeatInfo> list) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 805);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            childObj.put("game_id", getGameId());
            childObj.put("opt", opt);
            childObj.put("touid", toUid);
            childObj.put("game_pro", gamePro);
            childObj.put("cur_state", curState);
            // If JsonHelper.toJSONArray throws, the catch below swallows the exception and nothing
            // is submitted.
            childObj.put("ml", JsonHelper.toJSONArray(list));

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->sendSetSpeakOrderReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
        }
    }

    /**
     * 游戏状态
     * { "id":803, "uid":10001, "d":{ "rid":39001, "game_id":"xxx" } }
     *
     * @param gameId
     */
    public void sendGameStateReq(String gameId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 803);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // Unlike the other game requests, the game id comes from the argument rather than from
            // mRoomInfo, and the body holds only rid and game_id.
            childObj.put("game_id", gameId);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->sendGameStateReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {

        }
    }

    /**
     * 发送弹幕消息
     * { "id":521, "uid":343630, "d":{ "rid":39001, "c":"2", "from_name":"xxx" } }
     *
     * @param content 弹幕信息
     */
    public void sendDanmuMsgReq(String userNickname, String content) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 521);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            // The content and the nickname supplied by the caller are sent unchanged. The reply
            // 522 reaches onSendMsgResult as true only for result 0.
            childObj.put("c", content);
            childObj.put("from_name", userNickname);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->sendGameStateReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播间内发送礼物，送给 toUid
     * { "id":1003,"uid":2595252,"recv_uid":2595252,"d":{"gift_id":70001,"gift_count":1,"p_source":46143} }
     *
     * @param toUid       发送给toUid
     * @param giftId      礼物Id
     * @param giftNum     礼物个数
     */
    public void sendGiftsReq(int toUid, int giftId, int giftNum) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 1003);
            jsObj.put("uid", getUserId());
            // Unlike the room requests, the receiver goes in the top-level recv_uid and the room
            // id is sent as p_source inside the body. When the reply 1004 reports success,
            // onRecvData calls sendGiftsConfirmReq, so a successful gift always produces two
            // requests.
            jsObj.put("recv_uid", toUid);

            JSONObject childObj = new JSONObject();
            childObj.put("gift_id", giftId);
            childObj.put("gift_count", giftNum);
            childObj.put("p_source", getRoomId());

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->sendGiftsReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认赠送礼物
     * { "id":519, "uid":5123367, "d":{ "rid":1357, "gid":50102,"touid":464096 } }
     *
     * @param toUid  确认赠送给toUid
     * @param giftId 礼物Id
     */
    public void sendGiftsConfirmReq(int toUid, int giftId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 519);
            jsObj.put("uid", getUserId());

            JSONObject childObj = new JSONObject();
            childObj.put("rid", getRoomId());
            childObj.put("gid", giftId);
            // Normally called from onRecvData with the recv_uid and gift_id taken from a
            // successful reply 1004, which completes the two-step gift.
            childObj.put("touid", toUid);

            jsObj.put("d", childObj);

            Logger.log(3, TAG + "->sendGiftsConfirmReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抢角色 { "id":923, "uid":154483, "rid":890, "roid":0001 }
     *
     * @param roleId 角色id
     */
    public void sendRobRoleReq(int roleId) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 923);
            jsObj.put("uid", getUserId());
            // This request, like the three insert-mic requests below, puts rid at the top level
            // and has no "d" body. The reply 924 reaches onRobRole with the raw result.
            jsObj.put("rid", getRoomId());
            jsObj.put("roid", roleId);

            Logger.log(3, TAG + "->sendRobRoleReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插麦 { "id":529, "uid":10001, "rid":39001 }
     */
    public void sendInsertMicReq() {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 529);
            jsObj.put("uid", getUserId());
            // The reply 530 reaches onInsertMic. Broadcast 711 reads the uid from the top level of
            // the message, not from "d".
            jsObj.put("rid", getRoomId());

            Logger.log(3, TAG + "->sendInsertMicReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束插麦
     * { "id":531, "uid":10001, "rid":39001 }
     */
    public void sendFinishInsertReq() {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 531);
            jsObj.put("uid", getUserId());
            // The reply 532 reaches onFinishInsertMic. The matching broadcast 712 also reads uid
            // from the top level.
            jsObj.put("rid", getRoomId());

            Logger.log(3, TAG + "->sendFinishInsertReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置插麦 { "id":533, "uid":145030, "rid":30703, "opt":0 }
     * 0禁止插麦
     * 1解除禁止插麦
     *
     * @param opt
     */
    public void sendSetInsertMicReq(int opt) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("id", 533);
            jsObj.put("uid", getUserId());
            jsObj.put("rid", getRoomId());
            // opt should be INSERT_MIC_FORBID or INSERT_MIC_RELIEVE_FORBID. The reply 534 is
            // passed on as onSetInsertMic(result, -1), so the chosen opt is not echoed back to the
            // listener.
            jsObj.put("opt", opt);

            Logger.log(3, TAG + "->sendSetInsertMicReq():" + jsObj.toString());
            mWcpManager.submitRequest(jsObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*------------------------处理返回数据---------------------------*/
    /**
     * 加入、获取房间监听
     *
     * @param obj
     * @throws JSONException
     */
    public void onGetRoomInfo(String obj) throws JSONException {
        JSONObject jsObj = new JSONObject(obj);
        // The id is parsed before the listener check, so a message without a numeric id throws
        // JSONException even when no one is listening.
        int id = jsObj.getInt("id");
        if (mJoinRoomListener != null) {
            // result is read with getInt, so a reply without it throws here, whereas onRecvData
            // defaults a missing result to -1.
            int result = jsObj.getInt("result");
            JSONObject d = null;
            // d stays null when the key is absent or holds JSON null.
            if (!jsObj.isNull("d")) {
                d = jsObj.getJSONObject("d");
            }
            switch (id) {
                case 526://获取房间
                    // Cancelling first stops the timeout from also firing onJoinFail for a reply
                    // that has already been handled.
                    mTimeoutHelper.cancel(525);

                    if (result == 0) {
                        // The whole shared room object is replaced before joining. For example,
                        // fastJoinRoom leads to reply 810 with result 0, mRoomInfo is replaced,
                        // sendJoinRoomReq follows, and reply 504 with result 0 calls
                        // onJoinSuccess(mRoomInfo).
                        mRoomInfo = JsonHelper.toObject(d, GameRoomInfo.class);
                        sendJoinRoomReq(mRoomInfo.getRoomPwd());
                    } else {
                        mJoinRoomListener.onJoinFail();
                    }
                    break;
                case 504:
                    mTimeoutHelper.cancel(503);
                    if (result == 0) {
                        // The listener receives the shared mRoomInfo itself, the same object that
                        // getGameRoomInfo returns.
                        mJoinRoomListener.onJoinSuccess(mRoomInfo);
                    } else {
                        mJoinRoomListener.onJoinFail();
                    }
                    break;
                case 810://快速加入房间
                    mTimeoutHelper.cancel(809);
                    if (result == 0) {
                        // Same step as reply 526: replace the shared room with the server's copy,
                        // then join it using the stored password.
                        mRoomInfo = JsonHelper.toObject(d, GameRoomInfo.class);
                        sendJoinRoomReq(mRoomInfo.getRoomPwd());
                    } else {
                        mJoinRoomListener.onJoinFail();
                    }
                    break;
            }
        }
    }

    /**
     * 房间监听
     *
     * @param obj
     * @throws JSONException
     */
    public void onRecvData(String obj) throws JSONException {
        JSONObject jsObj = new JSONObject(obj);
        int id = jsObj.getInt("id");
        if (mRoomStateListener != null) {
            // A missing result stays -1, so each "result == 0" check below treats it as a failure.
            int result = -1;
            if (!jsObj.isNull("result")) {
                result = jsObj.getInt("result");
            }
            JSONObject d = null;
            if (!jsObj.isNull("d")) {
                d = jsObj.getJSONObject("d");
            }
            switch (id) {
                case 1004: //送礼结果
                    // This sits inside the mRoomStateListener check, so gift results are delivered
                    // only while both listeners are set.
                    if (mSendGiftListener != null)
                        mSendGiftListener.onSendGiftsResult(result);
                    // On success the confirmation is sent automatically, using the receiver and
                    // gift id echoed back in d.
                    if (result == 0) {
                        //发送送礼的确认
                        sendGiftsConfirmReq(d.getInt("recv_uid"), d.getInt("gift_id"));
                    }
                    break;
                case 1014://使用道具结果
                    int propId = d.getInt("prop_id");
                    // Tool results for any other prop id are dropped without a callback.
                    if (propId == 10004) {
                        if (mSendGiftListener != null)
                            mSendGiftListener.onUseToolResult(result);
                    }
                    break;
                case 506: //获取房间成员返回
                    // guest and nick_name are read from the top level of the message, while the
                    // member list comes from d.ml.
                    int guest = jsObj.getInt("guest");
                    if (guest == 0) {
                        mRoomStateListener.onGetMemberList(jsObj.getString("nick_name"), JsonHelper.toList(d.getJSONArray("ml"), RoomMemberInfo.class));
                    } else {
                        mRoomStateListener.onGetLookMemberList(JsonHelper.toList(d.getJSONArray("ml"), RoomMemberInfo.class));
                    }
                    break;
                case 702://切换位置广播
                    mRoomStateListener.onChangePositionBC(d.getInt("uid"), d.getInt("pos"));
                    break;
                case 703://退出房间广播
                    mRoomStateListener.onExitRoomBC(d.getInt("uid"), d.getInt("reason"));
                    break;
                case 510://退出房间结果
                    mRoomStateListener.onExitRoom(result == 0);
                    break;
                case 706://申请发言广播
                    mRoomStateListener.onApplyMicBC(d.getInt("auid"), d.getInt("time"));
                    break;
                case 707://结束讲话广播
                    mRoomStateListener.onExitSpeakBC(d.getInt("uid"));
                    break;
                case 516://发言请求结果
                    mRoomStateListener.onApplyMicResult(result == 0);
                    break;
                case 709://用户状态改变广播
                    mRoomStateListener.onMemberStateChange(d.getInt("uid"), d.getInt("reason"));
                    break;
                case 710://房间信息广播
                    mRoomStateListener.onReceiveMsg(JsonHelper.toObject(d, RoomMsgInfo.class));
                    break;
                case 708://赠送礼物广播
                    mRoomStateListener.onSendGiftBC(d.getInt("gid"), d.getInt("from_uid"), d.getInt("touid"));
                    break;
                case 522://发送弹幕
                    mRoomStateListener.onSendMsgResult(result == 0);
                    break;
                case 911://游戏操作广播
                    mRoomStateListener.onGameOptionBC(JsonHelper.toObject(d, GameInfo.class));
                    break;
                case 806://操作发送回复
                    mRoomStateListener.onGameOption(result, JsonHelper.toObject(d, GameInfo.class));
                    break;
                case 908://竞选阶段结果广播
                    mRoomStateListener.onElectionStateBC(JsonHelper.toObject(d, GameInfo.class));
                    break;
                case 907://退水广播
                    mRoomStateListener.onExitElectionBC(d.getInt("uid"));
                    break;
                case 906://竞选名单广播
                    mRoomStateListener.onSelectionPeopleBC(JsonHelper.toList(d.getJSONArray("chief_in_list"), SelectionInfo.class));
                    break;
                case 904://竞选结果广播
                    // The winner, the vote list and pt all come from d. Broadcast 910 below
                    // follows the same layout, with exile_uid in place of win_uid.
                    mRoomStateListener.onElectionResultBC(d.getInt("win_uid"), JsonHelper.toList(d.getJSONArray("vl"), RoomVoteInfo.class), d.getInt("pt"));
                    break;
                case 909://放逐阶段广播
                    mRoomStateListener.onExileStateBC(JsonHelper.toObject(d, GameInfo.class));
                    break;
                case 910://放逐结果广播
                    mRoomStateListener.onExileResultBC(d.getInt("exile_uid"), JsonHelper.toList(d.getJSONArray("vl"), RoomVoteInfo.class), d.getInt("pt"));
                    break;
                case 912://遗言发表阶段
                    mRoomStateListener.onLastWordBC(JsonHelper.toObject(d, GameInfo.class));
                    break;
                case 905://夜晚事件广播
                    mRoomStateListener.onEvenMotionBC(d.getInt("opt"), d.getInt("kill_id"), d.getInt("drug_id"));
                    break;
                case 903://游戏时间到广播
                    mRoomStateListener.onTimeEndBC(JsonHelper.toObject(d, GameInfo.class));
                    break;
                case 804://游戏时间到结果
                    mRoomStateListener.onTimeEnd(result, JsonHelper.toObject(d, GameInfo.class));
                    break;
                case 920://游戏结束广播
                    mRoomStateListener.onGameOverBC(JsonHelper.toObject(d, GameResultInfo.class));
                    break;
                case 808://游戏流程
                    mRoomStateListener.onGameState(d.getInt("game_pro"), d.getInt("cur_state"));
                    break;
                case 921://游戏时间广播
                    mRoomStateListener.onGameTimeBC(JsonHelper.toObject(d, GameTimeInfo.class));
                    break;
                case 902://游戏开始广播
                    // The game id from this broadcast is passed to the listener but not stored in
                    // mRoomInfo. Later requests that read getGameId need setGameId to be called
                    // with it.
                    mRoomStateListener.onStartGameBC(d.getString("game_id"), d.getInt("pt"), JsonHelper.toList(d.getJSONArray("rl"), RoomRoleInfo.class));
                    break;
                case 924://抢角色结果
                    mRoomStateListener.onRobRole(result);
                    break;
                case 922://抢角色广播
                    mRoomStateListener.onRobRoleBC(d.getInt("pt"), JsonHelper.toList(d.getJSONArray("rl"), RobRoleInfo.class));
                    break;
                case 530: //插麦返回
                    mRoomStateListener.onInsertMic(result);
                    break;
                case 711: //插麦广播
                    mRoomStateListener.onInsertMicBC(jsObj.getInt("uid"));
                    break;
                case 532: //完结表示返回
                    mRoomStateListener.onFinishInsertMic(result);
                    break;
                case 712: //完结表示广播
                    mRoomStateListener.onFinishInsertMicBC(jsObj.getInt("uid"));
                    break;
                case 534: //设置插麦返回
                    // The listener always receives -1 as the second argument, because the reply is
                    // not parsed for an opt value.
                    mRoomStateListener.onSetInsertMic(result, -1);
                    break;
                case 802://游戏状态改变结果
                    // A failed prepare reply gets no callback at all.
                    if (result == 0) {
                        mRoomStateListener.onPrepareState(d.getInt("opt"));
                    }
                    break;
                case 901://游戏状态改变广播
                    mRoomStateListener.onPrepareStateBC(d.getInt("uid"), d.getInt("opt"));
                    break;
                // Unknown ids are ignored without logging.
                default:
                    break;
            }
        }
    }

    @Override
    public void onTimeout(TimeoutHelper<Integer> timeoutHelper, Integer taskId) {
        // Removes the expired task so that it does not stay registered in the helper.
        mTimeoutHelper.cancel(taskId);
        // Only the three join-related ids lead to a reconnect and onJoinFail; any other task id
        // just expires quietly.
        if (taskId == 503 || taskId == 525 || taskId == 809) {
            // The reconnect and onJoinFail are posted to the UI thread, so a timeout failure
            // reaches the listener there. The failures reported directly by the send methods
            // instead run on the caller's thread.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    AppApplication.getInstance().getManager(WcpManager.class).reconnect();
                    if (mJoinRoomListener != null) {
                        mJoinRoomListener.onJoinFail();
                    }
                }
            });
        }
    }
}
