/*
 * Builds the bottom control strip of a game room and turns its taps and mic-button touches into
 * calls on one OnBottomBarListener. The constructor inflates the layout, injects the annotated
 * fields and adds the root, and only then registers listeners. Callers set the visible state
 * through the public show, deal and change methods. setMicState records a mode in mMicState, which
 * setMicLoosenEffect reads later to put back the right label after a press. The listener may be
 * null or cleared at any time, and every callback checks for that before using it.
 */
package com.welvonix.hookon.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * Description：游戏房间底部交互容器
 */

public class RoomBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * 上麦按钮，按住不放表示说话，松开表示说完
     */
    @FindViewById(R.id.room_bottom_bar_mic_tv)
    TextView mMicTv;
    @FindViewById(R.id.room_bottom_bar_speak_finish_tv)
    TextView mSkipMicTv;
    @FindViewById(R.id.room_bottom_bar_speak_forbid_tv)
    TextView mForbidMicTv;
    @FindViewById(R.id.room_bottom_bar_ready_tv)
    TextView mReadyTv;
    /**
     * 身份栏，点击翻看身份
     */
    @FindViewById(R.id.room_bottom_bar_role_check_ll)
    LinearLayout mRoleLl;
    @FindViewById(R.id.room_bottom_bar_role_check_iv)
    ImageView mRoleIv;
    @FindViewById(R.id.room_bottom_bar_role_check_tv)
    TextView mRoleTv;
    //旁观选举状态显示退出报名
    @FindViewById(R.id.room_bottom_bar_quit_election_tv)
    TextView mQuitTv;
    @FindViewById(R.id.room_bottom_bar_send_ib)
    ImageButton mSendIb;
    @FindViewById(R.id.room_bottom_bar_side_look_tv)
    TextView mSideLookTv;


    /**
     * Single receiver for all bar events. After cancelOnBottomBarListener nulls it, taps do
     * nothing, but releasing the mic button still resets the button's look.
     */
    OnBottomBarListener mOnBottomBarListener;
    private int mNum;
    /**
     * Holds the mic label mode written by setMicState, one of 0, 1 or 2. It starts at -1, which
     * matches no case in setMicLoosenEffect, so a release before any setMicState call only resets
     * the background and keeps the current text.
     */
    private int mMicState = -1;

    /**
     * Injection runs against the inflated root. regListener must come after it because it
     * dereferences the injected fields, which would otherwise still be null.
     */
    public RoomBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_room_bottom_bar, this, false);
        ViewInjecter.inject(this, root);
        addView(root);
        regListener();
    }

    public RoomBottomBar(Context context) {
        this(context, null);
    }

    public RoomBottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnBottomBarListener(OnBottomBarListener onBottomBarListener) {
        mOnBottomBarListener = onBottomBarListener;
    }

    public void cancelOnBottomBarListener() {
        mOnBottomBarListener = null;
    }

    public void setNum(int num) {
        mNum = num;
    }

    /**
     * Every clickable view is routed to this class's onClick, which dispatches by view id. The mic
     * button is not registered here: it gets a touch listener instead, because it needs separate
     * press and release events rather than a click.
     */
    private void regListener() {
        mRoleLl.setOnClickListener(this);
        mQuitTv.setOnClickListener(this);
        mReadyTv.setOnClickListener(this);
        mForbidMicTv.setOnClickListener(this);
        mSkipMicTv.setOnClickListener(this);
        mSendIb.setOnClickListener(this);
        listenerInsertMic();
    }

    /**
     * 添加上麦按钮按住不放的监听事件
     */
    private void listenerInsertMic() {
        // A down event only notifies onPressMic and changes nothing visible. Up and cancel both
        // restore the normal look first and then call onLoosenMic, so a gesture cancelled by a
        // parent still ends the talk.
        mMicTv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mOnBottomBarListener != null) {
                        mOnBottomBarListener.onPressMic();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setMicLoosenEffect();
                    if (mOnBottomBarListener != null) {
                        mOnBottomBarListener.onLoosenMic();
                    }
                }
                // Returning true consumes the whole gesture, which is what makes the later
                // ACTION_UP arrive here. Only DOWN, UP and CANCEL act; MOVE is swallowed with
                // no effect.
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The null check wraps the whole switch, so with no listener a click does nothing. Ids not
        // listed fall to the default case and are ignored.
        if (mOnBottomBarListener != null) {
            switch (v.getId()) {
                case R.id.room_bottom_bar_send_ib:
                    mOnBottomBarListener.onClickSend();
                    break;
                case R.id.room_bottom_bar_role_check_ll:
                    mOnBottomBarListener.onClickRole();
                    break;
                case R.id.room_bottom_bar_speak_forbid_tv:
                    mOnBottomBarListener.onClickForbidMic();
                    break;
                case R.id.room_bottom_bar_ready_tv:
                    mOnBottomBarListener.onClickReady();
                    break;
                case R.id.room_bottom_bar_speak_finish_tv:
                    mOnBottomBarListener.onClickSkipMic();
                    break;
                case R.id.room_bottom_bar_quit_election_tv:
                    mOnBottomBarListener.onClickQuit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the role icon and a two-line label, with the formatted player number above the role
     * name. Codes 1 to 5 and 7 are handled; any other code leaves the previous icon and text
     * untouched. For example, showSelfRole(2, 4) shows the wolf icon with the number-4 text above
     * the wolf name.
     */
    public void showSelfRole(int role, int num) {
        switch (role) {
            case 1:
                mRoleIv.setImageResource(R.mipmap.ic_game_bottom_role_villager);
                mRoleTv.setText(getContext().getString(R.string.room_player_what_num, num) + "\n" + getContext().getString(R.string.role_name_villager));
                break;
            case 2:
                mRoleIv.setImageResource(R.mipmap.ic_game_bottom_role_wolf);
                mRoleTv.setText(getContext().getString(R.string.room_player_what_num, num) + "\n" + getContext().getString(R.string.role_name_wolf));
                break;
            case 3:
                mRoleIv.setImageResource(R.mipmap.ic_game_bottom_role_seer);
                mRoleTv.setText(getContext().getString(R.string.room_player_what_num, num) + "\n" + getContext().getString(R.string.role_name_seer));
                break;
            case 4:
                mRoleIv.setImageResource(R.mipmap.ic_game_bottom_role_witch);
                mRoleTv.setText(getContext().getString(R.string.room_player_what_num, num) + "\n" + getContext().getString(R.string.role_name_witch));
                break;
            case 5:
                mRoleIv.setImageResource(R.mipmap.ic_game_bottom_role_hunter);
                mRoleTv.setText(getContext().getString(R.string.room_player_what_num, num) + "\n" + getContext().getString(R.string.role_name_hunter));
                break;
            case 7:
                mRoleIv.setImageResource(R.mipmap.ic_game_bottom_role_savior);
                mRoleTv.setText(getContext().getString(R.string.room_player_what_num, num) + "\n" + getContext().getString(R.string.role_name_savior));
                break;
        }
    }

    /**
     * 更新下方按钮显示状态
     *
     * @param gamePro
     * @param isHold
     */
    public void changeBottomBar(int gamePro, boolean isHold) {
        // A nonzero gamePro hides mic and ready; holders then see the role bar and others get the
        // side-look text. Zero hides the role bar, and holders get mic and ready. This method only
        // ever makes the side-look text visible and never hides it, so clearing it takes
        // cancelSideLook.
        if (gamePro != 0) {
            mMicTv.setVisibility(GONE);
            mReadyTv.setVisibility(GONE);
            if (isHold) {
                mRoleLl.setVisibility(VISIBLE);
            } else {
                mRoleLl.setVisibility(GONE);
                mSideLookTv.setVisibility(VISIBLE);
            }
        } else {
            mRoleLl.setVisibility(GONE);
            if (isHold) {
                mMicTv.setVisibility(VISIBLE);
                mReadyTv.setVisibility(VISIBLE);
            } else {
                mMicTv.setVisibility(GONE);
                mReadyTv.setVisibility(GONE);
                mSideLookTv.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * 设置结束发言按钮是否显示
     *
     * @param isShow
     */
    public void dealSkipView(boolean isShow) {
        // INVISIBLE rather than GONE keeps the button's space, so the bar's layout does not shift
        // when it toggles.
        mSkipMicTv.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置禁言按钮文案，按钮始终隐藏
     *
     * @param num
     * @param isShow
     */
    public void dealForbidView(int num, boolean isShow) {
        // num is not read. isShow only decides whether the text is reset to the forbid string; the
        // view ends up INVISIBLE either way.
        if (isShow) {
            mForbidMicTv.setText(R.string.room_mic_forbid);
        }
        mForbidMicTv.setVisibility(INVISIBLE);
    }

    /**
     * 设置退出按钮显示
     *
     * @param isShow
     */
    public void dealQuitView(boolean isShow) {
        mQuitTv.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 改变准备按钮显示文字
     *
     * @param opt
     */
    public void changeReadyState(int opt) {
        // opt 1 shows the cancel text; 0 or any other value shows the ready text.
        mReadyTv.setText(opt == 1 ? R.string.room_cancel : R.string.room_ready);
    }


    /**
     * 取消旁观操作的提示文字
     */
    public void cancelSideLook() {
        mMicTv.setVisibility(VISIBLE);
        mReadyTv.setVisibility(VISIBLE);
        mSideLookTv.setVisibility(GONE);
    }

    /**
     * 初始化为等待状态
     */
    public void resetView() {
        // Restores the waiting layout but leaves the side-look text and the skip, forbid and quit
        // views as they were.
        mReadyTv.setText(R.string.room_ready);
        mReadyTv.setVisibility(VISIBLE);
        mMicTv.setVisibility(VISIBLE);
        mRoleLl.setVisibility(GONE);
    }

    /**
     * 修改禁言按钮的文案
     *
     * @param state
     */
    public void changeForbidState(int state) {
        // The mapping runs the opposite way from the method name: state 0 shows the open text, and
        // any other value shows the forbid text.
        mForbidMicTv.setText(state == 0 ? R.string.room_mic_open : R.string.room_mic_forbid);
    }

    /**
     * 设置麦克风按钮状态
     *
     * @param pro
     * @param isMe
     */
    public void setMicState(int pro, boolean isMe) {
        // Picks the label from phase and ownership and stores the choice so a later release can
        // restore it. pro 0 gives mode 0 whatever isMe is; a nonzero pro gives 1 when isMe is true
        // and 2 otherwise.
        if (pro == 0) {
            mMicTv.setText(R.string.room_long_press_try_mic);
            mMicState = 0;
        } else {
            if (isMe) {
                mMicTv.setText(R.string.room_long_press_speak);
                mMicState = 1;
            } else {
                mMicTv.setText(R.string.room_long_press_insert_mic);
                mMicState = 2;
            }
        }
    }

    /**
     * 设置麦克风按钮显示隐藏
     *
     * @param isShow
     */
    public void dealMicView(boolean isShow) {
        mMicTv.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * 麦克风按钮点击效果
     */
    public void setMicPressEffect() {
        // The pressed state is not recorded anywhere, so the release relies on mMicState alone to
        // rebuild the label.
        mMicTv.setText(R.string.room_loosen_finish);
        mMicTv.setBackgroundResource(R.drawable.bg_room_press_speak_pressed);
    }

    /**
     * 麦克风按钮松开效果
     */
    public void setMicLoosenEffect() {
        // The background is always reset. The label cases mirror setMicState one for one, so the
        // two methods must change together.
        mMicTv.setBackgroundResource(R.drawable.bg_room_press_speak_normal);
        switch (mMicState) {
            case 0:
                mMicTv.setText(R.string.room_long_press_try_mic);
                break;
            case 1:
                mMicTv.setText(R.string.room_long_press_speak);
                break;
            case 2:
                mMicTv.setText(R.string.room_long_press_insert_mic);
                break;
        }
    }


    public void showRoleView(boolean isShow) {
        mRoleLl.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * 底部操作栏交互事件监听
     */
    public interface OnBottomBarListener {

        void onClickRole();

        void onClickSkipMic();

        void onClickForbidMic();

        void onClickReady();

        void onClickSend();

        void onPressMic();

        void onLoosenMic();

        void onClickQuit();

    }
}
