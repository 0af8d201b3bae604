/*
 * Pull-down loader wrapped around a scrolling list. The constructor adds a zero-height header
 * TextView as child 0, so the list from the layout file becomes child 1. onInterceptTouchEvent
 * takes over a downward drag once the list is at its top. onTouchEvent then grows the header to
 * half the drag distance, and on release it collapses the header and calls onPull if the header
 * reached the trigger height.
 */
package com.welvonix.hookon.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;

/**
 * 下拉加载（聊天记录）
 * <p>
 * A vertical layout around the list given as its child in the layout. When the list is at its
 * top, pulling down opens a header; releasing it once it is tall enough calls the notifier's
 * onPull, and the header closes again.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface PullToRefreshNotifier {
        void onPull();
    }

    private PullToRefreshNotifier mNotifier;
    private TextView mHeaderTv;
    private int mTouchSlop;
    private int mTriggerHeight;
    private int mMaxHeight;
    private float mDownY;
    private boolean mPulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both values are in pixels: 50 dp to trigger and 80 dp at most; at density 2 these are
        // 100 px and 160 px.
        mTriggerHeight = (int) (50 * density);
        mMaxHeight = (int) (80 * density);

        mHeaderTv = new TextView(context);
        mHeaderTv.setGravity(Gravity.CENTER);
        mHeaderTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHeaderTv.setTextColor(getResources().getColor(R.color.color_999999));
        mHeaderTv.setText(R.string.view_pull_to_load);
        // A zero height hides the header until a pull opens it; setHeaderHeight edits these same
        // layout params.
        addView(mHeaderTv, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullToRefreshNotifier(PullToRefreshNotifier notifier) {
        mNotifier = notifier;
    }

    /**
     * The list is the first child after the header; without one there is nothing to scroll.
     */
    private boolean canContentScrollUp() {
        // canScrollVertically(-1) is true while the list is not at its top, and pulling is only
        // allowed when it is false.
        return getChildCount() > 1 && getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag must exceed the touch slop downward and the list must be at its top;
                // after that, the following events go to onTouchEvent.
                if (ev.getY() - mDownY > mTouchSlop && !canContentScrollUp()) {
                    mPulling = true;
                }
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This runs only when no child took the down event, and then moves resize the
                // header with no slop or top check.
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header grows by half the finger's travel from the down point, clamped to 0
                // through the maximum. At density 2 a 250 px drag gives 125 px (the release label
                // shows), and 400 px gives 200 clamped to 160.
                int height = (int) Math.max(0, Math.min(mMaxHeight, (event.getY() - mDownY) / 2));
                mHeaderTv.setText(height >= mTriggerHeight ? R.string.view_release_to_load : R.string.view_pull_to_load);
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an UP with the header at the trigger height or taller loads; a CANCEL never
                // does.
                boolean pull = event.getAction() == MotionEvent.ACTION_UP
                        && mHeaderTv.getLayoutParams().height >= mTriggerHeight;
                mPulling = false;
                // The header closes before onPull runs.
                setHeaderHeight(0);
                if (pull && mNotifier != null) {
                    mNotifier.onPull();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderHeight(int height) {
        mHeaderTv.getLayoutParams().height = height;
        // requestLayout is needed because changing the params in place does not trigger a new
        // layout.
        mHeaderTv.requestLayout();
    }
}
