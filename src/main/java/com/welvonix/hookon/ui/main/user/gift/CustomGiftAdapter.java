/*
 * Binds each StoreGoodInfo to one gift cell of layout_pop_gift_item, showing its icon through
 * Glide, its name and its coin value. Taps are reported as child clicks on gify_pop_layout, so a
 * listener must be registered as an item-child listener, not an item listener.
 */
package com.welvonix.hookon.ui.main.user.gift;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.StoreGoodInfo;

import java.util.List;

public class CustomGiftAdapter extends BaseQuickAdapter<StoreGoodInfo,BaseViewHolder> {
    private Context mContext;

    public CustomGiftAdapter(Context context,@Nullable List<StoreGoodInfo> data) {
        super(R.layout.layout_pop_gift_item,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreGoodInfo item) {
        Glide.with(mContext).load(item.getItemIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.gify_pop_gift_iv));
        helper.setText(R.id.gify_pop_name_tv,item.getItemName());
        // Appending an empty string turns the coin value into text, so 520 shows as "520".
        helper.setText(R.id.gify_pop_num_tv,item.getCoinValue() + "");
        helper.addOnClickListener(R.id.gify_pop_layout);
    }
}
