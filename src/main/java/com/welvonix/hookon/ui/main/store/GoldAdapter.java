/*
 * Binds each GoldInfo row to a coin image, its name and a price after a yuan sign, and reports
 * taps on the buy view as child clicks.
 */
package com.welvonix.hookon.ui.main.store;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.pay.GoldInfo;

import java.util.List;

public class GoldAdapter extends BaseQuickAdapter<GoldInfo, BaseViewHolder> {

    private int[] goldImage = {R.drawable.ic_gold_coin_0,R.drawable.ic_gold_coin_1,R.drawable.ic_gold_coin_2,
            R.drawable.ic_gold_coin_3,R.drawable.ic_gold_coin_4,R.drawable.ic_gold_coin_5};

    public GoldAdapter(@Nullable List<GoldInfo> data) {
        super(R.layout.layout_gold_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldInfo item) {
        // The image is chosen by the item's index in mData and capped at the last of the six
        // drawables, e.g. index 7 uses ic_gold_coin_5. indexOf returns the first equal item, so
        // equal items share an image.
        int index = mData.indexOf(item);
        if (index >= goldImage.length){
            index = goldImage.length -1;
        }
        helper.setImageResource(R.id.gold_iv,goldImage[index]);
        helper.setText(R.id.gold_number_tv,item.getCoin_name());
        helper.setText(R.id.gold_price_tv,"￥"+item.getRmb_value());
        // Without this registration, taps on the buy view would not reach the listener set on the
        // adapter.
        helper.addOnClickListener(R.id.gold_buy_tv);
    }
}
