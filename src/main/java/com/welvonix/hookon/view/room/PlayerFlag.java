package com.welvonix.hookon.view.room;

/**
 * Declaration order sets ordinal(), so reordering changes any stored ordinals.
 */
public enum PlayerFlag {
    NORMAL,//正常状态
    ELECTION,//竞选状态
    QUITELECTION,//退水状态
    POLICE//警长状态
}
