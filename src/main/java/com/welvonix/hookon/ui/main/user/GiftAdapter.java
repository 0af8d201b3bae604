/*
 * Renders each received gift as a list row showing the date part of its timestamp, a caption
 * naming the gift, the sender's avatar and the gift icon. BaseQuickAdapter calls convert for every
 * bound row, and Glide loads both images into that row's views with all disk caching enabled.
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
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.user.GiftInfo;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftInfo, BaseViewHolder> {


    private Context mContext;

    public GiftAdapter(Context context, @Nullable List<GiftInfo> data) {
        super(R.layout.layout_gift_item, data);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, GiftInfo item) {

        // Keeps only the text before the first space, so a value of "A B" shows "A"; a null
        // timestamp would throw here.
        helper.setText(R.id.gift_time_iv, item.getInsert_dt().split(" ")[0]);
        helper.setText(R.id.gift_gift_name_tv, "送“" + item.getItem_name() + "”给你");

        String file_name = item.getFrom_user_id() + "_0.jpg";
        // The avatar URL is built from the sender's id alone: file name "<id>_0.jpg" plus fixed
        // op_type and token values, so every gift from one sender shares one cached image.
        String avater_path = AppConfig.getFileApiUrl()
                + "index.php?user_id=" + item.getFrom_user_id() + "&op_type=103003&file_name=" + file_name + "&token=" + 1;

        Glide.with(mContext)
                .load(avater_path)
                .placeholder(R.mipmap.ic_default_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.gift_user_avater_iv));

        Glide.with(mContext)
                .load(item.getItem_icon_url_bw())
                .placeholder(R.mipmap.ic_nearby_people_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.gift_gift_iv));
    }

}
