/*
 * Binds store items into the grid cells that PropFragment shows. The quantity badge appears only
 * when the item has a positive count. The icon is loaded by URL through Glide. Taps on the cell
 * root are reported as child clicks.
 */
package com.welvonix.hookon.ui.main.store;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.StoreGoodInfo;

import java.util.List;

public class StoreGiftAdapter extends BaseQuickAdapter<StoreGoodInfo, BaseViewHolder> {
    private Context mContext;

    public StoreGiftAdapter(Context context, @Nullable List<StoreGoodInfo> data) {
        super(R.layout.layout_buy_gift_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreGoodInfo item) {
        TextView giftCount = helper.getView(R.id.gify_pop_more_tv);
        // Example: a count of 3 shows "x3". A count of 0 or less hides the badge entirely, with
        // GONE, so it takes no space.
        if (item.getItemNum() > 0) {
            giftCount.setVisibility(View.VISIBLE);
            giftCount.setText("x" + item.getItemNum());
        } else {
            giftCount.setVisibility(View.GONE);
        }
        Glide.with(mContext)
                .load(item.getItemIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.gify_pop_gift_iv));
        helper.setText(R.id.gify_pop_name_tv, item.getItemName());
        helper.setText(R.id.gify_pop_num_tv, "x" + item.getCoinValue());
        // Registers the cell root for child clicks. These reach the listener set with
        // setOnItemChildClickListener, not the plain item-click listener.
        helper.addOnClickListener(R.id.gify_pop_layout);
    }

}
