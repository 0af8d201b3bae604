/*
 * Shows each attribute's value as one row of a selection list and registers the row layout for
 * child clicks. The hosting activity handles those clicks through onItemChildClick.
 */
package com.welvonix.hookon.ui.main.user;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttributeInfo;

import java.util.List;

public class IndustryAdapter extends BaseQuickAdapter<AttributeInfo, BaseViewHolder> {

    /**
     * Holds the same list reference that was passed to the constructor.
     */
    private List<AttributeInfo> mList;
    private SparseBooleanArray sparseBooleanArray;

    public IndustryAdapter(@Nullable List<AttributeInfo> data) {
        super(R.layout.layout_select_industy_item, data);
        this.mList = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, AttributeInfo item) {
        helper.setText(R.id.select_tag_item_content_tv, item.getAttr_value());
        // The whole row layout reports a child click, so a tap anywhere on the row counts as a
        // selection.
        helper.addOnClickListener(R.id.select_tag_item_layout);

    }
}
