/*
 * Renders one page of gifts in a GridView, one cell per map in the list. Each map carries string
 * values under giftNum, iconUrl and coinValue. getView recycles cells through a tagged ViewHolder,
 * loads the icon with Glide, shows the count label only for a non-zero count and writes the coin
 * value.
 */
package com.welvonix.hookon.view.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.hookon.R;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.List;
import java.util.Map;

public class PlayerGiftGvAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, String>> giftList;

    public PlayerGiftGvAdapter(Context context, List<Map<String, String>> giftList) {
        this.context = context;
        this.giftList = giftList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return giftList == null ? 0 : giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when there is no view to reuse; later calls take the holder from
        // the reused view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_pop_gift_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> map = giftList.get(position);
        // giftNum must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // for null or any other text.
        int giftNum = Integer.parseInt(map.get("giftNum"));
        String iconUrlBw = map.get("iconUrlBw");
        String iconUrl = map.get("iconUrl");
        // Both branches load the same icon; the count only decides whether the number label shows.
        // Setting visibility in each branch keeps a reused cell from showing a stale count.
        if (giftNum == 0) {//0
            holder.mGiftNumTv.setVisibility(View.GONE);
            Glide.with(context)
                    .load(iconUrl)
                    .placeholder(R.mipmap.ic_empty_bg)
                    .crossFade()
                    .into(holder.mGiftPicIv);
        } else {//>0
            holder.mGiftNumTv.setVisibility(View.VISIBLE);
            holder.mGiftNumTv.setText(map.get("giftNum"));//礼物个数
            Glide.with(context)
                    .load(iconUrl)
                    .placeholder(R.mipmap.ic_empty_bg)
                    .crossFade()
                    .into(holder.mGiftPicIv);
        }
        // Concatenating with an empty string turns a missing coinValue into the text null.
        holder.mGiftPriceTv.setText("" + map.get("coinValue"));//显示的点播毫币

        return convertView;
    }

    private static class ViewHolder {
        @FindViewById(R.id.gify_pop_num_tv)
        TextView mGiftPriceTv;
        @FindViewById(R.id.gify_pop_name_tv)
        TextView mGiftNumTv;
        @FindViewById(R.id.gify_pop_gift_iv)
        ImageView mGiftPicIv;

        public ViewHolder(View view) {
            ViewInjecter.inject(this, view);
        }
    }
}
