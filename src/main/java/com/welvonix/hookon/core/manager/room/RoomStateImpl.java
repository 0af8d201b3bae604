package com.welvonix.hookon.core.manager.room;

/**
 * 房间状态监听器的空实现，只需要部分回调时继承它。
 */
public class RoomStateImpl extends RoomStateListener {
}
