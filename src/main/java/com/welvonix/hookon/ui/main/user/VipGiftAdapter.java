/*
 * Binds each SignItemInfo to a layout_vip_gift_item row: Glide loads the icon from its URL, and
 * the name and count are set as text.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.hookon.SignItemInfo;

import java.util.List;

/**
 * @ClassName: VipGiftAdapter
 * @Description: VIP礼物适配器
 */
public class VipGiftAdapter extends BaseQuickAdapter<SignItemInfo, BaseViewHolder> {
    /**
     * Passed to Glide.with on every row bind.
     */
    private Context mContext;

    public VipGiftAdapter(Context context, @Nullable List<SignItemInfo> data) {
        super(R.layout.layout_vip_gift_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignItemInfo item) {
        // DiskCacheStrategy.ALL caches both the downloaded source and the resized image on disk,
        // so rows that are bound again can reuse them.
        Glide.with(mContext).load(item.getItem_icon_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.gify_pop_gift_iv));
        helper.setText(R.id.gify_pop_name_tv,item.getItem_name());
        helper.setText(R.id.gify_pop_num_tv,item.getItem_num());
    }
}
