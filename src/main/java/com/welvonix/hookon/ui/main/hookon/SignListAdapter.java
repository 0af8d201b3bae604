/*
 * Binds each SignListInfo into a sign-in strip cell: the reward count from its first item, and
 * highlight or grey colors for the text and connecting line depending on whether is_finish is "1".
 */
package com.welvonix.hookon.ui.main.hookon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.hookon.SignListInfo;

import java.util.List;

public class SignListAdapter extends BaseQuickAdapter<SignListInfo, BaseViewHolder> {

    private Context mContext;
    private List<SignListInfo> data;


    public SignListAdapter(Context context, @Nullable List<SignListInfo> data) {
        super(R.layout.layout_sign_item, data);
        mContext = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignListInfo item) {
        TextView textView = helper.getView(R.id.sign_glod_tv);
        View view = helper.getView(R.id.sign_line_tv);

        // Items with no reward entries keep whatever text and colors the recycled view last
        // showed.
        if (item != null && item.getItem() != null && item.getItem().size() > 0) {
            // For example, an item_num of 50 is shown as "x50".
            helper.setText(R.id.sign_glod_tv, "x" + item.getItem().get(0).getItem_num());
            if (item.getIs_finish().equals("1")) {
                textView.setBackgroundResource(R.drawable.shape_fddb41_frame_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_fd9823));
                view.setBackgroundColor(mContext.getResources().getColor(R.color.color_fd9823));
            } else {
                textView.setBackgroundResource(R.drawable.shape_666666_frame_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                view.setBackgroundColor(mContext.getResources().getColor(R.color.color_666666));
            }
        }
        // The connecting line is hidden for task 7 and shown for every other task, and it is reset
        // each time because views are recycled.
        if (Integer.valueOf(item.getTask_num()) == 7) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }
}
