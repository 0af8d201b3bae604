package com.welvonix.hookon.core.manager.room;

import com.welvonix.hookon.core.entity.room.GameInfo;
import com.welvonix.hookon.core.entity.room.GameResultInfo;
import com.welvonix.hookon.core.entity.room.GameTimeInfo;
import com.welvonix.hookon.core.entity.room.RobRoleInfo;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.hookon.core.entity.room.RoomMsgInfo;
import com.welvonix.hookon.core.entity.room.RoomRoleInfo;
import com.welvonix.hookon.core.entity.room.RoomVoteInfo;
import com.welvonix.hookon.core.entity.room.SelectionInfo;

import java.util.List;

/**
 * 房间状态监听器，RoomManager 收到房间和游戏消息后在 UI 线程回调。
 * 每个回调默认什么都不做，子类只覆盖需要的回调。
 */
public abstract class RoomStateListener {
    ////////////////////////////////////////// 结果 //////////////////////////////////////////

    /**
     * 加入房间结果（RoomManager 不调用）
     */
    public void onJoinRoomResult(boolean result) {

    }

    /**
     * 送礼结果 (1004)
     */
    public void onSendGiftsResult(int result) {

    }

    /**
     * 使用道具结果 (1014)
     */
    public void onUseToolResult(int result) {

    }

    /**
     * 退出房间结果 (510)
     */
    public void onExitRoom(boolean result) {

    }

    /**
     * 申请上麦结果 (516)
     */
    public void onApplyMicResult(boolean result) {

    }

    /**
     * 发送弹幕结果 (522)
     */
    public void onSendMsgResult(boolean result) {

    }

    /**
     * 抢角色结果 (924)
     */
    public void onRobRole(int result) {

    }

    /**
     * 插麦结果 (530)
     */
    public void onInsertMic(int result) {

    }

    /**
     * 结束插麦结果 (532)
     */
    public void onFinishInsertMic(int result) {

    }

    /**
     * 设置插麦结果 (534)
     */
    public void onSetInsertMic(int result, int opt) {

    }

    /**
     * 准备/取消准备结果 (802)
     */
    public void onPrepareState(int opt) {

    }

    ////////////////////////////////////////// 成员列表 //////////////////////////////////////////

    /**
     * 房间成员列表 (506, guest 0)
     */
    public void onGetMemberList(String nickName, List<RoomMemberInfo> roomMemberInfos) {

    }

    /**
     * 旁观成员列表 (506, guest 非 0)
     */
    public void onGetLookMemberList(List<RoomMemberInfo> roomMemberInfos) {

    }

    ////////////////////////////////////////// 房间广播 //////////////////////////////////////////

    /**
     * 换座位广播 (702)
     */
    public void onChangePositionBC(int userId, int position) {

    }

    /**
     * 退出房间广播 (703)
     */
    public void onExitRoomBC(int userId, int reason) {

    }

    /**
     * 上麦广播 (706)
     */
    public void onApplyMicBC(int userId, int time) {

    }

    /**
     * 下麦广播 (707)
     */
    public void onExitSpeakBC(int userId) {

    }

    /**
     * 成员在线状态变化 (709)
     */
    public void onMemberStateChange(int userId, int reason) {

    }

    /**
     * 收到弹幕 (710)
     */
    public void onReceiveMsg(RoomMsgInfo msgInfo) {

    }

    /**
     * 送礼广播 (708)
     */
    public void onSendGiftBC(int gId, int fromId, int toId) {

    }

    /**
     * 插麦广播 (711)
     */
    public void onInsertMicBC(int userId) {

    }

    /**
     * 结束插麦广播 (712)
     */
    public void onFinishInsertMicBC(int userId) {

    }

    /**
     * 准备状态广播 (901)
     */
    public void onPrepareStateBC(int userId, int opt) {

    }

    ////////////////////////////////////////// 游戏 //////////////////////////////////////////

    /**
     * 游戏操作广播 (911)
     */
    public void onGameOptionBC(GameInfo gameInfo) {

    }

    /**
     * 游戏操作结果 (806)
     */
    public void onGameOption(int result, GameInfo gameInfo) {

    }

    /**
     * 竞选发言广播 (908)
     */
    public void onElectionStateBC(GameInfo gameInfo) {

    }

    /**
     * 放逐发言广播 (909)
     */
    public void onExileStateBC(GameInfo gameInfo) {

    }

    /**
     * 遗言广播 (912)
     */
    public void onLastWordBC(GameInfo gameInfo) {

    }

    /**
     * 时间结束广播 (903)
     */
    public void onTimeEndBC(GameInfo gameInfo) {

    }

    /**
     * 时间结束结果 (804)
     */
    public void onTimeEnd(int result, GameInfo gameInfo) {

    }

    /**
     * 退水广播 (907)
     */
    public void onExitElectionBC(int userId) {

    }

    /**
     * 上警名单广播 (906)
     */
    public void onSelectionPeopleBC(List<SelectionInfo> selectionInfos) {

    }

    /**
     * 警长竞选结果广播 (904)
     */
    public void onElectionResultBC(int winnerId, List<RoomVoteInfo> voteInfos, int time) {

    }

    /**
     * 放逐结果广播 (910)
     */
    public void onExileResultBC(int exileId, List<RoomVoteInfo> voteInfos, int time) {

    }

    /**
     * 夜间事件广播 (905)
     */
    public void onEvenMotionBC(int opt, int killId, int drugId) {

    }

    /**
     * 游戏结束广播 (920)
     */
    public void onGameOverBC(GameResultInfo resultInfo) {

    }

    /**
     * 游戏状态 (808)
     */
    public void onGameState(int pro, int state) {

    }

    /**
     * 游戏阶段时间广播 (921)
     */
    public void onGameTimeBC(GameTimeInfo gameTimeInfo) {

    }

    /**
     * 游戏开始、分配角色广播 (902)
     */
    public void onStartGameBC(String gameId, int time, List<RoomRoleInfo> roomRoleInfos) {

    }

    /**
     * 抢角色广播 (922)
     */
    public void onRobRoleBC(int time, List<RobRoleInfo> robRoleInfos) {

    }
}
