/*
 * A full-screen yes/no dialog that shows a seat number in its content text and reports the choice
 * through MessageSender. onCreate reads the seat from the arguments under KEY_SEAT_POSITION.
 * onCreateView fills the text and then starts a fixed countdown. Yes posts message 4 and no posts
 * 5. A countdown that runs out also closes the dialog and posts 5, so a timeout counts the same as
 * no. onDestroy cancels the timer so it cannot fire after the dialog is gone.
 */
package com.welvonix.hookon.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * @desc: 是否救人弹框
 */
public class RoomWitchSaveDialog extends DialogFragment {

  @FindViewById(R.id.layout_witch_save_content_tv)
  TextView mContentTv;

  public static final String KEY_SEAT_POSITION = RoomWitchSaveDialog.class.getSimpleName() + "_key_seat_position";
  MyCountDownTimer mCountDownTimer;
  private int mPosition;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    mPosition = getArguments().getInt(KEY_SEAT_POSITION);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
          Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_witch_save, container, false);
    ViewInjecter.inject(this, view);
    // fillData has to run after injection, because injection is what binds mContentTv.
    fillData();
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

  @OnClick({R.id.layout_witch_save_no_btn, R.id.layout_witch_save_yes_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_witch_save_no_btn:
        dismiss();
        sendDismissMessage();
        break;
      case R.id.layout_witch_save_yes_btn:
        dismiss();
        sendSaveMessage();
        break;
    }
  }

  /**
   * 填充数据
   */
  private void fillData() {
    // The seat number fills the format argument of the title string, so the text names the seat
    // the question is about.
    mContentTv.setText(getString(R.string.game_action_witch_save_title, mPosition));
  }

  /**
   * 发送消息给主界面
   */
  private void sendDismissMessage() {
    MessageSender.sendEmptyMessage(5);
  }


  private void sendSaveMessage() {
    MessageSender.sendEmptyMessage(4);
  }

  /**
   * 开始倒计时
   */
  public void startCountTime() {
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }

    // The length is fixed at 10 * 1000 = 10000 with a step of 1000, unlike RoomSelectionDialog,
    // which reads its length from the arguments.
    mCountDownTimer = new MyCountDownTimer(10 * 1000, 1000) {
      @Override
      public void onTick(long mill) {

      }

      @Override
      public void onFinish() {
        // The state-loss dismissal lets the timer close the dialog even after the host saved its
        // state, and the no message follows so the timeout still produces an answer.
        dismissAllowingStateLoss();
        sendDismissMessage();
      }
    };
    mCountDownTimer.start();
  }
}
