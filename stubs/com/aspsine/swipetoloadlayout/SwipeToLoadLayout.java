/*
 * Stand-in for SwipeToLoadLayout (not served by any registry): a vertical container of the children
 * R.id.swipe_refresh_header (any view, shown only while refreshing), R.id.swipe_target (the list,
 * fills the rest) and R.id.swipe_load_more_footer (any view, shown only while loading more).
 * setRefreshing(true) / setLoadingMore(true) need the header / footer and their enabled flag; they
 * show it and, after the scrolling duration, call onRefresh / onLoadMore if still in that state.
 * Dragging the list down past its top (or up past its end) by 64dp starts the same. No animation.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;
    private static final int DEFAULT_TO_LOADING_MORE_SCROLLING_DURATION = 300;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private int mStatus = STATUS_DEFAULT;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private int mDefaultToRefreshingScrollingDuration = 500;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final float mPullDistance;
    private float mDownY;

    private final Runnable mRefreshStarted = new Runnable() {
        @Override
        public void run() {
            if (mStatus == STATUS_REFRESHING && mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        }
    };

    private final Runnable mLoadMoreStarted = new Runnable() {
        @Override
        public void run() {
            if (mStatus == STATUS_LOADING_MORE && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    };

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    /** Milliseconds between setRefreshing(true) and the onRefresh call. */
    public void setDefaultToRefreshingScrollingDuration(int duration) {
        mDefaultToRefreshingScrollingDuration = duration;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public void setRefreshing(boolean refreshing) {
        if (!mRefreshEnabled || mHeaderView == null) {
            return;
        }
        if (refreshing) {
            if (mStatus == STATUS_DEFAULT) {
                mStatus = STATUS_REFRESHING;
                mHeaderView.setVisibility(VISIBLE);
                postDelayed(mRefreshStarted, mDefaultToRefreshingScrollingDuration);
            }
        } else if (mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_DEFAULT;
            removeCallbacks(mRefreshStarted);
            mHeaderView.setVisibility(GONE);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!mLoadMoreEnabled || mFooterView == null) {
            return;
        }
        if (loadingMore) {
            if (mStatus == STATUS_DEFAULT) {
                mStatus = STATUS_LOADING_MORE;
                mFooterView.setVisibility(VISIBLE);
                postDelayed(mLoadMoreStarted, DEFAULT_TO_LOADING_MORE_SCROLLING_DURATION);
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            mStatus = STATUS_DEFAULT;
            removeCallbacks(mLoadMoreStarted);
            mFooterView.setVisibility(GONE);
        }
    }

    /** Watches the gesture without taking it from the list. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mStatus == STATUS_DEFAULT) {
            float dy = ev.getY() - mDownY;
            // The library starts refreshing or loading more only when the finger is released past
            // its trigger distance, which by default is the header's or footer's height, and the
            // list follows the finger meanwhile; here a move of 64dp past the edge starts it at
            // once and the list never moves.
            if (dy > mPullDistance && !mTargetView.canScrollVertically(-1)) {
                setRefreshing(true);
            } else if (-dy > mPullDistance && !mTargetView.canScrollVertically(1)) {
                setLoadingMore(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int rest = height - getPaddingTop() - getPaddingBottom();
        for (View edge : new View[]{mHeaderView, mFooterView}) {
            if (edge != null && edge.getVisibility() != GONE) {
                measureChild(edge, widthMeasureSpec, heightMeasureSpec);
                rest -= edge.getMeasuredHeight();
            }
        }
        if (mTargetView != null) {
            mTargetView.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(rest, 0), MeasureSpec.EXACTLY));
        }
    }

    /** Header, target and footer are stacked from the top. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The library lays the header out above the list, hidden until it is dragged into view;
        // here a shown header takes room at the top and pushes the list down.
        int top = getPaddingTop();
        for (View child : new View[]{mHeaderView, mTargetView, mFooterView}) {
            if (child != null && child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
    }
}
