/*
 * Callback interface through which a failed outgoing FriendMsgInfo is reported.
 */
package com.welvonix.hookon.ui.main.message.chat;

import com.welvonix.hookon.core.entity.FriendMsgInfo;

public interface OnSendMsgListener {

    /**
     * 消息发送失败时触发
     */
    void onSendFail(FriendMsgInfo msgInfo);

}
