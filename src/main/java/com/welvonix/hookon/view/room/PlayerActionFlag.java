package com.welvonix.hookon.view.room;

/**
 * Declaration order sets ordinal(), so reordering changes any stored ordinals.
 */
public enum PlayerActionFlag {
    NORMAL,//正常状态
    CHECK,//检验状态
    GUARD,//守护状态
    KILL,//杀人状态
    DRUG,//毒药状态
    SELECTION,//选警长状态
    QUIT,//退水
    EXILE,//投票驱逐
    HUNT,//猎人驱逐
    MOVE//入座遗言
}
