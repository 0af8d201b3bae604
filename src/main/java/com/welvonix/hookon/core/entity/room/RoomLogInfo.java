/*
 * Holds one game log entry as plain mutable data. The int type is meant to hold one of the
 * LOG_TYPE constants. Content text goes with it, plus the selected and speaking users given both
 * by user id and by seat number, and an election flag. It also carries three SparseArray groupings
 * of int keys to Integer lists, two HashMaps of Integer keys to RoomMemberInfo, and a
 * PlayerActionFlag. Unlike the entities around it, no field has a JsonField key, so values come in
 * through the setters. Every getter returns the stored reference.
 */
package com.welvonix.hookon.core.entity.room;

import android.util.SparseArray;

import com.welvonix.hookon.view.room.PlayerActionFlag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:游戏日志实体
 */

public class RoomLogInfo implements Serializable {
    /** 判词 */
    public static final int LOG_TYPE_JUDGE_HINT = 1;
    /** 行动 */
    public static final int LOG_TYPE_ACTION = 2;
    /** 投票结果 */
    public static final int LOG_TYPE_VOTE_RESULT = 3;
    /** 警徽流信息 */
    public static final int LOG_TYPE_POLICE_INFO = 4;

    /**
     * Normal is 0, which is the default of the int type field. An entry whose setType is never
     * called therefore reads as a normal entry.
     */
    public static final int LOG_TYPE_NORMAL = 0;
    /**移交警徽 */
    public static final int LOG_TYPE_MOVE_BADGE = 5;
    /**撕掉警徽 */
    public static final int LOG_TYPE_TEAR_BADGE = 6;
    /**猎人出枪 */
    public static final int LOG_TYPE_HUNTER = 7;
    /**自爆 */
    public static final int LOG_TYPE_SELF_KILL = 8;
    /**流放 */
    public static final int LOG_TYPE_EXILE= 9;
    /**消息 */
    public static final int LOG_TYPE_MESSAGE= 10;
    /** 日志类型 */
    private int type;
    /** 日志内容 */
    private String content;
    /** 被投对象的用户Id */
    private int selectUserId;
    /** 被投对象的号码 */
    private int selectUserNum;
    /** 发言用户Id */
    private int speakUserId;
    /** 发言人的号码 */
    private int speakUserNum;
    /** 是否为竞选 */
    private boolean isElection;
    /** 查验分组结果 */
    private SparseArray<ArrayList<Integer>> group;
    /** 相同分组结果 */
    private SparseArray<ArrayList<Integer>> sameGroup;
    /** 不同分组结果 */
    private SparseArray<ArrayList<Integer>> diffGroup;
    /** 放弃信息 */
    private HashMap<Integer, RoomMemberInfo>  abandonInfo;
    /** 座位信息 */
    private  HashMap<Integer, RoomMemberInfo> seatInfos;
    /** 状态信息 */
    private PlayerActionFlag  actionFlag;

    /**
     * Returns the raw int. Nothing checks that it is one of the LOG_TYPE constants, so any value
     * set is returned as is.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSelectUserId() {
        return selectUserId;
    }

    public void setSelectUserId(int selectUserId) {
        this.selectUserId = selectUserId;
    }

    public int getSpeakUserId() {
        return speakUserId;
    }

    public void setSpeakUserId(int speakUserId) {
        this.speakUserId = speakUserId;
    }

    /**
     * SparseArray maps primitive int keys to values. The instance returned is the one stored, so
     * edits to it or to its lists change this entry.
     */
    public SparseArray<ArrayList<Integer>> getGroup() {
        return group;
    }

    public void setGroup(SparseArray<ArrayList<Integer>> group) {
        this.group = group;
    }

    public HashMap<Integer, RoomMemberInfo> getAbandonInfo() {
        return abandonInfo;
    }

    public void setAbandonInfo(HashMap<Integer, RoomMemberInfo> abandonInfo) {
        this.abandonInfo = abandonInfo;
    }

    public  HashMap<Integer, RoomMemberInfo> getSeatInfos() {
        return seatInfos;
    }

    public void setSeatInfos( HashMap<Integer, RoomMemberInfo> seatInfos) {
        this.seatInfos = seatInfos;
    }

    public PlayerActionFlag getActionFlag() {
        return actionFlag;
    }

    public void setActionFlag(PlayerActionFlag actionFlag) {
        this.actionFlag = actionFlag;
    }

    public int getSelectUserNum() {
        return selectUserNum;
    }

    public void setSelectUserNum(int selectUserNum) {
        this.selectUserNum = selectUserNum;
    }

    public int getSpeakUserNum() {
        return speakUserNum;
    }

    public void setSpeakUserNum(int speakUserNum) {
        this.speakUserNum = speakUserNum;
    }

    /**
     * sameGroup and diffGroup are kept apart from group. Setting one leaves the other two
     * untouched.
     */
    public void setSameGroup(SparseArray<ArrayList<Integer>> sameGroup) {
        this.sameGroup = sameGroup;
    }

    public void setDiffGroup(SparseArray<ArrayList<Integer>> diffGroup) {
        this.diffGroup = diffGroup;
    }

    public SparseArray<ArrayList<Integer>> getSameGroup() {
        return sameGroup;
    }

    public SparseArray<ArrayList<Integer>> getDiffGroup() {
        return diffGroup;
    }

    /**
     * Bean-style accessor pair for the isElection field. The setter drops the is prefix and is
     * named setElection.
     */
    public boolean isElection() {
        return isElection;
    }

    public void setElection(boolean election) {
        isElection = election;
    }

    /**
     * The map fields print through their own toString. HashMap entries come out in hash order, and
     * each RoomMemberInfo prints through its own override.
     */
    @Override
    public String toString() {
        return "RoomLogInfo{" +
                "type=" + type +
                ", content='" + content + '\'' +
                ", selectUserId=" + selectUserId +
                ", selectUserNum=" + selectUserNum +
                ", speakUserId=" + speakUserId +
                ", speakUserNum=" + speakUserNum +
                ", isElection=" + isElection +
                ", group=" + group +
                ", sameGroup=" + sameGroup +
                ", diffGroup=" + diffGroup +
                ", abandonInfo=" + abandonInfo +
                ", seatInfos=" + seatInfos +
                ", actionFlag=" + actionFlag +
                '}';
    }
}
