/*
 * Binds each VipInfo to a layout_vip_grade_item row showing its task title and current value. The
 * line view is hidden on the first row, and taps on vip_layout are reported through the adapter's
 * child-click callback.
 */
package com.welvonix.hookon.ui.main.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.VipInfo;

import java.util.List;

/**
 * @ClassName: VipGradeAdapter
 * @Description: 等级适配器
 */
public class VipGradeAdapter extends BaseQuickAdapter<VipInfo, BaseViewHolder> {

    public VipGradeAdapter( @Nullable List<VipInfo> data) {
        super(R.layout.layout_vip_grade_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipInfo item) {
        // INVISIBLE keeps the line's space, unlike GONE. The else branch is needed because a
        // recycled holder may still carry the hidden state from position 0.
        if (helper.getAdapterPosition() == 0)
            helper.getView(R.id.line).setVisibility(View.INVISIBLE);
        else
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        helper.setText(R.id.vip_grade_tv, item.getTask_title());
        helper.setText(R.id.vip_money_tv, item.getCur_val());
        // Taps reach the owner only if it sets the adapter's child-click listener.
        helper.addOnClickListener(R.id.vip_layout);
    }
}
