/*
 * Renders ranking rows, choosing one of four layouts by each RangeDetailInfo's item type. Types 1,
 * 2 and 3 have their own layouts, and type 4 uses the back layout, which is the only one that also
 * prints the row's place number. Every row shows the nickname, the value after a fixed label, and
 * the avatar. When both the user's stored location and the row's coordinates exist, it also shows
 * the straight-line distance between them.
 */
package com.welvonix.hookon.ui.range;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.range.RangeDetailInfo;

import java.text.NumberFormat;
import java.util.List;

public class RangeAdapter extends BaseMultiItemQuickAdapter<RangeDetailInfo,BaseViewHolder> {

    private Context mContext;

    public RangeAdapter(Context context, @Nullable List<RangeDetailInfo> data) {
        super(data);
        mContext = context;
        addItemType(1, R.layout.layout_range_first_item);
        addItemType(2, R.layout.layout_range_second_item);
        addItemType(3, R.layout.layout_range_third_item);
        addItemType(4, R.layout.layout_range_back_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RangeDetailInfo item) {
        // Cases 1 to 3 differ only in the layout they were inflated from.
        switch (helper.getItemViewType()){
            case 1:
                showData(helper, item);
                break;
            case 2:
                showData(helper, item);
                break;
            case 3:
                showData(helper, item);
                break;
            case 4:
                // Shows the place, one more than the adapter position: the row at index 3 shows "4".
                helper.setText(R.id.range_range_tv,""+ (helper.getAdapterPosition() + 1));
                showData(helper, item);
                break;
        }
    }

    private void showData(BaseViewHolder helper, RangeDetailInfo item){
        helper.setText(R.id.range_name_tv,item.getNick_name());
        helper.setText(R.id.range_value_tv,"能力值" + item.getValue());
        // The distance is computed only when a location is stored with a non-empty latitude;
        // otherwise the distance view is not touched. The stored longitude must also be a numeric
        // string, because Double.valueOf throws NumberFormatException on anything else.
        if(GdDBApi.getInstance().getLocationInfo() != null && !TextUtils.isEmpty(GdDBApi.getInstance().getLocationInfo().getLatitude())){
            Double first_lan = Double.valueOf(GdDBApi.getInstance().getLocationInfo().getLatitude());
            Double first_long = Double.valueOf(GdDBApi.getInstance().getLocationInfo().getLongtitude());
            // Missing row coordinates become "0" so that parsing succeeds, and the empty check
            // below then blanks the text instead of showing that distance.
            Double item_lan = Double.valueOf(TextUtils.isEmpty(item.getLatitude()) ? "0" : item.getLatitude());
            Double item_long = Double.valueOf(TextUtils.isEmpty(item.getLongitude()) ? "0" : item.getLongitude());
            float distance = AMapUtils.calculateLineDistance(new LatLng(first_lan,first_long),new LatLng(item_lan,item_long));
            NumberFormat nf = NumberFormat.getInstance();
            // At most one fraction digit is shown, so 640.27 m formats as "640.3".
            nf.setMaximumFractionDigits(1);
            if(TextUtils.isEmpty(item.getLatitude())||TextUtils.isEmpty(item.getLongitude())){
                helper.setText(R.id.range_distance_tv,"");
            }else{
                // Distances above 1000 m are shown in kilometres, so 2345.6 m becomes "2.3km".
                // Exactly 1000 m or less stays in metres, for example "640.3m".
                if(distance > 1000){
                    helper.setText(R.id.range_distance_tv,nf.format(distance / 1000) + "km");
                }else{
                    helper.setText(R.id.range_distance_tv,nf.format(distance) + "m");
                }
            }
        }
        // The default user image shows while the avatar loads, and centerCrop fills the view.
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.ic_default_user).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) helper.getView(R.id.range_avater_iv));
    }
}
