/*
 * Binds each interest category to a list row: convert picks the row's icon from the numeric
 * attribute type and fills a flow-tag layout with that category's attribute entries.
 */
package com.welvonix.hookon.core.entity;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttrInfo;
import com.welvonix.hookon.core.entity.user.me.AttrListBean;
import com.welvonix.hookon.view.flowtag.FlowTagLayout;
import com.welvonix.hookon.view.flowtag.FlowTvAdapter;

import java.util.List;

public class InterestAdapter extends BaseQuickAdapter<AttrInfo, BaseViewHolder> {

    private Activity mActivity;

    /**
     * Uses layout_interest_detail_item for every row; the Activity is kept only to build each
     * row's FlowTvAdapter.
     */
    public InterestAdapter(Activity mActivity, @Nullable List<AttrInfo> data) {
        super(R.layout.layout_interest_detail_item, data);
        this.mActivity = mActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttrInfo item) {
        // Converts the attribute type with Integer.valueOf before switching. Types 1 to 6 each
        // pick one icon; any other number matches no case and sets no image on this row.
        switch (Integer.valueOf(item.getAttr_type())) {
            case 1:
                helper.setImageResource(R.id.interest_item_iv, R.mipmap.ic_sport);
                break;
            case 2:
                helper.setImageResource(R.id.interest_item_iv, R.mipmap.ic_music);
                break;
            case 3:
                helper.setImageResource(R.id.interest_item_iv, R.mipmap.ic_food);
                break;
            case 4:
                helper.setImageResource(R.id.interest_item_iv, R.mipmap.ic_movie);
                break;
            case 5:
                helper.setImageResource(R.id.interest_item_iv, R.mipmap.ic_book);
                break;
            case 6:
                helper.setImageResource(R.id.interest_item_iv, R.mipmap.ic_feet);
                break;
        }

        FlowTagLayout flowLayout = helper.getView(R.id.interest_item_flowlayout);
        // A new FlowTvAdapter is created on every bind, so each row's tags come only from this
        // item's attr_list.
        FlowTvAdapter<AttrListBean> adapter = new FlowTvAdapter<>(mActivity);
        flowLayout.setAdapter(adapter);
        adapter.onlyAddAll(item.getAttr_list());
    }
}
