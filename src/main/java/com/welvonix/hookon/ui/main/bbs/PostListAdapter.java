/*
 * Binds forum posts into list rows through BaseQuickAdapter. convert hands each Post to its
 * Holder, and the Holder fills in the author, text, images, counters, subject tag and up to three
 * comment previews, then wires the click handlers. Images switch between one large view and a
 * nested three-column grid whose adapter is rebuilt on each bind, and taps on them open
 * PhotoPreview. The like button sends a LikeRequester; its callback updates the Post and refreshes
 * the row only if the holder still shows that post. Because holders are recycled, each bind resets
 * the views it might otherwise leave stale, such as the time text and the comment rows.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.bbs.Comment;
import com.welvonix.hookon.core.entity.bbs.Image;
import com.welvonix.hookon.core.entity.bbs.Post;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.bbs.LikeRequester;
import com.welvonix.hookon.utils.TimeUtil;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.GridSpacingItemDecoration;
import com.welvonix.library.util.screen.ScreenUtil;
import com.photopicker.PhotoPreview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostListAdapter extends BaseQuickAdapter<Post, PostListAdapter.Holder> {
    /**
     * Read by the Holder constructor and by every bind for inflating, loading images and starting
     * activities, so it must point to a usable Context before any holder is created.
     */
    public Context mContext;

    public PostListAdapter(@Nullable List<Post> data) {
        super(R.layout.bbs_item_post, data);
    }

    @Override
    protected void convert(Holder helper, Post item) {
        helper.bindData(item);
    }

    class Holder extends BaseViewHolder {
        /**
         * Post this holder currently shows; like callbacks compare against it because a request
         * can finish after the holder has been recycled for another post.
         */
        private Post mBoundItem;

        public Holder(View view) {
            super(view);
            // The grid is set up in the constructor so it runs once per holder: a 3-column layout
            // with 4dp spacing converted to pixels. Adding the decoration on each bind would stack
            // decorations and widen the gaps every time the view is recycled.
            RecyclerView rv = (RecyclerView) getView(R.id.bbs_item_post_rv_post_images);
            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
            rv.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dipTopx(mContext, 4.0F), true));
        }

        public void bindData(final Post item) {
            mBoundItem = item;
            // Avatar bytes are cached on disk in every form Glide produces, since the same users
            // recur across many posts.
            Glide.with(mContext).load(item.getUser().getAvatar()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) getView(R.id.bbs_item_post_iv_user_avatar));
            //nickname
            setText(R.id.bbs_item_post_tv_user_name, item.getUser().getNickname());
            //gender
            setImageResource(R.id.bbs_item_post_iv_user_gender, item.getUser().getGender() == 1 ? R.drawable.bbs_ic_gender_male : R.drawable.bbs_ic_gender_female);

            // Cleared on every bind because it is only filled when the post has comments, so a
            // recycled row would otherwise keep the previous post's text.
            setText(R.id.bbs_item_post_tv_post_time_desc, "");

            setText(R.id.bbs_item_post_tv_user_tag_location, item.getUser().getCity());
            setText(R.id.bbs_item_post_tv_user_tag_2, item.getUser().getPostion());
            //content
            setText(R.id.bbs_item_post_tv_post_content, item.getText());
            // A null image list counts as zero images, which hides both image views below.
            int imageNum = 0;
            if (item.getImages() != null) {
                imageNum = item.getImages().size();
            }
            // Exactly one image: show the single view loaded from the half-size path and hide the
            // grid; a tap previews only that image's original path at position 0.
            if (imageNum == 1) {
                setVisibleGone(R.id.bbs_item_post_iv_post_image, true);
                setVisibleGone(R.id.bbs_item_post_rv_post_images, false);
                Glide.with(mContext).load(item.getImages().get(0).getHalfsize_path()).placeholder(R.drawable.bbs_shape_rect_r5_f2).crossFade().into((ImageView) getView(R.id.bbs_item_post_iv_post_image));
                getView(R.id.bbs_item_post_iv_post_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> l = new ArrayList<String>();
                        l.add(item.getImages().get(0).getOriginal_path());
                        PhotoPreview.init().setPhotoPaths(l).setCurrentPos(0).setPreviewOnly(true).startPreview(mContext, null);
                    }
                });
            } else if (imageNum > 1) {
                // Two or more images: hide the single view and show the grid, whose items load
                // thumbnails through PostImageHolder.
                setVisibleGone(R.id.bbs_item_post_iv_post_image, false);
                setVisibleGone(R.id.bbs_item_post_rv_post_images, true);
                RecyclerView rv = (RecyclerView) getView(R.id.bbs_item_post_rv_post_images);
                // A fresh adapter is attached on each bind so it captures this bind's item;
                // getItemCount and onBindViewHolder read the post's image list live rather than a
                // copy.
                rv.setAdapter(new RecyclerView.Adapter<PostImageHolder>() {

                    @Override
                    public PostImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.bbs_item_post_image, parent, false);
                        return new PostImageHolder(v);
                    }

                    @Override
                    public void onBindViewHolder(PostImageHolder holder, int position) {
                        holder.bindData(item.getImages(), position);
                    }

                    @Override
                    public int getItemCount() {
                        return item.getImages().size();
                    }
                });

            } else {
                // No images at all: both the single view and the grid are hidden.
                setVisibleGone(R.id.bbs_item_post_iv_post_image, false);
                setVisibleGone(R.id.bbs_item_post_rv_post_images, false);
            }
            //view
            setText(R.id.bbs_item_post_tv_post_view_num, String.format(mContext.getString(R.string.bbs_post_view_num), item.getPv()));

            //like
            setText(R.id.bbs_item_post_tv_post_like_num, item.getLikes_count());
            //comment
            setText(R.id.bbs_item_post_tv_post_comment_num, item.getComments_count());

            // The icon reflects the current like state. The click handler reads item.getIsLike()
            // at tap time, so each tap requests the opposite of what is shown.
            setImageResource(R.id.bbs_item_post_iv_post_like_num, item.getIsLike() ? R.drawable.bbs_ic_liked : R.drawable.bbs_ic_like);
            getView(R.id.bbs_item_post_iv_post_like_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request carries the post id plus is_like "0" to unlike a liked post or
                    // "1" to like an unliked one.
                    Map<String, Object> params = new HashMap<>();
                    params.put("post_id", item.getPost_id());
                    if (item.getIsLike()) {
                        params.put("is_like", "0");
                        new LikeRequester(params, new OnResultListener<String>() {
                            @Override
                            public void onResult(BaseResult baseResult, String s) {
                                // The model is updated before the bound check so the Post keeps
                                // the new state even when the row now shows another post; the
                                // views are redrawn only if the holder still shows this one.
                                item.like(false);
                                if (mBoundItem != item) {
                                    return;
                                }
                                setText(R.id.bbs_item_post_tv_post_like_num, item.getLikes_count());
                                setImageResource(R.id.bbs_item_post_iv_post_like_num, item.getIsLike() ? R.drawable.bbs_ic_liked : R.drawable.bbs_ic_like);
                            }
                        }).doPost();

                    } else {
                        params.put("is_like", "1");
                        new LikeRequester(params, new OnResultListener<String>() {
                            @Override
                            public void onResult(BaseResult baseResult, String s) {
                                // Same order as the unlike branch: update the Post first, then
                                // redraw only if this holder still shows it.
                                item.like(true);
                                if (mBoundItem != item) {
                                    return;
                                }
                                setText(R.id.bbs_item_post_tv_post_like_num, item.getLikes_count());
                                setImageResource(R.id.bbs_item_post_iv_post_like_num, item.getIsLike() ? R.drawable.bbs_ic_liked : R.drawable.bbs_ic_like);
                            }
                        }).doPost();
                    }
                }
            });
            getView(R.id.bbs_item_post_iv_post_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast("分享帖子");
                }
            });

            // The subject label is shown only when the post has a subject; otherwise it is gone
            // and its text is left as is.
            setVisibleGone(R.id.bbs_item_post_tv_subject, item.getSubject() != null);
            if (item.getSubject() != null) {
                setText(R.id.bbs_item_post_tv_subject, item.getSubject().getName());
            }

            LinearLayout llComments = (LinearLayout) getView(R.id.bbs_item_post_ll_post_comment);
            // Clears preview rows left over from the post this recycled holder showed before.
            llComments.removeAllViews();
            if (item.getComments() != null && item.getComments().size() > 0) {
                // Element 0 is taken as the latest comment. Its create_dt is parsed with the
                // pattern below and turned into a relative description by TimeUtil; if parsing
                // fails, the raw string is shown instead.
                String latestCommentData = item.getComments().get(0).getCreate_dt();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = format.parse(latestCommentData);
                    latestCommentData = TimeUtil.cmpLastMillisDesc(date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                setText(R.id.bbs_item_post_tv_post_time_desc, String.format(mContext.getString(R.string.bbs_replied_xxx_ago), latestCommentData));

                // At most three previews are built: with five comments, only indexes 0, 1 and 2
                // are inflated.
                for (int i = 0; i < item.getComments().size() && i != 3; ++i) {
                    Comment c = item.getComments().get(i);

                    // Inflated against llComments without attaching, so it takes the
                    // LinearLayout's layout params; it is added explicitly after it is filled.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.bbs_layout_post_comment_brief, llComments, false);
                    TextView tvName = (TextView) view.findViewById(R.id.bbs_layout_post_comment_brief_tv_name);
                    //假下画线
                    tvName.getPaint().setUnderlineText(true);
                    tvName.setText(c.getUser().getNickname());

                    TextView tvComment = (TextView) view.findViewById(R.id.bbs_layout_post_comment_brief_tv_comment);
                    String content = c.getText();

                    // An empty or null reply uid means a plain comment; otherwise the replied-to
                    // text is appended and the marker is colored.
                    if (TextUtils.isEmpty(c.getReplay_uid())) {
                        tvComment.setText(content);
                    } else {
                        // Example: for text "hi", reply nickname "nick" and reply text "ok",
                        // content becomes "hi //@nick" + the symbol_colon string + "ok". The span
                        // colors the five characters of "@nick" starting at index 5. indexOf uses
                        // the first match, so a marker already present in the comment text is the
                        // one colored.
                        String repoMarker = "@" + c.getReplay_nickname();
                        content += " //" + repoMarker + mContext.getString(R.string.symbol_colon) + c.getReplay_text();
                        SpannableString span = new SpannableString(content);
                        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff6666)), content.indexOf(repoMarker),
                                content.indexOf(repoMarker) + repoMarker.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvComment.setText(span);
                    }
                    llComments.addView(view);
                }
            }

            // Tapping anywhere on the row opens PostDetailActivity with the whole Post under
            // "EXTRA_DATA_POST".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("EXTRA_DATA_POST", item);
                    mContext.startActivity(intent);
                }
            });
        }

        /**
         * Cell of the multi-image grid; it gets the full image list so a tap can preview the whole
         * set.
         */
        class PostImageHolder extends BaseViewHolder {

            public PostImageHolder(View view) {
                super(view);
            }

            void bindData(final List<Image> items, final int position) {
                // The cell shows the thumbnail, but a tap previews the original paths of all
                // images, opening at the tapped index; tapping the third of four thumbnails opens
                // at position 2.
                Glide.with(mContext).load(items.get(position).getThumbnail_path()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) getView(R.id.bbs_item_post_image_iv));
                getView(R.id.bbs_item_post_image_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> l = new ArrayList<String>();
                        for (Image i : items) {
                            l.add(i.getOriginal_path());
                        }
                        PhotoPreview.init().setPhotoPaths(l).setCurrentPos(position).setPreviewOnly(true).startPreview(mContext, null);
                    }
                });
            }
        }
    }
}
