/*
 * Draws the seats of a room for a role game with up to twelve players and turns taps on those
 * seats into game actions. Server-driven calls such as initMember, changePosition, initRoomRole,
 * the show*Flag methods and setGameState update two SparseArray indexes of RoomMemberInfo, one
 * keyed by user id and one by seat number, and then push the matching state onto the seat view. A
 * tap passes through onClick, which turns the tapped view into a seat number for 4- and 6-player
 * layouts, and then through dealSeatClickEvent. That method reads mGameState, the local player's
 * role and status, and mVotePosition, and either reports the action through HolderEventListener or
 * opens a PlayerInfoDialog. setMemberNum should run before any seat lookup, because getPlayer and
 * its twins choose views by mMemberNum.
 */
package com.welvonix.hookon.view.room;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.room.GameInfo;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.hookon.core.entity.room.RoomRoleInfo;
import com.welvonix.hookon.core.entity.room.RoomSeatInfo;
import com.welvonix.hookon.core.entity.room.RoomVoteInfo;
import com.welvonix.hookon.core.entity.room.SelectionInfo;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The layout is added as the single child of this LinearLayout. Views 1 to 6 are
 * RoomPlayerLeftView and views 7 to 12 are RoomPlayerRightView, and in small rooms the right-hand
 * views take over low seat numbers.
 */
public class PlayerAllView extends LinearLayout {

    private static final String TAG = PlayerAllView.class.getSimpleName();

    /**
     * setMemberNum removes the last three children of this column and of the right column for 4-
     * and 6-player rooms.
     */
    @FindViewById(R.id.layout_player_all_player_left_ll)
    LinearLayout mPlayerLeftLl;
    @FindViewById(R.id.layout_player_all_player_right_ll)
    LinearLayout mPlayerRightLl;
    @FindViewById(R.id.layout_player_all_player1_view)
    RoomPlayerLeftView mPlayer1View;
    @FindViewById(R.id.layout_player_all_player2_view)
    RoomPlayerLeftView mPlayer2View;
    @FindViewById(R.id.layout_player_all_player3_view)
    RoomPlayerLeftView mPlayer3View;
    @FindViewById(R.id.layout_player_all_player4_view)
    RoomPlayerLeftView mPlayer4View;
    @FindViewById(R.id.layout_player_all_player5_view)
    RoomPlayerLeftView mPlayer5View;
    @FindViewById(R.id.layout_player_all_player6_view)
    RoomPlayerLeftView mPlayer6View;
    /**
     * In a 6-player room this view shows seat 4, and in a 4-player room it shows seat 3, as set by
     * setMemberNum.
     */
    @FindViewById(R.id.layout_player_all_player7_view)
    RoomPlayerRightView mPlayer7View;
    @FindViewById(R.id.layout_player_all_player8_view)
    RoomPlayerRightView mPlayer8View;
    @FindViewById(R.id.layout_player_all_player9_view)
    RoomPlayerRightView mPlayer9View;
    @FindViewById(R.id.layout_player_all_player10_view)
    RoomPlayerRightView mPlayer10View;
    @FindViewById(R.id.layout_player_all_player11_view)
    RoomPlayerRightView mPlayer11View;
    @FindViewById(R.id.layout_player_all_player12_view)
    RoomPlayerRightView mPlayer12View;

    /**
     * Compared with member user ids to find the local player. It stays 0 until setUserId is
     * called.
     */
    private int mUserId;//当前自己的userId
    /**
     * Seat where the local user's placeholder frame is drawn. 0 means no frame has been drawn yet,
     * and placeHolder clears the frame at this seat before it draws one at a new seat.
     */
    private int mHolderPosition = 0;//占座玩家座位号//如果移动自己的座位，取消上一次占座
    /**
     * 0 selects pre-game seat handling in dealSeatClickEvent. Positive values select the per-phase
     * handling, and negative values make taps do nothing.
     */
    private int mGameState = 0;//当前的游戏状态
    /**
     * Set by setTalkPlayer and cleared by setTalkStop. While it is the local user, taps on free
     * seats are ignored.
     */
    RoomMemberInfo mTalkMember;//正在说话的房间成员
    private HolderEventListener mHolderEventListener;//占座位监听事件
    /**
     * initMember and changePosition put the same RoomMemberInfo instance into both indexes, so a
     * setter called through one index is seen through the other.
     */
    SparseArray<RoomMemberInfo> mMemberInfosKeyId = new SparseArray<>();//房间成员
    SparseArray<RoomMemberInfo> mMemberInfosKeyPos = new SparseArray<>();//房间成员
    /**
     * Key is the wolf's user id and value is the target's user id. Each wolf has one entry, which
     * is replaced when it picks again.
     */
    SparseArray<Integer> mWolfKillSa = new SparseArray<>();//狼人刀人集合
    /**
     * Seat of the local player's current pick. 0 means no pick this round. Most handlers refuse a
     * second pick until cleanVote resets it.
     */
    private int mVotePosition = 0;//自己投票的位置(警长选举，放逐也用它选)
    /**
     * addSelectionFlag sets this to false when the local user is a candidate. cleanVote sets it
     * back to true only when a pick had been made.
     */
    private boolean mIsVote = true;//是否参与竞选与放逐投票,默认参与
    List<SelectionInfo> mSelectionInfos;//参与竞选警长选票
    /**
     * Holds the seats of the sheriff candidates. dealElectionVote replaces them with the top-voted
     * seats, and addExitElectionFlag removes candidates who quit.
     */
    List<Integer> mElectionPositions = new ArrayList<>();//竞选警长人员的座位号
    /**
     * Seat of the current sheriff, or 0 when there is none. showPoliceFlag sets it and
     * cancelPoliceFlag clears it.
     */
    private int mPolicePosition = 0;//警长信息
    private boolean isHunterKill = false;//猎人是否已技能使用
    private boolean isMoveBadge = false;//警长是否移交过徽章
    private boolean isNightDrug = true;//女巫当前是否可以使用毒药
    /**
     * Only 4, 6 and 9 get special layouts. Any other count uses the full twelve-seat mapping.
     */
    private int mMemberNum = 9;//房间的游戏人数，默认9个
    private PlayerActionFlag mPlayerActionFlag;//进入按键事件选择

    public PlayerAllView(Context context) {
        this(context, null);
    }

    public PlayerAllView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The fields marked FindViewById are not assigned anywhere else in this class, so they are
     * null until the inject call here has run.
     */
    public PlayerAllView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starting at NORMAL makes the first setPlayerAction call skip its reset pass.
        mPlayerActionFlag = PlayerActionFlag.NORMAL;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_player_all, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    @OnClick({R.id.layout_player_all_player1_view, R.id.layout_player_all_player2_view, R.id.layout_player_all_player3_view,
            R.id.layout_player_all_player4_view, R.id.layout_player_all_player5_view, R.id.layout_player_all_player6_view,
            R.id.layout_player_all_player7_view, R.id.layout_player_all_player8_view, R.id.layout_player_all_player9_view,
            R.id.layout_player_all_player10_view, R.id.layout_player_all_player11_view, R.id.layout_player_all_player12_view})
    public void onClick(View view) {
        // Views 1 to 6 always report their own number. The right-hand views are remapped so that a
        // tap reports the seat number the view shows.
        switch (view.getId()) {
            case R.id.layout_player_all_player1_view:
                dealSeatClickEvent(1);
                break;
            case R.id.layout_player_all_player2_view:
                dealSeatClickEvent(2);
                break;
            case R.id.layout_player_all_player3_view:
                dealSeatClickEvent(3);
                break;
            case R.id.layout_player_all_player4_view:
                dealSeatClickEvent(4);
                break;
            case R.id.layout_player_all_player5_view:
                dealSeatClickEvent(5);
                break;
            case R.id.layout_player_all_player6_view:
                dealSeatClickEvent(6);
                break;
            // In a 4-player room views 7 and 8 stand for seats 3 and 4. In a 6-player room views 7
            // to 9 stand for seats 4 to 6. This matches the numbers setMemberNum writes and the
            // mapping in getPlayer.
            case R.id.layout_player_all_player7_view:
                if (mMemberNum == 4){
                    dealSeatClickEvent(3);
                }else if (mMemberNum == 6) {
                    dealSeatClickEvent(4);
                }else {
                    dealSeatClickEvent(7);
                }
                break;
            case R.id.layout_player_all_player8_view:
                if (mMemberNum == 4){
                    dealSeatClickEvent(4);
                }else if (mMemberNum == 6) {
                    dealSeatClickEvent(5);
                }else {
                    dealSeatClickEvent(8);
                }
                break;
            // In a 4-player room view 9 falls through to seat 9, but setMemberNum has made that
            // view unclickable.
            case R.id.layout_player_all_player9_view:
                if (mMemberNum == 6) {
                    dealSeatClickEvent(6);
                }else {
                    dealSeatClickEvent(9);
                }
                break;
            case R.id.layout_player_all_player10_view:
                dealSeatClickEvent(10);
                break;
            case R.id.layout_player_all_player11_view:
                dealSeatClickEvent(11);
                break;
            case R.id.layout_player_all_player12_view:
                dealSeatClickEvent(12);
                break;
        }
    }

    public void setHolderEventListener(HolderEventListener holderEventListener) {
        this.mHolderEventListener = holderEventListener;
    }

    public void cancelHolderEventListener(){
        this.mHolderEventListener = null;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public int getVotePosition(){
        return mVotePosition;
    }

    public void setHunterKill(boolean hunterKill) {
        isHunterKill = hunterKill;
    }

    public void setMoveBadge(boolean isMoveBadge) {
        this.isMoveBadge = isMoveBadge;
    }

    public boolean isNightDrug() {
        return isNightDrug;
    }

    public void setNightDrug(boolean nightDrug) {
        isNightDrug = nightDrug;
    }

    /**
     * 设置玩家数量
     */
    public void setMemberNum(int memberNum){
        // The count is stored first, because onClick, getPlayer, getPlayerView and
        // getPlayerViewPointF all branch on it later.
        this.mMemberNum = memberNum;
        switch (memberNum){
            // Views 10 to 12 stay in the layout but are shown disabled and made unclickable, so a
            // 9-player room uses views 1 to 9 as seats 1 to 9.
            case 9: // 9人局禁用玩家10、11、12
                this.mPlayer10View.disabled();
                this.mPlayer11View.disabled();
                this.mPlayer12View.disabled();
                this.mPlayer10View.setClickable(false);
                this.mPlayer11View.setClickable(false);
                this.mPlayer12View.setClickable(false);
                break;
            case 6:
                // Each removeViewAt takes the current last child, so three calls remove the last
                // three children of the left column and the next three remove those of the right
                // column.
                this.mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                this.mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                this.mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                this.mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                this.mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                this.mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                // The right-hand views that remain take the seat numbers 4 to 6, which continues
                // the numbering after the left views for seats 1 to 3.
                this.mPlayer7View.setNum(4);
                this.mPlayer8View.setNum(5);
                this.mPlayer9View.setNum(6);
                break;
            case 4:
                this.mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                this.mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                this.mPlayerLeftLl.removeViewAt(mPlayerLeftLl.getChildCount() - 1);
                this.mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                this.mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                this.mPlayerRightLl.removeViewAt(mPlayerRightLl.getChildCount() - 1);
                // In a 4-player room, left view 3 and right view 9 are greyed out and relabelled 5
                // and 6. This leaves views 1, 2, 7 and 8 as the active seats 1 to 4.
                this.mPlayer3View.setClickable(false);
                this.mPlayer9View.setClickable(false);
                this.mPlayer3View.disabled();
                this.mPlayer9View.disabled();
                this.mPlayer7View.setNum(3);
                this.mPlayer8View.setNum(4);
                this.mPlayer3View.setNum(5);
                this.mPlayer9View.setNum(6);
                break;
        }
    }

    /** 处理座位的点击事件 */
    private void dealSeatClickEvent(int position){
        /**
         * 开局前，处理占座位事件
         * */
        if (mGameState == 0){
            // Before the game, a free seat asks the listener to move the local user there, and an
            // occupied seat opens the info dialog.
            if (getPlayer(position).isEnablePlaceHolder()){ // 座位可点击状态
                // A seat change is allowed when nobody is speaking or when someone other than the
                // local user is speaking.
                if (mTalkMember == null || mTalkMember.getUserId() != mUserId ){ // 自己正在说话时不能更改座位
                    if (mHolderEventListener!= null){
                        mHolderEventListener.onSelfPlaceHolder(position);
                    }
                }
            }else {
                showPlayerInfo(position);
            }
        }else if (mGameState > 0){
            /** 未占座的用户只能查看玩家信息 */
            if (!isHold(mUserId)){
                showPlayerInfo(position);
            }else {
                // 玩家已死亡的状态处理
                if (getSelfMember() != null && getSelfMember().getStata() > 103) {
                    if (mGameState != 19 && mGameState != 28) {
                        showPlayerInfo(position);
                    } else if (getSelfMember().getPolice() == 1 && !isMoveBadge) { // 警长移交徽章
                        if (mHolderEventListener != null && mVotePosition == 0 && mMemberInfosKeyPos.get(position).getStata() <= 103) { // 投票后不可以再点击
                            mVotePosition = position;
                            mHolderEventListener.onMoveBadge(mMemberInfosKeyPos.get(position).getUserId());
                        }
                    } else if (getSelfMember().getRole() == 5 && !isHunterKill){ //猎人发动技能
                        if (mVotePosition == 0 && mMemberInfosKeyPos.get(position).getStata() <= 103) { // 投票后不可以再点击
                            mVotePosition = position;
                            mHolderEventListener.onHunterKill(mMemberInfosKeyPos.get(position).getUserId());
                        }
                    }else {
                        showPlayerInfo(position);
                    }
                }else {
                    // A living seated player goes on to the handling for the current phase.
                    dealSeatClickEventGameStart(position);
                }
            }
        }
    }

    /** 已开始游戏的后续处理 */
    private void dealSeatClickEventGameStart(int position){
        /** 只有在游戏开始后才会调用，不需要考虑占座状态 */
        switch (mGameState){
            case 1: // 等待说话
                showPlayerInfo(position);
                break;
            case 2: // 预言家查验
                // Only role 3 checks players in state 2, and everyone else sees the info dialog.
                // The toasts refuse a dead target, a target with a nonzero pcState, the local
                // user, and a second check in the same round.
                if (mHolderEventListener != null && getSelfMember() != null && getSelfMember().getRole() == 3){ // 如果角色为预言家
                    if (mVotePosition == 0){ // 本回合只可查验一次
                        if (mMemberInfosKeyPos.get(position).getStata() > 103){ // 用户死亡
                            Toast.makeText(getContext(), R.string.room_seer_player_death, Toast.LENGTH_SHORT).show();
                        }else if (mMemberInfosKeyPos.get(position).getPcState() != 0){ // 该用户已被验过
                            Toast.makeText(getContext(), R.string.room_seer_player_checked, Toast.LENGTH_SHORT).show();
                        }else if(mMemberInfosKeyPos.get(position).getUserId() == mUserId){
                            Toast.makeText(getContext(), R.string.room_seer_unable_checked, Toast.LENGTH_SHORT).show();
                        }else {
                            // mVotePosition is set before the callback so a second tap lands in
                            // the used-skill toast.
                            mVotePosition = position; // 预言家只能投票一次
                            mHolderEventListener.onSeerCheck(mMemberInfosKeyPos.get(position).getUserId());
                        }
                    }else {
                        Toast.makeText(getContext(), R.string.room_seer_used_skill, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    showPlayerInfo(position);
                }
                break;
            case 3: // 守卫保护
                if (mHolderEventListener != null && getSelfMember() != null && getSelfMember().getRole() == 7){ // 如果角色为守卫
                    // Role 7 may protect a living seat other than keepUserId, which setKeepPlayer
                    // stores from the last pick. vote is called after mVotePosition is set, so the
                    // local seat shows the mark.
                    if (mVotePosition == 0 && mMemberInfosKeyPos.get(position).getStata() <= 103 && mMemberInfosKeyPos.get(position).getUserId() != getSelfMember().getKeepUserId()){ // 活着并且不是上一次守卫的玩家
                        mVotePosition = position;
                        vote(PlayerSelection.GUARD);
                        mHolderEventListener.onSaviorGuard(mMemberInfosKeyPos.get(position).getUserId());
                    }
                }else {
                    showPlayerInfo(position);
                }
                break;
            case 4: // 狼人投票杀人
                if (mHolderEventListener != null && getSelfMember() != null && getSelfMember().getRole() == 2){ // 如果角色为狼人
                    // The empty branch drops forbidden targets. In rooms of 6 or fewer a wolf
                    // cannot pick itself, in a 6-player room it cannot pick another role-2 player,
                    // and no room allows a dead target.
                    if ((mMemberNum <= 6 && mMemberInfosKeyPos.get(position) != null && mMemberInfosKeyPos.get(position).getUserId() == mUserId)
                            || (mMemberNum == 6 && mMemberInfosKeyPos.get(position) != null && mMemberInfosKeyPos.get(position).getRole() == 2)
                            || mMemberInfosKeyPos.get(position).getStata() > 103){ // 已死亡的用户不可再被投票，6人场不可投同一狼队
                    }else {
                        // mVotePosition is not checked here, so each tap on a new target sends
                        // onVoteKill again.
                        mVotePosition = position; // 狼人每次都可以选择选票，直到过期
                        mHolderEventListener.onVoteKill(mMemberInfosKeyPos.get(position).getUserId());
                    }
                }else {
                    showPlayerInfo(position);
                }
                break;
            case 5: // 女巫使用毒药
                if (mHolderEventListener != null && getSelfMember() != null && getSelfMember().getRole() == 4){ // 如果角色为女巫
                    // The poison needs getDrug() to be 0, isNightDrug to be true and a target with
                    // status 103 or below. After one use mVotePosition is set but not checked, so
                    // the gating rests on the first two values.
                    if (getSelfMember().getDrug() == 0 && isNightDrug() && mMemberInfosKeyPos.get(position).getStata() <= 103){
                         mVotePosition = position;
                        vote(PlayerSelection.DRUG);
                        mHolderEventListener.onWitchDrug(mMemberInfosKeyPos.get(position).getUserId());
                    }
                }else {
                    showPlayerInfo(position);
                }
                break;
            case 12:
            case 15: // 竞选警长投票
                // States 12 and 15 let a living seated non-candidate, whose mIsVote is still true,
                // vote once for a seat in mElectionPositions. No role check applies.
                if (mHolderEventListener != null && mIsVote && mVotePosition == 0 && mElectionPositions.contains(position)) {
                    mVotePosition = position;
                    vote(PlayerSelection.POLICE);
                    mHolderEventListener.onVoteElection(mMemberInfosKeyPos.get(position).getUserId());
                }
                break;
            case 22:
            case 25: // 放逐投票
                // In states 22 and 25 the voter needs status 102 or below and must not sit in
                // mElectionPositions, so players in a tie cannot vote. The target must be alive,
                // and only the first pick counts.
                if (mHolderEventListener != null && getSelfMember().getStata() <= 102 && !mElectionPositions.contains(getSelfMember().getPosition()) && mMemberInfosKeyPos.get(position).getStata() <= 103) {
                    if (mVotePosition == 0) {
                        mVotePosition = position;
                        vote(PlayerSelection.EXILE);
                        mHolderEventListener.onVoteExile(mMemberInfosKeyPos.get(position).getUserId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns a seat number into its view using the same layout rules as onClick. For example, with
     * mMemberNum 6, seat 5 gives mPlayer8View. Any seat outside 1 to 12, including the 0 used to
     * mean none, throws.
     */
    private RoomPlayer getPlayer(int position) {
        RoomPlayer roomPlayer;
        switch (position) {
            case 1:
                roomPlayer =  mPlayer1View;
                break;
            case 2:
                roomPlayer = mPlayer2View;
                break;
            case 3:
                roomPlayer = mMemberNum == 4 ? mPlayer7View : mPlayer3View;
                break;
            case 4:
                roomPlayer = mMemberNum == 4 ? mPlayer8View : (mMemberNum == 6? mPlayer7View: mPlayer4View);
                break;
            case 5:
                roomPlayer = mMemberNum == 6 ? mPlayer8View: mPlayer5View;
                break;
            case 6:
                roomPlayer = mMemberNum == 6 ? mPlayer9View: mPlayer6View;
                break;
            case 7:
                roomPlayer = mPlayer7View;
                break;
            case 8:
                roomPlayer = mPlayer8View;
                break;
            case 9:
                roomPlayer = mPlayer9View;
                break;
            case 10:
                roomPlayer = mPlayer10View;
                break;
            case 11:
                roomPlayer =  mPlayer11View;
                break;
            case 12:
                roomPlayer = mPlayer12View;
                break;

            default:
                throw new RuntimeException("玩家序号越界了，别搞事！！！");
        }
        return roomPlayer;
    }

    /**
     * Uses the same seat-to-view mapping as getPlayer but returns null for user 0, for an unseated
     * user, or for a seat outside 1 to 12.
     */
    public View getPlayerView(int userId) {
        LinearLayout playerView = null;
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null) {
            int position = mMemberInfosKeyId.get(userId).getPosition();
            switch (position) {
                case 1:
                    playerView = mPlayer1View;
                    break;
                case 2:
                    playerView = mPlayer2View;
                    break;
                case 3:
                    playerView = mMemberNum == 4 ? mPlayer7View : mPlayer3View;
                    break;
                case 4:
                    playerView = mMemberNum == 4 ? mPlayer8View : (mMemberNum == 6? mPlayer7View: mPlayer4View);
                    break;
                case 5:
                    playerView = mMemberNum == 6 ? mPlayer8View: mPlayer5View;
                    break;
                case 6:
                    playerView = mMemberNum == 6 ? mPlayer9View: mPlayer6View;
                    break;
                case 7:
                    playerView = mPlayer7View;
                    break;
                case 8:
                    playerView = mPlayer8View;
                    break;
                case 9:
                    playerView = mPlayer9View;
                    break;
                case 10:
                    playerView = mPlayer10View;
                    break;
                case 11:
                    playerView = mPlayer11View;
                    break;
                case 12:
                    playerView = mPlayer12View;
                    break;
            }
        }
        return playerView;
    }

    /**
     * Returns the window coordinates of the avatar centre for the user's seat, or null in the same
     * cases where getPlayerView returns null.
     */
    public PointF getPlayerViewPointF(int userId) {
        PointF viewPointF = null;
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null) {
            int position = mMemberInfosKeyId.get(userId).getPosition();
            switch (position) {
                case 1:
                    viewPointF = getViewPointF(mPlayer1View);
                    break;
                case 2:
                    viewPointF = getViewPointF(mPlayer2View);
                    break;
                case 3:
                    viewPointF = mMemberNum == 4 ? getViewPointF(mPlayer7View) : getViewPointF(mPlayer3View);
                    break;
                case 4:
                    viewPointF = mMemberNum == 4 ? getViewPointF(mPlayer8View) :  (mMemberNum == 6? getViewPointF(mPlayer7View): getViewPointF(mPlayer4View));
                    break;
                case 5:
                    viewPointF = mMemberNum == 6 ? getViewPointF(mPlayer8View) :  getViewPointF(mPlayer5View);
                    break;
                case 6:
                    viewPointF = mMemberNum == 6 ? getViewPointF(mPlayer9View) : getViewPointF(mPlayer6View);
                    break;
                case 7:
                    viewPointF = getViewPointF(mPlayer7View);
                    break;
                case 8:
                    viewPointF = getViewPointF(mPlayer8View);
                    break;
                case 9:
                    viewPointF = getViewPointF(mPlayer9View);
                    break;
                case 10:
                    viewPointF = getViewPointF(mPlayer10View);
                    break;
                case 11:
                    viewPointF = getViewPointF(mPlayer11View);
                    break;
                case 12:
                    viewPointF = getViewPointF(mPlayer12View);
                    break;
            }
        }
        return viewPointF;
    }

    private PointF getViewPointF(RoomPlayer roomPlayer) {
        PointF pointF = new PointF();
        int[] location = {0, 0};
        View view = roomPlayer.getAvatarView();
        view.getLocationInWindow(location);
        // Integer division drops the half pixel. For example, an avatar at window x 100 with width
        // 61 gives x = 100 + 30 = 130.
        pointF.x = location[0] + view.getWidth() / 2;
        pointF.y = location[1] + view.getHeight() / 2;
        return pointF;
    }

    /** 获取当前view的底部中点 */
    public PointF getBottomPointF(View view){
        // The point is in the view's own coordinates, not window coordinates. For example, an 80
        // by 120 view gives (40, 120).
        PointF pointF = new PointF();
        pointF.x = view.getWidth()/2;
        pointF.y = view.getHeight();
        return pointF;
    }

    /**
     * Only this method and changePosition are synchronized. The other methods that change the
     * indexes are not.
     */
    public synchronized void initMember(GameInfo gameInfo, List<RoomMemberInfo> memberInfos) {
        Logger.log(3, TAG + ",initMember()初始化房间成员");
        // Both indexes are emptied first so that members missing from the new list do not stay
        // seated.
        mMemberInfosKeyId.clear();//特殊状况的断线和退出，和未查到房间 ，主动清除玩家数据
        mMemberInfosKeyPos.clear();//特殊状况的断线和退出，和未查到房间 ，主动清除玩家数据
        /** 加入占座集合 */
        for (RoomMemberInfo memberInfo : memberInfos) {
            // SparseArray.append replaces any existing key, so with duplicate user ids or seats
            // the later entry in the list wins.
            mMemberInfosKeyId.append(memberInfo.getUserId(), memberInfo);
            mMemberInfosKeyPos.append(memberInfo.getPosition(), memberInfo);
        }

        // The viewer's role is read before the loop because it decides which roles setRole may
        // reveal for each seat.
        int roleId = getSelfMember() != null ? getSelfMember().getRole() : 0;
        if (gameInfo.getGamePro() == 0) {// 未开始游戏
            /** 按座位号占座 */
            for (int i = 0; i < mMemberInfosKeyPos.size(); i++) {
                // Seats are visited in ascending seat order, since SparseArray keeps its keys
                // sorted.
                placeHolder(mMemberInfosKeyPos.valueAt(i), mMemberInfosKeyPos.keyAt(i));
            }

        } else {// 进行游戏
            for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                RoomPlayer roomPlayer = getPlayer(mMemberInfosKeyPos.keyAt(i));
                // Once the game has started, no seat accepts a placeholder tap.
                roomPlayer.setEnablePlaceHolder(false);
                // 设置头像,自己的身份特定，其他人的身份只有自己是狼人时才可以看到狼人
                roomPlayer.loadAvatar(mMemberInfosKeyPos.valueAt(i).getUserId());
                roomPlayer.setPlayerState(PlayerReadyState.GAMING);

                if (mMemberInfosKeyPos.valueAt(i).getUserId() == mUserId){
                    roomPlayer.setPlaceHold();//处理自己的占座外框
                    roomPlayer.setAvatarBackground(true);
                    roleId = mMemberInfosKeyPos.valueAt(i).getRole();
                    roomPlayer.setSelfRole(mMemberInfosKeyPos.valueAt(i).getRole());
                }else if (getSelfMember() != null && getSelfMember().getRole() == 2){ // 如果是狼人，可以看到其他狼人的身份，显示为狼人，非狼人隐藏
                    if (mMemberInfosKeyPos.valueAt(i).getRole() == 2){
                        roomPlayer.setRole(2, roleId);
                    }else {
                        roomPlayer.setRole(0, roleId);
                    }
                }else if (getSelfMember() != null && getSelfMember().getRole() == 3){ // 如果是预言家，查验过的玩家才可以看到阵营
                    if (mMemberInfosKeyPos.valueAt(i).getPcState() == 1){
                        roomPlayer.setRoleCategory(mMemberInfosKeyPos.valueAt(i).getRole());
                    }else {
                        roomPlayer.setRole(0, roleId);
                    }
                }else {
                    roomPlayer.setRole(0, roleId);
                }
                // Status codes map to seat states as follows: 103 offline, 104 and 105 dead, 106
                // exiled, 107 self-destructed and 108 shot by the hunter. Codes 100 to 102 leave
                // the seat in its normal state.
                if (mMemberInfosKeyPos.valueAt(i).getStata() == 103){ // 离线玩家准备信息变更
                    roomPlayer.changePlayerState(PlayerGameState.OFFLINE);
                }else if (mMemberInfosKeyPos.valueAt(i).getStata() == 104 || mMemberInfosKeyPos.valueAt(i).getStata() == 105){ // 死亡和毒死的玩家
                    roomPlayer.changePlayerState(PlayerGameState.DEATH);
                }else if (mMemberInfosKeyPos.valueAt(i).getStata() == 108){
                    roomPlayer.changePlayerState(PlayerGameState.HUNTER_KILL);
                }else if (mMemberInfosKeyPos.valueAt(i).getStata() == 107) {
                    roomPlayer.changePlayerState(PlayerGameState.DESTRUCTION);
                }else if (mMemberInfosKeyPos.valueAt(i).getStata() == 106) {
                    roomPlayer.changePlayerState(PlayerGameState.EXILE);
                }

                // The badge is redrawn from the police field of each member.
                if (mMemberInfosKeyPos.valueAt(i).getPolice() == 1){ // 断线重连，如果存在警长，需要将警长戴上警徽
                    roomPlayer.setAvatarFlag(PlayerFlag.POLICE);
                }
            }
        }
    }

    /**
     * There are three cases: an unknown user becomes a new member carrying only id and seat, a
     * user on the same seat with status 103 is shown back in play, and a user on another seat is
     * moved.
     */
    public synchronized void changePosition(int userId, int position) {
        if (userId != 0) {
            if (isHold(userId)) {
                RoomMemberInfo roomMemberInfo = mMemberInfosKeyId.get(userId);
                /** 座位未变时处理重连状态，座位改变时同步更新mMemberInfosKeyId、mMemberInfosKeyPos */
                if (roomMemberInfo.getPosition() == position) {
                    // When the seat has not changed, an offline user is treated as reconnected,
                    // but the stored status stays at 103.
                    if (roomMemberInfo.getStata() == 103){
                        getPlayer(position).setPlayerState(PlayerReadyState.GAMING);
                        getPlayer(position).changePlayerState(PlayerGameState.NORMAL);
                    }
                } else {
                    /** 清除原座位信息 */
                    mMemberInfosKeyPos.delete(roomMemberInfo.getPosition());
                    cleanHolder(roomMemberInfo.getPosition());
                    /** 添加新的数据信息集合，mMemberInfosKeyId、mMemberInfosKeyPos */
                    mMemberInfosKeyId.get(userId).setPosition(position);
                    roomMemberInfo.setPosition(position);
                    mMemberInfosKeyPos.append(position, roomMemberInfo);
                    placeHolder(roomMemberInfo, position);
                }
            } else {
                // A member created here has only its id and seat set, so placeHolder changes no
                // ready mark for it unless the default status is 100 or 101.
                RoomMemberInfo roomMemberInfo = new RoomMemberInfo();
                roomMemberInfo.setUserId(userId);
                roomMemberInfo.setPosition(position);
                mMemberInfosKeyId.append(userId, roomMemberInfo);
                mMemberInfosKeyPos.append(position, roomMemberInfo);
                placeHolder(roomMemberInfo, position);
            }
        }
    }

    /**
     * Returns true when the user id is a key in mMemberInfosKeyId, whatever the member's status.
     */
    public boolean isHold(int userId) {
        return mMemberInfosKeyId == null ? false : mMemberInfosKeyId.get(userId) != null;
    }

    /**
     * Only the seat view is reset here. Callers must update mMemberInfosKeyPos and
     * mMemberInfosKeyId themselves.
     */
    public void cleanHolder(int position) {
        //以下处理状态UI问题
        getPlayer(position).setEnablePlaceHolder(true);
        getPlayer(position).setPlayerState(PlayerReadyState.UNREADY);
        getPlayer(position).stopSpeak();
        getPlayer(position).cleanAvatar();
    }

    /**
     * Draws a member on a seat. When the member is the local user, it also moves the placeholder
     * frame from mHolderPosition to the new seat.
     */
    public void placeHolder(RoomMemberInfo roomMemberInfo, int position) {
        Logger.log(3, TAG + "占座信息,memberInfo：" + roomMemberInfo.toString());
        // 防止只改变座位出现不是外框的情况
        getPlayer(position).setAvatarBackground(roomMemberInfo.getUserId() == mUserId);
        if (roomMemberInfo.getUserId() == mUserId) {
            if (mHolderPosition == 0) {
                getPlayer(position).setPlaceHold();
            } else {
                // The old frame is cleared before the new one is drawn, so the local user has
                // exactly one framed seat.
                getPlayer(mHolderPosition).cleanPlaceHold();
                getPlayer(position).setPlaceHold();
            }
            mHolderPosition = position;
        }
        getPlayer(position).setEnablePlaceHolder(false);
        //设置头像
        getPlayer(position).loadAvatar(roomMemberInfo.getUserId());
        //设置准备状态
        if (roomMemberInfo.getStata() == 101) { // 准备状态变更为准备
            getPlayer(position).setPlayerState(PlayerReadyState.READY);
        } else if (roomMemberInfo.getStata() == 100) {
            getPlayer(position).setPlayerState(PlayerReadyState.UNREADY);
        }
    }

    /** 展示玩家面板，位置就是座位号 */
    public void showPlayerInfo(int position){
        // An empty seat does nothing. The cast requires the view to be hosted in an
        // AppCompatActivity.
        if (mMemberInfosKeyPos.get(position) != null){
            PlayerInfoDialog playerInfoDialog = new PlayerInfoDialog();
            // 传入UserId、游戏状态、座位信息
            Bundle bundle = new Bundle();
            bundle.putInt(PlayerInfoDialog.KEY_USER_ID, mMemberInfosKeyPos.get(position).getUserId());
            bundle.putInt(PlayerInfoDialog.KEY_GAME_STATE, mGameState);
            bundle.putSerializable(PlayerInfoDialog.KEY_GAME_MEMBER_INFO, mMemberInfosKeyPos.get(position));
            playerInfoDialog.setArguments(bundle);
            playerInfoDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "");
        }
    }

    /** 开始显示说话的人 */
    public void setTalkPlayer(int userId, int time) {
        // The previous speaker is stopped first so that only one seat shows speaking. An unseated
        // user leaves mTalkMember null.
        setTalkStop();
        if (userId != 0) {
            mTalkMember = mMemberInfosKeyId.get(userId);
            if (mTalkMember != null) {
                getPlayer(mTalkMember.getPosition()).startSpeak(time);
            }
        }
    }

    /** 设置正在说话的人的音浪 */
    public void setTalkVolume(int volume) {
        // Only the seat in mTalkMember gets the volume. Other seats use setInsertVolume.
        if (mTalkMember != null) {
            getPlayer(mTalkMember.getPosition()).setVolume(volume);
        }
    }

    /** 说话结束 */
    public void setTalkStop() {
        if (mTalkMember != null) {
            getPlayer(mTalkMember.getPosition()).stopSpeak();
            mTalkMember = null;
        }
    }

    /**
     * opt 1 stores 101 and shows READY. Any other value stores 100 and shows UNREADY, so opt 2,
     * for example, counts as unready.
     */
    public void setReadyState(int userId, int opt) {
        if (userId != 0) {
            RoomMemberInfo roomMemberInfo = mMemberInfosKeyId.get(userId);
            if (roomMemberInfo != null) {
                roomMemberInfo.setStata(opt == 1 ? 101 : 100);
                if (mMemberInfosKeyPos.get(roomMemberInfo.getPosition()) != null) {
                    mMemberInfosKeyPos.get(roomMemberInfo.getPosition()).setStata(opt == 1 ? 101 : 100);
                    getPlayer(roomMemberInfo.getPosition()).setPlayerState(
                            opt == 1 ? PlayerReadyState.READY : PlayerReadyState.UNREADY);
                }
            }
        }
    }

    public void playerExitRoom(int userId) {
        RoomMemberInfo roomMemberInfo = mMemberInfosKeyId.get(userId);
        if (roomMemberInfo != null) {
            // The seat is read from the member before the member is removed, and the view is
            // emptied while that seat is still known.
            cleanHolder(roomMemberInfo.getPosition());
            mMemberInfosKeyPos.remove(roomMemberInfo.getPosition());
            mMemberInfosKeyId.remove(userId);
        }
    }

    /**
     * The first pass finds the local role so that the second pass can decide visibility whatever
     * the order of the list.
     */
    public void initRoomRole(List<RoomRoleInfo> roleInfos) {
        int roleId = 0;
        for (RoomRoleInfo info : roleInfos) {
            if (info.getUserId() == mUserId) {
                roleId = info.getRoleId();
                break;
            }
        }
        for (RoomRoleInfo info : roleInfos) {
            // Users in roleInfos who are not seated are skipped.
            RoomMemberInfo roomMemberInfo = mMemberInfosKeyId.get(info.getUserId());
            if (roomMemberInfo != null) {
                roomMemberInfo.setRole(info.getRoleId());
                if (mMemberInfosKeyId.get(info.getUserId()) != null) {
                    mMemberInfosKeyId.get(info.getUserId()).setRole(info.getRoleId());
                }
                if (mMemberInfosKeyPos.get(roomMemberInfo.getPosition()) != null) {
                    mMemberInfosKeyPos.get(roomMemberInfo.getPosition()).setRole(info.getRoleId());
                }
                getPlayer(roomMemberInfo.getPosition()).setPlayerState(PlayerReadyState.GAMING);

                if (info.getUserId() == mUserId) {
                    getPlayer(roomMemberInfo.getPosition()).setSelfRole(roleId);
                } else {// 只可以看到自己的狼队信息
                    // Only a local role of 2 reveals other role-2 players. Every other seat is
                    // shown as role 0.
                    if (roleId == 2) {
                        if (info.getRoleId() == 2){
                            getPlayer(roomMemberInfo.getPosition()).setRole(2, roleId);
                        }else {
                            getPlayer(roomMemberInfo.getPosition()).setRole(0, roleId);
                        }
                    } else {
                        getPlayer(roomMemberInfo.getPosition()).setRole(0, roleId);
                    }
                }
            }
        }
    }

    public RoomMemberInfo getSelfMember(){
        return mMemberInfosKeyId == null ? null : mMemberInfosKeyId.get(mUserId);
    }

    /**
     * Returns 0 for user 0 or for an unseated user, which is the same value used for no seat
     * elsewhere.
     */
    public int getMemberPosition(int memberId){
        return memberId != 0 && mMemberInfosKeyId.get(memberId) != null ? mMemberInfosKeyId.get(memberId).getPosition() : 0;
    }

    /**
     * 新增玩家死亡投票
     */
    public void addKillVote(int killerId, int beKillerId) {
        // 把集合中所有头像的刀移除，换新数据
        for (int i = 0; i < mWolfKillSa.size(); i++) {
            // The marks sit on the target's seat, so each target found through mMemberInfosKeyId
            // is cleared.
            getPlayer(mMemberInfosKeyId.get(mWolfKillSa.valueAt(i)).getPosition()).removeDeathVote();
        }

        // 把该刀id存入集合中，新增或修改,后续狼人更改票型也只刷新一刀
        if (mWolfKillSa.get(killerId) != null) {
            mWolfKillSa.remove(killerId);
        }
        mWolfKillSa.append(killerId, beKillerId);
        // 加载所有狼人要刀的票型
        for (int i = 0; i < mWolfKillSa.size(); i++) {
            // Each target seat gets the seat number of the wolf that picked it.
            getPlayer(mMemberInfosKeyId.get(mWolfKillSa.valueAt(i)).getPosition()).addDeathVote(mMemberInfosKeyId.get(mWolfKillSa.keyAt(i)).getPosition());
        }
    }

    public void cleanKillVote() {
        // 把集合中所有头像的刀移除，
        for (int i = 0; i < mWolfKillSa.size(); i++) {
            getPlayer(mMemberInfosKeyId.get(mWolfKillSa.valueAt(i)).getPosition()).removeDeathVote();
        }
        mWolfKillSa.clear();
    }

    /**
     * The list reference is stored as it is, and cleanSelectionFlag later clears that same list
     * object. For each candidate the method sets the election field in both indexes, shows the
     * flag and adds the seat to mElectionPositions.
     */
    public void addSelectionFlag(List<SelectionInfo> selectionInfos){
        if (selectionInfos != null){
            mSelectionInfos = selectionInfos;
            for (SelectionInfo selectionInfo : selectionInfos){
                if (selectionInfo.getUserId() != 0){
                    // A candidate cannot vote, so the local user's mIsVote goes false until
                    // cleanVote runs after a pick.
                    if (selectionInfo.getUserId() == mUserId) {
                        mIsVote = false;
                    }
                    if (isHold(selectionInfo.getUserId())){
                        mMemberInfosKeyId.get(selectionInfo.getUserId()).setElection(true);
                        int position = mMemberInfosKeyId.get(selectionInfo.getUserId()).getPosition();
                        if (mMemberInfosKeyPos.get(position) != null){
                            mMemberInfosKeyPos.get(position).setElection(true);
                        }else {
                            Logger.log(3, "竞选警长人员信息异常" + mMemberInfosKeyId.get(selectionInfo.getUserId()).toString());
                        }
                        getPlayer(mMemberInfosKeyId.get(selectionInfo.getUserId()).getPosition()).setAvatarFlag(PlayerFlag.ELECTION);
                        mElectionPositions.add(mMemberInfosKeyId.get(selectionInfo.getUserId()).getPosition());
                    }
                }
            }
        }
    }

    public void cleanSelectionFlag(){
        if (mSelectionInfos != null) {
            for (SelectionInfo selectionInfo : mSelectionInfos) {
                if (selectionInfo.getUserId() != 0) {
                    RoomMemberInfo roomMemberInfo = mMemberInfosKeyId.get(selectionInfo.getUserId());
                    if (roomMemberInfo != null) {
                        // The sheriff keeps the POLICE flag while the other candidates go back to
                        // NORMAL.
                        if (roomMemberInfo.getPolice() != 1){
                            getPlayer(roomMemberInfo.getPosition()).setAvatarFlag(PlayerFlag.NORMAL);
                        }
                    }
                }
            }
            // This clears the list that was passed to addSelectionFlag. After that, PK marks are
            // removed and the seat list is emptied.
            mSelectionInfos.clear();
            for (Integer position : mElectionPositions){
                getPlayer(position).dealPKFlag(false);
            }
            mElectionPositions.clear();
        }
    }

    /** 清除所有PK标志 */
    public void cleanPKFlag(){
        // Differs from cleanSelectionFlag by leaving the avatar flags and mSelectionInfos
        // untouched.
        for (Integer position : mElectionPositions){
            getPlayer(position).dealPKFlag(false);
        }
        mElectionPositions.clear();
    }

    /** 参与竞选，退出警长选举 */
    public void addExitElectionFlag(int userId){
        if (mMemberInfosKeyId.get(userId) != null){
            // The player keeps a QUIT action flag, which stays until setPlayerAction resets the
            // seats.
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setAvatarFlag(PlayerFlag.QUITELECTION);
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setActionFlag(PlayerActionFlag.QUIT);
            // The Integer cast selects List.remove(Object), which removes the seat value. Without
            // it the seat number would be used as a list index.
            mElectionPositions.remove((Integer) mMemberInfosKeyId.get(userId).getPosition());
        }
    }

    /**
     * Votes are grouped by target, the sheriff's vote is counted twice, and every target tied at
     * the highest count is marked for a PK. An empty or null list leaves mElectionPositions
     * unchanged.
     */
    public void dealElectionVote(List<RoomVoteInfo> electionVoteInfos){
        Logger.log(3, TAG + "->dealElectionVote()");
        if (electionVoteInfos != null && electionVoteInfos.size() != 0) {
            mElectionPositions.clear();
            SparseArray<ArrayList<Integer>> sa = new SparseArray<>();
            for (RoomVoteInfo roomVoteInfo : electionVoteInfos){
                // Each target id maps to the list of voter ids. SparseArray keeps the targets in
                // ascending id order.
                if (sa.indexOfKey(roomVoteInfo.getToId()) < 0){
                    ArrayList<Integer> formIds = new ArrayList<>();
                    formIds.add(roomVoteInfo.getFromId());
                    sa.append(roomVoteInfo.getToId(), formIds);
                }else {
                    sa.get(roomVoteInfo.getToId()).add(roomVoteInfo.getFromId());
                }
            }
            if (sa.size() != 0){
                // The sheriff's id is added once more to the list that already holds it. For
                // example, with votes 1 to 5, 2 to 5, 3 to 6 and sheriff 4 to 6, target 6 has [3,
                // 4, 4] and wins 3 to 2.
                if (getPoliceInfo() != null){
                    for (int i = 0; i < sa.size(); i++){
                        if (sa.valueAt(i).contains(getPoliceInfo().getUserId())){
                            sa.valueAt(i).add(getPoliceInfo().getUserId());
                        }
                    }
                }
                // 取出票数最高的所有玩家
                SparseArray<ArrayList<Integer>> maxList = new SparseArray<>();
                maxList.append(sa.keyAt(0), sa.valueAt(0));
                // All entries in maxList share one size, so comparing against the last entry is
                // enough. A larger list restarts maxList, and an equal list is added as a tie.
                for (int i = 1; i < sa.size(); i++){
                    if (maxList.valueAt(maxList.size() - 1).size() < sa.valueAt(i).size()){
                        maxList.clear();
                        maxList.append(sa.keyAt(i), sa.valueAt(i));
                    }else if (maxList.valueAt(maxList.size() - 1).size() == sa.valueAt(i).size()){
                        maxList.append(sa.keyAt(i), sa.valueAt(i));
                    }
                }
                for (int i = 0; i < maxList.size(); i++){
                    // Targets that have no seated member are skipped, so they get no PK flag.
                    if (mMemberInfosKeyId.get(maxList.keyAt(i)) != null){
                        mElectionPositions.add(mMemberInfosKeyId.get(maxList.keyAt(i)).getPosition());
                        getPlayer(mMemberInfosKeyId.get(maxList.keyAt(i)).getPosition()).dealPKFlag(true);
                    }
                }
            }
        }
    }

    public void setGameState(int state){
        mGameState = state;
        Logger.log(3, TAG + "setGameState()当前游戏状态:" + state);
    }

    /**
     * Draws the local pick on the local player's own seat and does nothing while mVotePosition is
     * 0.
     */
    public void vote(PlayerSelection selection){
        if (mVotePosition != 0){
            getPlayer(getSelfMember().getPosition()).showSelfVote(selection, mVotePosition);
        }
    }

    public void cleanVote(){
        // Clears the local pick mark and reopens picking for the next round by resetting
        // mVotePosition and mIsVote.
        if (mVotePosition != 0){
            getPlayer(getSelfMember().getPosition()).removeSelfVote();
            mVotePosition = 0;
            mIsVote = true;
        }
    }

    public void showPoliceFlag(int userId) {
        // The previous sheriff is cleared first so that only one member holds police 1. User 0
        // only clears.
        cancelPoliceFlag(true);
        if (userId != 0){
            mPolicePosition = mMemberInfosKeyId.get(userId).getPosition();
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setAvatarFlag(PlayerFlag.POLICE);
            mMemberInfosKeyId.get(userId).setPolice(1);
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setPolice(1);
        }
    }

    /** 删除警长信息，以及警长UI */
    public void cancelPoliceFlag(boolean isCleanFlag){
        if (mPolicePosition != 0){
            // Passing false clears the stored sheriff data but leaves the badge icon on the seat.
            if (isCleanFlag){// 是否需要清除警徽
                getPlayer(mPolicePosition).setAvatarFlag(PlayerFlag.NORMAL);
            }
            mMemberInfosKeyId.get(mMemberInfosKeyPos.get(mPolicePosition).getUserId()).setPolice(0);
            mMemberInfosKeyPos.get(mPolicePosition).setPolice(0);
            mPolicePosition = 0;
        }
    }

    /**
     * With mPolicePosition at 0 this looks up seat key 0, which normally gives null.
     */
    public RoomMemberInfo getPoliceInfo(){
        return mMemberInfosKeyPos.get(mPolicePosition);
    }

    /** 标记玩家死亡 */
    public void showDeathFlag(int userId){
        // A member already at 104 is skipped, so a repeated death event does not redraw the seat.
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null && mMemberInfosKeyId.get(userId).getStata() != 104){
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.DEATH);
            mMemberInfosKeyId.get(userId).setStata(104);
            if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null){
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setStata(104);
            }
        }
    }

    /** 玩家更改毒死信息 */
    public void showDrugFlag(int userId){
        // Same flow as showDeathFlag, but with code 105, while the seat shows the same DEATH
        // state.
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null && mMemberInfosKeyId.get(userId).getStata() != 105){
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.DEATH);
            if (mMemberInfosKeyId.get(userId) != null){
                mMemberInfosKeyId.get(userId).setStata(105);
            }
            if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null){
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setStata(105);
            }
        }
    }

    /** 更改猎人技能发动标识 */
    public void showHunterSkillFlag(int userId){
        // Unlike death and poison, this has no check for the same status, so it rewrites 108 every
        // time.
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null){
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.HUNTER_KILL);
            mMemberInfosKeyId.get(userId).setStata(108);
            if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null){
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setStata(108);
            }
        }
    }

    /** 更改狼人自爆 */
    public void showSelfDestruction(int userId){
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null){
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.DESTRUCTION);
            mMemberInfosKeyId.get(userId).setStata(107);
            if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null){
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setStata(107);
            }
        }
    }

    public void showExileFlag(int userId) {
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null){
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.EXILE);
            mMemberInfosKeyId.get(userId).setStata(106);
            if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null){
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setStata(106);
            }
        }
    }

    public void showOffline(int userId){
        showOffline(userId, false);
    }

    public void showOffline(int userId, boolean isSelfExit){
        // Only members with status 103 or below change, so dead or exiled seats keep their mark.
        // Both variants store 103 and differ only in showing LEAVE or OFFLINE.
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null && mMemberInfosKeyId.get(userId).getStata() <= 103){
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(isSelfExit ? PlayerGameState.LEAVE : PlayerGameState.OFFLINE);
            mMemberInfosKeyId.get(userId).setStata(103);
            if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null){
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setStata(103);
            }
        }
    }

    public void showOnLine(int userId){
        if (userId != 0 && mMemberInfosKeyId.get(userId) != null){
            // Stores 102 and the NORMAL state whatever the earlier status was.
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).changePlayerState(PlayerGameState.NORMAL);
            mMemberInfosKeyId.get(userId).setStata(102);
            if (mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()) != null){
                mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setStata(102);
            }
        }
    }

    public HashMap<Integer, RoomMemberInfo> getSeatInfo() {
        // The map is new on each call, but its values are the same member objects held by the
        // indexes, so changes made through them reach this view.
        HashMap<Integer, RoomMemberInfo> roomMemberInfos = new HashMap<>();
        for (int i = 0; i < mMemberInfosKeyId.size(); i++){
            roomMemberInfos.put(mMemberInfosKeyId.keyAt(i), mMemberInfosKeyId.valueAt(i));
        }
        return roomMemberInfos;
    }

    /** 创建说话顺序，从自己的下一位开始，到自己结束；orderType为0时顺序反转 */
    public List<RoomSeatInfo> createSpeakOrderInfo(int orderType) {
        List<RoomSeatInfo> seatInfos = new ArrayList<>();

        for (int i = 1; i <= 6; i++) {
            RoomSeatInfo roomSeatInfo = new RoomSeatInfo();
            roomSeatInfo.setPos(i);
            roomSeatInfo.setUserId(mMemberInfosKeyPos.get(i).getUserId());
            seatInfos.add(roomSeatInfo);
        }
        // In a 6-player room the loop starts at 6 and runs no times, so only seats 1 to 6 are
        // used.
        for (int i = mMemberInfosKeyPos.size(); i >= 7; i--) {
            RoomSeatInfo roomSeatInfo = new RoomSeatInfo();
            roomSeatInfo.setPos(i);
            roomSeatInfo.setUserId(mMemberInfosKeyPos.get(i).getUserId());
            seatInfos.add(roomSeatInfo);
        }
        RoomSeatInfo roomSeatInfo = new RoomSeatInfo();
        roomSeatInfo.setUserId(mUserId);
        roomSeatInfo.setPos(mMemberInfosKeyId.get(mUserId).getPosition());

        if (orderType == 0){
            Collections.reverse(seatInfos);
        }
        // indexOf uses RoomSeatInfo.equals to find the local seat. If it is not found, the index
        // is -1 and the list is returned in its built order.
        int selfIndex = seatInfos.indexOf(roomSeatInfo);
        List<RoomSeatInfo> orderSeatInfos = new ArrayList<>();
        if (selfIndex < seatInfos.size() - 1) {
            orderSeatInfos.addAll(seatInfos.subList(selfIndex + 1, seatInfos.size()));
        }
        orderSeatInfos.addAll(seatInfos.subList(0, selfIndex + 1)); //自己处于最后一位
        return orderSeatInfos;
    }

    /** 恢复所有标识，房间初始化状态 */
    public void resetRoomState(){
        setTalkStop();
        setGameState(0);
        cleanVote();
        isHunterKill = false;
        isMoveBadge = false;
        for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
            getPlayer(mMemberInfosKeyPos.keyAt(i)).setSelfRole(0);
            getPlayer(mMemberInfosKeyPos.keyAt(i)).setPlayerState(PlayerReadyState.UNREADY);
            getPlayer(mMemberInfosKeyPos.keyAt(i)).setAvatarFlag(PlayerFlag.NORMAL);
            getPlayer(mMemberInfosKeyPos.keyAt(i)).changePlayerState(PlayerGameState.NORMAL);
            getPlayer(mMemberInfosKeyPos.keyAt(i)).removeSelfVote();
            // Members with status 103 or below have their seat emptied on screen. Dead members
            // keep their avatar until they leave.
            if (mMemberInfosKeyPos.valueAt(i).getStata() <= 103){ // 在线的玩家直接清除人员信息
                cleanHolder(mMemberInfosKeyPos.keyAt(i));
                getPlayer(mMemberInfosKeyPos.keyAt(i)).cleanPlaceHold();
            }
        }
    }

    /** 展示预言家查验的身份阵营 */
    public void showRoleCategory(int userId, int role) {
        // pcState is set to 1 in both indexes so that later CHECK highlighting and seer taps treat
        // the player as already checked.
        if (mMemberInfosKeyId.get(userId) != null){
            mMemberInfosKeyId.get(userId).setPcState(1);
            mMemberInfosKeyPos.get(mMemberInfosKeyId.get(userId).getPosition()).setPcState(1);
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setRoleCategory(role);
        }
    }

    /** 设置该守卫的人的userId */
    public void setKeepPlayer() {
        // mVotePosition must still hold the guard's pick, so this has to run before cleanVote.
        if (getSelfMember() != null && mMemberInfosKeyPos != null){
            getSelfMember().setKeepUserId(mMemberInfosKeyPos.get(mVotePosition).getUserId());
        }
    }

    /** 处理玩家自身不能点击情况 */
    public void setPlayerAction(PlayerActionFlag playerActionFlag) {
        // When the previous mode was not NORMAL, every seat is first reset to NORMAL, clearing the
        // old marks before the mode's own subset below.
        if (mPlayerActionFlag != PlayerActionFlag.NORMAL) {
            for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(PlayerActionFlag.NORMAL);
            }
        }

        // Each mode below marks only the seats it allows. Seats it skips keep NORMAL from the
        // reset above, except on a switch from NORMAL, when no reset runs.
        mPlayerActionFlag = playerActionFlag;
        switch (playerActionFlag) {
            case NORMAL:
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                    getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                }
                break;
            case CHECK:
                // Seats are highlighted only while the local user is alive or unseated. The local
                // seat, checked players and dead players are left out.
                if (getSelfMember() == null || getSelfMember().getStata() <= 103){
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                        if (mMemberInfosKeyPos.valueAt(i).getUserId() != mUserId && mMemberInfosKeyPos.valueAt(i).getPcState() != 1 && mMemberInfosKeyPos.valueAt(i).getStata() <= 103){ // 非自己
                            getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                        }
                    }
                }
                break;
            case GUARD:
                if (getSelfMember() == null || getSelfMember().getStata() <= 103){
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                        // Every living seat is marked except the one whose user id equals the
                        // stored keepUserId.
                        if ((getSelfMember() == null || mMemberInfosKeyPos.valueAt(i).getUserId() != getSelfMember().getKeepUserId()) && mMemberInfosKeyPos.valueAt(i).getStata() <= 103){ // 除去上次守护之外的玩家
                            getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                        }
                    }
                }
                break;
            case KILL:
                if (getSelfMember() == null || getSelfMember().getStata() <= 103){
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                        // In rooms of 6 or fewer the wolf's own seat is left out. In larger rooms
                        // every living seat, the wolf's own included, is marked.
                        if (mMemberInfosKeyPos.valueAt(i).getStata() <= 103 && (mMemberInfosKeyPos.valueAt(i).getUserId() != mUserId || mMemberNum > 6)){ // 活着的玩家
                            getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                        }
                    }
                }
                break;
            case DRUG:
                if (getSelfMember() == null || getSelfMember().getStata() <= 103){
                    for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                        if (mMemberInfosKeyPos.valueAt(i).getStata() <= 103){ // 活着的玩家
                            getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                        }
                    }
                }
                break;
            case SELECTION:
                if (getSelfMember() == null || getSelfMember().getStata() <= 103){
                    // 自己参与竞选时不能投票
                    SelectionInfo selectionInfo = new SelectionInfo();
                    selectionInfo.setUserId(mUserId);
                    if (mSelectionInfos == null || !mSelectionInfos.contains(selectionInfo)){
                        for (int i = 0 ; i < mMemberInfosKeyPos.size(); i++){
                            if (mElectionPositions.contains(mMemberInfosKeyPos.keyAt(i))){ // 参与竞选的人
                                getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                            }
                        }
                    }
                }
                break;
            case EXILE:
                // Dead players and players sitting in mElectionPositions get no marks, because
                // they cannot vote to exile.
                if ((getSelfMember() != null && getSelfMember().getStata() > 103) || (getSelfMember() != null && mElectionPositions.contains(getSelfMember().getPosition()))){
                }else {
                    // 有PK玩家时只有PK玩家可以点击，否则所有活着的玩家可点
                    if (mElectionPositions.size() != 0){
                        for (Integer position : mElectionPositions){
                            getPlayer(position).setActionFlag(playerActionFlag);
                        }
                    }else {
                        for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                            if (mMemberInfosKeyPos.valueAt(i).getStata() <= 103){
                                getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                            }
                        }
                    }
                }
                break;
            case HUNT:
                // HUNT and MOVE mark every living seat and do not check the local player's own
                // status.
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                    if (mMemberInfosKeyPos.valueAt(i).getStata() <= 103){
                        getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                    }
                }
                break;
            case MOVE:
                for (int i = 0; i < mMemberInfosKeyPos.size(); i++){
                    if (mMemberInfosKeyPos.valueAt(i).getStata() <= 103){
                        getPlayer(mMemberInfosKeyPos.keyAt(i)).setActionFlag(playerActionFlag);
                    }
                }
                break;
        }
    }

    public RoomMemberInfo getTalkMember() {
        return mTalkMember;
    }

    /** 处理玩家插麦显示设置 */
    public void setInsertMic(int userId, boolean flag) {
        // Unseated users are ignored.
        if (mMemberInfosKeyId.get(userId) != null){
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setInsertMic(flag);
        }
    }

    /** 获得当前占座玩家数量 */
    public int getHolderPlayerNum() {
        // Counts seated members, including dead and offline ones, since nobody leaves the index
        // until playerExitRoom.
        return mMemberInfosKeyId == null ? 0 : mMemberInfosKeyId.size();
    }

    /** 插麦动画 */
    public void setInsertVolume(int userId, int volume) {
        // Unlike setTalkVolume, this can drive the volume on any seated user's view.
        if (mMemberInfosKeyId.get(userId) != null) {
            getPlayer(mMemberInfosKeyId.get(userId).getPosition()).setVolume(volume);
        }
    }

    /**
     * Called from dealSeatClickEvent and dealSeatClickEventGameStart. onSelfPlaceHolder receives a
     * seat number, and every other callback receives the target's user id.
     */
    public interface HolderEventListener {
        void onSelfPlaceHolder(int position);
        void onVoteKill(int userId);
        void onSeerCheck(int userId);
        void onWitchDrug(int userId);
        void onSaviorGuard(int userId);
        void onVoteElection(int userId);
        void onVoteExile(int userId);
        void onMoveBadge(int userId);
        void onHunterKill(int userId);
    }
}
