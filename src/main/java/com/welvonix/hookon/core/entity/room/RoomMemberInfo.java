/*
 * Describes one member's seat in a room, read from JSON keys such as uid, pos, state and online.
 * Its int code constants fall into groups: online codes 200 to 202, state codes 100 to 108, and
 * 0/1 flags for save, drug, check and police. reset clears the per-game fields back to those
 * defaults and keeps userId, position, onLine and isElection. isElection has no JsonField key and
 * toString leaves it out.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class RoomMemberInfo  implements Serializable {
    // 上下线
    public static final int ONLINE_ONLINE = 200;
    public static final int ONLINE_OFFLINE = 201;
    public static final int ONLINE_LEAVE = 202;
    // 状态
   public static final int STATE_UNREADY = 100;
   public static final int STATE_READY = 101;
    public static final int STATE_START = 102;

   /**
    * This state code 103 is separate from ONLINE_OFFLINE, which is 201. They belong in different
    * fields, state and onLine, so the two must not be compared against each other.
    */
   public static final int STATE_OFFLINE = 103;

    public static final int STATE_BEKILLED = 104;
    public static final int STATE_BEDRUGED = 105;
    public static final int STATE_BEEXILED = 106;
    public static final int STATE_SELFKILL = 107;
    public static final int STATE_HUNTER = 108;

    //是否守人
    public static final int SAVE_NO = 0;
    public static final int SAVE_YES = 1;
    //是否毒人
    public static final int DRUG_NO = 0;
    public static final int DRUG_YES = 1;

    //是否查验
    public static final int CHECK_NO = 0;
    /**
     * The CHECK_ codes are what reset writes into pcState, so pcState is treated as a 0/1 check
     * flag.
     */
    public static final int CHECK_YES = 1;

    public static final int POLICE_NO = 0;
    public static final int POLICE_YES = 1;

    @JsonField("uid")
    private int userId;
    @JsonField("pos")
    private int position;
    @JsonField("state")
    private int state;
    @JsonField("online")
    private int onLine;
    @JsonField("keep_uid")
    private int keepUserId;
    @JsonField("save")
    private int save;
    @JsonField("drug")
    private int drug;
    @JsonField("pc_state")
    private int pcState;
    @JsonField("role")
    private int role;
    @JsonField("police")
    private int police;

    /**
     * No JsonField key is set here, so this flag takes no value from the JSON keys and keeps false
     * until setElection is called.
     */
    private boolean isElection;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * getStata and setStata read and write the state field, which maps to the JSON key state.
     */
    public int getStata() {
        return state;
    }

    public void setStata(int stata) {
        this.state = stata;
    }

    public int getOnLine() {
        return onLine;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public int getKeepUserId() {
        return keepUserId;
    }

    public void setKeepUserId(int keepUserId) {
        this.keepUserId = keepUserId;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    public int getPcState() {
        return pcState;
    }

    public void setPcState(int pcState) {
        this.pcState = pcState;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getPolice() {
        return police;
    }

    public void setPolice(int police) {
        this.police = police;
    }

    public boolean isElection() {
        return isElection;
    }

    public void setElection(boolean election) {
        isElection = election;
    }

    /**
     * reset leaves userId, position, onLine and isElection alone, and role goes to 0, which
     * matches none of the constants here. For example, a member with state 104 (STATE_BEKILLED),
     * drug 1 and police 1 ends with state 100, drug 0 and police 0.
     */
    public void reset(){
        state = STATE_UNREADY;
        keepUserId = 0;
        save = SAVE_NO;
        drug = DRUG_NO;
        pcState = CHECK_NO;
        role = 0;
        police = POLICE_NO;
    }
    /**
     * Prints the ten JSON-mapped fields only. isElection is left out, so two members that differ
     * only in that flag print the same.
     */
    @Override
    public String toString() {
        return "RoomMemberInfo{" +
                "userId=" + userId +
                ", position=" + position +
                ", state=" + state +
                ", onLine=" + onLine +
                ", keepUserId=" + keepUserId +
                ", save=" + save +
                ", drug=" + drug +
                ", pcState=" + pcState +
                ", role=" + role +
                ", police=" + police +
                '}';
    }
}
