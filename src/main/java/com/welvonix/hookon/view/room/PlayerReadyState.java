package com.welvonix.hookon.view.room;

/**
 * <pre>
 *     desc   : 准备状态  未准备  已准备  游戏中
 *     remark :
 * </pre>
 */
public enum PlayerReadyState {

    /**
     * The declaration order fixes ordinal() and compareTo, so new states should be appended.
     */
    UNREADY, READY, GAMING;

}
