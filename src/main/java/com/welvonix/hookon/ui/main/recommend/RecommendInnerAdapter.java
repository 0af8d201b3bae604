/*
 * Feeds a card view list from a list of users through the classic BaseAdapter path. getView reuses
 * row views through a tagged holder, shows the album size and first photo, and builds one text
 * line from the distance to the stored location, the city, and an age and sign from the birthday.
 * The birthday helpers parse, getAge and getConstellations run inside a try, so bad birthdays only
 * drop that part. setData, addData and remove change the backing list and then redraw.
 */
package com.welvonix.hookon.ui.main.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecommendInnerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference, so addData and remove change the caller's list in place.
	 */
	private List<UserAllInfo> mUserAllInfos;

	/**
	 * Indexed by month minus one. Column 0 applies before the cutoff day in date, and column 1
	 * applies on or after it.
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


	public RecommendInnerAdapter(Context context, List<UserAllInfo> userAllInfoList) {
		this.context = context;
		this.mUserAllInfos = userAllInfoList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports no rows, so getView and getItem are never asked for one.
		return mUserAllInfos == null ? 0 : mUserAllInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return mUserAllInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		RecommendInnerViewHolder holder = null;
		// A new row view is inflated only when none is offered for reuse. Its holder rides in the
		// tag, so later calls skip the view lookup.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_card_view_item, viewGroup, false);
			holder = new RecommendInnerViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (RecommendInnerViewHolder) view.getTag();
		}
		if (mUserAllInfos.get(i).getAlbum() != null && mUserAllInfos.get(i).getAlbum().size() > 0) {
			// The number label shows how many album photos the user has, and it is blanked when
			// there are none.
			holder.mNumberTv.setText(mUserAllInfos.get(i).getAlbum().size() + "");
		} else {
			holder.mNumberTv.setText("");
		}

		String file_name = "";
		String user_id = "";
		if (mUserAllInfos.get(i).getAlbum().size() > 0) {
			file_name = mUserAllInfos.get(i).getAlbum().get(0).getFile_name();
			user_id = mUserAllInfos.get(i).getAlbum().get(0).getUser_id();
		}
		// The photo URL carries the first album entry's owner and file name. An empty album leaves
		// both parameters empty.
		String avater_path = AppConfig.getFileApiUrl() + "index.php?user_id=" + user_id + "&op_type=103003&file_name=" + file_name + "&token=1";
		System.out.println("=====" + avater_path);
		Glide.with(context).load(avater_path).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.mAvatarIv);
		String data = "";

		// Without a stored latitude no distance is shown. The text then starts with the city.
		if (GdDBApi.getInstance().getLocationInfo() != null && !TextUtils.isEmpty(GdDBApi.getInstance().getLocationInfo().getLatitude())) {
			Double first_lan = Double.valueOf(GdDBApi.getInstance().getLocationInfo().getLatitude());
			Double first_long = Double.valueOf(GdDBApi.getInstance().getLocationInfo().getLongtitude());
			Double item_lan = Double.valueOf(TextUtils.isEmpty(mUserAllInfos.get(i).getUserDetailInfo().getLatitude()) ? "0" : mUserAllInfos.get(i).getUserDetailInfo().getLatitude());
			Double item_long = Double.valueOf(TextUtils.isEmpty(mUserAllInfos.get(i).getUserDetailInfo().getLongitude()) ? "0" : mUserAllInfos.get(i).getUserDetailInfo().getLongitude());
			// A user with no coordinates is measured from 0,0, but the check below replaces that
			// with an empty label.
			float distance = AMapUtils.calculateLineDistance(new LatLng(first_lan, first_long), new LatLng(item_lan, item_long));

			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(1);
			if (!TextUtils.isEmpty(mUserAllInfos.get(i).getUserDetailInfo().getLatitude()) && !TextUtils.isEmpty(mUserAllInfos.get(i).getUserDetailInfo().getLongitude())) {
				// A distance of 2460.3 metres shows as "(2.5km)" with one fraction digit at most.
				// A distance of 999.9 metres is truncated to "(999m)".
				if (distance > 1000) {
					data = "(" + nf.format(distance / 1000) + "km)";
				} else {
					data = "(" + (int) distance + "m)";
				}
			} else {

				data = "";
			}
		}

		String city = mUserAllInfos.get(i).getUserDetailInfo().getCity();
		String birthday = mUserAllInfos.get(i).getUserDetailInfo().getBirthday();

		if (city != null && !TextUtils.isEmpty(city)) {
			data += city;
		}

		if (birthday != null && !TextUtils.isEmpty(birthday)) {
			try {
				// The suffix is built in full before +=, so if parsing, aging or sign lookup
				// throws, the text keeps only distance and city.
				data += "|" + getAge(parse(birthday)) + "|" + getConstellations(birthday);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.mDataTv.setText(data);

		String name = "";

		if (mUserAllInfos.get(i).getUserDetailInfo().getNickname() != null && !TextUtils.isEmpty(mUserAllInfos.get(i).getUserDetailInfo().getNickname())) {
			holder.mNameTv.setText(mUserAllInfos.get(i).getUserDetailInfo().getNickname());
		} else {

			holder.mNameTv.setText(name);
		}

		// Rescales the row's sizes for the screen after every bind, including reused rows.
		AutoUtils.autoSize(view);
		return view;
	}

	/**
	 * The new list replaces the old reference, so later addData and remove calls act on this list.
	 */
	public void setData(List<UserAllInfo> userAllInfoList) {
		mUserAllInfos = userAllInfoList;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list, so it needs a list that accepts addAll.
	 */
	public void addData(List<UserAllInfo> userAllInfoList) {
		mUserAllInfos.addAll(userAllInfoList);
		notifyDataSetChanged();
	}

	/**
	 * An index outside 0 to size-1 is ignored and triggers no redraw.
	 */
	public void remove(int index) {
		if (index > -1 && index < mUserAllInfos.size()) {
			mUserAllInfos.remove(index);
			notifyDataSetChanged();
		}
	}

	/**
	 * The four fields are filled by ViewInjecter from their annotated ids when the holder is
	 * built.
	 */
	class RecommendInnerViewHolder extends RecyclerView.ViewHolder {
		@FindViewById(R.id.card_view_avater_iv)
		ImageView mAvatarIv;
		@FindViewById(R.id.card_view_number_tv)
		TextView mNumberTv;
		@FindViewById(R.id.card_view_name_tv)
		TextView mNameTv;
		@FindViewById(R.id.card_view_data_tv)
		TextView mDataTv;

		public RecommendInnerViewHolder(View itemView) {
			super(itemView);
			ViewInjecter.inject(this, itemView);
		}
	}

	/**
	 * For a birthday on day 19 of month 02, the code uses row 1 with cutoff 19, and 19 >= 19
	 * returns column 1. The day equal to the cutoff already counts as the next sign.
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
	 * The result is the year difference, reduced by one when the current month is earlier than the
	 * birth month, or the same month with an earlier day. A birthday later than now throws
	 * IllegalArgumentException.
	 */
	public int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();
		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		// From here on cal holds the birthday, and the current fields were read before this call.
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
}
