/*
 * Shows one forum post as a header row followed by its comments in a paged list, with
 * pull-to-refresh and load-more. The post arrives through the launching intent and stays at index
 * 0 of the shared mData list. requestData fetches comment pages from mIndex onward and either
 * replaces or appends them after the header. Each adapter row picks a holder by item type. The
 * header holder also loads the post's like avatars and sends like or unlike requests that update
 * the counters in place.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.bbs.Comment;
import com.welvonix.hookon.core.entity.bbs.Image;
import com.welvonix.hookon.core.entity.bbs.Like;
import com.welvonix.hookon.core.entity.bbs.Post;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.bbs.LikeRequester;
import com.welvonix.hookon.core.http.requester.bbs.PostCommentListRequester;
import com.welvonix.hookon.core.http.requester.bbs.PostLikeListRequester;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.TimeUtil;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.GridSpacingItemDecoration;
import com.welvonix.hookon.view.SpaceItemDecoration;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;
import com.photopicker.PhotoPreview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that owns the post, the mixed post-and-comment list and the paging cursor that the
 * inner adapter and holders read directly.
 */
public class PostDetailActivity extends BaseActivity {

    /**
     * Intent key for the serialized Post; callers must supply it because requestData and the
     * header read the post's id and fields with no null guard.
     */
    public static final String EXTRA_DATA_POST = "EXTRA_DATA_POST";

    @FindViewById(R.id.bbs_activity_common_AppActionBar)
    AppActionBar mActionBar;
    @FindViewById(R.id.bbs_activity_common_rv_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mRv;

    private Context mContext;

    private Post mPost;
    /**
     * Mixed row list: index 0 holds the Post and every later index holds a Comment, which is how
     * getItemViewType tells rows apart.
     */
    private List<Object> mData = new ArrayList<>();

    private PostDetailAdapter mAdapter;

    /**
     * Offset of the next comment page, advanced by each page's size; 0 means the next response
     * replaces every comment row.
     */
    private int mIndex = 0;
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbs_activity_common_rv);

        // Reading the extra twice is harmless; mPost stays null only when the intent carries no
        // post.
        if (getIntent().getSerializableExtra(EXTRA_DATA_POST) != null) {
            mPost = (Post) getIntent().getSerializableExtra(EXTRA_DATA_POST);
        }
        // Injection must run before initView, which uses the annotated views.
        ViewInjecter.inject(this);

        // Order matters: initData puts the post in mData before the adapter is attached, and the
        // first request runs only after the listeners exist.
        initData();
        initView();
        initListener();

        requestData();
    }

    private void initData() {
        mContext = getActivity();
        mData.add(mPost);
    }

    /**
     * Sets up a vertical list with a one-dip gap between rows, with both swipe gestures enabled.
     */
    private void initView() {
        mActionBar.setTitle(getString(R.string.bbs_detail));

        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setLoadMoreEnabled(true);

        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dipTopx(getActivity(), 1), 1));

        mAdapter = new PostDetailAdapter();
        mRv.setAdapter(mAdapter);
    }

    private void initListener() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the cursor so the response takes the replace branch, and turns
                // load-more back on in case an earlier short page turned it off.
                mIndex = 0;
                mSwipeToLoadLayout.setLoadMoreEnabled(true);
                requestData();
            }
        });
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });
    }

    /**
     * Requests one page of comments and merges it into mData. Example with page size 20: the first
     * call sends limit_begin 0 and gets 20 comments, so mData has 21 rows and mIndex becomes 20.
     * The next call sends 20 and gets 7, which are inserted at positions 21 to 27; mIndex becomes
     * 27 and load-more is turned off because 7 is less than 20.
     */
    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        // Offset and count are sent as strings, while post_id is sent as returned by the post.
        params.put("limit_begin", "" + mIndex);
        params.put("limit_num", "" + mPageSize);
        params.put("post_id", mPost.getPost_id());
        new PostCommentListRequester(params, new OnResultListener<List<Comment>>() {
            @Override
            public void onResult(BaseResult data, List<Comment> list) {
                // Both spinners are stopped whichever gesture started the request, since one
                // callback serves refresh and load-more.
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);

                // A null response is treated as an empty page, so the steps below never see null.
                if (list == null) {
                    list = new ArrayList<>();
                }

                if (mIndex == 0) {
                    // keep only the post header, then append the first page of comments
                    mData = mData.subList(0, 1);
                    mData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The old size is taken before appending, so the range notification starts at
                    // the first new row.
                    int indexStart = mData.size();
                    mData.addAll(list);
                    mAdapter.notifyItemRangeInserted(indexStart, list.size());
                }

                // A short or empty page means the server has no more comments, so load-more is
                // turned off until the next refresh.
                if (list != null && list.size() > 0) {
                    mIndex = mIndex + list.size();
                    if (list.size() < mPageSize) {
                        mSwipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                } else {
                    mSwipeToLoadLayout.setLoadMoreEnabled(false);
                }
            }
        }).doPost();
    }

    /**
     * Adapter over mData with two row types: 0 for the post header and 1 for a comment.
     */
    class PostDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            int layout;
            if (viewType == 0) {
                layout = R.layout.bbs_header_post_detail;
            } else {
                layout = R.layout.bbs_item_post_comment;
            }
            view = LayoutInflater.from(getActivity()).inflate(layout, parent, false);
            // The holder class matches the layout chosen above, so the casts in onBindViewHolder
            // succeed.
            return viewType == 0 ? new HolderHeader(view) : new HolderComment(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Branches on position rather than view type; this works because the post only ever
            // sits at index 0.
            if (position == 0) {
                HolderHeader holderHeader = (HolderHeader) holder;
                holderHeader.bindData(position);
            } else {
                HolderComment holderComment = (HolderComment) holder;
                holderComment.bindData(position);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object object = mData.get(position);
            return object instanceof Post ? 0 : 1;
        }
    }

    /**
     * Holder for the post header: author, time, text, images, counters, like toggle and a row of
     * liker avatars.
     */
    class HolderHeader extends BaseViewHolder {

        /**
         * Likers cached for this holder, so rebinding refills the avatar row without another
         * request.
         */
        private List<Like> mLikeList = new ArrayList<>();

        public HolderHeader(View view) {
            super(view);
            // The image grid's layout manager and spacing are set once per holder; only its
            // adapter is replaced on each bind.
            RecyclerView rv = (RecyclerView) getView(R.id.bbs_item_post_rv_post_images);
            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
            rv.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dipTopx(mContext, 4), true));
        }

        /**
         * Fetches the first five likers of the post and adds any not yet cached, then shows their
         * avatars; an empty or null reply leaves the row hidden.
         */
        private void requestLikeList() {
            Map<String, Object> params = new HashMap<>();
            params.put("post_id", mPost.getPost_id());
            params.put("limit_begin", 0);
            params.put("limit_num", 5);
            new PostLikeListRequester(params, new OnResultListener<List<Like>>() {
                @Override
                public void onResult(BaseResult data, List<Like> list) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (!mLikeList.contains(list.get(i))) {
                                mLikeList.add(list.get(i));
                            }
                        }
                        fillLikeList();
                    }
                }
            }).doPost();
        }

        /**
         * Hides the first five avatar slots of the like row. Using INVISIBLE keeps their space
         * reserved.
         */
        private void hideLikeList() {
            LinearLayout ll = (LinearLayout) getView(R.id.bbs_item_post_ll_like);
            for (int i = 0; i < 5; i++) {
                ((ImageView) ll.getChildAt(i)).setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Fills avatar slots in list order, the i-th liker going into the i-th child, and shows
         * each slot it fills.
         */
        private void fillLikeList() {
            LinearLayout ll = (LinearLayout) getView(R.id.bbs_item_post_ll_like);
            for (int i = 0; i < mLikeList.size(); i++) {
                ImageView iv = (ImageView) ll.getChildAt(i);
                iv.setVisibility(View.VISIBLE);
                Like like = mLikeList.get(i);
                Glide.with(mContext).load(like.getAvatar())
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
            }
        }

        /**
         * Binds every header field from mPost; the position argument is not read because the
         * header always shows the one post.
         */
        public void bindData(int position) {
            final Post item = mPost;
            Glide.with(mContext).load(item.getUser().getAvatar())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) getView(R.id.bbs_item_post_iv_user_avatar));
            setText(R.id.bbs_item_post_tv_user_name, item.getUser().getNickname());
            // A gender of 1 shows the male icon; any other value shows the female icon.
            setImageResource(R.id.bbs_item_post_iv_user_gender,
                    item.getUser().getGender() == 1 ? R.drawable.bbs_ic_gender_male : R.drawable.bbs_ic_gender_female);

            // The creation time is parsed as "yyyy-MM-dd HH:mm:ss" and turned into a relative
            // description; if parsing fails, the raw string is put into the template unchanged.
            String latestCommentData = item.getCreate_dt();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf.parse(latestCommentData);
                latestCommentData = TimeUtil.cmpLastMillisDesc(date.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }
            setText(R.id.bbs_item_post_tv_post_time_desc,
                    String.format(getString(R.string.bbs_post_xxx_ago), latestCommentData));

            setText(R.id.bbs_item_post_tv_user_tag_location, item.getUser().getCity());
            setText(R.id.bbs_item_post_tv_user_tag_2, item.getUser().getPostion());
            setText(R.id.bbs_item_post_tv_post_content, item.getText());

            int imageNum = 0;
            if (item.getImages() != null) {
                imageNum = item.getImages().size();
            }
            // One image is shown as a single large view and more than one as a three-column grid;
            // with none, both are hidden.
            if (imageNum == 1) {
                setVisibleGone(R.id.bbs_item_post_iv_post_image, true);
                setVisibleGone(R.id.bbs_item_post_rv_post_images, false);

                // The single image uses the half-size path for display, while a tap previews the
                // original path.
                Glide.with(mContext)
                        .load(item.getImages().get(0).getHalfsize_path())
                        .placeholder(R.drawable.bbs_shape_rect_r5_f2)
                        .crossFade()
                        .into((ImageView) getView(R.id.bbs_item_post_iv_post_image));
                getView(R.id.bbs_item_post_iv_post_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> l = new ArrayList<String>();
                        l.add(item.getImages().get(0).getOriginal_path());
                        PhotoPreview.init().setPhotoPaths(l).setCurrentPos(0).setPreviewOnly(true).startPreview(mContext, null);
                    }
                });
            } else if (imageNum > 1) {
                setVisibleGone(R.id.bbs_item_post_iv_post_image, false);
                setVisibleGone(R.id.bbs_item_post_rv_post_images, true);

                // A new adapter is set on each bind, and it reads item's image list directly, so
                // the grid always matches the bound post.
                RecyclerView rv = (RecyclerView) getView(R.id.bbs_item_post_rv_post_images);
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
                setVisibleGone(R.id.bbs_item_post_iv_post_image, false);
                setVisibleGone(R.id.bbs_item_post_rv_post_images, false);
            }

            // View count goes through a format string; the like and comment counts are set as raw
            // values.
            setText(R.id.bbs_item_post_tv_post_view_num,
                    String.format(mContext.getString(R.string.bbs_post_view_num), item.getPv()));
            setText(R.id.bbs_item_post_tv_post_like_num, item.getLikes_count());
            setText(R.id.bbs_item_post_tv_post_comment_num, item.getComments_count());
            setImageResource(R.id.bbs_item_post_iv_post_like_num, item.getIsLike() ? R.drawable.bbs_ic_liked : R.drawable.bbs_ic_like);

            // The like icon toggles based on the post's current state: liked sends is_like 0, not
            // liked sends is_like 1.
            getView(R.id.bbs_item_post_iv_post_like_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("post_id", item.getPost_id());
                    if (item.getIsLike()) {
                        params.put("is_like", "0");
                        new LikeRequester(params, new OnResultListener<String>() {
                            @Override
                            public void onResult(BaseResult data, String s) {
                                // The post object is only changed once the request returns, and
                                // then the counter, icon and second like counter are refreshed
                                // from it.
                                item.like(false);
                                setText(R.id.bbs_item_post_tv_post_like_num, item.getLikes_count());
                                setImageResource(R.id.bbs_item_post_iv_post_like_num, item.getIsLike() ? R.drawable.bbs_ic_liked : R.drawable.bbs_ic_like);
                                HolderHeader.this.setText(R.id.bbs_item_post_tv_like_num_2, item.getLikes_count());
                            }
                        }).doPost();
                    } else {
                        params.put("is_like", "1");
                        new LikeRequester(params, new OnResultListener<String>() {
                            @Override
                            public void onResult(BaseResult data, String s) {
                                item.like(true);
                                setText(R.id.bbs_item_post_tv_post_like_num, item.getLikes_count());
                                setImageResource(R.id.bbs_item_post_iv_post_like_num, item.getIsLike() ? R.drawable.bbs_ic_liked : R.drawable.bbs_ic_like);
                                HolderHeader.this.setText(R.id.bbs_item_post_tv_like_num_2, item.getLikes_count());
                            }
                        }).doPost();
                    }
                }
            });
            // Share only shows a toast.
            getView(R.id.bbs_item_post_iv_post_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast("分享帖子");
                }
            });
            // The subject label is shown only when the post has a subject, and its text is set
            // only in that case.
            setVisibleGone(R.id.bbs_item_post_tv_subject, item.getSubject() != null);
            if (item.getSubject() != null) {
                setText(R.id.bbs_item_post_tv_subject, item.getSubject().getName());
            }

            // Second like counter beside the avatar row, kept in step with the toggle callbacks
            // above.
            setText(R.id.bbs_item_post_tv_like_num_2, mPost.getLikes_count());
            View likeView = getView(R.id.bbs_item_post_ll_like);
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast("点赞列表");
                }
            });
            // The likers are requested only while the cache is empty; later binds reuse the cached
            // list.
            if (mLikeList.size() == 0) {
                hideLikeList();
                requestLikeList();
            } else {
                fillLikeList();
            }
        }

    }

    /**
     * Holder for one thumbnail in the multi-image grid.
     */
    class PostImageHolder extends BaseViewHolder {

        public PostImageHolder(View view) {
            super(view);
        }

        /**
         * Shows the thumbnail at position; a tap opens a preview of every image's original path,
         * starting at the tapped one.
         */
        void bindData(final List<Image> items, final int position) {
            Glide.with(mContext).load(items.get(position).getThumbnail_path())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) getView(R.id.bbs_item_post_image_iv));
            getView(R.id.bbs_item_post_image_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> l = new ArrayList<String>();
                    // The full list is rebuilt on each tap, so the preview can page through all
                    // images in their grid order.
                    for (Image img : items) {
                        l.add(img.getOriginal_path());
                    }
                    PhotoPreview.init().setPhotoPaths(l).setCurrentPos(position).setPreviewOnly(true)
                            .startPreview(PostDetailActivity.this.mContext, null);
                }
            });
        }
    }

    /**
     * Holder for one comment row.
     */
    class HolderComment extends BaseViewHolder {

        public HolderComment(View view) {
            super(view);
        }

        /**
         * Binds author details, relative reply time and text; the time follows the same
         * parse-or-raw rule as the header.
         */
        public void bindData(int position) {
            final Comment item = (Comment) mData.get(position);
            Glide.with(mContext).load(item.getUser().getAvatar())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) getView(R.id.bbs_item_post_comment_iv_avatar));
            setText(R.id.bbs_item_post_comment_tv_user_name, item.getUser().getNickname());
            setImageResource(R.id.bbs_item_post_comment_iv_user_gender,
                    item.getUser().getGender() == 1 ? R.drawable.bbs_ic_gender_male : R.drawable.bbs_ic_gender_female);
            setText(R.id.bbs_item_post_comment_tv_user_tag_location, item.getUser().getCity());
            setText(R.id.bbs_item_post_comment_tv_user_tag_2, item.getUser().getPostion());
            String latestCommentData = item.getCreate_dt();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf.parse(latestCommentData);
                latestCommentData = TimeUtil.cmpLastMillisDesc(date.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }
            setText(R.id.bbs_item_post_comment_tv_time,
                    String.format(mContext.getString(R.string.bbs_replied_xxx_ago), latestCommentData));
            String content = item.getText();
            setText(R.id.bbs_item_post_comment_tv_content, content);
            // When the comment is a reply, the content becomes the comment text, then " //", the
            // "@" nickname, a colon and the quoted text, with the nickname colored. Example: text
            // "Nice" and nickname "Ann" give "Nice //@Ann…", where markerStart is 7 and characters
            // 7 to 11 are colored.
            if (!TextUtils.isEmpty(item.getReplay_uid())) {
                String repoMarker = "@" + item.getReplay_nickname();
                content += " //";
                int markerStart = content.length();
                content += repoMarker + getString(R.string.symbol_colon) + item.getReplay_text();
                SpannableString span = new SpannableString(content);
                // The colored range starts where the appended marker begins in the combined
                // string.
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff6666)),
                        markerStart, markerStart + repoMarker.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The styled text replaces the plain text set above; comments that are not replies
                // keep the plain text.
                TextView tvContent = (TextView) getView(R.id.bbs_item_post_comment_tv_content);
                tvContent.setText(span);
            }
        }
    }

}
