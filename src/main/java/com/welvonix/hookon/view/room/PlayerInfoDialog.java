/*
 * Shows a room player's profile card as an undecorated, dimmed dialog and lets the viewer add that
 * player as a friend, open the full profile, send a gift, kick the player or self-kill. onCreate
 * reads the user id, game state and member info from the arguments. The first onCreateView then
 * decides which actions show and requests the profile, and a successful reply fills the views and
 * enables the profile link. A kick takes two steps: a click asks RoomManager to use a tool, and
 * the listener registered in onCreate sends the kick only when that call reports result 0. The
 * listener is removed from RoomManager in onDestroy.
 */
package com.welvonix.hookon.view.room;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.friend.FriendOperateRequester;
import com.welvonix.hookon.core.http.requester.user.PersonalInfoRequester;
import com.welvonix.hookon.core.manager.room.RoomManager;
import com.welvonix.hookon.core.manager.room.RoomStateImpl;
import com.welvonix.hookon.ui.PersonalDetailActivity;
import com.welvonix.hookon.utils.gilde.PhotoGlideManager;
import com.welvonix.hookon.view.MyToast;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * <pre>
 *     desc   : 玩家信息--踢人
 *     remark : 可能会踢人,可能会查看玩家信息
 * </pre>
 */
public class PlayerInfoDialog extends DialogFragment {

    public static final String TAG = PlayerInfoDialog.class.getSimpleName();
    /**
     * Argument keys are built from TAG, for example KEY_USER_ID is "PlayerInfoDialog_key_user_id".
     */
    public static final String KEY_USER_ID = TAG + "_key_user_id";
    public static final String KEY_GAME_STATE = TAG + "_key_game_state";
    public static final String KEY_GAME_MEMBER_INFO = TAG + "_key_game_member_info";
    /**
     * Stays 0 when no arguments are given, and with 0 reqUserDetail sends no profile request.
     */
    private int mUserId;
    /**
     * initView treats any value above 0 as a running game and then hides the kick action.
     */
    private int mGameState;
    private RoomMemberInfo mRoomMemberInfo;
    RoomManager mRoomManager;

    private View mContainerView;
    @FindViewById(R.id.layout_player_info_avatar_iv)
    ImageView mAvatarIv;
    @FindViewById(R.id.layout_player_info_auth_iv)
    ImageView mAuthIv;
    @FindViewById(R.id.layout_player_info_name_tv)
    TextView mNameTv;
    @FindViewById(R.id.layout_player_info_id_tv)
    TextView mIdTv;
    @FindViewById(R.id.layout_player_info_rich_tv)
    TextView mRichTv;
    @FindViewById(R.id.layout_player_info_level_tv)
    TextView mLevelTv;
    @FindViewById(R.id.layout_player_info_win_tv)
    TextView mWinTv;
    @FindViewById(R.id.layout_player_info_grade_tv)
    TextView mGradeTv;
    @FindViewById(R.id.layout_player_info_charm_tv)
    TextView mCharmTv;

    @FindViewById(R.id.layout_player_info_action_ll)
    LinearLayout mActionLl;

    @FindViewById(R.id.layout_player_info_kick_tv)
    TextView mKickTv;
    @FindViewById(R.id.layout_player_info_self_kill_tv)
    TextView mSelfKillTv;

    /**
     * Set only by a successful profile reply; while it is null, a click on the "more" row does
     * nothing.
     */
    private UserAllInfo mUserAllInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);

        // The gift listener is registered before any view exists, so it is already in place when a
        // kick click sends the tool request. onDestroy removes it again.
        mRoomManager = AppApplication.getInstance().getManager(RoomManager.class);
        mRoomManager.setSendGiftListener(new SendGiftsListener());
        Bundle arg = getArguments();
        if (arg != null) {
            mUserId = arg.getInt(KEY_USER_ID, 0);
            mGameState = arg.getInt(KEY_GAME_STATE, 0);
            mRoomMemberInfo = (RoomMemberInfo) arg.getSerializable(KEY_GAME_MEMBER_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then reused, so initView and the profile request run only
        // on the first call.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_player_info, container, false);
            ViewInjecter.inject(this, mContainerView);

            setCancelable(true);
            initView();
            reqUserDetail();
        }
        return mContainerView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Dims the window behind the card to 0.8 and lets a touch outside the card close it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so RoomManager stops calling back into this destroyed dialog,
        // then drops the reference.
        mRoomManager.cancelSendGiftListener();
        mRoomManager = null;

    }

    /**
     * Receives the reply to the tool request sent by the kick click. The result code decides
     * whether the kick goes ahead.
     */
    private class SendGiftsListener extends RoomStateImpl {
        @Override
        public void onUseToolResult(int result) {
            // 0 sends the kick, -102 and 104001 each show their own failure toast, and any other
            // code is ignored without feedback.
            if (result == 0) {
                kickOff();
            } else if (result == -102) {
                Toast.makeText(getActivity(), R.string.room_kick_member_fail_no_tool, Toast.LENGTH_SHORT).show();
            } else if (result == 104001) {
                Toast.makeText(getActivity(), R.string.room_kick_member_fail_no_diamond, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Sends the kick for the player shown on this card and closes the dialog; nothing here
         * waits for the kick's own reply.
         */
        private void kickOff() {
            mRoomManager.kickOffRoomMemberReq(mUserId);
            dismiss();
        }
    }

    @OnClick({R.id.layout_player_info_more_ll, R.id.layout_player_info_hook_tv, R.id.layout_player_info_gift_tv,
            R.id.layout_player_info_kick_tv, R.id.layout_player_info_self_kill_tv,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_player_info_more_ll:
                // Opens the full profile only after the detail request has succeeded. USER_ID
                // carries the logged-in user's id as a string, not the shown player's id.
                if (mUserAllInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("USER_INFO", mUserAllInfo);
                    bundle.putString("USER_ID", "" + GdDBApi.getInstance().getUserInfo().getUserId());
                    startActivity(new Intent(getActivity(), PersonalDetailActivity.class).putExtras(bundle));
                }
                break;
            case R.id.layout_player_info_hook_tv:
                addFriend(mUserId);
                break;
            case R.id.layout_player_info_gift_tv:
                // Closes this card before showing RoomPlayerDialog for the same user, so the two
                // dialogs are not on screen together.
                dismiss();
                RoomPlayerDialog rpd = new RoomPlayerDialog();
                Bundle arg = new Bundle();
                arg.putInt(RoomPlayerDialog.KEY_USER_ID, mUserId);
                rpd.setArguments(arg);
                rpd.show(getActivity().getSupportFragmentManager(), "");
                break;
            case R.id.layout_player_info_kick_tv:
                // This click does not kick yet; SendGiftsListener sends the kick once this request
                // reports result 0.
                mRoomManager.useToolReq(10004, 1);
                break;
            case R.id.layout_player_info_self_kill_tv:
                // Closes the card, then posts empty message 12 through MessageSender for whichever
                // handler processes it.
                dismiss();
                MessageSender.sendEmptyMessage(12);
                break;
        }
    }

    private void initView() {
        // When the card shows yourself, the action row is hidden and self-kill stays invisible but
        // keeps its space. It becomes visible only if a game is running, member info is present,
        // the role is 2 and stata is below 103. Example: role 2 with stata 102 shows the button,
        // while stata 103 keeps it hidden.
        if (mUserId == GdDBApi.getInstance().getUserInfo().getUserId()) {
            mActionLl.setVisibility(View.GONE);
            mSelfKillTv.setVisibility(View.INVISIBLE);
            if (mGameState > 0 && mRoomMemberInfo != null && mRoomMemberInfo.getRole() == 2) {
                if (mRoomMemberInfo.getStata() < 103) {
                    mSelfKillTv.setVisibility(View.VISIBLE);
                }
            }
        }
        // This check applies whoever the card shows: any game state above 0 removes the kick
        // button entirely.
        if (mGameState > 0) {
            mKickTv.setVisibility(View.GONE);
        }

    }

    /**
     * 从服务器请求成员信息
     */
    private void reqUserDetail() {
        if (mUserId != 0) {//如果传入的userId为0就不请求了
            // Fills the card only when the reply is non-null and its result is 0. On any other
            // reply the views keep their layout defaults and mUserAllInfo stays null.
            PersonalInfoRequester requester = new PersonalInfoRequester(new OnResultListener<UserAllInfo>() {

                @Override
                public void onResult(BaseResult baseResult, UserAllInfo userAllInfo) {
                    if (baseResult != null) {
                        if (baseResult.getResult() == 0) {
                            mUserAllInfo = userAllInfo;
                            fillData(userAllInfo);
                        }
                    }
                }
            });
            requester.from_user_id = mUserId;
            requester.doPost();
        }
    }

    private void fillData(UserAllInfo userAllInfo) {
        // Both placeholder drawables are picked by the same gender test. Gender 2 gets the female
        // default for both, and any other value gets the male one.
        PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                userAllInfo.getUserDetailInfo().getAvatar(),
                userAllInfo.getUserDetailInfo().getGender() == 2 ?
                        R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male,
                userAllInfo.getUserDetailInfo().getGender() != 2 ?
                        R.drawable.ic_default_avatar_male : R.drawable.ic_default_avatar_female,
                mAvatarIv, 0);

        mNameTv.setText(userAllInfo.getUserDetailInfo().getNickname());
        mIdTv.setText("" + userAllInfo.getUserDetailInfo().getUserId());

        mRichTv.setText("" + userAllInfo.getUserLevelInfo().getRichVal());
        // Level and grade show the same game level with different prefixes, so level 5 gives "L5"
        // and "LV5". The win chance gets "%" appended, so 60 becomes "60%".
        mLevelTv.setText("L" + userAllInfo.getUserLevelInfo().getGameLevel());
        mWinTv.setText(userAllInfo.getGameStatInfo().getWinChance() + "%");
        mGradeTv.setText("LV" + userAllInfo.getUserLevelInfo().getGameLevel());
        mCharmTv.setText("" + userAllInfo.getUserLevelInfo().getCharmVal());

    }

    /**
     * Sends a type-1 friend request carrying the shown player's id as fromUserId. Result 0 shows a
     * success toast, 103008 shows the friend_add_again_fail toast, and other codes show nothing.
     */
    private void addFriend(int fromUserId) {

        FriendOperateRequester requesterAdd = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        MyToast.ok(getActivity(), R.string.friend_add_apply_send, 0);
                    } else if (baseResult.getResult() == 103008) {
                        Toast.makeText(getActivity(), R.string.friend_add_again_fail, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        requesterAdd.fromUserId = fromUserId;
        requesterAdd.type = 1;
        requesterAdd.doPost();
    }

}
