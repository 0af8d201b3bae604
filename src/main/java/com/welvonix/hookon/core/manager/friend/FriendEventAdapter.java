/*
 * Gives every FriendEventListener callback an empty body, so a listener can extend this class and
 * override only the friend-message events it needs, such as receiveMsg, and leave the rest as
 * no-ops.
 */
package com.welvonix.hookon.core.manager.friend;

import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.entity.MessageListInfo;

import java.util.List;

/**
 * 好友模块网络消息事件监听器
 */

public class FriendEventAdapter implements FriendEventListener {
    /**
     * Does nothing, so the send result, message id and message are dropped unless a subclass
     * overrides this method.
     */
    @Override
    public void sendMsgResult(boolean result, String msgId, FriendMsgInfo item) {

    }

    @Override
    public void locateFriendResult(boolean result, HallRoomInfo info) {

    }

    @Override
    public void receiveMsg(FriendMsgInfo item) {

    }

    @Override
    public void getMsgList(List<MessageListInfo> list) {

    }

    @Override
    public void getMsgs(List<FriendMsgInfo> list) {

    }

    @Override
    public void getPages(int page) {

    }

    @Override
    public void getFriends(List<FriendInfo> list) {

    }
}
