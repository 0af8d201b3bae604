/*
 * Binds each AttributeInfo to a tag row that shows its attr_value and a check icon. The icon is
 * visible when the SparseBooleanArray given through setSparseBooleanArray holds true for the row's
 * adapter position, and invisible otherwise. Setting that array redraws all rows. Clicks on the
 * row layout are reported as child clicks to the listener the activity sets.
 */
package com.welvonix.hookon.ui.main.user;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttributeInfo;

import java.util.List;

public class SelectTagAdapter extends BaseQuickAdapter<AttributeInfo, BaseViewHolder> {

    private List<AttributeInfo> mList;
    private SparseBooleanArray sparseBooleanArray;

    public SelectTagAdapter(@Nullable List<AttributeInfo> data) {
        super(R.layout.layout_select_tag_item, data);
        mList = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, AttributeInfo item) {
        helper.setText(R.id.select_tag_item_content_tv, item.getAttr_value());
        // Registers the row layout for child clicks, which reach the OnItemChildClickListener with
        // the row's position.
        helper.addOnClickListener(R.id.select_tag_item_layout);
        showCheckState(helper, sparseBooleanArray);
    }


    public void showCheckState(BaseViewHolder helper, SparseBooleanArray sparseBooleanArray) {
        // Reads the flag by the holder's adapter position; a position missing from the array
        // counts as unchecked.
        if (sparseBooleanArray.get(helper.getAdapterPosition())) {

            helper.getView(R.id.select_tag_item_select_iv).setVisibility(View.VISIBLE);

        } else {

            helper.getView(R.id.select_tag_item_select_iv).setVisibility(View.INVISIBLE);
        }
    }

    public void setSparseBooleanArray(SparseBooleanArray sparseBooleanArray) {
        this.sparseBooleanArray = sparseBooleanArray;
        // Redraws all rows so every check icon matches the new flags.
        notifyDataSetChanged();
    }
}
