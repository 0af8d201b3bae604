/*
 * Callbacks for a friend request received in a room and for the result of sending one.
 */
package com.welvonix.hookon.view.room;

import com.welvonix.hookon.core.entity.FriendMsgInfo;

public interface RoomAddFriendListener {

    public void onReceiveAddMsg(FriendMsgInfo info);

    public void onSendAddMsgResult(boolean success);
}
