/*
 * Pages a gift list in a ViewPager, eight gifts per page. The constructor slices the list once
 * into GridViews, each backed by a PlayerGiftGvAdapter over its slice, and the pager only attaches
 * and detaches these prebuilt views. A tap on a cell looks up that gift in its page's slice and
 * hands the map to the listener set through setOnGiftClickListener. setupWithPagerPoint adds one
 * dot per page and keeps the current page's dot marked as the pager moves.
 */
package com.welvonix.hookon.view.room;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvonix.hookon.R;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.util.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerGiftVpAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Built once from giftList in the constructor. It is null when the list is null or empty,
     * which getCount reports as zero pages.
     */
    private List<View> mPagers;
    private List<Map<String, String>> giftList;
    private OnGiftClickListener mGiftClickListener;

    public PlayerGiftVpAdapter(Context context, List<Map<String, String>> giftList) {
        this.mContext = context;
        this.giftList = giftList;
        this.mPagers = getPagerList();
    }

    @Override
    public int getCount() {
        return mPagers == null ? 0 : mPagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPagers.get(position);
        if (view != null)
            container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached: it stays in mPagers and is added again when the page comes
        // back.
        container.removeView((View) object);
    }

    /**
     * 将这些礼物转化为可显示在ViewPager上的形式
     * 一次性只能显示八个礼物
     */
    private List<View> getPagerList() {
        List<View> pagers = null;
        if (giftList != null && giftList.size() > 0) {
            pagers = new ArrayList<>();
            // Integer ceiling of size / 8. For example, 13 gifts give 20 / 8 = 2 pages, 16 gifts
            // give 23 / 8 = 2 pages, and 17 gifts give 3 pages.
            int pageCount = (giftList.size() + 7) / 8;
            Logger.log(0, "需要显示的页数为：" + pageCount);
            for (int i = 0; i < pageCount; i++) {
                List<Map<String, String>> mapList = new ArrayList<>();
                GridView gridView = new GridView(mContext);
                gridView.setNumColumns(4);
                gridView.setSelector(new ColorDrawable(0));
                gridView.setCacheColorHint(0);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setGravity(Gravity.CENTER);
                gridView.setPadding(ScreenUtil.dipTopx(mContext, 6), 0, ScreenUtil.dipTopx(mContext, 6), 0);
                gridView.setHorizontalSpacing(ScreenUtil.dipTopx(mContext, 6));
                gridView.setVerticalSpacing(ScreenUtil.dipTopx(mContext, 6));
                //最后一页只加入剩余的礼物
                if ((i + 1) * 8 > giftList.size()) {
                    for (int j = i * 8; j < giftList.size(); j++) {
                        Map<String, String> map = giftList.get(j);
                        mapList.add(map);
                    }
                } else {
                    for (int j = i * 8; j < i * 8 + 8; j++) {//每一个vp储存8个
                        Map<String, String> map = giftList.get(j);
                        mapList.add(map);
                    }
                }
                gridView.setAdapter(new PlayerGiftGvAdapter(mContext, mapList));
                // Each page's listener captures its own slice, so a grid position from 0 to 7 maps
                // to the right gift on any page.
                final List<Map<String, String>> finalMapList = mapList;
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Map<String, String> map = finalMapList.get(position);
                        // The listener is read at click time, so it can be set after the pages are
                        // built.
                        if (mGiftClickListener != null) {
                            mGiftClickListener.onClick(map);
                        }
                    }
                });
                pagers.add(gridView);
            }

            Logger.log(0, "需要显示的界面有：" + pagers.size());
        }
        return pagers;
    }

    /**
     * 绑定一个带有小点的布局
     */
    public void setupWithPagerPoint(ViewPager viewPager, final LinearLayout pointLayout) {
        // Expects pointLayout to hold no other children, since onPageSelected relies on dot index
        // i matching page i.
        int pageCount = getCount();
        for (int i = 0; i < pageCount; i++) {
            ImageView point = new ImageView(mContext);
            point.setImageResource(R.drawable.shape_vp_dot_selected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ScreenUtil.dipTopx(mContext, 10);
            if (i == 0)
                point.setImageResource(R.drawable.shape_vp_dot_unselected);
            pointLayout.addView(point, params);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset first and then the dot at position is marked, so only one dot
                // carries the current-page drawable.
                if (pointLayout != null && pointLayout.getChildCount() > 0) {
                    for (int i = 0; i < pointLayout.getChildCount(); i++) {
                        ImageView point = (ImageView) pointLayout.getChildAt(i);
                        point.setImageResource(R.drawable.shape_vp_dot_selected);
                    }
                    ImageView point = (ImageView) pointLayout.getChildAt(position);
                    point.setImageResource(R.drawable.shape_vp_dot_unselected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.mGiftClickListener = listener;
    }

    public interface OnGiftClickListener {
        void onClick(Map<String, String> info);
    }

}
