/*
 * A game-room seat widget, built for the left side, that inflates its layout, binds its child
 * views by annotation and then redraws them as the room's game state changes through the
 * RoomPlayer methods. Most methods only switch visibility, backgrounds, text or images, but some
 * share state: setSelfRole and setRole store the theme color that setActionFlag later paints, and
 * addDeathVote counts calls until removeDeathVote resets the count. loadAvatar fills the seat in
 * two stages, with a default image at once and the stored card data later in a callback. Call a
 * role method before setActionFlag, or the action label uses the default theme color.
 */
package com.welvonix.hookon.view.room;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.hookon.core.manager.user.CardManager;
import com.welvonix.hookon.utils.gilde.PhotoGlideManager;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class RoomPlayerLeftView extends LinearLayout implements RoomPlayer{

    private static final String TAG = RoomPlayerLeftView.class.getSimpleName();

    @FindViewById(R.id.layout_room_seat_left_num_tv)
    TextView mNumTv;

    @FindViewById(R.id.layout_room_seat_left_action_tv)
    TextView mActionTv;

    @FindViewById(R.id.layout_room_seat_left_role_tv)
    TextView mRoleTv;

    @FindViewById(R.id.layout_room_seat_left_avatar_iv)
    ImageView mAvatarIv;

    @FindViewById(R.id.layout_room_seat_left_pk_iv)
    ImageView mPkIv;

    @FindViewById(R.id.layout_room_seat_left_name_tv)
    TextView mNameTv;

    @FindViewById(R.id.layout_room_seat_left_bubble_tv)
    TextView mBubbleTv;

    @FindViewById(R.id.layout_room_seat_left_ready_tv)
    TextView mReadyTv;

    @FindViewById(R.id.layout_room_seat_left_lock_fl)
    FrameLayout mLockFl;

    @FindViewById(R.id.layout_room_seat_left_avatar_frame_fl)
    FrameLayout mAvatarFrameFl;

    @FindViewById(R.id.layout_room_seat_left_vote_fl)
    FrameLayout mVoteFl;

    @FindViewById(R.id.layout_room_seat_left_state_iv)
    ImageView mStateIv;

    @FindViewById(R.id.layout_room_seat_left_state_fl)
    FrameLayout mStateFl;

    @FindViewById(R.id.layout_room_seat_left_vote_iv)
    ImageView mVoteIv;

    @FindViewById(R.id.layout_room_seat_left_volume_fl)
    FrameLayout mVolumeFl;

    @FindViewById(R.id.layout_room_seat_left_player_volume_iv)
    ImageView mVolumeIv;

    @FindViewById(R.id.layout_room_seat_left_election_iv)
    ImageView mElectionIv;

    @FindViewById(R.id.layout_room_seat_left_police_iv)
    ImageView mPoliceIv;

    /**
     * These hold color resource IDs, not color values; setActionFlag resolves the chosen one with
     * ContextCompat.getColor when it paints the action label.
     */
    private int ROLE_COLOR_WOLF=R.color.color_ff3c64;
    private int ROLE_COLOR_VILLAGER=R.color.color_bc8c7f;
    private int ROLE_COLOR_SEER=R.color.color_007aff;
    private int ROLE_COLOR_WITCH=R.color.color_9196ea;
    private int ROLE_COLOR_SAVIOR=R.color.color_8bc53f;
    private int ROLE_COLOR_HUNTER=R.color.color_ff8200;

    /**
     * Only stored and returned here; it starts true and nothing in this view reads it to change
     * what is drawn.
     */
    private boolean enablePlaceHolder=true;
    private int mSelfRole=0;

    /**
     * Written by setSelfRole and setRole and read only by setActionFlag; until a role method sets
     * it, action labels use the color stored in ROLE_COLOR_WOLF.
     */
    private int mThemeColor=ROLE_COLOR_WOLF;

    /**
     * Counts addDeathVote calls since the last removeDeathVote; the count, not the voteNum
     * argument, picks the flag image.
     */
    private int mWolfKillNum=0;

    public RoomPlayerLeftView(Context context) {
        this(context, null);
    }

    public RoomPlayerLeftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPlayerLeftView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot false so the call returns the layout's own
        // root; the fields are injected from that root before it is added, so every annotated view
        // is bound once construction finishes.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_seat_left, this, false);
        ViewInjecter.inject(this, view);
        this.addView(view);

        // Index 0 of the RoomPlayerView styleable is read as the seat number; with no attribute or
        // null attrs it falls back to 0, so the seat shows "0". The TypedArray must be recycled
        // after use.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.RoomPlayerView);
        setNum(array.getInteger(0,0));
        array.recycle();
    }




    @Override
    public void setNum(int num) {
        // The int is turned into a String first because TextView.setText(int) would treat it as a
        // string resource ID.
        mNumTv.setText(String.valueOf(num));
    }

    @Override
    public void setPlaceHold() {
        // Marks the seat with the "me" frame and number backgrounds; cleanPlaceHold puts back the
        // "other" ones, and a later setSelfRole or setRole can replace these backgrounds.
        mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_me);
        mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_me);
    }

    @Override
    public void cleanPlaceHold() {
        mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_other);
        mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num);
    }

    @Override
    public void setSelfRole(int role) {
        // Role code 0 hides the role label. Codes 1, 2, 3, 4, 5 and 7 each set the label's
        // background and text, the number badge background and the theme color. Any other nonzero
        // code leaves the label visible with whatever it showed before, and the theme color stays
        // unchanged.
        mRoleTv.setVisibility(role==0? GONE:VISIBLE);
        mSelfRole=role;
        switch (mSelfRole){
            case 2:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_wolf);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_wolf);
                mRoleTv.setText(R.string.role_name_wolf);
                mThemeColor=ROLE_COLOR_WOLF;
                break;
            case 3:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_seer);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_seer);
                mRoleTv.setText(R.string.role_name_seer);
                mThemeColor=ROLE_COLOR_SEER;
                break;
            case 4:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_witch);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_witch);
                mRoleTv.setText(R.string.role_name_witch);
                mThemeColor=ROLE_COLOR_WITCH;
                break;
            case 5:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_hunter);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_hunter);
                mRoleTv.setText(R.string.role_name_hunter);
                mThemeColor=ROLE_COLOR_HUNTER;
                break;
            case 7:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_savior);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_savior);
                mRoleTv.setText(R.string.role_name_savior);
                mThemeColor=ROLE_COLOR_SAVIOR;
                break;
            case 1:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_villager);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_villager);
                mRoleTv.setText(R.string.role_name_villager);
                mThemeColor=ROLE_COLOR_VILLAGER;
                break;
        }
    }

    @Override
    public void setRole(int gameRole,int gameThemeRole) {
        mRoleTv.setVisibility(gameRole==0? GONE:VISIBLE);
        switch (gameThemeRole){
            case 1:
                mThemeColor=ROLE_COLOR_VILLAGER;
                break;
            case 2:
                mThemeColor=ROLE_COLOR_WOLF;
                break;
            case 3:
                mThemeColor=ROLE_COLOR_SEER;
                break;
            case 4:
                mThemeColor=ROLE_COLOR_WITCH;
                break;
            case 5:
                mThemeColor=ROLE_COLOR_HUNTER;
                break;
            case 7:
                mThemeColor=ROLE_COLOR_SAVIOR;
                break;
            case 0:
                mThemeColor=ROLE_COLOR_WOLF;
                break;

        }

        switch (gameRole){
            case 2:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_wolf);
                mRoleTv.setText(R.string.role_name_wolf);
                mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_me_wolf);
                break;
            case 3:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_seer);
                mRoleTv.setText(R.string.role_name_seer);
                mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_me_seer);
                break;
            case 4:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_witch);
                mRoleTv.setText(R.string.role_name_witch);
                mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_me_witch);
                break;
            case 5:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_hunter);
                mRoleTv.setText(R.string.role_name_hunter);
                mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_me_hunter);
                break;
            case 7:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_savior);
                mRoleTv.setText(R.string.role_name_savior);
                mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_me_savior);
                break;
            case 1:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_villager);
                mRoleTv.setText(R.string.role_name_villager);
                mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_me_villager);
                break;
        }

    }

    @Override
    public void setRoleCategory(int category) {
        // The label is always shown here: category 2 gives the wolf text and any other value the
        // person text. Its background is left as it was.
        mRoleTv.setVisibility(VISIBLE);
        if (category==2){
            mRoleTv.setText(R.string.role_name_wolf);
        }else{
            mRoleTv.setText(R.string.role_name_person);
        }
    }


    @Override
    public void setAvatarBackground(boolean isPlace) {
    }

    @Override
    public void loadAvatar(int userID) {
        // The frame and a male default image are shown right away, so the seat does not wait on
        // the lookup or keep a previous user's picture. The callback sets the name only for a
        // non-null user. The remote image is requested only when the avatar string is non-empty,
        // with gender 2 choosing the female default as both placeholder and error image; otherwise
        // the male default stays.
        mAvatarFrameFl.setVisibility(View.VISIBLE);
        mAvatarIv.setImageResource(R.drawable.ic_default_avatar_male);
        mAvatarIv.setVisibility(View.VISIBLE);

        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(userID, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo user) {
                if (user != null && getContext()!=null) {
                    mNameTv.setText(user.getNickname());
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        PhotoGlideManager.glideLoader(AppApplication.getInstance(),user.getAvatar(), user.getGender()==2?R.drawable.ic_default_avatar_female:R.drawable.ic_default_avatar_male, user.getGender()==2?R.drawable.ic_default_avatar_female:R.drawable.ic_default_avatar_male, mAvatarIv, 2);
                    }
                }
            }
        });
    }

    @Override
    public void cleanAvatar() {
        // The avatar image becomes INVISIBLE while its frame becomes GONE. The name is cleared
        // here because loadAvatar only overwrites it when a user is found.
        mAvatarFrameFl.setVisibility(View.GONE);
        mAvatarIv.setImageDrawable(null);
        mAvatarIv.setVisibility(View.INVISIBLE);
        mNameTv.setText("");
    }

    @Override
    public void disabled() {
        // Shows the lock overlay and the unable number background.
        mLockFl.setVisibility(View.VISIBLE);
        mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_unable);
    }

    @Override
    public void setPlayerState(PlayerReadyState playerReadyState) {
        // Role label and ready label are never shown together here: the role label appears only in
        // GAMING and the ready label only in READY. This overrides any visibility set by
        // setSelfRole or setRole.
        switch (playerReadyState){
            case UNREADY:
                mRoleTv.setVisibility(View.GONE);
                mReadyTv.setVisibility(View.GONE);
                break;
            case READY:
                mRoleTv.setVisibility(View.GONE);
                mReadyTv.setVisibility(View.VISIBLE);
                break;
            case GAMING:
                mRoleTv.setVisibility(View.VISIBLE);
                mReadyTv.setVisibility(View.GONE);
                break;
        }

    }



    @Override
    public void addDeathVote(int voteNum) {
        // The count is raised before the switch, so the first call shows flag one. A count of 4
        // reuses the three image, and counts of 5 or more match no case and leave the last image
        // in place. For example, three calls after a reset show flag three.
        mWolfKillNum++;
        mVoteFl.setVisibility(View.VISIBLE);
        switch (mWolfKillNum){
            case 1:
                mVoteIv.setImageResource(R.mipmap.ic_wolf_kill_flag_one);
                break;
            case 2:
                mVoteIv.setImageResource(R.mipmap.ic_wolf_kill_flag_two);
                break;
            case 3:
                mVoteIv.setImageResource(R.mipmap.ic_wolf_kill_flag_three);
                break;
            case 4:
                mVoteIv.setImageResource(R.mipmap.ic_wolf_kill_flag_three);
                break;
        }
    }

    @Override
    public void removeDeathVote() {
        // The reset makes the next addDeathVote start again at flag one. The transparent drawable
        // clears the image without a null drawable.
        mWolfKillNum = 0;
        mVoteFl.setVisibility(View.GONE);
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void showSelfVote(PlayerSelection playerSelection,int seatNum) {
        // The bubble is shown first and then filled with a formatted string holding seatNum;
        // POLICE uses the election string. Any other selection leaves the bubble showing its
        // previous text.
        mBubbleTv.setVisibility(View.VISIBLE);
        switch (playerSelection){
            case CHECK:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_check,seatNum));
                break;
            case GUARD:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_guard,seatNum));
                break;
            case DRUG:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_drug,seatNum));
                break;
            case KILL:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_kill,seatNum));
                break;
            case POLICE:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_election,seatNum));
                break;
            case EXILE:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_exile,seatNum));
                break;
        }
    }

    @Override
    public void removeSelfVote() {
        // The text is cleared as well as hidden, so a later show with an unmatched selection
        // displays nothing stale.
        mBubbleTv.setText("");
        mBubbleTv.setVisibility(View.GONE);
    }

    @Override
    public void startSpeak(int level) {
        // Starts at the lowest mic image; setVolume then steps it up while speaking.
        mVolumeFl.setVisibility(View.VISIBLE);
        mVolumeIv.setBackgroundResource(R.mipmap.ic_room_avatar_mic1);
    }

    @Override
    public void setVolume(int volume) {
        // Volume maps to five steps: 0 gives mic1, 1 to 60 gives mic2, 61 to 120 gives mic3, 121
        // to 180 gives mic4, and anything above 180 or below 0 gives mic5. For example, a volume
        // of 90 shows mic3.
        if (volume == 0) {
            mVolumeIv.setBackgroundResource(R.mipmap.ic_room_avatar_mic1);
        } else if (volume > 0 && volume <= 60) {
            mVolumeIv.setBackgroundResource(R.mipmap.ic_room_avatar_mic2);
        } else if (volume > 60 && volume <= 120) {
            mVolumeIv.setBackgroundResource(R.mipmap.ic_room_avatar_mic3);
        } else if (volume > 120 && volume <= 180) {
            mVolumeIv.setBackgroundResource(R.mipmap.ic_room_avatar_mic4);
        } else {
            mVolumeIv.setBackgroundResource(R.mipmap.ic_room_avatar_mic5);
        }
    }

    @Override
    public void stopSpeak() {
        // Only the container is hidden; the mic image keeps its last level until startSpeak resets
        // it.
        mVolumeFl.setVisibility(View.GONE);
    }

    @Override
    public void changePlayerState(PlayerGameState playerGameState) {
        // The state frame is hidden only for NORMAL and shown for every other state. LEAVE reuses
        // the offline icon.
        if (playerGameState==PlayerGameState.NORMAL){
            mStateFl.setVisibility(View.GONE);
        }else{
            mStateFl.setVisibility(View.VISIBLE);
        }
        switch (playerGameState){
            case NORMAL:
                mStateIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case DEATH:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_death);
                break;
            case OFFLINE:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_offline);
                break;
            case EXILE:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_exile);
                break;
            case DESTRUCTION:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_destruction);
                break;
            case HUNTER_KILL:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_hunter_kill);
                break;
            case LEAVE:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_offline);
                break;
        }
    }

    @Override
    public void setAvatarFlag(PlayerFlag flag) {
        // ELECTION and QUITELECTION show their left-side election images without touching the
        // police icon. POLICE hides the election icon and shows the police one, and NORMAL hides
        // both and clears the election image.
        switch (flag){
            case NORMAL:
                mElectionIv.setVisibility(View.GONE);
                mPoliceIv.setVisibility(View.GONE);
                mElectionIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case ELECTION:
                mElectionIv.setVisibility(View.VISIBLE);
                mElectionIv.setImageResource(R.mipmap.ic_room_election_left);
                break;
            case QUITELECTION:
                mElectionIv.setVisibility(View.VISIBLE);
                mElectionIv.setImageResource(R.mipmap.ic_room_election_abandon_left);
                break;
            case POLICE:
                mElectionIv.setVisibility(View.GONE);
                mPoliceIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setEnablePlaceHolder(boolean enable) {
        enablePlaceHolder=enable;
    }

    @Override
    public boolean isEnablePlaceHolder() {
        return enablePlaceHolder;
    }

    @Override
    public void setActionFlag(PlayerActionFlag actionFlag) {
        // The theme color is painted before the switch for every flag except NORMAL, which instead
        // sets a background color of 0, fully transparent, and clears the text. SELECTION uses the
        // election text and HUNT the shoot text.
        if (actionFlag!= PlayerActionFlag.NORMAL){
            mActionTv.setBackgroundColor(ContextCompat.getColor(getContext(),mThemeColor));
        }
        switch (actionFlag){
            case NORMAL:
                mActionTv.setBackgroundColor(0);
                mActionTv.setText("");
                break;
            case CHECK:
                mActionTv.setText(R.string.game_action_check);
                break;
            case GUARD:
                mActionTv.setText(R.string.game_action_guard);
                break;
            case KILL:
                mActionTv.setText(R.string.game_action_kill);
                break;
            case DRUG:
                mActionTv.setText(R.string.game_action_drug);
                break;
            case SELECTION:
                mActionTv.setText(R.string.game_action_election);
                break;
            case EXILE:
                mActionTv.setText(R.string.game_action_exile);
                break;
            case HUNT:
                mActionTv.setText(R.string.game_action_shoot);
                break;
            case MOVE:
                mActionTv.setText(R.string.game_action_move);
                break;
        }

    }

    @Override
    public void dealPKFlag(boolean isShow) {
        // Shows or hides the PK icon.
        mPkIv.setVisibility(isShow?VISIBLE:GONE);
    }

    @Override
    public void setInsertMic(boolean isInsert) {
        // Shows or hides the mic container and resets the mic image to its lowest level with
        // setImageResource, while startSpeak and setVolume change its background resource instead.
        mVolumeFl.setVisibility(isInsert?VISIBLE:GONE);
        mVolumeIv.setImageResource(R.mipmap.ic_room_avatar_mic1);
    }

    @Override
    public ImageView getAvatarView() {
        // Returns the live avatar view, so anything the caller changes on it shows in this seat.
        return mAvatarIv;
    }
}
