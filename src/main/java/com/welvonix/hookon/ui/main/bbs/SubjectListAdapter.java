/*
 * Lists forum subjects, showing each one's rounded icon, name and post count. Tapping a row's
 * container opens SubjectActivity with that Subject under EXTRA_DATA_SUBJECT. Icons load through
 * the application context, while mContext is used only to start the activity, so it must be set
 * before any row is tapped.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.bbs.Subject;
import com.welvonix.hookon.utils.gilde.GlideRoundTransform;

import java.util.List;

public class SubjectListAdapter extends BaseQuickAdapter<Subject, SubjectListAdapter.Holder> {
    public Context mContext;
    /**
     * Built once per adapter in the instance initializer and shared by every row, so a rebind does
     * not create a new transform.
     */
    private GlideRoundTransform mTransform;

    {
        mTransform = new GlideRoundTransform(AppApplication.getInstance(), 4);
    }

    public SubjectListAdapter(@Nullable List<Subject> data) {
        super(R.layout.bbs_item_subject, data);
    }

    @Override
    protected void convert(Holder helper, Subject item) {
        helper.bindData(item);
    }

    class Holder extends BaseViewHolder {
        public Holder(View view) {
            super(view);
        }

        public void bindData(final Subject item) {
            // The placeholder shows until the icon loads, and the icon is cached on disk in every
            // form Glide produces.
            Glide.with(AppApplication.getInstance()).load(item.getSubject_small_icon()).placeholder(R.drawable.ic_like_pressed).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().transform(mTransform).into((ImageView) getView(R.id.bbs_item_subject_iv));
            setText(R.id.bbs_item_subject_tv, item.getName());
            setText(R.id.bbs_item_subject_tv_num, item.getPost_count());
            getView(R.id.bbs_item_subject_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SubjectActivity.class);
                    intent.putExtra(SubjectActivity.EXTRA_DATA_SUBJECT, item);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
