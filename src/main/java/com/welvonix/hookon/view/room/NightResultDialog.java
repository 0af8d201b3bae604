/*
 * Shows who died during the night and closes itself after a countdown. The kill and drug seat
 * positions and the countdown length in seconds come from the arguments. onCreateView fills the
 * text and starts a MyCountDownTimer, whose onFinish dismisses the dialog and sends empty message
 * 11 through MessageSender. Back and outside touches cannot cancel it, and onDestroy cancels the
 * timer so no pending run fires after the fragment is gone.
 */
package com.welvonix.hookon.view.room;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * Extends the framework DialogFragment, not the support one, so it has to be shown through an
 * android.app.FragmentManager.
 */
public class NightResultDialog extends DialogFragment {
    public final static String KEY_KILL_POSITION = NightResultDialog.class.getSimpleName() + "_key_kill_position";
    public final static String KEY_DRUG_POSITION = NightResultDialog.class.getSimpleName() + "_key_drug_position";
    public final static String KEY_COUNT_TIME = NightResultDialog.class.getSimpleName() + "_key_count_time";

    @FindViewById(R.id.layout_night_result_content_tv)
    private TextView mContentTv;

    private int mKillPos;
    private int mDrugPos;
    private int mTime = 0;
    MyCountDownTimer mCountDownTimer;

    public NightResultDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Bundle.getInt returns 0 for a missing key, and fillData treats 0 as no one at that
            // position.
            mKillPos = bundle.getInt(KEY_KILL_POSITION);
            mDrugPos = bundle.getInt(KEY_DRUG_POSITION);
            mTime = bundle.getInt(KEY_COUNT_TIME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_night_result, container, false);
        ViewInjecter.inject(this, view);
        setCancelable(false);
        fillData();
        startCountTime();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    private void fillData(){
        // Worked cases: kill 3 and drug 5 give two lines, for 3 and for 5. Kill 3 and drug 3 give
        // one line. Kill 0 and drug 5 give only the line for 5.
        if(mKillPos == 0 && mDrugPos == 0){
            mContentTv.setText(R.string.room_death_result_safe);
            return;
        }else{
            if(mKillPos == mDrugPos){
                if(mKillPos != 0) mContentTv.setText(getString(R.string.room_death_result_player, mKillPos));
                return;
            }
            StringBuffer content = new StringBuffer();
            if(mKillPos != 0) content.append(getString(R.string.room_death_result_player, mKillPos));
            if(mDrugPos != 0){
                if(mKillPos != 0) content.append("\n");
                content.append(getString(R.string.room_death_result_player, mDrugPos));
            }
            mContentTv.setText(content.toString());
        }
    }

    /**
     * 启动倒计时
     */
    public void startCountTime(){
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        // Seconds become milliseconds. With mTime 10 the timer ticks ten times and dismisses after
        // eleven seconds; with mTime 0 it dismisses after one second.
        mCountDownTimer = new MyCountDownTimer(mTime*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // dismissAllowingStateLoss lets the timer close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
                MessageSender.sendEmptyMessage(11);
            }
        };
        mCountDownTimer.start();
    }
}
