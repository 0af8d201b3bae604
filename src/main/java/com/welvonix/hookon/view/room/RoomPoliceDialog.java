/*
 * A full-screen dialog that shows one of three prompts, chosen by an argument, and reports the
 * user's button choice as numbered messages through MessageSender. onCreate reads the action type
 * and time from the arguments, onCreateView binds the views, sets text for that type and starts a
 * countdown, and either a button press or the end of the countdown dismisses the dialog. onDestroy
 * cancels the timer.
 */
package com.welvonix.hookon.view.room;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

public class RoomPoliceDialog extends DialogFragment {
    /**
     * Argument keys are prefixed with the class's simple name.
     */
    public static final String KEY_ACTION_TYPE = RoomPoliceDialog.class.getSimpleName() + "_key_action_type";
    public static final String KEY_COUNT_TIME = RoomPoliceDialog.class.getSimpleName() + "_key_count_time";

    public static final int ACTION_TYPE_NORMAL = 0;
    public static final int ACTION_TYPE_SPEAK = 1;
    public static final int ACTION_TYPE_BADGE = 2;

    @FindViewById(R.id.layout_room_police_content_tv)
    TextView mContentTv;
    @FindViewById(R.id.layout_room_police_btn_ll)
    LinearLayout mBtnLl;
    @FindViewById(R.id.layout_room_police_no_btn)
    Button mNoBtn;
    @FindViewById(R.id.layout_room_police_yes_btn)
    Button mYesBtn;

    private int mActionType;

    private int mTime = 0;
    MyCountDownTimer mCountDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // getArguments must be non-null, so the dialog has to be created with an arguments bundle;
        // a missing action type falls back to NORMAL.
        mActionType = getArguments().getInt(KEY_ACTION_TYPE, ACTION_TYPE_NORMAL);
        // Missing time defaults to 0; only the SPEAK type keeps this value once startCountTime
        // runs.
        mTime = getArguments().getInt(KEY_COUNT_TIME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_police, container, false);
        ViewInjecter.inject(this, view);

        setActionType(mActionType);
        startCountTime();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            // Cancelling here stops onFinish from calling dismissAllowingStateLoss on a fragment
            // that is already destroyed.
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    @OnClick({R.id.layout_room_police_no_btn, R.id.layout_room_police_yes_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_room_police_no_btn:
                // SPEAK reports both answers as message 7, with arg1 telling them apart; the other
                // types send empty message 8 for this button and 9 for the other. In NORMAL the
                // button row is hidden, so only SPEAK and BADGE can reach these branches.
                if (mActionType == ACTION_TYPE_SPEAK) {
                    Message message = new Message();
                    message.what = 7;
                    message.arg1 = 0;//代表no
                    MessageSender.sendMessage(message);
                } else {
                    MessageSender.sendEmptyMessage(8);
                }
                dismiss();
                break;
            case R.id.layout_room_police_yes_btn:
                if (mActionType == ACTION_TYPE_SPEAK) {
                    Message message = new Message();
                    message.what = 7;
                    message.arg1 = 1;//代表yes
                    MessageSender.sendMessage(message);
                } else {
                    MessageSender.sendEmptyMessage(9);
                }
                dismiss();
                break;
        }
    }

    private void setActionType(int actionType) {
        switch (actionType) {
            case ACTION_TYPE_NORMAL:
                mContentTv.setText(R.string.room_police_none);
                // NORMAL has no buttons and only informs, closing when its countdown ends.
                mBtnLl.setVisibility(View.GONE);
                break;
            case ACTION_TYPE_SPEAK:
                // SPEAK keeps the button labels that the layout defines.
                mContentTv.setText(R.string.room_police_speak_order);
                break;
            case ACTION_TYPE_BADGE:
                mContentTv.setText(R.string.room_police_move_badge);
                mNoBtn.setText(R.string.room_police_move_badge_tear);
                mYesBtn.setText(R.string.room_police_move_badge_move);
                break;
        }
    }

    private void startCountTime() {
        // normal and badge dialogs use fixed durations; speak keeps the time from arguments
        switch (mActionType) {
            case ACTION_TYPE_NORMAL:
                mTime = 3;
                break;
            case ACTION_TYPE_BADGE:
                mTime = 10;
                break;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The total is mTime seconds turned into milliseconds with one-second ticks, so BADGE runs
        // 10 * 1000 = 10000 ms. A SPEAK dialog started without a time gets 0 ms.
        mCountDownTimer = new MyCountDownTimer(mTime * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The state-loss variant is used because the timer may finish after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }

        };
        mCountDownTimer.start();

    }

}
