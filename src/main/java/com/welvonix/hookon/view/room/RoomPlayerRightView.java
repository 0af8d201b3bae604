/*
 * A seat widget for one player in a game room, drawn with the seat on the right. It inflates its
 * own layout, binds child views by their annotated ids and exposes the RoomPlayer setters that
 * callers use to show seat number, role, readiness, votes, mic volume and status icons. Two fields
 * carry state between calls: mThemeColor is written by setSelfRole and setRole and read by
 * setActionFlag, and mWolfKillNum grows with addDeathVote until removeDeathVote resets it. Several
 * setters write the same views (the number background, the role label's visibility), so whichever
 * call runs last decides what is shown.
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

public class RoomPlayerRightView extends LinearLayout implements RoomPlayer {
    private static final String TAG = RoomPlayerRightView.class.getSimpleName();

    @FindViewById(R.id.layout_room_seat_right_num_tv)
    TextView mNumTv;
    @FindViewById(R.id.layout_room_seat_right_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.layout_room_seat_right_action_tv)
    TextView mActionTv;
    @FindViewById(R.id.layout_room_seat_right_bubble_tv)
    TextView mBubbleTv;
    @FindViewById(R.id.layout_room_seat_right_role_tv)
    TextView mRoleTv;
    @FindViewById(R.id.layout_room_seat_right_ready_tv)
    TextView mReadyTv;
    @FindViewById(R.id.layout_room_seat_right_pk_iv)
    ImageView mPkIv;
    @FindViewById(R.id.layout_room_seat_right_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_room_seat_right_avatar_frame_fl)
    FrameLayout mAvatarFrameFl;
    @FindViewById(R.id.layout_room_seat_right_election_iv)
    ImageView mElectionIv;
    @FindViewById(R.id.layout_room_seat_right_police_iv)
    ImageView mPoliceIv;
    @FindViewById(R.id.layout_room_seat_right_volume_fl)
    FrameLayout mVolumeFl;
    @FindViewById(R.id.layout_room_seat_right_player_volume_iv)
    ImageView mVolumeIv;
    @FindViewById(R.id.layout_room_seat_right_vote_fl)
    FrameLayout mVoteFl;
    @FindViewById(R.id.layout_room_seat_right_vote_iv)
    ImageView mVoteIv;
    @FindViewById(R.id.layout_room_seat_right_state_fl)
    FrameLayout mStateFl;
    @FindViewById(R.id.layout_room_seat_right_state_iv)
    ImageView mStateIv;
    @FindViewById(R.id.layout_room_seat_right_lock_fl)
    FrameLayout mLockFl;

    /**
     * Each role colour field holds a color resource id, not an ARGB value, so it must go through
     * ContextCompat.getColor before it is drawn.
     */
    private int ROLE_COLOR_WOLF = R.color.color_ff3c64;
    private int ROLE_COLOR_VILLAGER = R.color.color_bc8c7f;//农民
    private int ROLE_COLOR_SEER = R.color.color_007aff;//预言家
    private int ROLE_COLOR_WITCH = R.color.color_9196ea;//女巫
    private int ROLE_COLOR_SAVIOR = R.color.color_8bc53f;//守卫
    private int ROLE_COLOR_HUNTER = R.color.color_ff8200;//猎人

    /**
     * Only stored and returned by the placeholder accessors below; nothing in this class reads it
     * to change drawing.
     */
    private boolean enablePlaceHolder = true;

    private int mSelfRole = 0;
    /**
     * Colour resource that setActionFlag uses as the action label's background; it stays the wolf
     * colour until setSelfRole or setRole picks a known role.
     */
    private int mThemeColor = ROLE_COLOR_WOLF;
    /**
     * Count of death votes shown on this seat, raised by addDeathVote and set back to 0 by
     * removeDeathVote.
     */
    private int mWolfKillNum = 0;

    public RoomPlayerRightView(Context context) {
        this(context, null);
    }

    public RoomPlayerRightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPlayerRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false and then added by hand, so the injected
        // views belong to this LinearLayout.
        View view = layoutInflater.inflate(R.layout.layout_room_seat_right, this, false);
        // Injection must run before setNum below, because setNum writes to mNumTv, which is null
        // until it is bound.
        ViewInjecter.inject(this, view);
        addView(view);

        // Index 0 of the RoomPlayerView styleable gives the seat number; with no attribute set,
        // the seat shows 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomPlayerView);
        setNum(typedArray.getInteger(0, 0));
        typedArray.recycle();
    }

    @Override
    public void setNum(int num) {
        mNumTv.setText(String.valueOf(num));
    }

    @Override
    public void setPlaceHold() {
        // Both placeholder methods overwrite the number background that setSelfRole chose, so
        // calling one after setSelfRole drops the role-coloured badge.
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
        // Role 0 only hides the label; the switch has no case for it, so the theme colour and
        // backgrounds from the previous role stay.
        mRoleTv.setVisibility(role == 0 ? GONE : VISIBLE);

        mSelfRole = role;
        // Each known role sets three things together: label background, number background and
        // theme colour. A value with no case, such as 6, leaves all of them as they were but still
        // makes the label visible.
        switch (mSelfRole) {
            case 1:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_villager);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_villager);
                mRoleTv.setText(R.string.role_name_villager);
                mThemeColor = ROLE_COLOR_VILLAGER;
                break;
            case 2:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_wolf);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_wolf);
                mRoleTv.setText(R.string.role_name_wolf);
                mThemeColor = ROLE_COLOR_WOLF;
                break;
            case 3:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_seer);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_seer);
                mRoleTv.setText(R.string.role_name_seer);
                mThemeColor = ROLE_COLOR_SEER;
                break;
            case 4:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_witch);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_witch);
                mRoleTv.setText(R.string.role_name_witch);
                mThemeColor = ROLE_COLOR_WITCH;
                break;
            case 5:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_hunter);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_hunter);
                mRoleTv.setText(R.string.role_name_hunter);
                mThemeColor = ROLE_COLOR_HUNTER;
                break;
            case 7:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_savior);
                mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_savior);
                mRoleTv.setText(R.string.role_name_savior);
                mThemeColor = ROLE_COLOR_SAVIOR;
                break;
        }
    }

    @Override
    public void setRole(int role, int themeRole) {
        switch (themeRole) {
            // themeRole 0 and 2 both give the wolf colour; any value without a case keeps the
            // previous colour.
            case 0:
                mThemeColor = ROLE_COLOR_WOLF;
                break;
            case 1:
                mThemeColor = ROLE_COLOR_VILLAGER;
                break;
            case 2:
                mThemeColor = ROLE_COLOR_WOLF;
                break;
            case 3:
                mThemeColor = ROLE_COLOR_SEER;
                break;
            case 4:
                mThemeColor = ROLE_COLOR_WITCH;
                break;
            case 5:
                mThemeColor = ROLE_COLOR_HUNTER;
                break;
            case 7:
                mThemeColor = ROLE_COLOR_SAVIOR;
                break;
        }

        mRoleTv.setVisibility(role == 0 ? GONE : VISIBLE);
        // Role 0 hides the label; an unlisted role shows the label with whatever text and frame it
        // had before.
        switch (role) {
            case 1:
                mRoleTv.setBackgroundResource(R.drawable.bg_room_seat_role_villager);
                mRoleTv.setText(R.string.role_name_villager);
                mAvatarFrameFl.setBackgroundResource(R.drawable.bg_room_seat_me_villager);
                break;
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
        }
    }

    @Override
    public void setRoleCategory(int role) {
        mRoleTv.setVisibility(VISIBLE);
        if (role == 2) {
            mRoleTv.setText(R.string.role_name_wolf);
        } else {
            mRoleTv.setText(R.string.role_name_person);
        }
    }

    @Override
    public void setAvatarBackground(boolean isMe) {
    }


    @Override
    public void loadAvatar(int userId) {
        // The frame and the default male image are shown at once, so the seat looks filled before
        // the card lookup answers.
        mAvatarFrameFl.setVisibility(VISIBLE);
        mAvatarIv.setImageResource(R.drawable.ic_default_avatar_male);
        mAvatarIv.setVisibility(View.VISIBLE);

        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(userId, new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo userDetailInfo) {
                // With no card or no context, the method stops here and the seat keeps the default
                // image and any name it had before.
                if (userDetailInfo == null || getContext() == null) {
                    return;
                }

                mNameTv.setText(userDetailInfo.getNickname());

                // An empty avatar URL skips the image load, so the default male image stays even
                // when gender is 2.
                if (!TextUtils.isEmpty(userDetailInfo.getAvatar())) {
                    // Gender 2 picks the female default image for both drawable arguments; any
                    // other gender gets the male one.
                    PhotoGlideManager.glideLoader(
                            AppApplication.getInstance(),
                            userDetailInfo.getAvatar(),
                            userDetailInfo.getGender() == 2 ? R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male,
                            userDetailInfo.getGender() == 2 ? R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male,
                            mAvatarIv,
                            2);
                }
            }
        });
    }

    @Override
    public void cleanAvatar() {
        // The frame is removed from the layout but the image only becomes invisible, and the name
        // is cleared, undoing loadAvatar.
        mAvatarFrameFl.setVisibility(GONE);
        mAvatarIv.setImageDrawable(null);
        mAvatarIv.setVisibility(INVISIBLE);
        mNameTv.setText("");
    }

    @Override
    public void disabled() {
        // Shows the lock overlay and the unavailable number background; nothing in this class
        // hides the lock again.
        mLockFl.setVisibility(VISIBLE);
        mNumTv.setBackgroundResource(R.drawable.bg_room_seat_num_unable);
    }

    @Override
    public void setPlayerState(PlayerReadyState state) {
        // The role label shows only in GAMING, which overrides the visibility setSelfRole or
        // setRole gave it, for example it is shown in GAMING even after role 0.
        switch (state) {
            case UNREADY:
                mRoleTv.setVisibility(GONE);
                mReadyTv.setVisibility(GONE);
                break;
            case READY:
                mRoleTv.setVisibility(GONE);
                mReadyTv.setVisibility(VISIBLE);
                break;
            case GAMING:
                mRoleTv.setVisibility(VISIBLE);
                mReadyTv.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void addDeathVote(int position) {
        // Each call adds one vote before choosing the image: counts 1 and 2 get their own flag, 3
        // and 4 share the third flag, and from 5 on the image left from count 4 stays.
        mWolfKillNum++;
        mVoteFl.setVisibility(VISIBLE);
        switch (mWolfKillNum) {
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
        // Resetting the count makes the next addDeathVote start again at one flag.
        mWolfKillNum = 0;
        mVoteFl.setVisibility(GONE);
        // A transparent drawable replaces the flag so that no old image remains if the frame is
        // shown again.
        mVoteIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showSelfVote(PlayerSelection selection, int position) {
        mBubbleTv.setVisibility(View.VISIBLE);
        // The position is formatted into the chosen string, so position 5 with CHECK fills the
        // check string's placeholder with 5. A selection without a case shows the bubble with its
        // previous text.
        switch (selection) {
            case CHECK:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_check, position));
                break;
            case GUARD:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_guard, position));
                break;
            case DRUG:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_drug, position));
                break;
            case KILL:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_kill, position));
                break;
            case POLICE:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_election, position));
                break;
            case EXILE:
                mBubbleTv.setText(getContext().getString(R.string.room_player_select_exile, position));
                break;
        }

    }

    @Override
    public void removeSelfVote() {
        mBubbleTv.setText("");
        mBubbleTv.setVisibility(View.GONE);
    }

    @Override
    public void startSpeak(int time) {
        mVolumeFl.setVisibility(View.VISIBLE);
        // Speaking always starts at the lowest mic level; setVolume then raises it.
        mVolumeIv.setBackgroundResource(R.mipmap.ic_room_avatar_mic1);
    }

    @Override
    public void setVolume(int volume) {
        // Volume bands: 0 gives mic1, 1 to 60 mic2, 61 to 120 mic3, 121 to 180 mic4, and anything
        // else, above 180 or negative, mic5. For example 90 falls in the second band and shows
        // mic3.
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
        mVolumeFl.setVisibility(View.GONE);
    }

    @Override
    public void changePlayerState(PlayerGameState playerGameState) {
        // Every state except NORMAL shows the status overlay; NORMAL hides it and the switch
        // clears its image.
        if (playerGameState == PlayerGameState.NORMAL) {
            mStateFl.setVisibility(View.GONE);
        } else {
            mStateFl.setVisibility(View.VISIBLE);
        }

        switch (playerGameState) {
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
            // LEAVE uses the same icon as OFFLINE.
            case LEAVE:
                mStateIv.setImageResource(R.drawable.ic_room_player_state_offline);
                break;
        }
    }

    @Override
    public void setAvatarFlag(PlayerFlag flag) {
        switch (flag) {
            // NORMAL hides both badges, but it clears only the election image; the police image
            // stays set but hidden.
            case NORMAL:
                mElectionIv.setVisibility(View.GONE);
                mPoliceIv.setVisibility(View.GONE);
                mElectionIv.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
            case ELECTION:
                // ELECTION and QUITELECTION leave the police badge's visibility as it was.
                mElectionIv.setVisibility(View.VISIBLE);
                mElectionIv.setImageResource(R.mipmap.ic_room_election_right);
                break;
            case QUITELECTION:
                mElectionIv.setVisibility(View.VISIBLE);
                mElectionIv.setImageResource(R.mipmap.ic_room_election_abandon_right);
                break;
            case POLICE:
                // POLICE hides the election badge without clearing it, so a later ELECTION or
                // QUITELECTION swaps in a new image anyway.
                mElectionIv.setVisibility(View.GONE);
                mPoliceIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setEnablePlaceHolder(boolean enable) {
        enablePlaceHolder = enable;
    }

    @Override
    public boolean isEnablePlaceHolder() {
        return enablePlaceHolder;
    }


    @Override
    public ImageView getAvatarView() {
        return mAvatarIv;
    }

    @Override
    public void setActionFlag(PlayerActionFlag flag) {
        // Every flag except NORMAL is drawn on the current theme colour, so the colour depends on
        // the last setSelfRole or setRole call; NORMAL resets the background to transparent in the
        // switch.
        if (flag != PlayerActionFlag.NORMAL) {
            mActionTv.setBackgroundColor(ContextCompat.getColor(getContext(), mThemeColor));
        }
        switch (flag) {
            case NORMAL:
                mActionTv.setBackgroundColor(Color.TRANSPARENT);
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
        mPkIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInsertMic(boolean isInsert) {
        // Shows or hides the mic frame and resets its icon to the lowest level. This sets the
        // image, while startSpeak and setVolume set the background, so the two are separate
        // layers.
        mVolumeFl.setVisibility(isInsert ? View.VISIBLE : View.GONE);
        mVolumeIv.setImageResource(R.mipmap.ic_room_avatar_mic1);
    }

}
