/*
 * Draws a horizontal track with two round thumbs and lets the user drag either thumb, keeping the
 * left thumb at or below the right. Thumb positions are stored as fractions from 0 to 1 and turned
 * into values from the min and max attributes only when the listener is told. Touches pick the
 * nearer thumb on ACTION_DOWN and move it until ACTION_UP or ACTION_CANCEL, and the parent may not
 * intercept meanwhile. Code changes through slideLeft and slideRight clamp in the same way and
 * report fromUser false. Descriptions are drawn as text centered above their thumbs, and the
 * view's height makes room for one line of it.
 */
package com.welvonix.hookon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvonix.hookon.R;

/**
 * 双滑块范围选择条
 * <p>
 * The values run from android:min to android:max (default 0 to 100). slideLeft and slideRight
 * take a 0–1 fraction of that range. The listener gets the values of both thumbs, with fromUser
 * true only while the user drags. A progress description, when set, is drawn above its thumb.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    /**
     * getInt reads by index in this array, so 0 is max and 1 is min.
     */
    private static final int[] ATTRS = {android.R.attr.max, android.R.attr.min};

    private float mMinValue;
    private float mMaxValue;

    /**
     * Thumb positions as fractions of the range, left never above right.
     */
    private float mLeftPercent = 0;
    private float mRightPercent = 1;

    private String mLeftDescription;
    private String mRightDescription;

    private OnRangeChangedListener mListener;

    private Paint mLinePaint;
    private Paint mThumbPaint;
    private Paint mThumbStrokePaint;
    private Paint mTextPaint;

    private float mThumbRadius;
    private float mLineHeight;
    private float mTextGap;

    /**
     * The thumb being dragged: 0 none, 1 left, 2 right.
     */
    private int mTouchThumb = 0;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        // Without the attributes the range is 0 to 100; the values are read as ints but kept as
        // floats.
        mMaxValue = array.getInt(0, 100);
        mMinValue = array.getInt(1, 0);
        array.recycle();

        // Thumb radius 12 dp, track thickness 3 dp and text gap 4 dp are converted to pixels once
        // here.
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mLineHeight = 3 * density;
        mTextGap = 4 * density;

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mLineHeight);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);

        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setColor(getResources().getColor(R.color.color_ffffff));

        mThumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbStrokePaint.setStyle(Paint.Style.STROKE);
        mThumbStrokePaint.setStrokeWidth(density);
        mThumbStrokePaint.setColor(getResources().getColor(R.color.color_999999));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // scaledDensity also follows the user's font size setting, unlike the density used for the
        // other sizes.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setColor(getResources().getColor(R.color.color_666666));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void slideLeft(float percent) {
        // The left thumb stays between 0 and the right thumb: slideLeft(0.8) with the right at 0.5
        // sets 0.5.
        mLeftPercent = Math.max(0, Math.min(percent, mRightPercent));
        invalidate();
        notifyRange(false);
    }

    public void slideRight(float percent) {
        // The right thumb stays between the left thumb and 1, so values above 1 become 1.
        mRightPercent = Math.min(1, Math.max(percent, mLeftPercent));
        invalidate();
        notifyRange(false);
    }

    public void setLeftProgressDescription(String description) {
        mLeftDescription = description;
        invalidate();
    }

    public void setRightProgressDescription(String description) {
        mRightDescription = description;
        invalidate();
    }

    private void notifyRange(boolean fromUser) {
        if (mListener != null) {
            // With min 20, max 120 and fractions 0.25 and 0.75, the listener gets 45 and 95; equal
            // min and max give both as min.
            float range = mMaxValue - mMinValue;
            mListener.onRangeChanged(this, mMinValue + range * mLeftPercent, mMinValue + range * mRightPercent, fromUser);
        }
    }

    private float getTextHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The +1 covers the fraction lost by the int cast; resolveSize lets an exact or smaller
        // parent height win.
        int height = (int) (getPaddingTop() + getTextHeight() + mTextGap + mThumbRadius * 2 + getPaddingBottom()) + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float getLineLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float getLineWidth() {
        // The track ends a radius inside the padding on each side, so a thumb at 0 or 1 is fully
        // drawn.
        return getWidth() - getPaddingLeft() - getPaddingRight() - mThumbRadius * 2;
    }

    private float getThumbX(float percent) {
        // With padding 0, radius 36 and width 1072, the track runs from 36 to 1036, and 0.5 puts
        // the thumb at 536.
        return getLineLeft() + getLineWidth() * percent;
    }

    private float getThumbY() {
        // The thumb's center sits below one text line, the gap and its own radius, leaving room
        // for a description above.
        return getPaddingTop() + getTextHeight() + mTextGap + mThumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getThumbY();
        float leftX = getThumbX(mLeftPercent);
        float rightX = getThumbX(mRightPercent);

        mLinePaint.setColor(getResources().getColor(R.color.view_line));
        // The full track is drawn first, then the selected part between the thumbs over it in the
        // other color.
        canvas.drawLine(getLineLeft(), y, getLineLeft() + getLineWidth(), y, mLinePaint);
        mLinePaint.setColor(getResources().getColor(R.color.color_action_bar_background));
        canvas.drawLine(leftX, y, rightX, y, mLinePaint);

        drawThumb(canvas, leftX, y, mLeftDescription);
        // The right thumb is drawn last, so it covers the left one when both share a spot.
        drawThumb(canvas, rightX, y, mRightDescription);
    }

    private void drawThumb(Canvas canvas, float x, float y, String description) {
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(x, y, mThumbRadius, mThumbStrokePaint);
        if (!TextUtils.isEmpty(description)) {
            // Subtracting the descent puts the text's bottom edge one gap above the top of the
            // thumb.
            canvas.drawText(description, x, y - mThumbRadius - mTextGap - mTextPaint.getFontMetrics().descent, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float leftDistance = Math.abs(x - getThumbX(mLeftPercent));
                float rightDistance = Math.abs(x - getThumbX(mRightPercent));
                // Thumbs on one spot: the side the finger is on picks, so they can be pulled apart.
                if (leftDistance < rightDistance || (leftDistance == rightDistance && x < getThumbX(mLeftPercent))) {
                    mTouchThumb = 1;
                } else {
                    mTouchThumb = 2;
                }
                // The parent, such as a scroll view, may not take the drag away until the finger
                // lifts or the gesture is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchThumb = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        // Every other action goes to the default View handling.
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        // The finger's x becomes a fraction of the track, clamped to 0..1 so dragging past either
        // end stops there.
        float percent = (x - getLineLeft()) / getLineWidth();
        percent = Math.max(0, Math.min(1, percent));
        if (mTouchThumb == 1) {
            // The left thumb stops at the right one, and the right thumb stops at the left one, so
            // they never cross.
            mLeftPercent = Math.min(percent, mRightPercent);
        } else {
            mRightPercent = Math.max(percent, mLeftPercent);
        }
        invalidate();
        // Every move repaints and reports fromUser true, even if the fraction did not change.
        notifyRange(true);
    }
}
