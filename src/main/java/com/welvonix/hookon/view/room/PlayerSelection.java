package com.welvonix.hookon.view.room;

/**
 * <pre>
 *     desc   : 玩家的选择,有预言,守护,毒药,刀,警长投票,放逐投票
 *     remark :
 * </pre>
 */
public enum PlayerSelection {
    /**
     * The declaration order fixes ordinal(), so new selections should be appended.
     */
    CHECK, GUARD, DRUG, KILL, POLICE, EXILE;
}
