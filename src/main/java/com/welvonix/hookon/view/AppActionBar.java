package com.welvonix.hookon.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;

/**
 * 自定义标题栏
 * <p>
 * setFunction takes the sum of the parts to show: 1 left back arrow, 2 title, 4 right text,
 * 8 right button, 16 left text. For example 19 is arrow, title and left text; 22 is left text,
 * title and right text.
 * <p>
 * Until setFunction is called the bar shows the back arrow and the title, and every other part
 * as soon as it is given a text or a listener; a left text then takes the arrow's place.
 * The back arrow finishes the activity unless setLeftOnClickListener gives it another action.
 */
public class AppActionBar extends LinearLayout {

    private static final int FUNCTION_LEFT_BTN = 1;
    private static final int FUNCTION_TITLE = 2;
    private static final int FUNCTION_RIGHT_TEXT = 4;
    private static final int FUNCTION_RIGHT_BTN = 8;
    private static final int FUNCTION_LEFT_TEXT = 16;

    private ImageView mLeftIv;
    private TextView mLeftTv;
    private TextView mTitleTv;
    private TextView mRightTv;
    private ImageView mRightIv;
    private View mLineView;

    private int mFunction = FUNCTION_LEFT_BTN | FUNCTION_TITLE;
    private boolean mFunctionSet = false;

    public AppActionBar(Context context) {
        this(context, null);
    }

    public AppActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        LayoutInflater.from(context).inflate(R.layout.view_app_action_bar, this);
        mLeftIv = (ImageView) findViewById(R.id.view_action_bar_left_iv);
        mLeftTv = (TextView) findViewById(R.id.view_action_bar_left_tv);
        mTitleTv = (TextView) findViewById(R.id.view_action_bar_title_tv);
        mRightTv = (TextView) findViewById(R.id.view_action_bar_right_tv);
        mRightIv = (ImageView) findViewById(R.id.view_action_bar_right_iv);
        mLineView = findViewById(R.id.view_action_bar_line);
        mLeftIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        showFunction();
    }

    public void setFunction(int function) {
        mFunctionSet = true;
        mFunction = function;
        showFunction();
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setLeftText(String text) {
        mLeftTv.setText(text);
        showPart(FUNCTION_LEFT_TEXT);
    }

    public void setLeftTextDrawable(int resId) {
        mLeftTv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        showPart(FUNCTION_LEFT_TEXT);
    }

    public void setLeftTextOnClickListener(OnClickListener listener) {
        mLeftTv.setOnClickListener(listener);
        showPart(FUNCTION_LEFT_TEXT);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        mLeftIv.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        mRightTv.setText(text);
        showPart(FUNCTION_RIGHT_TEXT);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
        showPart(FUNCTION_RIGHT_TEXT);
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        mRightIv.setOnClickListener(listener);
        showPart(FUNCTION_RIGHT_BTN);
    }

    public void setActionBarBackground(int color) {
        setBackgroundColor(color);
    }

    public void setButtomLineVisiable(int visibility) {
        mLineView.setVisibility(visibility);
    }

    /**
     * Only without a setFunction call: shows the part, a left text in place of the arrow.
     */
    private void showPart(int part) {
        if (!mFunctionSet) {
            mFunction |= part;
            if (part == FUNCTION_LEFT_TEXT) {
                mFunction &= ~FUNCTION_LEFT_BTN;
            }
            showFunction();
        }
    }

    private void showFunction() {
        mLeftIv.setVisibility((mFunction & FUNCTION_LEFT_BTN) != 0 ? VISIBLE : GONE);
        mTitleTv.setVisibility((mFunction & FUNCTION_TITLE) != 0 ? VISIBLE : GONE);
        mRightTv.setVisibility((mFunction & FUNCTION_RIGHT_TEXT) != 0 ? VISIBLE : GONE);
        mRightIv.setVisibility((mFunction & FUNCTION_RIGHT_BTN) != 0 ? VISIBLE : GONE);
        mLeftTv.setVisibility((mFunction & FUNCTION_LEFT_TEXT) != 0 ? VISIBLE : GONE);
    }
}
