package com.welvonix.hookon.view.room;

import android.widget.ImageView;

/**
 * Description：房间内玩家个体操作接口
 */

public interface RoomPlayer {

    /**
     * 开始发言
     *
     * @param endTime 发言结束时间
     */
    public abstract void startSpeak(int endTime);

    /**
     * 停止发言
     */
    public abstract void stopSpeak();

    /**
     * 设置音量
     *
     * @param volume
     */
    public abstract void setVolume(int volume);

    /**
     * 更换头像
     *
     * @param avatarIamgeResId 头像的本地图片资源id
     */
    public abstract void loadAvatar(int avatarIamgeResId);

    /**
     * 设置投票人数
     *
     * @param opt      投票模式
     * @param voteNums 总票数
     */
    public abstract void showSelfVote(PlayerSelection opt, int voteNums);

    /**
     * 清除头像
     */
    public abstract void cleanAvatar();

    /**
     * 设置准备状态
     *
     * @param state 准备状态
     */
    public abstract void setPlayerState(PlayerReadyState state);

    /**
     * 设置显示的编号
     */
    public abstract void setNum(int num);

    /**
     * 设置身份,只参与自己的身份显示
     *
     * @param role //1为村民，2为狼人，3为预言家，4为女巫，5为猎人，7为守卫
     */
    public abstract void setSelfRole(int role);

    /**
     * Role codes used by this interface match the ones RoomBottomBar.showSelfRole handles; code 6
     * has no meaning in either.
     */
    public abstract void disabled();

    public abstract boolean isEnablePlaceHolder();

    /**
     * Paired with isEnablePlaceHolder, which reads back the flag this sets.
     */
    public abstract void setEnablePlaceHolder(boolean isEnablePlaceHolder);

    /**
     * setPlaceHold and cleanPlaceHold are a pair; a placeholder shown by one is removed by the
     * other.
     */
    public abstract void setPlaceHold();

    public abstract void cleanPlaceHold();

    /**
     * @param roleCategory 1为水民，2为水狼，3为水神,9为第三方
     */
    public abstract void setRoleCategory(int roleCategory);

    /**
     * @param role 1为村民，2为狼人，3为预言家，4为女巫，5为猎人，7为守卫
     * @param num  如果为狼人需要展示立刻所属狼刀位置
     */
    public abstract void setRole(int role, int num);


    /**
     * 玩家状态转变
     *
     * @param state 玩家游戏状态
     */
    public abstract void changePlayerState(PlayerGameState state);

    /**
     * 玩家标记变换
     *
     * @param flag 玩家标记
     */
    public abstract void setAvatarFlag(PlayerFlag flag);

    /**
     * 是否是警长
     *
     * @param isSherif
     */
    public abstract void setAvatarBackground(boolean isSherif);


    /**
     * Hands out the avatar view itself; changes made through it bypass loadAvatar and cleanAvatar.
     */
    public abstract ImageView getAvatarView();


    /**
     * 清除说话中标识，死亡标识，准备标记，自己投票人数标识
     */
    public abstract void removeDeathVote();

    /**
     * 增加死亡投票人数
     */
    public abstract void addDeathVote(int num);

    /**
     * 移除选举人数标识
     */
    public abstract void removeSelfVote();


    /**
     * 根据游戏状态处理桥显示
     *
     * @param isShow
     */
    public abstract void dealPKFlag(boolean isShow);

    /**
     * 设置插入麦克风状态
     *
     * @param isInsertMic
     */
    public abstract void setInsertMic(boolean isInsertMic);

    /**
     * 用于用户游戏时间周期的判断
     *
     * @param playerActionFlag
     */
    public abstract void setActionFlag(PlayerActionFlag playerActionFlag);

}
