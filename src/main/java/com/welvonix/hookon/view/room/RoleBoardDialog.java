/*
 * Shows a full-screen, translucent picture of the player's role and closes itself after five
 * seconds. onCreate reads the role number from the arguments. Each onCreateView sets the picture
 * for that number and restarts the timer, which is cancelled in onDestroy.
 */
package com.welvonix.hookon.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvonix.hookon.R;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * <pre>
 *     desc   : 展示身份的弹窗
 *     remark :
 * </pre>
 */
public class RoleBoardDialog extends DialogFragment{

    /**
     * The key is built from DialogFragment's name, not this class's, so its value is
     * "DialogFragment_key_role_board_type". Callers should use this constant rather than typing
     * the string.
     */
    public static final String KEY_ROLE_BOARD_TYPE = DialogFragment.class.getSimpleName() + "_key_role_board_type";

    int mBoardType;

    @FindViewById(R.id.layout_role_board_picture_iv)
    ImageView mPictureIv;

    View mContainerView;

    MyCountDownTimer mCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle arg = getArguments();
        // Arguments must be set before the dialog is shown. A missing key reads as 0, which
        // matches no picture.
        mBoardType = arg.getInt(KEY_ROLE_BOARD_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_role_board, container, false);
            ViewInjecter.inject(this, mContainerView);
        }

        // Runs on every onCreateView, so a recreated view restarts the full five seconds.
        setBoardRole(mBoardType);
        startCountTime();
        return mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    public void setBoardRole(int role) {

        // Numbers outside the cases, such as 0 or 6, leave the layout's default image.
        switch (role) {
            case 1:
                mPictureIv.setImageResource(R.mipmap.ic_role_broad_villager);
                break;
            case 2:
                mPictureIv.setImageResource(R.mipmap.ic_role_broad_wolf);
                break;
            case 3:
                mPictureIv.setImageResource(R.mipmap.ic_role_broad_seer);
                break;
            case 4:
                mPictureIv.setImageResource(R.mipmap.ic_role_broad_witch);
                break;
            case 5:
                mPictureIv.setImageResource(R.mipmap.ic_role_broad_hunter);
                break;
            case 7:
                mPictureIv.setImageResource(R.mipmap.ic_role_broad_savior);
                break;
        }
    }

    public void startCountTime(){
        // Cancelling any earlier timer keeps a single timer running when the view is recreated.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // 5秒后自动关闭
        mCountDownTimer = new MyCountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Allows state loss so that closing after the activity has saved its state does
                // not throw.
                dismissAllowingStateLoss();
            }
        };
        mCountDownTimer.start();
    }
}
