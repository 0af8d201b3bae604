/*
 * Offers a player two roles to bid for, each shown with its price, and counts down until the
 * dialog closes itself. onCreate reads the countdown length, the RobRoleInfo list and whether the
 * viewer is a player. Each onCreateView picks two neighbouring entries from that list and restarts
 * the timer. A click sends a rob request for the chosen role id through RoomManager and locks both
 * choices against further clicks. Viewers who are not players see only the countdown, and the user
 * cannot cancel the dialog; the timer closes it and is cancelled in onDestroy.
 */
package com.welvonix.hookon.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.room.RobRoleInfo;
import com.welvonix.hookon.core.manager.room.RoomManager;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.Random;

public class RobRoleDialog extends DialogFragment{

    public static final String TAG = RobRoleDialog.class.getSimpleName();
    public static final String KEY_ROB_TIME = TAG + "_key_rob_time";
    public static final String KEY_ROB_ROLE_INFO = TAG + "key_rob_role_info";
    public static final String KEY_IS_PLAYER = TAG + "key_is_player";
    
    View mContainerView;
    
    @FindViewById(R.id.layout_rob_role_time_tv)
    TextView mTimeTv;

    @FindViewById(R.id.layout_rob_role_left_role_ll)
    LinearLayout mLeftRoleLl;
    @FindViewById(R.id.layout_rob_role_left_role_iv)
    ImageView mLeftRoleIv;
    @FindViewById(R.id.layout_rob_role_left_role_tv)
    TextView mLeftRoleTv;

    @FindViewById(R.id.layout_rob_role_right_role_ll)
    LinearLayout mRightRoleLl;
    @FindViewById(R.id.layout_rob_role_right_role_iv)
    ImageView mRightRoleIv;
    @FindViewById(R.id.layout_rob_role_right_role_tv)
    TextView mRightRoleTv;

    /**
     * Countdown length in seconds. With 0, which is also what missing arguments give, no timer
     * starts and nothing here closes the dialog.
     */
    private int mRoleTime;
    private ArrayList<RobRoleInfo> mRobRoleInfos;
    RoomManager mRoomManager;
    MyCountDownTimer mCountDownTimer;
    /**
     * Seconds left as shown in mTimeTv; each tick lowers it by one.
     */
    private int mDownTimeSeconds;
    /**
     * Positions in mRobRoleInfos of the two offered roles. fillData sets them and the click
     * handler reads them back.
     */
    private int mLeftIndex;
    private int mRightIndex;
    /**
     * False unless the arguments set it, and false hides both role choices.
     */
    private boolean isPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        mRoomManager = AppApplication.getInstance().getManager(RoomManager.class);
        Bundle arg = getArguments();
        if (arg != null) {
            mRoleTime = arg.getInt(KEY_ROB_TIME);
            mRobRoleInfos = (ArrayList<RobRoleInfo>) arg.getSerializable(KEY_ROB_ROLE_INFO);
            isPlayer = arg.getBoolean(KEY_IS_PLAYER, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_rob_role, container, false);
            ViewInjecter.inject(this, mContainerView);
        }

        // Back presses and outside touches cannot close the dialog; only the timer or other code
        // dismisses it.
        setCancelable(false);

        // Unlike the inflation, these two calls run on every onCreateView, so a recreated view
        // gets a new random pair and a full countdown again.
        fillData();
        startCountTime();

        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Clears the cached view so it is not held after the fragment is destroyed.
        mContainerView = null;
    }

    @OnClick({R.id.layout_rob_role_left_role_ll, R.id.layout_rob_role_right_role_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_rob_role_left_role_ll:
                // The size check covers a missing or too-short list. The "robbed" label and the
                // click lock are applied even when no request is sent.
                if (mRobRoleInfos != null && mRobRoleInfos.size() > mLeftIndex) {
                    mRoomManager.sendRobRoleReq(mRobRoleInfos.get(mLeftIndex).getRoleid());
                }
                mLeftRoleTv.setText(R.string.room_rob_role_robed);
                mLeftRoleLl.setClickable(false);
                mRightRoleLl.setClickable(false);
                break;
            case R.id.layout_rob_role_right_role_ll:
                if (mRobRoleInfos != null && mRobRoleInfos.size() > mRightIndex) {
                    mRoomManager.sendRobRoleReq(mRobRoleInfos.get(mRightIndex).getRoleid());
                }
                mRightRoleTv.setText(R.string.room_rob_role_robed);
                mLeftRoleLl.setClickable(false);
                mRightRoleLl.setClickable(false);
                break;
        }
        mLeftRoleLl.setClickable(false);
        mRightRoleLl.setClickable(false);

    }

    private void fillData() {
        if (mRobRoleInfos != null && mRobRoleInfos.size() != 0) {
            // Picks a random left index and takes the next entry, wrapping around, as the right
            // one. Example: with 3 roles and left 2, right is (2+1)%3 = 0. With a single role both
            // sides show the same entry.
            mLeftIndex = new Random().nextInt(mRobRoleInfos.size());
            mRightIndex = (mLeftIndex + 1) % mRobRoleInfos.size();
            fillLeftRole(mRobRoleInfos.get(mLeftIndex));
            fillRightRole(mRobRoleInfos.get(mRightIndex));
            if (!isPlayer) {//观众看好戏
                mLeftRoleLl.setVisibility(View.GONE);
                mRightRoleLl.setVisibility(View.GONE);
            }
        }
    }

    private void fillLeftRole(RobRoleInfo robRoleInfo) {
        if (robRoleInfo != null) {
            // A role id not covered by the switch leaves the image from the layout or an earlier
            // fill, while the price label is set either way.
            switch (robRoleInfo.getRoleid()) {
                case 2:
                    mLeftRoleIv.setImageResource(R.mipmap.ic_game_rob_role_wolf);
                    break;
                case 3:
                    mLeftRoleIv.setImageResource(R.mipmap.ic_game_rob_role_seer);
                    break;
                case 4:
                    mLeftRoleIv.setImageResource(R.mipmap.ic_game_rob_role_witch);
                    break;
                case 5:
                    mLeftRoleIv.setImageResource(R.mipmap.ic_game_rob_role_hunter);
                    break;
                case 7:
                    mLeftRoleIv.setImageResource(R.mipmap.ic_game_rob_role_seer);
                    break;
            }
            mLeftRoleTv.setText("" + robRoleInfo.getPrice());
        }
    }

    private void fillRightRole(RobRoleInfo robRoleInfo) {
        if (robRoleInfo != null) {
            // Fills the right-hand cell with the same id-to-image mapping as fillLeftRole.
            switch (robRoleInfo.getRoleid()) {
                case 2:
                    mRightRoleIv.setImageResource(R.mipmap.ic_game_rob_role_wolf);
                    break;
                case 3:
                    mRightRoleIv.setImageResource(R.mipmap.ic_game_rob_role_seer);
                    break;
                case 4:
                    mRightRoleIv.setImageResource(R.mipmap.ic_game_rob_role_witch);
                    break;
                case 5:
                    mRightRoleIv.setImageResource(R.mipmap.ic_game_rob_role_hunter);
                    break;
                case 7:
                    mRightRoleIv.setImageResource(R.mipmap.ic_game_rob_role_seer);
                    break;
            }
            mRightRoleTv.setText("" + robRoleInfo.getPrice());
        }
    }

    public void startCountTime(){
        if(mRoleTime != 0){
            if(mCountDownTimer!=null){
                mCountDownTimer.cancel();
            }

            mDownTimeSeconds = mRoleTime;
            // The timer runs mRoleTime seconds with one-second ticks. Example: with 10, the count
            // starts at 10 and reads "7s" after three ticks.
            mCountDownTimer = new MyCountDownTimer(mRoleTime * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    mDownTimeSeconds = mDownTimeSeconds - 1;
                    mTimeTv.setText(mDownTimeSeconds + "s");
                }

                @Override
                public void onFinish() {
                    // Forces the label to 0s whatever the tick count reached, then dismisses with
                    // state loss allowed, so a finish after the activity has saved its state does
                    // not throw.
                    mDownTimeSeconds = 0;
                    mTimeTv.setText(mDownTimeSeconds + "s");
                    dismissAllowingStateLoss();
                }
            };
            mCountDownTimer.start();
        }
    }

}
