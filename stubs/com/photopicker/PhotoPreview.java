/*
 * Stand-in for PhotoPicker's preview (com.photopicker, not served by any registry): a full-screen
 * dialog paging through the given images (local paths or URLs, loaded with Glide), opened at the
 * current position; a tap closes it. The preview is always view-only here, so setPreviewOnly and the
 * fragment argument change nothing.
 */
package com.photopicker;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoPreview {

    private List<String> mPaths;
    private int mCurrentPos;

    public static PhotoPreview init() {
        return new PhotoPreview();
    }

    public PhotoPreview setPhotoPaths(List<String> paths) {
        mPaths = paths;
        return this;
    }

    public PhotoPreview setCurrentPos(int currentPos) {
        mCurrentPos = currentPos;
        return this;
    }

    public PhotoPreview setPreviewOnly(boolean previewOnly) {
        return this;
    }

    public void startPreview(final Context context, Fragment fragment) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                Glide.with(context).load(mPaths.get(position)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(mCurrentPos);
        dialog.setContentView(pager);
        dialog.show();
    }
}
