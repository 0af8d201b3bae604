/*
 * Fills each row of a nearby-people list with one user: convert loads the first album photo into a
 * rounded image and builds one summary line from the distance to the stored current location, the
 * city, and an age and constellation taken from the birthday. The birthday goes through parse,
 * getAge and getConstellations. Any exception from these three is caught in convert, so the row
 * still shows distance and city.
 */
package com.welvonix.hookon.ui.main.recommend;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.view.RoundImageView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NearbyPeopleAdapter extends BaseQuickAdapter<UserAllInfo, BaseViewHolder> {
    private Context mContext;

    /**
     * Row i is month i+1. Column 0 is the sign for days before that month's cutoff in date, and
     * column 1 is the sign from the cutoff on, so both tables must keep 12 entries in the same
     * month order.
     */
    String[][] constellations = {
            {"摩羯座", "水瓶座"},
            {"水瓶座", "双鱼座"},
            {"双鱼座", "白羊座"},
            {"白羊座", "金牛座"},
            {"金牛座", "双子座"},
            {"双子座", "巨蟹座"},
            {"巨蟹座", "狮子座"},
            {"狮子座", "处女座"},
            {"处女座", "天秤座"},
            {"天秤座", "天蝎座"},
            {"天蝎座", "射手座"},
            {"射手座", "摩羯座"}};
    // Day of each month on which the next constellation begins
    int[] date = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};


    /**
     * The base adapter inflates this item layout for every row and calls convert with that row's
     * item. The context is kept for Glide loads.
     */
    public NearbyPeopleAdapter(@Nullable List<UserAllInfo> data, Context context) {
        super(R.layout.layout_nearby_people_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAllInfo item) {
        String file_name = "";
        String user_id = "";
        if (item.getAlbum().size() > 0) {
            file_name = item.getAlbum().get(0).getFile_name();
            user_id = item.getAlbum().get(0).getUser_id();
        }
        RoundImageView view = (RoundImageView) helper.getView(R.id.nearby_people_avater_iv);
        view.setType(1);
        view.setBorderRadius(10);
        // The first album entry's owner and file name become query parameters. With an empty album
        // both stay empty and the URL is still built.
        String avater_path = AppConfig.getFileApiUrl() + "index.php?user_id=" + user_id + "&op_type=103003&file_name=" + file_name + "&token=1";
        System.out.println("=====" + avater_path);
        Glide.with(mContext).load(avater_path)
                .placeholder(R.mipmap.ic_nearby_people_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(view);

        String data = "";

        // Distance is only tried when a stored location has a latitude. Otherwise data starts
        // empty and only city, age and sign follow.
        if (GdDBApi.getInstance().getLocationInfo() != null && !TextUtils.isEmpty(GdDBApi.getInstance().getLocationInfo().getLatitude())) {
            Double first_lan = Double.valueOf(GdDBApi.getInstance().getLocationInfo().getLatitude());
            Double first_long = Double.valueOf(GdDBApi.getInstance().getLocationInfo().getLongtitude());
            Double item_lan = Double.valueOf(TextUtils.isEmpty(item.getUserDetailInfo().getLatitude()) ? "0" : item.getUserDetailInfo().getLatitude());
            Double item_long = Double.valueOf(TextUtils.isEmpty(item.getUserDetailInfo().getLongitude()) ? "0" : item.getUserDetailInfo().getLongitude());
            // A user without coordinates is measured against 0,0 here, but that result is dropped
            // below, where missing coordinates give an empty label.
            float distance = AMapUtils.calculateLineDistance(new LatLng(first_lan, first_long), new LatLng(item_lan, item_long));
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(1);
            if (!TextUtils.isEmpty(item.getUserDetailInfo().getLatitude()) && !TextUtils.isEmpty(item.getUserDetailInfo().getLongitude())) {
                // The distance is in metres. For example, 1534.6 becomes "(1.5km)" with at most
                // one fraction digit, while 856.7 is truncated to "(856m)".
                if (distance > 1000) {
                    data = "(" + nf.format(distance / 1000) + "km)";
                } else {
                    data = "(" + (int) distance + "m)";
                }
            } else {
                data = "";
            }
        }

        String city = item.getUserDetailInfo().getCity();
        String birthday = item.getUserDetailInfo().getBirthday();

        if (city != null && !TextUtils.isEmpty(city)) {
            data += city;
        }

        if (birthday != null && !TextUtils.isEmpty(birthday)) {
            try {
                // The whole suffix is evaluated before +=, so a throw from any helper appends
                // nothing. The full text looks like "(856m)" plus the city with no separator, then
                // "|age|sign".
                data += "|" + getAge(parse(birthday)) + "|" + getConstellations(birthday);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        helper.setText(R.id.nearby_people_data_tv, data);

        String name = "";

        // An empty name is set explicitly so that a reused row view never keeps the previous
        // user's nickname.
        if (item.getUserDetailInfo().getNickname() != null && !TextUtils.isEmpty(item.getUserDetailInfo().getNickname())) {
            helper.setText(R.id.nearby_people_name_tv, item.getUserDetailInfo().getNickname());
        } else {
            helper.setText(R.id.nearby_people_name_tv, name);
        }

        // Taps and long presses on the top button are reported through the base adapter's
        // item-child listeners.
        helper.addOnClickListener(R.id.nearby_people_top_btn);
        helper.addOnLongClickListener(R.id.nearby_people_top_btn);

    }

    /**
     * Expects "yyyy-MM-dd". A birthday on day 25 of month 03 picks row 2 with cutoff 21, and 25 >=
     * 21 returns column 1. A missing or non-numeric part throws.
     */
    public String getConstellations(String birthday) {
        String[] data = birthday.split("-");
        int day = date[Integer.parseInt(data[1]) - 1];
        String[] cl = constellations[Integer.parseInt(data[1]) - 1];
        if (Integer.parseInt(data[2]) >= day) {
            return cl[1];
        } else {
            return cl[0];

        }
    }


    public Date parse(String strDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(strDate);
    }


    /**
     * The result is the year difference, minus one if this year's birthday has not come yet. With
     * a difference of 25, the same month, today on day 10 and the birth day on 12, the result is
     * 24. A birthday after now throws.
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        // One Calendar serves both dates, so the current fields must be read before setTime
        // replaces them.
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }

    public class NearbyViewHolder extends RecyclerView.ViewHolder {

        public NearbyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
