/*
 * Builds a four-column gift grid on demand and relays taps on its cells. getViews inflates the
 * layout, sets a CustomGiftAdapter over the list given to the constructor and registers this
 * object as the adapter's child-click listener. onItemChildClick then forwards each tap to the
 * listener set through setOnItemChildClickListener. refresh swaps the adapter's data, so getViews
 * must run before it.
 */
package com.welvonix.hookon.ui.main.user.gift;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.StoreGoodInfo;

import java.util.List;

public class CustomGrideView implements BaseQuickAdapter.OnItemChildClickListener{
    private Context ctx;
    private RecyclerView layout_grideaa;
    private CustomGiftAdapter grideViewAdapter;
    List<StoreGoodInfo> gift;
    public CustomGrideView(Context ctx,List<StoreGoodInfo> gift){
        this.ctx = ctx;
        this.gift = gift;
    }
    private OnItemChildClickListener listener;

    public void setOnItemChildClickListener(
            OnItemChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call inflates a new view and creates a new adapter, and refresh updates the most recent
     * one.
     */
    public View getViews(){
        View view = View.inflate(ctx, R.layout.layout_pop_recyclerview, null);
        layout_grideaa = (RecyclerView) view
                .findViewById(R.id.pop_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(ctx,4);
        layout_grideaa.setLayoutManager(layoutManager);
        grideViewAdapter = new CustomGiftAdapter(ctx, gift);
        layout_grideaa.setAdapter(grideViewAdapter);
        grideViewAdapter.setOnItemChildClickListener(this);

        return view;
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes on the adapter, the tapped view and its position unchanged, so a listener must be
        // set before the first tap.
        listener.onItemChildClick(adapter,view,position);
    }

    public void refresh(List<StoreGoodInfo> gift){
        grideViewAdapter.setNewData(gift);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view,int position);
    }
}
