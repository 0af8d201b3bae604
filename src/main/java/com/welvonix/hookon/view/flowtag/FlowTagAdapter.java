/*
 * Turns a list of items into bordered grey text tags for FlowTagLayout. clearAndAddAll replaces
 * the whole list and notifies observers, which makes a registered FlowTagLayout rebuild its
 * children. getView builds a TextView, or reuses one, and sets its text through getText.
 * Subclasses choose another frame drawable through the protected constructor and may edit
 * mDataList directly.
 */
package com.welvonix.hookon.view.flowtag;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttrListBean;
import com.welvonix.hookon.core.entity.user.me.AttributeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器：每项一个带边框的文字标签
 * <p>
 * An item shows as text: a String as it is, AttributeInfo and AttrListBean by their attr_value.
 */
public class FlowTagAdapter<T> extends BaseAdapter {

    private Context mContext;
    /**
     * The frame drawable is applied once, when a tag view is first created.
     */
    private int mBackgroundResId;
    protected List<T> mDataList = new ArrayList<>();

    public FlowTagAdapter(Context context) {
        this(context, R.drawable.shape_666666_frame_bg);
    }

    protected FlowTagAdapter(Context context, int backgroundResId) {
        mContext = context;
        mBackgroundResId = backgroundResId;
    }

    /**
     * Clearing first means that afterwards the list holds exactly the given items, in their order.
     */
    public void clearAndAddAll(List<T> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be one this method built, so it keeps its style and only its
        // text changes.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            textView.setBackgroundResource(mBackgroundResId);
            // 10 dp and 4 dp converted to pixels; at density 2 this gives 20 px of horizontal and
            // 8 px of vertical padding.
            int horizontal = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            int vertical = (int) (4 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(horizontal, vertical, horizontal, vertical);
        }
        textView.setText(getText(mDataList.get(position)));
        return textView;
    }

    private String getText(T item) {
        if (item instanceof AttributeInfo) {
            return ((AttributeInfo) item).getAttr_value();
        }
        if (item instanceof AttrListBean) {
            return ((AttrListBean) item).getAttr_value();
        }
        // Any other type, String included, goes through String.valueOf, so a null item shows as
        // the text null.
        return String.valueOf(item);
    }
}
