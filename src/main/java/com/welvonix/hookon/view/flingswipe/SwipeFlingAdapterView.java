package com.welvonix.hookon.view.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 卡片堆（左右滑动卡片）
 * <p>
 * Shows the first items of the adapter as a stack, item 0 on top. The top card follows a drag;
 * released past a quarter of the width it flies out to that side, otherwise it springs back.
 * A card that leaves, by drag or by swipeLeft/swipeRight, calls removeFirstObjectInAdapter and
 * then onLeftCardExit or onRightCardExit with the item it showed. A tap on the top card calls
 * the OnItemClickListener.
 */
public class SwipeFlingAdapterView extends FrameLayout {

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * @param progress        horizontal drag from -1 (left) to 1 (right)
         * @param scrollXProgress horizontal drag as a share of this view's width
         */
        void onScroll(float progress, float scrollXProgress);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    private static final int MAX_VISIBLE = 4;
    /**
     * At this many items or fewer onAdapterAboutToEmpty is called.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    private static final long EXIT_DURATION = 300;
    private static final long RESET_DURATION = 200;

    private BaseAdapter mAdapter;
    private onFlingListener mFlingListener;
    private OnItemClickListener mOnItemClickListener;
    private boolean mIsNeedSwipe = true;

    private View mTopCard;
    private boolean mExiting;
    /**
     * True while the cards shown no longer match the adapter.
     */
    private boolean mStale;

    private float mDownX;
    private float mDownY;
    private boolean mDownOnTop;
    private boolean mDragging;
    private int mTouchSlop;
    private float mCardOffset;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mCardOffset = 8 * getResources().getDisplayMetrics().density;
    }

    public void setIsNeedSwipe(boolean isNeedSwipe) {
        mIsNeedSwipe = isNeedSwipe;
    }

    public void setFlingListener(onFlingListener flingListener) {
        mFlingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        refresh();
    }

    public void swipeLeft() {
        if (mTopCard != null && !mExiting) {
            exitCard(true);
        }
    }

    public void swipeRight() {
        if (mTopCard != null && !mExiting) {
            exitCard(false);
        }
    }

    /**
     * Rebuilds the stack from the adapter. While a card flies out this waits for it to finish.
     */
    private void refresh() {
        if (mExiting) {
            return;
        }
        mStale = false;
        removeAllViews();
        mTopCard = null;
        int count = mAdapter.getCount();
        // Added bottom card first, so item 0 is drawn on top.
        for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
            View card = mAdapter.getView(i, null, this);
            addView(card);
            card.setTranslationY(i * mCardOffset);
            card.setScaleX(1 - i * 0.05f);
            card.setScaleY(1 - i * 0.05f);
            if (i == 0) {
                mTopCard = card;
            }
        }
        if (count <= MIN_ADAPTER_STACK && mFlingListener != null) {
            mFlingListener.onAdapterAboutToEmpty(count);
        }
    }

    private boolean isOnTopCard(MotionEvent event) {
        return mTopCard != null && !mExiting
                && event.getX() >= mTopCard.getLeft() && event.getX() <= mTopCard.getRight()
                && event.getY() >= mTopCard.getTop() && event.getY() <= mTopCard.getBottom();
    }

    private boolean checkDragStart(MotionEvent event) {
        if (!mDragging && mDownOnTop && mIsNeedSwipe
                && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mDownOnTop = isOnTopCard(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point was taken in onInterceptTouchEvent.
                return mDownOnTop;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(event)) {
                    float dx = event.getX() - mDownX;
                    mTopCard.setTranslationX(dx);
                    mTopCard.setTranslationY(event.getY() - mDownY);
                    mTopCard.setRotation(15 * dx / getWidth());
                    if (mFlingListener != null) {
                        mFlingListener.onScroll(Math.max(-1, Math.min(1, dx / (getWidth() / 2f))), dx / getWidth());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float dx = event.getX() - mDownX;
                    if (Math.abs(dx) > getWidth() / 4f) {
                        exitCard(dx < 0);
                    } else {
                        resetCard();
                    }
                } else if (mDownOnTop && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(event, mTopCard, mAdapter.getItem(0));
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    resetCard();
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void resetCard() {
        mTopCard.animate().translationX(0).translationY(0).rotation(0).setDuration(RESET_DURATION).setListener(null);
        if (mFlingListener != null) {
            mFlingListener.onScroll(0, 0);
        }
    }

    /**
     * Flies the top card out to one side, then reports it the way a drag does.
     */
    private void exitCard(final boolean left) {
        final View card = mTopCard;
        final Object dataObject = mAdapter.getItem(0);
        mExiting = true;
        float distance = getWidth() + card.getWidth();
        card.animate()
                .translationX(left ? -distance : distance)
                .rotation(left ? -30 : 30)
                .setDuration(EXIT_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        removeView(card);
                        mTopCard = null;
                        mExiting = false;
                        mStale = true;
                        if (mFlingListener != null) {
                            mFlingListener.removeFirstObjectInAdapter();
                            if (left) {
                                mFlingListener.onLeftCardExit(dataObject);
                            } else {
                                mFlingListener.onRightCardExit(dataObject);
                            }
                        }
                        // Normally the adapter's change notice has rebuilt the stack by now.
                        if (mStale) {
                            refresh();
                        }
                    }
                });
    }
}
