/*
 * The same text tags as FlowTagAdapter, framed with another drawable, plus an append that keeps
 * the existing items.
 */
package com.welvonix.hookon.view.flowtag;

import android.content.Context;

import com.welvonix.hookon.R;

import java.util.List;

/**
 * 兴趣标签适配器：同 FlowTagAdapter，标签用强调色边框，并可只追加数据
 */
public class FlowTvAdapter<T> extends FlowTagAdapter<T> {

    public FlowTvAdapter(Context context) {
        super(context, R.drawable.shape_fddb41_frame_bg);
    }

    /**
     * Appends to the items already there.
     */
    public void onlyAddAll(List<T> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
