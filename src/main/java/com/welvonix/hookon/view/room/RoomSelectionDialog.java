/*
 * A full-screen dialog with no title, offering yes and no buttons, that closes itself when a
 * countdown runs out. The caller passes the countdown length in the arguments under
 * KEY_COUNT_TIME. onCreate reads that value, and onCreateView inflates and injects the layout and
 * then starts the timer. onDestroy cancels the timer. Yes posts message 6 through MessageSender
 * before closing, and no only closes.
 */
package com.welvonix.hookon.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvonix.hookon.R;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * @desc: 参见竞选
 */
public class RoomSelectionDialog extends DialogFragment {

  /**
   * Argument key for the countdown length, which is multiplied by 1000 before it reaches the
   * timer; a missing key reads as 0.
   */
  public static final String KEY_COUNT_TIME = RoomSelectionDialog.class.getSimpleName() + "_key_count_time";
  private int mTime;
  MyCountDownTimer mCountDownTimer;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    mTime = getArguments().getInt(KEY_COUNT_TIME);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
          Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_room_selection, container, false);
    ViewInjecter.inject(this, view);
    startCountTime();
    return view;
  }



  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    mCountDownTimer = null;

  }

  @OnClick({R.id.layout_room_selection_no_btn, R.id.layout_room_selection_yes_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_room_selection_no_btn:
        dismiss();
        break;
      case R.id.layout_room_selection_yes_btn:
        MessageSender.sendEmptyMessage(6);
        dismiss();
        break;
    }
  }

  /**
   * 开始倒计时
   */
  public void startCountTime() {
    // Cancelling any earlier timer first keeps a repeated call from leaving two timers that would
    // both try to close the dialog.
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }

    // A count of 15 gives 15 * 1000 = 15000 with a step of 1000; the tick does nothing, so only
    // the finish matters.
    mCountDownTimer = new MyCountDownTimer(mTime * 1000, 1000) {
      @Override
      public void onTick(long mill) {

      }

      @Override
      public void onFinish() {
       // The state-loss variant lets the timer close the dialog even after the host has saved its
       // state, where dismiss() would throw.
       dismissAllowingStateLoss();
      }
    };
    mCountDownTimer.start();
  }
}
