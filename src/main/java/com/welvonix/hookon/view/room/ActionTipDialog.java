/*
 * Shows a full-screen, translucent tip for one game action. The title and content text depend on
 * four values read from the fragment arguments: the action flag, whether the tip is a result, a
 * seat position and a role. The view is inflated, injected and filled only once. A 2 second
 * countdown then dismisses the dialog, and onDestroy cancels that countdown.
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
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * Describe:动作
 */
public class ActionTipDialog extends DialogFragment {

    /**
     * Each key is prefixed with DialogFragment's simple name, not this class's, so for example
     * this key is "DialogFragment_key_action_type"; callers must use these constants rather than
     * retyping them.
     */
    public static final String KEY_ACTION_TYPE = DialogFragment.class.getSimpleName() + "_key_action_type";
    public static final String KEY_IS_ACTION_RESULT = DialogFragment.class.getSimpleName() + "_key_is_action_result";
    public static final String KEY_SEAT_POSITION = DialogFragment.class.getSimpleName() + "_key_seat_position";
    public static final String KEY_ROLE = DialogFragment.class.getSimpleName() + "_key_role";

    @FindViewById(R.id.layout_action_tip_title_tv)
    TextView mTitleTv;
    @FindViewById(R.id.layout_action_tip_content_tv)
    TextView mContentTv;

    /**
     * Cached root view: onCreateView builds, fills and starts the countdown only while this is
     * null, so a recreated view reuses the tree without restarting the timer.
     */
    View mContainerView;

    PlayerActionFlag mPlayerActionFlag;
    MyCountDownTimer mCountDownTimer;
    boolean mIsResult;
    int mSeatPosition;
    int mRole;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The action type must be stored as the exact enum constant name, since valueOf throws
            // for any other string. Arguments are required in practice, because fillData switches
            // on this flag.
            mPlayerActionFlag = PlayerActionFlag.valueOf(bundle.getString(KEY_ACTION_TYPE));
            mIsResult = bundle.getBoolean(KEY_IS_ACTION_RESULT, false);
            mSeatPosition = bundle.getInt(KEY_SEAT_POSITION, 0);
            mRole = bundle.getInt(KEY_ROLE, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.layout_action_tip, container, false);
            // Injection must come before fillData, which writes to the two injected TextViews.
            ViewInjecter.inject(this, mContainerView);
            fillData();
            startCountTime();
        }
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

    private void fillData() {
        // Result variants hide the content line and format the seat position into the title.
        // Prompt variants set both the title and the content from fixed strings. SELECTION, EXILE
        // and MOVE always use the result form.
        switch (mPlayerActionFlag) {
            case SELECTION:
            case EXILE:
                mContentTv.setVisibility(View.GONE);
                mTitleTv.setText(getString(R.string.game_action_vote_result, mSeatPosition));
                break;
            case KILL:
                mTitleTv.setText(R.string.game_action_wolf_title);
                mContentTv.setText(R.string.game_action_wolf_content);
                break;
            case DRUG:
                if (!mIsResult) {
                    mTitleTv.setText(R.string.game_action_witch_drug_title);
                    mContentTv.setText(R.string.game_action_savior_content);
                } else {
                    mContentTv.setVisibility(View.GONE);
                    mTitleTv.setText(getString(R.string.game_action_witch_drug_result, mSeatPosition));
                }
                break;
            case GUARD:
                if (!mIsResult) {
                    mTitleTv.setText(R.string.game_action_savior_title);
                    mContentTv.setText(R.string.game_action_savior_content);
                } else {
                    mContentTv.setVisibility(View.GONE);
                    mTitleTv.setText(getString(R.string.game_action_savior_result, mSeatPosition));
                }
                break;
            case HUNT:
                if (!mIsResult) {
                    mTitleTv.setText(R.string.game_action_hunter_title);
                    mContentTv.setText(R.string.game_action_hunter_content);
                } else {
                    mContentTv.setVisibility(View.GONE);
                    mTitleTv.setText(getString(R.string.game_action_hunter_result, mSeatPosition));
                }
                break;
            case CHECK:
                if (!mIsResult) {
                    mTitleTv.setText(R.string.game_action_seer_title);
                    mContentTv.setText(R.string.game_action_seer_content);
                } else {
                    mContentTv.setVisibility(View.GONE);
                    // Role 2 selects the wolf result string, and any other role selects the person
                    // one.
                    mTitleTv.setText(getString(mRole == 2 ? R.string.game_action_seer_result_wolf : R.string.game_action_seer_result_person, mSeatPosition));
                }
                break;
            case MOVE:
                mContentTv.setVisibility(View.GONE);
                mTitleTv.setText(getString(R.string.game_action_move_result, mSeatPosition));
                break;
            default:
                break;
        }
    }

    public void startCountTime() {
        // Cancels an earlier timer first so that calling this again never leaves two timers that
        // would each dismiss the dialog.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Runs for 2000 ms with 1000 ms ticks that do nothing; only onFinish acts.
        mCountDownTimer = new MyCountDownTimer(2 * 1000, 1000) {
            @Override
            public void onTick(long mill) {

            }

            @Override
            public void onFinish() {
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved when the timer ends.
                dismissAllowingStateLoss();
            }
        };
        mCountDownTimer.start();
    }
}
