/*
 * A RecyclerView decoration that adds spaceThick on one side of each item whose adapter position
 * lies in the inclusive range from start to end. A bound of -1 means no limit on that side, so by
 * default the range is open at the top.
 */
package com.welvonix.hookon.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyclerview分割线
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * These four values choose which edge of the item's offset rectangle gets the spacing; any
     * other value adds nothing.
     */
    public static final int SPACE_TOP = 0;
    public static final int SPACE_BOTTOM = 1;
    public static final int SPACE_LEFT = 2;
    public static final int SPACE_RIGHT = 3;
    private int spaceThick;//分割的宽度
    /**
     * -1 means spacing starts at the first item.
     */
    private int start;//从第几条开始分割
    /**
     * -1 means no upper limit; the item at end itself is still included.
     */
    private int end=-1;//第几条结束分割
    private int spacePosition;
    private static final int UNSPECIFIED = -1;

    //分割宽度  分割的方位   分割开始的位置
    public SpaceItemDecoration(int spaceThick, int spacePosition, int start) {
        this.spaceThick = spaceThick;
        this.spacePosition = spacePosition;
        this.start = start;
    }

    //分割宽度 分割的方位
    public SpaceItemDecoration(int spaceThick, int spacePosition) {
        // With start unset, every position up to end gets spacing, e.g. all items when end is also
        // -1.
        this(spaceThick, spacePosition, UNSPECIFIED);
    }

    public void setSpaceThick(int spaceThick) {
        this.spaceThick = spaceThick;
    }

    public void setSpacePosition(int spacePosition) {
        this.spacePosition = spacePosition;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view with no adapter position this is -1, which passes pos >= start only when
        // start is also -1.
        int pos = parent.getChildAdapterPosition(view);//position为 item的索引
        // Example: start 2 and end 4 give spacing to items 2, 3 and 4, but not to items 0, 1 or 5.
        if ((start == UNSPECIFIED || pos >= start) && (end == UNSPECIFIED || pos <= end)) {
            // Only the chosen edge is set; the other edges keep the values RecyclerView passed in.
            if (spacePosition == SPACE_TOP) {
                outRect.top = spaceThick;
            } else if (spacePosition == SPACE_BOTTOM) {
                outRect.bottom = spaceThick;
            } else if (spacePosition == SPACE_LEFT) {
                outRect.left = spaceThick;
            } else if (spacePosition == SPACE_RIGHT) {
                outRect.right = spaceThick;
            }
        }
    }

}
