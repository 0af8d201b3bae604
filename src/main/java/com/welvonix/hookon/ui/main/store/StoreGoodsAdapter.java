/*
 * Plain RecyclerView adapter for store goods. It shows each item's icon, name and price, with the
 * price formatted through the store_num_diamond string. The data list is empty until
 * setStoreGoodInfos supplies one. addStoreGoodInfos then appends to that same list object and
 * redraws every row.
 */
package com.welvonix.hookon.ui.main.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.StoreGoodInfo;
import com.welvonix.hookon.utils.gilde.PhotoGlideManager;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.List;

public class StoreGoodsAdapter extends RecyclerView.Adapter<StoreGoodsAdapter.GiftViewHolder> {

    /**
     * Null until setStoreGoodInfos is called. getItemCount reports 0 in that state.
     */
    private List<StoreGoodInfo> storeGoodInfos;

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_store_gift_item, parent, false);
        return new GiftViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        StoreGoodInfo storeGoodInfo = storeGoodInfos.get(position);
        // The icon is loaded from getItemIcon, and the flower mipmap is given for both drawable
        // arguments.
        PhotoGlideManager.glideLoader(null, storeGoodInfo.getItemIcon(), R.mipmap.ic_store_gift_flower, R.mipmap.ic_store_gift_flower, holder.goodsIv);
        holder.nameTv.setText(storeGoodInfo.getItemName());
        holder.diamondTv.setText(holder.itemView.getContext().getString(R.string.store_num_diamond, storeGoodInfo.getCoinValue()));
    }

    @Override
    public int getItemCount() {
        return storeGoodInfos == null ? 0 : storeGoodInfos.size();
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up after the next notify.
     */
    public void setStoreGoodInfos(List<StoreGoodInfo> storeGoodInfos) {
        this.storeGoodInfos = storeGoodInfos;
        notifyDataSetChanged();
    }

    /**
     * setStoreGoodInfos must have been called first, because this appends into the stored list
     * object. notifyDataSetChanged redraws all rows, not just the new ones.
     */
    public void addStoreGoodInfos(List<StoreGoodInfo> storeGoodInfos) {
        this.storeGoodInfos.addAll(storeGoodInfos);
        notifyDataSetChanged();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.layout_store_gift_item_diamond_tv)
        TextView diamondTv;
        @FindViewById(R.id.layout_store_gift_item_gift_iv)
        ImageView goodsIv;
        @FindViewById(R.id.layout_store_gift_item_name_tv)
        TextView nameTv;
        @FindViewById(R.id.layout_store_gift_item_num_tv)
        TextView numTv;

        public GiftViewHolder(View itemView) {
            super(itemView);
            // Fills the @FindViewById fields from this row's view. Before this call they are all
            // null.
            ViewInjecter.inject(this, itemView);
        }
    }
}
