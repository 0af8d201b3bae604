/*
 * Binds topics into grid cells, each showing an icon, a name and a post count. Tapping a cell
 * opens TopicActivity with the whole topic as an extra, using mContext, which the owner must set
 * before any click.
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
import com.welvonix.hookon.core.entity.bbs.Topic;

import java.util.List;

public class TopicsAdapter extends BaseQuickAdapter<Topic, TopicsAdapter.Holder> {

	/**
	 * Public and set by the owning fragment right after construction; the click handler uses it to
	 * start TopicActivity.
	 */
	public Context mContext;

	public TopicsAdapter(@Nullable List<Topic> data) {
		super(R.layout.bbs_item_topic, data);
	}

	@Override
	protected void convert(Holder helper, Topic item) {
		helper.bindData(item);
	}

	class Holder extends BaseViewHolder {
		public Holder(View view) {
			super(view);
		}

		public void bindData(final Topic item) {
			// Glide is bound to the application rather than the host screen, and
			// DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
			Glide.with(AppApplication.getInstance())
					.load(item.getTopic_icon())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.crossFade()
					.into((ImageView)getView(R.id.bbs_item_topic_civ));
			setText(R.id.bbs_item_topic_tv,item.getName());
			setText(R.id.bbs_item_topic_tv_subject_desc,item.getPost_count());
			getView(R.id.bbs_item_topic_ll).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, TopicActivity.class);
					// The Topic is passed as a Serializable, the same form the topic screens read
					// back from their arguments.
					intent.putExtra("EXTRA_DATA_TOPIC",item);
					mContext.startActivity(intent);
				}
			});
		}
	}
}
