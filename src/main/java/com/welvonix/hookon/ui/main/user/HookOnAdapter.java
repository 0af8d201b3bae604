/*
 * Binds each hook request row: nickname, the date part of its timestamp, avatar, and a status
 * area. The status string is parsed as an integer and decides whether the accept and refuse
 * buttons or a fixed status label is shown. Clicks on the buttons are registered as child clicks,
 * which the hosting activity receives through onItemChildClick.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.HookOnInfo;

import java.util.List;

public class HookOnAdapter extends BaseQuickAdapter<HookOnInfo, BaseViewHolder> {

    private Context mContext;

    public HookOnAdapter(Context context, @Nullable List<HookOnInfo> data) {
        super(R.layout.layout_hook_on_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HookOnInfo item) {
        helper.setText(R.id.hookon_user_name_tv,item.getNick_name());
        // Shows the text before the first space of the timestamp; a null timestamp throws.
        helper.setText(R.id.hookon_time_tv,item.getInsert_dt().split(" ")[0]);

        Glide.with(mContext)
                .load(item.getAvatar())
                .placeholder(R.mipmap.ic_default_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.hookon_user_avater_iv));

        TextView state_friends_tv = helper.getView(R.id.hookon_state_friends_tv);
        RelativeLayout add_friends_layout = helper.getView(R.id.hookon_add_friends_layout);
        TextView add_friends_tv = helper.getView(R.id.hookon_add_friends_tv);
        TextView refuse_friends_tv = helper.getView(R.id.hookon_refuse_friends_tv);

        // Accept clicks are registered for every status, but the button can only be reached while
        // its layout is visible.
        helper.addOnClickListener(R.id.hookon_add_friends_tv);
        // A null or non-numeric status throws NumberFormatException. A value other than 0, 1 or 2
        // changes no visibility, so a recycled row keeps the state of the item it last showed.
        switch (Integer.valueOf(item.getStatus())) {
            case 0:
                // Status 0 is still pending, so both buttons are shown and wired to child clicks.
                add_friends_layout.setVisibility(View.VISIBLE);
                state_friends_tv.setVisibility(View.INVISIBLE);

                helper.addOnClickListener(R.id.hookon_add_friends_tv);
                helper.addOnClickListener(R.id.hookon_refuse_friends_tv);
                break;
            case 1:
                // Statuses 1 and 2 hide the buttons and show a label styled the same way,
                // differing only in its text.
                add_friends_layout.setVisibility(View.INVISIBLE);
                state_friends_tv.setVisibility(View.VISIBLE);

                // 0 未处理 1 同意 2 拒绝
                state_friends_tv.setText("已添加");
                state_friends_tv.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
                state_friends_tv.setTextColor(mContext.getResources().getColor(R.color.color_status_bar_background));
                break;
            case 2:
                add_friends_layout.setVisibility(View.INVISIBLE);
                state_friends_tv.setVisibility(View.VISIBLE);

                state_friends_tv.setText("已拒绝");
                state_friends_tv.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
                state_friends_tv.setTextColor(mContext.getResources().getColor(R.color.color_status_bar_background));
                break;
        }

    }
}
