package com.welvonix.hookon.core.manager.room;

import com.welvonix.hookon.core.entity.room.GameRoomInfo;

/**
 * 加入房间监听器
 */
public interface JoinRoomListener {
    /**
     * 加入房间成功
     *
     * @param gameRoomInfo 房间信息
     */
    void onJoinSuccess(GameRoomInfo gameRoomInfo);

    /**
     * 加入房间失败（或超时）
     */
    void onJoinFail();
}
