package com.welvonix.hookon.view.room;

/**
 * Declaration order sets ordinal(), so reordering changes any stored ordinals.
 */
public enum PlayerGameState {
    NORMAL,//普通状态
    DEATH,//死亡
    OFFLINE,//离线
    EXILE,//放逐
    DESTRUCTION,//自爆
    HUNTER_KILL,//被猎人
    LEAVE//离开房间
}
