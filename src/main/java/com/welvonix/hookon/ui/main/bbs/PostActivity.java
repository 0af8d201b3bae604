/*
 * Lets the user write a forum post with text and up to nine pictures, under a topic or a subject
 * passed in through the intent extras. mPicList feeds a four-column grid whose last entry, while
 * room remains, is the ADD placeholder drawn as an add tile. The add methods drop that placeholder
 * once the list would exceed MAX_PIC_NUM entries, and the remove method restores it when a picture
 * is deleted from a full list. Tapping the action bar's right text calls post, which either sends
 * the text at once or first compresses and uploads the pictures, then sends the returned
 * attachment list. A completed send broadcasts a new-post action and closes the screen.
 */
package com.welvonix.hookon.ui.main.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.bbs.Attach;
import com.welvonix.hookon.core.entity.bbs.Subject;
import com.welvonix.hookon.core.entity.bbs.Topic;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.bbs.PostRequester;
import com.welvonix.hookon.core.http.upload.BbsFileUploader;
import com.welvonix.hookon.core.http.upload.UploaderListener;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.CompressUtil;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.GridSpacingItemDecoration;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.library.util.json.JsonHelper;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;
import com.photopicker.OnPhotoPickListener;
import com.photopicker.PhotoPicker;
import com.photopicker.PhotoPreview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostActivity extends BaseActivity {
    /**
     * Intent extra keys; the topic extra must hold a Topic and the subject extra a Subject, as
     * initData casts them without checks.
     */
    public static final String EXTRA_DATA_SUBJECT = "EXTRA_DATA_SUBJECT";
    public static final String EXTRA_DATA_TOPIC = "EXTRA_DATA_TOPIC";
    /**
     * Placeholder entry kept after the chosen paths in mPicList to stand for the add tile.
     */
    private static final String ADD = "";
    private static final int MAX_PIC_NUM = 9;

    @FindViewById(R.id.bbs_activity_post_iv_emoji)
    private ImageView mIvEmoji;
    @FindViewById(R.id.bbs_activity_post_rv)
    private RecyclerView mRv;
    @FindViewById(R.id.bbs_activity_post_AppActionBar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.bbs_activity_post_et)
    private EditText mEt;
    @FindViewById(R.id.bbs_activity_post_tv_subject)
    private TextView mTvSubject;

    private RecyclerView.Adapter mAdapter;

    /**
     * Chosen picture paths in pick order, followed by ADD while more can be added; adapter
     * positions equal indexes in this list.
     */
    private List<String> mPicList = new ArrayList<>();

    private Topic mTopic;
    private Subject mSubject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_activity_post);

        // initData runs first so mPicList already holds the placeholder when the adapter is built,
        // and so initView can read mSubject.
        initData();
        ViewInjecter.inject(this);
        initView();
        initListener();

    }

    private void initData() {
        mPicList.add(ADD);

        Serializable extra = getIntent().getSerializableExtra(EXTRA_DATA_TOPIC);
        if (extra != null) {
            mTopic = (Topic) extra;
        }

        // When both extras are present both are kept; postRequest then lets the subject's ids
        // overwrite the topic's.
        extra = getIntent().getSerializableExtra(EXTRA_DATA_SUBJECT);
        if (extra != null) {
            mSubject = (Subject) extra;
        }

    }

    private void initView() {
        if (mSubject != null) {
            mTvSubject.setVisibility(View.VISIBLE);
            mTvSubject.setText(mSubject.getName());
        }

        mRv.setLayoutManager(new GridLayoutManager(this, 4));
        mRv.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dipTopx(this, 4), true));
        mAdapter = new RecyclerView.Adapter<PickImgHolder>() {
            @Override
            public PickImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_item_post_pick_image, parent, false);
                return new PickImgHolder(view);
            }

            @Override
            public void onBindViewHolder(PickImgHolder holder, int position) {
                holder.bindData(position);
            }

            @Override
            public int getItemCount() {
                return mPicList.size();
            }
        };
        mRv.setAdapter(mAdapter);
    }

    private void initListener() {
        mAppActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
    }

    /**
     * 添加图片
     *
     * @param picList 选取的图片路径，不包括拍摄路径
     */
    private void addPicData(List<String> picList) {
        // New paths go just before the placeholder, which is last whenever the add tile could be
        // tapped. For example, [a, b, ADD] with two picks becomes [a, b, x, y, ADD], and items 2
        // and 3 are announced as inserted.
        int size = mPicList.size();
        mPicList.addAll(size - 1, picList);
        mAdapter.notifyItemRangeInserted(size - 1, picList.size());

        // Eight pictures plus ADD gaining one pick give size 10, so ADD is removed from index 9.
        // That index equals the new size passed to notifyItemRemoved.
        if (mPicList.size() > MAX_PIC_NUM) { // 限定最多添加九张
            mPicList.remove(ADD);
            mAdapter.notifyItemRemoved(mPicList.size());
        }
    }

    /**
     * 添加图片
     *
     * @param path 拍摄路径
     */
    private void addPicData(String path) {
        int size = mPicList.size();
        // Same insert-before-placeholder rule as the list overload, for one captured photo.
        mPicList.add(size - 1, path);
        mAdapter.notifyItemInserted(size - 1);
        if (mPicList.size() > MAX_PIC_NUM) { // 限定最多添加九张
            mPicList.remove(ADD);
            mAdapter.notifyItemRemoved(mPicList.size());
        }
    }

    /**
     * 删除图片
     *
     * @param index 图片item在列表中的位置
     */
    private void removePicData(int index) {
        mPicList.remove(index);
        mAdapter.notifyItemRemoved(index);
        // Only a deletion from a full list without the placeholder brings it back, appended at the
        // end. Nine pictures minus one leaves eight, and ADD returns at index 8.
        if (mPicList.size() == MAX_PIC_NUM - 1 && !mPicList.contains(ADD)) {
            mPicList.add(ADD);
            mAdapter.notifyItemInserted(mPicList.size() - 1);
        }
    }


    private void post() {
        boolean hasContent = !TextUtils.isEmpty(mEt.getText().toString());
        // Pictures always precede the placeholder, so index 0 equals ADD only when none are
        // chosen.
        boolean hasPic = !mPicList.get(0).equals(ADD);
        if (hasContent || hasPic) {
            LoadDialogView.showDialog(this);

            // With pictures, the request waits for compression and upload; the dialog shown above
            // is closed by postRequest's callback or by a failed upload.
            if (hasPic) {
                BbsFileUploader uploader = new BbsFileUploader(new UploaderListener() {
                    @Override
                    public void uploadResult(int errorCode, String responsestr) {
                        if (errorCode == 0) {
                            try {
                                JSONObject json = new JSONObject(responsestr);
                                // The server's attach_list array is parsed into Attach objects and
                                // serialized again as the JSON string sent with the post.
                                JSONArray jarray = json.getJSONArray("attach_list");
                                List<Attach> attachList = JsonHelper.toList(jarray, Attach.class);
                                String attach_list = JsonHelper.toJSONArray(attachList).toString();
                                postRequest(attach_list);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            LoadDialogView.dismssDialog();
                        }
                    }
                });

                CompressUtil.compressImageFiles(
                        mPicList.subList(0, mPicList.contains(ADD) ? mPicList.size() - 1 : mPicList.size()),
                        new CompressUtil.OnCompressResultListener<List<String>>() {
                            @Override
                            public void compressed(List<String> list) {
                                uploader.uploadImage(list);
                            }
                        });
            } else {
                // Text-only posts skip the upload and pass null, so no attach_list parameter is
                // sent.
                postRequest(null);
            }
        } else {
            ToastUtils.showToast(R.string.bbs_hint_input_post_content);
        }
    }

    private void postRequest(String attach_list) {
        Map<String, Object> params = new HashMap<>();
        // A topic post sends subject id "0"; a subject post, checked next, overwrites both ids
        // with the subject's own.
        if (mTopic != null) {
            params.put("topic_id", mTopic.getTopic_id());
            params.put("subject_id", "0");
        }

        if (mSubject != null) {
            params.put("topic_id", mSubject.getTopic_id());
            params.put("subject_id", mSubject.getSubject_id());
        }

        params.put("bbs_type", "text_image");
        params.put("text", mEt.getText().toString());
        // Attachments go out only when mPicList has more than one entry and the upload produced a
        // non-empty string.
        if (mPicList.size() > 1 && !TextUtils.isEmpty(attach_list)) {
            params.put("attach_list", attach_list);
        }

        // The callback does not inspect baseResult. It closes the dialog, logs the reply,
        // broadcasts the new-post action and finishes the activity.
        new PostRequester(params, new OnResultListener<String>() {
            @Override
            public void onResult(BaseResult baseResult, String result) {
                LoadDialogView.dismssDialog();
                Logger.logI(2, result);

                Intent intent = new Intent("com.welvonix.hookon.broadcast.newPost");
                sendBroadcast(intent);
                finish();
            }
        }).doPost();
    }

    /**
     * Grid cell that shows either the add tile or a picture thumbnail with preview and delete
     * actions.
     */
    class PickImgHolder extends RecyclerView.ViewHolder {
        ImageView ivAdd;
        ImageView ivImg;
        ImageView ivDel;

        public PickImgHolder(View itemView) {
            super(itemView);
            ivAdd = (ImageView) itemView.findViewById(R.id.bbs_item_post_pick_image_iv_add);
            ivImg = (ImageView) itemView.findViewById(R.id.bbs_item_post_pick_image_iv);
            ivDel = (ImageView) itemView.findViewById(R.id.bbs_item_post_pick_image_iv_delete);
        }

        public void bindData(int position) {
            String path = mPicList.get(position);
            // An empty path is the add tile; any other path is drawn as a picture.
            if (TextUtils.isEmpty(path)) {
                ivAdd.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
                ivDel.setVisibility(View.GONE);
                ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With [a, b, ADD], size 3 gives 9 - 3 + 1 = 7 more picks, matching nine
                        // minus the two chosen.
                        int canAddNum = MAX_PIC_NUM - mPicList.size() + 1; // 依据当前列表项数目，剩余可添加项目数（需加上add占位）
                        if (canAddNum > 0) {
                            PhotoPicker.init()
                                    .setMaxCount(canAddNum)
                                    .setShowCamera(true)
                                    .setUseSystemCamera(false)
                                    .startPick(PostActivity.this, new OnPhotoPickListener() {
                                        @Override
                                        public void onPhotoPick(boolean cancel, List<String> list) {
                                            Logger.logI(0, "onPhotoPick()-->cancel:" + cancel + "  list:" + list.toString());
                                            // A pick with no paths, such as a cancelled one,
                                            // leaves the list untouched.
                                            if (list.size() > 0) {
                                                addPicData(list);
                                            }
                                        }

                                        @Override
                                        public void onPhotoCapture(String path) {
                                            Logger.logI(0, "onPhotoCapture()-->" + path);
                                            if (!TextUtils.isEmpty(path)) {
                                                addPicData(path);
                                            }
                                        }
                                    });
                        }
                    }
                });
            } else {
                ivAdd.setVisibility(View.GONE);
                ivImg.setVisibility(View.VISIBLE);
                ivDel.setVisibility(View.VISIBLE);

                Glide.with(getActivity()).load(path).crossFade().into(ivImg);

                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> paths;
                        // Preview gets the picture paths only, so the clicked adapter position
                        // indexes the same picture in it.
                        if (mPicList.contains(ADD)) {
                            paths = mPicList.subList(0, mPicList.size() - 1);
                        } else {
                            paths = mPicList.subList(0, mPicList.size());
                        }
                        int pos = getAdapterPosition();
                        // The position is NO_POSITION while the item is being removed or laid out;
                        // the click is then ignored.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        PhotoPreview.init()
                                .setPhotoPaths(paths)
                                .setCurrentPos(pos)
                                .setPreviewOnly(true)
                                .startPreview(getActivity(), null);
                    }
                });

                ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from bindData,
                        // since earlier deletions shift later items.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            removePicData(pos);
                        }
                    }
                });

            }
        }
    }

}
