package com.welvonix.hookon.view.friends;

import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.entity.MessageListInfo;
import com.welvonix.hookon.core.manager.friend.FriendEventListener;

import java.util.List;

/**
 * FriendEventListener with empty bodies, so a subclass overrides only the events it needs.
 */
public class FriendEventImpl implements FriendEventListener {

    @Override
    public void sendMsgResult(boolean result, String msg, FriendMsgInfo info) {
    }

    @Override
    public void locateFriendResult(boolean result, HallRoomInfo info) {
    }

    @Override
    public void receiveMsg(FriendMsgInfo info) {
    }

    @Override
    public void getMsgList(List<MessageListInfo> list) {
    }

    @Override
    public void getMsgs(List<FriendMsgInfo> infos) {
    }

    @Override
    public void getPages(int page) {
    }

    @Override
    public void getFriends(List<FriendInfo> list) {
    }
}
