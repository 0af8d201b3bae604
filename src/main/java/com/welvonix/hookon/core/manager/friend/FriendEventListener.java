package com.welvonix.hookon.core.manager.friend;

import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.entity.MessageListInfo;

import java.util.List;

/**
 * 好友模块网络消息事件监听器
 */

public interface FriendEventListener {

    /**
     * 发送消息的发送结果
     *
     * @param result 是否发送成功
     * @param msg    发送的错误信息
     * @param info   好友消息实体
     */
    void sendMsgResult(boolean result, String msg, FriendMsgInfo info);

    /**
     * 定位好友房间的结果
     *
     * @param result 是否定位成功
     * @param info   房间信息
     */
    void locateFriendResult(boolean result, HallRoomInfo info);

    /**
     * 服务器主动推送聊天信息时会调用
     *
     * @param info 好友消息实体
     */
    void receiveMsg(FriendMsgInfo info);

    void getMsgList(List<MessageListInfo> list);

    void getMsgs(List<FriendMsgInfo> infos);

    void getPages(int page);

    void getFriends(List<FriendInfo> list);


}
