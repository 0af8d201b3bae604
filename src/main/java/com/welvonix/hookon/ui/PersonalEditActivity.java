/*
 * Loads the profile passed in the "USER_INFO" extra and splits it into per-category tag lists, a
 * mate-condition map, detail fields and album entries, then shows them in the item views and six
 * photo slots. Each editable section opens another screen with a request code, and
 * onActivityResult replaces the matching state and redraws it. A photo slot goes through a storage
 * permission check and the GalleryPick cropper, then AvatarFileUploader, whose callback updates
 * userAlbumList and bumps a stored Glide version. Saving rebuilds transformList, mMatchConInfo and
 * userDetailInfo from this state and posts them together in one UploadPeronalRequester call.
 */
package com.welvonix.hookon.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.MatchConInfo;
import com.welvonix.hookon.core.entity.user.UserAlbum;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.hookon.core.entity.user.me.AlbumInfo;
import com.welvonix.hookon.core.entity.user.me.AttrListBean;
import com.welvonix.hookon.core.entity.user.me.AttrbuteBean;
import com.welvonix.hookon.core.entity.user.me.AttrbuteTranformInfo;
import com.welvonix.hookon.core.entity.user.me.AttributeInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.user.UploadPeronalRequester;
import com.welvonix.hookon.core.http.upload.AvatarFileUploader;
import com.welvonix.hookon.core.http.upload.AvatarUploadResult;
import com.welvonix.hookon.core.http.upload.UploaderListener;
import com.welvonix.hookon.ui.main.user.AnswerEditActivity;
import com.welvonix.hookon.ui.main.user.AnswerQuestAdapter;
import com.welvonix.hookon.ui.main.user.IndustyActivity;
import com.welvonix.hookon.ui.main.user.InfoEditActivity;
import com.welvonix.hookon.ui.main.user.MateConditionActivity;
import com.welvonix.hookon.ui.main.user.SelectTagActivity;
import com.welvonix.hookon.ui.main.user.SignEditActivity;
import com.welvonix.hookon.ui.main.user.type.TypeEducate;
import com.welvonix.hookon.ui.main.user.type.TypeIncome;
import com.welvonix.hookon.ui.main.user.type.TypeSex;
import com.welvonix.hookon.ui.main.user.type.TypeShape;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.utils.gilde.GlideImageLoader;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.IndustryEditItemView;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.hookon.view.PersonalEditItemView;
import com.welvonix.library.util.handler.MessageHandler;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.util.json.JsonHelper;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My项目 个人编辑页面
 */
public class PersonalEditActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    //自定义actionbar
    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    //个人信息编辑
    @FindViewById(R.id.personal_edit_info_edit_layout)
    RelativeLayout mPersonalEditInfoEditLayout;
    //照片位置一
    @FindViewById(R.id.personal_edit_position1_iv)
    ImageView mmPersonalPositionOneIv;
    //照片位置二
    @FindViewById(R.id.personal_edit_position2_iv)
    ImageView mmPersonalPositionTwoIv;
    //照片位置三
    @FindViewById(R.id.personal_edit_position3_iv)
    ImageView mmPersonalPositionThreeIv;
    //照片位置四
    @FindViewById(R.id.personal_edit_position4_iv)
    ImageView mmPersonalPositionFourIv;
    //照片位置五
    @FindViewById(R.id.personal_edit_position5_iv)
    ImageView mmPersonalPositionFiveIv;
    //照片位置六
    @FindViewById(R.id.personal_edit_position6_iv)
    ImageView mmPersonalPositionSixIv;
    //姓名
    @FindViewById(R.id.personal_edit_name_tv)
    TextView mPersonalEditNameTv;
    //运动
    @FindViewById(R.id.personal_edit_sport_layout)
    PersonalEditItemView mPersonalEditSportLayout;
    //电影
    @FindViewById(R.id.personal_edit_movie_layout)
    PersonalEditItemView mPersonalEditMovieLayout;
    //音乐
    @FindViewById(R.id.personal_edit_music_layout)
    PersonalEditItemView mPersonalEditMusicLayout;
    //图书
    @FindViewById(R.id.personal_edit_book_layout)
    PersonalEditItemView mPersonalEditBookLayout;
    //美食
    @FindViewById(R.id.personal_edit_food_layout)
    PersonalEditItemView mPersonalEditFoodLayout;
    //旅行足迹
    @FindViewById(R.id.personal_edit_footpoint_layout)
    PersonalEditItemView mPersonalEditFootPointLayout;
    //对另一半的要求
    @FindViewById(R.id.personal_edit_add_mark_layout)
    PersonalEditItemView mPersonalEditAddMarkLayout;
    //其他标签
    @FindViewById(R.id.personal_edit_mark_layout)
    PersonalEditItemView mPersonalEditMarkLayout;
    //行业编辑
    @FindViewById(R.id.personal_edit_industy_layout)
    IndustryEditItemView mPersonalEditIndustryLayout;
    //工作编辑
    @FindViewById(R.id.personal_edit_work_layout)
    IndustryEditItemView mPersonalEditWorkLayout;
    //家乡编辑
    @FindViewById(R.id.personal_edit_hometwon_layout)
    IndustryEditItemView mPersonalEditHometownLayout;
    //个性签名
    @FindViewById(R.id.personal_edit_sign_layout)
    IndustryEditItemView mPersonalEditSignLayout;
    //你的择偶观问题回答
    @FindViewById(R.id.personal_edit_answer_recyclerview)
    RecyclerView mPersonalEditRecyclerView;
    //开始研究
    @FindViewById(R.id.personal_edit_add_answer_layout)
    RelativeLayout mPersonalEditAddAnswerLayout;

    //adapter
    private AnswerQuestAdapter mAnswerAdapter;
    //相册最多照片数
    private static final int MAX_ALBUM_SIZE = 6;
    //运动
    private List<AttributeInfo> mSportList = new ArrayList<>();
    //所有数据
    private UserAllInfo mUserAllInfo;
    //音乐
    private List<AttributeInfo> mMusicList = new ArrayList<>();
    //书籍
    private List<AttributeInfo> mBookList = new ArrayList<>();
    //美食
    private List<AttributeInfo> mFoodList = new ArrayList<>();
    //电影
    private List<AttributeInfo> mMoviwList = new ArrayList<>();
    //足迹
    private List<AttributeInfo> mFootPointList = new ArrayList<>();
    //其他标签
    private List<AttributeInfo> mMarkList = new ArrayList<>();
    //你的择偶观 回答
    private List<AttributeInfo> mAnswerList = new ArrayList<>();
    //对另一半条件 显示列表
    private List<String> mMateConditionList = new ArrayList<>();
    //对另一半条件
    private Map<Integer, Object> mMateConditionMap = new HashMap<>();
    //另一半条件
    private MatchConInfo mMatchConInfo = new MatchConInfo();
    //行业
    private AttributeInfo mIndustyInfo;
    //工作地区
    private AttributeInfo mPositionInfo;

    /**
     * Industry, signature and work area are held as plain strings beside userDetailInfo; an empty
     * string means unset, and saveUserInfo writes them back, sending "" when they are still empty.
     */
    private String sign = "";
    private String industy = "";
    private String position = "";

    /**
     * Keyed by fixed integers: 1 holds the gender as an Integer, 2 the nickname and 3 the birthday
     * as Strings. It is seeded from userDetailInfo in changeUserAllInfo and replaced by the result
     * of request 15; savePrsonalData refuses to save while it is empty.
     */
    private Map<Integer, Object> mInfoEditMap = new HashMap<>();
    //用户信息
    private UserDetailInfo userDetailInfo = new UserDetailInfo();

    /**
     * Rebuilt from scratch by saveListData on each save: one entry per non-empty tag category,
     * plus one entry of type "8" for the answers.
     */
    private List<AttrbuteTranformInfo> transformList = new ArrayList<>();

    /**
     * Album entries as received from the server, used only for the first display of the photo
     * slots; the list is replaced only when the received album has at least one entry.
     */
    private List<AlbumInfo> mAlbumInfoList = new ArrayList<>();

    /**
     * Backing list of the answer adapter; the entries keep their remarks, and the list is sent
     * as-is under type "8" when saving.
     */
    private List<AttrListBean> mAnswerItemList = new ArrayList<>();

    /**
     * The position and file-name pairs sent on save. After each upload the callback removes any
     * entry with the same position before adding the new one, so an upload holds one entry per
     * position.
     */
    private List<UserAlbum> userAlbumList = new ArrayList<>();

    /**
     * ========专辑照片=====
     */
    private List<String> path = new ArrayList<>();
    /**
     * Request code for the storage permission dialog, matched in onRequestPermissionsResult;
     * permission codes are separate from the startActivityForResult codes, so sharing the value 8
     * with a result case does not clash.
     */
    private final int PERMISSIONS_REQUEST_READ_CONTACTS = 8;
    /**
     * Built once in initGallery; setCropIntoActivity switches cropping on through its builder
     * before each pick.
     */
    private GalleryConfig galleryConfig;
    /**
     * Must exist before initGallery builds the config, because the builder takes this reference;
     * this is why initData calls initGalleryConfig first.
     */
    private IHandlerCallBack iHandlerCallBack;
    //选中的照片位置
    private int mSelectPosition = 0;
    //上传的照片位置
    private int mUploadPosition = 0;

    /**
     * The order matters: views are injected before initView touches them, and the answer adapter
     * is created before initData, because changeUserAllInfo calls mAnswerAdapter.setNewData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
        ViewInjecter.inject(this);
        initView();
        initAnswerRecyclerView();
        initData();
        initAppActionBar();
    }

    /**
     * Creates the adapter over mAnswerItemList on the first call and only rebinds the data on
     * later calls; child clicks in any row go to onItemChildClick.
     */
    private void initAnswerRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mPersonalEditRecyclerView.setLayoutManager(linearLayoutManager);
        if (mAnswerAdapter == null) {
            mAnswerAdapter = new AnswerQuestAdapter(mAnswerItemList);
            mPersonalEditRecyclerView.setAdapter(mAnswerAdapter);
        } else {
            mAnswerAdapter.setNewData(mAnswerItemList);
        }
        mAnswerAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Sets the default title of each section; initData later overwrites the industry, work area
     * and sign titles with the stored values when they are non-empty.
     */
    private void initView() {
        mPersonalEditSportLayout.setItemTitleText(getResources().getString(R.string.press_edit_sport));
        mPersonalEditBookLayout.setItemTitleText(getResources().getString(R.string.press_edit_book));
        mPersonalEditFoodLayout.setItemTitleText(getResources().getString(R.string.press_edit_food));
        mPersonalEditMovieLayout.setItemTitleText(getResources().getString(R.string.press_edit_movie));
        mPersonalEditMusicLayout.setItemTitleText(getResources().getString(R.string.press_edit_music));
        mPersonalEditFootPointLayout.setItemTitleText(getResources().getString(R.string.press_edit_travel_footpoint));
        mPersonalEditAddMarkLayout.setItemTitleText(getResources().getString(R.string.mate_condition));
        mPersonalEditMarkLayout.setItemTitleText(getResources().getString(R.string.press_edit_travel_mark));
        mPersonalEditIndustryLayout.setItemTitleText(getResources().getString(R.string.press_edit_industry));
        mPersonalEditWorkLayout.setItemTitleText(getResources().getString(R.string.press_edit_work_area));
        mPersonalEditHometownLayout.setItemTitleText(getResources().getString(R.string.press_edit_hometown));
        mPersonalEditSignLayout.setItemTitleText(getResources().getString(R.string.press_edit_sign));
    }

    /**
     * The left text leaves through finish() without saving anything; the right text runs
     * savePrsonalData, which closes the screen only after the server accepts the data.
     */
    private void initAppActionBar() {
        mAppActionBar.setFunction(22);
        mAppActionBar.setLeftText(getResources().getString(R.string.cancle));
        mAppActionBar.setTitle("编辑个人信息");
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppActionBar.setRightText(getResources().getString(R.string.sava));
        mAppActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePrsonalData();
            }
        });
    }

    /**
     * The only save path. The guard needs at least one of gender, nickname or birthday in
     * mInfoEditMap, and saveUserInfo and saveListData must fill userDetailInfo, transformList and
     * mMatchConInfo before they are handed to the requester.
     */
    private void savePrsonalData() {
        if (mInfoEditMap != null && mInfoEditMap.size() > 0) {
            saveUserInfo();
            saveListData();
            LoadDialogView.showDialog(this);
            UploadPeronalRequester requester = new UploadPeronalRequester(
                    new OnResultListener<Void>() {
                        @Override
                        public void onResult(BaseResult result, Void entity) {
                            // A result code of 0 counts as success: the loading dialog closes and
                            // the activity finishes. Any other code keeps the screen open with the
                            // edits intact, so the user can try again.
                            if (result.getResult() == 0) {
                                LoadDialogView.dismssDialog();
                                ToastUtils.showToast("保存成功");
                                PersonalEditActivity.this.finish();
                            } else {
                                ToastUtils.showToast("保存失败");
                                LoadDialogView.dismssDialog();
                            }
                        }
                    }
            );
            requester.user_attr = transformList;
            requester.match_conditon = mMatchConInfo;
            requester.user_album = userAlbumList;
            requester.user_info = userDetailInfo;
            requester.doPost();
        } else {
            // With no basic info entered, no request is sent and nothing else is prepared.
            ToastUtils.showToast("请完善个人信息");
        }
    }

    /**
     * Clearing first keeps repeated saves, for example a second try after a failed save, from
     * sending each category twice. Each category list adds one group whose type is read from its
     * first element.
     */
    private void saveListData() {
        transformList.clear();
        addTransformList(mSportList);
        addTransformList(mBookList);
        addTransformList(mFoodList);
        addTransformList(mFootPointList);
        addTransformList(mMoviwList);
        addTransformList(mMusicList);
        addTransformList(mMarkList);
        // Answers are sent as the AttrListBean list itself, unlike the tag lists, so their remarks
        // go to the server; the type "8" matches the answer group type read in changeUserAllInfo.
        if (mAnswerItemList != null && mAnswerItemList.size() > 0) {
            AttrbuteTranformInfo answerTranformInfo = new AttrbuteTranformInfo();
            answerTranformInfo.setAttr_type("8");

            answerTranformInfo.setAttrbuteList(mAnswerItemList);
            transformList.add(answerTranformInfo);
        }
        // Only an edited or loaded mate-condition map overwrites mMatchConInfo; with an empty map
        // it is sent as it stands, which is a freshly built MatchConInfo unless an earlier save
        // filled it.
        if (mMateConditionMap.size() > 0) {
            // Strips the display suffix back to the bare number; for example "25岁以上" becomes "25".
            // A missing key 1 or 2 is sent as "0", which means unset.
            mMatchConInfo.setMin_age(mMateConditionMap.get(1) == null ? "0"
                    : ((String) mMateConditionMap.get(1)).replace("岁以上", ""));
            // Only lower bounds are collected for age and height, so both upper bounds are sent as
            // "0".
            mMatchConInfo.setMax_age("0");
            mMatchConInfo.setMax_height("0");
            mMatchConInfo.setMin_height(mMateConditionMap.get(2) == null ? "0"
                    : ((String) mMateConditionMap.get(2)).replace("cm以上", ""));
            // Keys 3 to 5 hold display labels; getType turns each label back into the code sent to
            // the server, the reverse of the getAttr lookup used when loading in
            // changeUserAllInfo.
            mMatchConInfo.setIncome_level("" +
                    TypeIncome.getInstance().getType(String.valueOf(mMateConditionMap.get(3)))
            );
            mMatchConInfo.setEducation("" + TypeEducate.getInstance().getType(String.valueOf(mMateConditionMap.get(4))));
            mMatchConInfo.setBody_shape("" + TypeShape.getInstance().getType(String.valueOf(mMateConditionMap.get(5))));
        }
    }

    /**
     * Nickname (key 2) and birthday (key 3) overwrite the loaded values only when non-empty;
     * gender comes from key 1. Education, height and income level are reset to "0" each time, and
     * industry, sign and position are sent as "" when they are empty.
     */
    private void saveUserInfo() {
        if (mInfoEditMap.size() > 0 && !TextUtils.isEmpty((String) mInfoEditMap.get(2))) {
            userDetailInfo.setNickname((String) mInfoEditMap.get(2));
        }
        if (mInfoEditMap.size() > 0 && !TextUtils.isEmpty((String) mInfoEditMap.get(3))) {
            userDetailInfo.setBirthday((String) mInfoEditMap.get(3));
        }
        if (mInfoEditMap.size() > 0 && !TextUtils.isEmpty(String.valueOf(mInfoEditMap.get(1)))) {
            userDetailInfo.setGender((Integer) mInfoEditMap.get(1));
        }
        userDetailInfo.setEducation("0");
        userDetailInfo.setHeight("0");
        userDetailInfo.setIncomeLevel("0");
        if (industy != null && !TextUtils.isEmpty(industy)) {
            userDetailInfo.setIndustry(industy);
        } else {
            userDetailInfo.setIndustry("");
        }
        if (sign != null && !TextUtils.isEmpty(sign)) {
            userDetailInfo.setSign(sign);
        } else {
            userDetailInfo.setSign("");
        }
        if (position != null && !TextUtils.isEmpty(position)) {
            userDetailInfo.setPostion(position);
        } else {
            userDetailInfo.setPostion("");
        }
    }

    /**
     * The gallery callback must be created before the gallery config that refers to it. The
     * profile must arrive in the "USER_INFO" extra, and the album and attributes are unpacked
     * before the photo slots are drawn. Message 16 is registered last, so answer edits sent
     * through AnswerReceiver reach the handler.
     */
    private void initData() {
        initGalleryConfig();
        initGallery();
        mUserAllInfo = (UserAllInfo) getIntent().getExtras().getSerializable("USER_INFO");
        if (mUserAllInfo.getAlbum().size() > 0) {
            mAlbumInfoList = mUserAllInfo.getAlbum();
        }
        changeUserAllInfo();
        showPhotoByPosition();
        handler.registMessage(16);
    }

    /**
     * Builds the editable state from mUserAllInfo: album entries become UserAlbum pairs for
     * saving, and each attribute group is sent to a list by its numeric type (1 sport, 2 music, 3
     * food, 4 movie, 5 book, 6 footprint, 7 mark, 8 answers). Other types are skipped, and a later
     * group of the same type replaces an earlier one.
     */
    private void changeUserAllInfo() {
        for (int i = 0; i < mAlbumInfoList.size(); i++) {
            UserAlbum album = new UserAlbum();
            album.setPostion(mAlbumInfoList.get(i).getPostion());
            album.setFile_name(mAlbumInfoList.get(i).getFile_name());
            userAlbumList.add(album);
        }

        for (int i = 0; i < mUserAllInfo.getAttr().size(); i++) {
            // The type arrives as a string, so it is parsed to pick the branch; the original
            // string is still passed on so each AttributeInfo keeps the same type text.
            int type = Integer.valueOf(mUserAllInfo.getAttr().get(i).getAttr_type());
            if (type == 1) {
                mSportList = changeListData(
                        mUserAllInfo.getAttr().get(i).getAttr_type(),
                        mUserAllInfo.getAttr().get(i).getAttr_list());
            } else if (type == 2) {
                mMusicList = changeListData(
                        mUserAllInfo.getAttr().get(i).getAttr_type(),
                        mUserAllInfo.getAttr().get(i).getAttr_list());
            } else if (type == 3) {
                mFoodList = changeListData(
                        mUserAllInfo.getAttr().get(i).getAttr_type(),
                        mUserAllInfo.getAttr().get(i).getAttr_list());
            } else if (type == 4) {
                mMoviwList = changeListData(
                        mUserAllInfo.getAttr().get(i).getAttr_type(),
                        mUserAllInfo.getAttr().get(i).getAttr_list());
            } else if (type == 5) {
                mBookList = changeListData(
                        mUserAllInfo.getAttr().get(i).getAttr_type(),
                        mUserAllInfo.getAttr().get(i).getAttr_list());
            } else if (type == 6) {
                mFootPointList = changeListData(
                        mUserAllInfo.getAttr().get(i).getAttr_type(),
                        mUserAllInfo.getAttr().get(i).getAttr_list());
            } else if (type == 7) {
                mMarkList = changeListData(
                        mUserAllInfo.getAttr().get(i).getAttr_type(),
                        mUserAllInfo.getAttr().get(i).getAttr_list());

            } else if (type == 8) {
                mAnswerList = changeListData(
                        mUserAllInfo.getAttr().get(i).getAttr_type(),
                        mUserAllInfo.getAttr().get(i).getAttr_list());

                // Answers are kept twice: as AttributeInfo in mAnswerList, which request 8 uses to
                // skip duplicates, and as the raw AttrListBean list, which keeps the remarks for
                // the adapter and the save.
                mAnswerItemList = (mUserAllInfo.getAttr().get(i).getAttr_list());
            }
        }
        // A value of null, empty or "0" means the condition is unset and leaves its key out of the
        // map. For example, a min_age of "25" is stored under key 1 as "25岁以上", and saveListData
        // strips the suffix back to "25".
        MatchConInfo matchCon = mUserAllInfo.getMatchCon();
        if (matchCon != null) {
            if (matchCon.getMin_age() != null
                    && !TextUtils.isEmpty(matchCon.getMin_age()) && !"0".equals(matchCon.getMin_age())) {
                mMateConditionMap.put(1, matchCon.getMin_age() + "岁以上");
            }
            if (matchCon.getMin_height() != null
                    && !TextUtils.isEmpty(matchCon.getMin_height()) && !"0".equals(matchCon.getMin_height())) {
                mMateConditionMap.put(2, matchCon.getMin_height() + "cm以上");
            }
            // Income, education and body shape codes above 0 are turned into display labels
            // through the matching type singleton and stored under keys 3, 4 and 5.
            if (matchCon.getIncome_level() != null && !TextUtils.isEmpty(matchCon.getIncome_level())
                    && Integer.valueOf(matchCon.getIncome_level()) > 0) {
                mMateConditionMap.put(3, TypeIncome.getInstance()
                        .getAttr(Integer.valueOf(matchCon.getIncome_level())));
            }
            if (matchCon.getEducation() != null && !TextUtils.isEmpty(matchCon.getEducation()) &&
                    Integer.valueOf(matchCon.getEducation()) > 0) {
                mMateConditionMap.put(4, TypeEducate.getInstance()
                        .getAttr(Integer.valueOf(matchCon.getEducation())));
            }
            if (matchCon.getBody_shape() != null && !TextUtils.isEmpty(matchCon.getBody_shape()) &&
                    Integer.valueOf(matchCon.getBody_shape()) > 0) {
                mMateConditionMap.put(5, TypeShape.getInstance()
                        .getAttr(Integer.valueOf(matchCon.getBody_shape())));
            }
        }
        // The server's detail object replaces the local default. Its nickname, gender and birthday
        // are copied into mInfoEditMap, so a profile that already has them passes the save guard
        // without being edited again.
        userDetailInfo = mUserAllInfo.getUserDetailInfo();
        if (userDetailInfo != null) {
            if (userDetailInfo.getIndustry() != null && !TextUtils.isEmpty(userDetailInfo.getIndustry())) {
                industy = userDetailInfo.getIndustry();
            }
            if (userDetailInfo.getPostion() != null && !TextUtils.isEmpty(userDetailInfo.getPostion())) {
                position = userDetailInfo.getPostion();
            }
            if (userDetailInfo.getSign() != null && !TextUtils.isEmpty(userDetailInfo.getSign())) {
                sign = userDetailInfo.getSign();
            }
            if (userDetailInfo.getNickname() != null && !TextUtils.isEmpty(userDetailInfo.getNickname())) {
                mInfoEditMap.put(2, userDetailInfo.getNickname());
                mPersonalEditNameTv.setText(userDetailInfo.getNickname());
            }
            // A gender of 0 is treated as unset and is not put into the map.
            if (userDetailInfo.getGender() != 0) {
                mInfoEditMap.put(1, userDetailInfo.getGender());
            }
            if (userDetailInfo.getBirthday() != null && !
                    TextUtils.isEmpty(userDetailInfo.getBirthday())) {
                mInfoEditMap.put(3, userDetailInfo.getBirthday());
            }
        }
        // Draws the loaded tags of each category into its flow layout; an empty list is passed on
        // as it is.
        showSelectTagToFlowLayout(mPersonalEditSportLayout, mSportList);
        showSelectTagToFlowLayout(mPersonalEditFootPointLayout, mFootPointList);
        showSelectTagToFlowLayout(mPersonalEditFoodLayout, mFoodList);
        showSelectTagToFlowLayout(mPersonalEditMovieLayout, mMoviwList);
        showSelectTagToFlowLayout(mPersonalEditBookLayout, mBookList);
        showSelectTagToFlowLayout(mPersonalEditMusicLayout, mMusicList);
        // The mark section hides its placeholder title only when there are marks to show, and it
        // uses a different view method than the other tag sections.
        if (mMarkList.size() > 0) {
            mPersonalEditMarkLayout.setTitleTvVisiable(View.GONE);
            mPersonalEditMarkLayout.showPersonalAttrMark(mMarkList);
        } else {
            mPersonalEditMarkLayout.setTitleTvVisiable(View.VISIBLE);
        }
        // The mate-condition map has to be flattened into mMateConditionList before the view can
        // show it.
        if (mMateConditionMap.size() > 0) {
            mPersonalEditAddMarkLayout.setTitleTvVisiable(View.GONE);
            changeMap2List();
            mPersonalEditAddMarkLayout.showPersonalMark(mMateConditionList);
        } else {
            mPersonalEditAddMarkLayout.setTitleTvVisiable(View.VISIBLE);
        }
        if (industy != null && !TextUtils.isEmpty(industy)) {
            mPersonalEditIndustryLayout.setItemTitleText(industy);
        }

        if (position != null && !TextUtils.isEmpty(position)) {
            mPersonalEditWorkLayout.setItemTitleText(position);
        }

        if (sign != null && !TextUtils.isEmpty(sign)) {
            mPersonalEditSignLayout.setItemTitleText(sign);
        }

        // The name text is set here only when gender, nickname and birthday are all present and
        // the gender maps to a non-empty label in TypeSex; the same test runs after request 15.
        if (mInfoEditMap != null && mInfoEditMap.get(1) != null
                && mInfoEditMap.get(2) != null && mInfoEditMap.get(3) != null &&
                !TextUtils.isEmpty(TypeSex.getInstance().getAttr((Integer) mInfoEditMap.get(1)))) {
            mPersonalEditNameTv.setText((String) mInfoEditMap.get(2));
        }
        // Needed because mAnswerItemList may have been reassigned to the server's list after the
        // adapter was created over the earlier empty list; without this the loaded answers would
        // not appear.
        if (mAnswerItemList.size() > 0) {
            mAnswerAdapter.setNewData(mAnswerItemList);
        }
    }

    /**
     * Converts one attribute group into AttributeInfo entries and tags each with the group's type
     * string, which addTransformList later reads back from the first element. An empty input gives
     * an empty list.
     */
    private List<AttributeInfo> changeListData(String type, List<AttrListBean> beanList) {
        List<AttributeInfo> infoList = new ArrayList<>();
        if (beanList.size() != 0) {
            for (int i = 0; i < beanList.size(); i++) {
                AttributeInfo info = new AttributeInfo();
                info.setAttr_value(beanList.get(i).getAttr_value());
                info.setFrom_source(beanList.get(i).getFrom_source());
                info.setAttr_type(type);
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * Same conversion into AttrbuteBean, but it keeps each bean's remark and sets no type.
     */
    private List<AttrbuteBean> changeListData(List<AttrListBean> beanList) {
        List<AttrbuteBean> infoList = new ArrayList<>();
        if (beanList.size() != 0) {
            for (int i = 0; i < beanList.size(); i++) {
                AttrbuteBean info = new AttrbuteBean();
                info.setAttr_value(beanList.get(i).getAttr_value());
                info.setFrom_source(beanList.get(i).getFrom_source());
                info.setRemark(beanList.get(i).getRemark());
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * Handles answer edits forwarded by AnswerReceiver as message 16. An item is accepted only
     * with a non-empty remark; if an equal item is already in the list it is removed and added
     * again, which moves it to the end.
     */
    private MessageHandler handler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    mAnswerAttrbuteBean = (AttrListBean)
                            msg.getData().getSerializable("ATTRIBUTE_INFO_ANSWER_ITEM");
                    if (mAnswerAttrbuteBean != null && !TextUtils.isEmpty(
                            mAnswerAttrbuteBean.getRemark())) {
                        if (!mAnswerItemList.contains(mAnswerAttrbuteBean)) {
                            mAnswerItemList.add(mAnswerAttrbuteBean);
                            mAnswerAdapter.setNewData(mAnswerItemList);
                        } else {
                            mAnswerItemList.remove(mAnswerAttrbuteBean);
                            mAnswerItemList.add(mAnswerAttrbuteBean);
                            mAnswerAdapter.setNewData(mAnswerItemList);
                        }
                    }
                    break;
            }

        }
    });

    /**
     * Dispatches on the request code alone; resultCode is never checked, so the extras named below
     * are read directly from the result intent. Codes 1 to 7 return tag lists, 8 an answer, 9 and
     * 10 industry and work area, 11 mate conditions, 13 the sign, 15 basic info and 16 an edited
     * answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case 1:
                // Each tag category is replaced as a whole by the list the picker returns, then
                // redrawn.
                mSportList = (List<AttributeInfo>) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_SPORT"
                );
                showSelectTagToFlowLayout(mPersonalEditSportLayout, mSportList);
                break;
            case 2:
                mMusicList = (List<AttributeInfo>) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_MUSIC"
                );
                showSelectTagToFlowLayout(mPersonalEditMusicLayout, mMusicList);
                break;
            case 3:
                mFoodList = (List<AttributeInfo>) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_FOOD"
                );
                showSelectTagToFlowLayout(mPersonalEditFoodLayout, mFoodList);
                break;
            case 4:
                mMoviwList = (List<AttributeInfo>) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_MOVIE"
                );
                showSelectTagToFlowLayout(mPersonalEditMovieLayout, mMoviwList);
                break;
            case 5:
                mBookList = (List<AttributeInfo>) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_BOOK"
                );
                showSelectTagToFlowLayout(mPersonalEditBookLayout, mBookList);
                break;
            case 6:
                mFootPointList = (List<AttributeInfo>) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_FOOTPOINT"
                );
                showSelectTagToFlowLayout(mPersonalEditFootPointLayout, mFootPointList);
                break;
            case 7:
                mMarkList = (List<AttributeInfo>) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_MARK"
                );
                // Same visibility rule as in changeUserAllInfo: the placeholder title shows only
                // when no marks are left.
                if (mMarkList.size() > 0) {
                    mPersonalEditMarkLayout.setTitleTvVisiable(View.GONE);
                    mPersonalEditMarkLayout.showPersonalAttrMark(mMarkList);
                } else {
                    mPersonalEditMarkLayout.setTitleTvVisiable(View.VISIBLE);
                }
                break;
            // A new answer is added only if mAnswerList does not already contain it. It is then
            // mirrored into mAnswerItemList with an empty remark and name, so the adapter row
            // exists before the user writes a remark.
            case 8:
                mAnswerItemInfo = (AttributeInfo) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_ANSWER"
                );
                if (mAnswerItemInfo != null && !TextUtils.isEmpty(mAnswerItemInfo.getAttr_value())) {
                    if (!mAnswerList.contains(mAnswerItemInfo)) {
                        mAnswerList.add(mAnswerItemInfo);
                        AttrListBean attrListBean = new AttrListBean();
                        attrListBean.setRemark("");
                        attrListBean.setAttr_value(mAnswerItemInfo.getAttr_value());
                        attrListBean.setFrom_source(mAnswerItemInfo.getFrom_source());
                        attrListBean.setAttr_name("");
                        mAnswerItemList.add(attrListBean);
                        mAnswerAdapter.setNewData(mAnswerItemList);
                    }
                }
                break;
            case 9:
                // An empty or missing result keeps the previous industry and title.
                mIndustyInfo = (AttributeInfo) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_INDUSTRY"
                );
                if (mIndustyInfo != null && !TextUtils.isEmpty(mIndustyInfo.getAttr_value())) {
                    industy = mIndustyInfo.getAttr_value();
                    mPersonalEditIndustryLayout.setItemTitleText(industy);
                }
                break;
            case 10:
                // Same rule for the work area: only a non-empty value replaces position.
                mPositionInfo = (AttributeInfo) result.getExtras().getSerializable(
                        "ATTRIBUTE_INFO_POSITION"
                );
                if (mPositionInfo != null && !TextUtils.isEmpty(mPositionInfo.getAttr_value())) {
                    position = mPositionInfo.getAttr_value();
                    mPersonalEditWorkLayout.setItemTitleText(position);
                }
                break;
            case 11:
                // The whole map is replaced by the returned one and the display list is rebuilt;
                // an empty map brings the placeholder title back.
                mMateConditionMap = (Map<Integer, Object>)
                        result.getExtras().
                                getSerializable("ATTRIBUTE_INFO_MATE_CONDITION");
                if (mMateConditionMap.size() > 0) {
                    mPersonalEditAddMarkLayout.setTitleTvVisiable(View.GONE);
                    changeMap2List();
                    mPersonalEditAddMarkLayout.showPersonalMark(mMateConditionList);
                } else {
                    mPersonalEditAddMarkLayout.setTitleTvVisiable(View.VISIBLE);
                }
                break;
            case 13:
                // Like industry and position, an empty sign (the editor was cancelled) keeps the
                // previous one.
                String editedSign = result.getExtras().getString("ATTRIBUTE_INFO_SIGN");
                if (editedSign != null && !TextUtils.isEmpty(editedSign)) {
                    sign = editedSign;
                    mPersonalEditSignLayout.setItemTitleText(sign);
                }
                break;
            // The returned map replaces mInfoEditMap only when it is non-empty, so an empty result
            // keeps the previous gender, nickname and birthday.
            case 15:
                if (((Map<Integer, Object>) result.getExtras().getSerializable("ATTRIBUTE_INFO_INFO_EDIT")).size() > 0) {
                    mInfoEditMap = (Map<Integer, Object>) result.getExtras().getSerializable(
                            "ATTRIBUTE_INFO_INFO_EDIT");
                }
                if (mInfoEditMap != null && mInfoEditMap.get(1) != null
                        && mInfoEditMap.get(2) != null && mInfoEditMap.get(3) != null &&
                        !TextUtils.isEmpty(TypeSex.getInstance().getAttr((Integer) mInfoEditMap.get(1)))) {
                    mPersonalEditNameTv.setText((String) mInfoEditMap.get(2));
                }
                break;
            // An edited answer is matched by attr_value rather than equals. The matching entry is
            // replaced and moved to the end; for example [A, B, C] with B edited becomes [A, C,
            // B'], and an unmatched answer is simply appended.
            case 16:
                mAnswerAttrbuteBean = (AttrListBean)
                        result.getExtras().getSerializable("ATTRIBUTE_INFO_ANSWER_ITEM");
                if (mAnswerAttrbuteBean != null && !TextUtils.isEmpty(
                        mAnswerAttrbuteBean.getRemark())) {
                    // The loop stops at the first match, so if two entries share an attr_value
                    // only the first is replaced.
                    boolean isContain_Answer = false;
                    int answer_position = 0;
                    for (int i = 0; i < mAnswerItemList.size(); i++) {
                        if (mAnswerItemList.get(i).getAttr_value().equals(
                                mAnswerAttrbuteBean.getAttr_value()
                        )) {
                            isContain_Answer = true;
                            answer_position = i;
                            break;
                        } else {
                            isContain_Answer = false;
                        }
                    }
                    if (isContain_Answer) {
                        mAnswerItemList.remove(answer_position);
                        mAnswerItemList.add(mAnswerAttrbuteBean);
                        mAnswerAdapter.setNewData(mAnswerItemList);
                    } else {
                        mAnswerItemList.add(mAnswerAttrbuteBean);
                        mAnswerAdapter.setNewData(mAnswerItemList);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flattens the mate-condition map into display strings in the map's iteration order. Every
     * branch adds the value cast to String, so the map's values must all be Strings.
     */
    private void changeMap2List() {
        Iterator<Map.Entry<Integer, Object>> iter = mMateConditionMap.entrySet().iterator();
        mMateConditionList.clear();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int key = (Integer) entry.getKey();

            if (key == 3) {
                mMateConditionList.add((String) entry.getValue());
            } else if (key == 4) {
                mMateConditionList.add((String) entry.getValue());
            } else if (key == 5) {
                mMateConditionList.add((String) entry.getValue());
            } else {
                mMateConditionList.add((String) mMateConditionMap.get(key));
            }
        }
    }

    /**
     * Photo slots set both the tapped slot and the upload position. Slot 1 always uploads to 0;
     * the others upload to the next free index while the album has fewer than 6 entries. For
     * example, with 2 photos, tapping slot 5 uploads to index 2, so photos fill from the front,
     * and with a full album the tapped slot itself is replaced.
     */
    @OnClick({R.id.personal_edit_sport_layout, R.id.personal_edit_book_layout,
            R.id.personal_edit_food_layout, R.id.personal_edit_movie_layout,
            R.id.personal_edit_music_layout, R.id.personal_edit_footpoint_layout,
            R.id.personal_edit_add_mark_layout, R.id.personal_edit_mark_layout,
            R.id.personal_edit_industy_layout, R.id.personal_edit_sign_layout,
            R.id.personal_edit_work_layout, R.id.personal_edit_hometwon_layout,
            R.id.personal_edit_add_answer_layout, R.id.personal_edit_info_edit_layout,
            R.id.personal_edit_position1_iv, R.id.personal_edit_position2_iv,
            R.id.personal_edit_position3_iv, R.id.personal_edit_position4_iv,
            R.id.personal_edit_position5_iv, R.id.personal_edit_position6_iv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.personal_edit_position1_iv:
                mSelectPosition = 0;
                mUploadPosition = 0;
                setCropIntoActivity();
                break;
            case R.id.personal_edit_position2_iv:
                mSelectPosition = 1;
                mUploadPosition = userAlbumList.size() >= 6 ? mSelectPosition : userAlbumList.size();
                setCropIntoActivity();
                break;
            case R.id.personal_edit_position6_iv:
                mSelectPosition = 5;
                mUploadPosition = userAlbumList.size() >= 6 ? mSelectPosition : userAlbumList.size();
                setCropIntoActivity();
                break;
            case R.id.personal_edit_position3_iv:
                mSelectPosition = 2;
                mUploadPosition = userAlbumList.size() >= 6 ? mSelectPosition : userAlbumList.size();
                setCropIntoActivity();
                break;
            case R.id.personal_edit_position4_iv:
                mSelectPosition = 3;
                mUploadPosition = userAlbumList.size() >= 6 ? mSelectPosition : userAlbumList.size();
                setCropIntoActivity();
                break;
            case R.id.personal_edit_position5_iv:
                mSelectPosition = 4;
                mUploadPosition = userAlbumList.size() >= 6 ? mSelectPosition : userAlbumList.size();
                setCropIntoActivity();
                break;
            // Sends the current basic-info map to the editor; request 15 brings it back.
            case R.id.personal_edit_info_edit_layout:
                Intent intent1 = new Intent(this, InfoEditActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("ATTRIBUTE_INFO_INFO_EDIT",
                        (Serializable) mInfoEditMap);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 15);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            // Industry (9) and work area (10) share one picker screen, and the request code
            // doubles as the ATTRIBUTE_INFO_TYPE extra that tells them apart.
            case R.id.personal_edit_industy_layout:
                intoIndustryActivity(9);
                break;
            case R.id.personal_edit_work_layout:
                intoIndustryActivity(10);
                break;
            // The current sign is passed in so the editor can show it; request 13 returns the
            // edited text.
            case R.id.personal_edit_sign_layout:
                Intent signIntent = new Intent(this, SignEditActivity.class);
                signIntent.putExtra("ATTRIBUTE_INFO_SIGN", sign);
                startActivityForResult(signIntent, 13);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            // For tag categories the request code equals the category type, 1 to 7, and the
            // current list is passed in as the preselected tags.
            case R.id.personal_edit_mark_layout:
                intoSelectTagActivity(7, mMarkList);
                break;
            case R.id.personal_edit_sport_layout:
                intoSelectTagActivity(1, mSportList);
                break;
            case R.id.personal_edit_music_layout:
                intoSelectTagActivity(2, mMusicList);
                break;
            case R.id.personal_edit_food_layout:
                intoSelectTagActivity(3, mFoodList);
                break;
            case R.id.personal_edit_movie_layout:
                intoSelectTagActivity(4, mMoviwList);
                break;
            case R.id.personal_edit_book_layout:
                intoSelectTagActivity(5, mBookList);
                break;
            case R.id.personal_edit_footpoint_layout:
                intoSelectTagActivity(6, mFootPointList);
                break;
            case R.id.personal_edit_add_mark_layout:
                // 编辑 对另一半条件
                Intent intent = new Intent(this, MateConditionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ATTRIBUTE_INFO_MATE_CONDITION",
                        (Serializable) mMateConditionMap);
                intent.putExtras(bundle);
                startActivityForResult(intent, 11);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
            // Opens the question picker with type 8 and the current answers.
            case R.id.personal_edit_add_answer_layout:
                intoIndustryAnswerActivity(
                        8, mAnswerList);
                break;
        }
        System.out.println("======switch===" + mSelectPosition);
    }

    /**
     * Passes type 8, ANSWER_TYPE 1 and the current answer list. It is launched with startActivity,
     * not startActivityForResult, so no onActivityResult call follows from this launch.
     */
    private void intoIndustryAnswerActivity(int requestCode, List<AttributeInfo> mAnswerList) {
        Intent intent = new Intent(this, IndustyActivity.class);
        intent.putExtra("ATTRIBUTE_INFO_TYPE", requestCode);
        Bundle bundle = new Bundle();
        bundle.putInt("ANSWER_TYPE", 1);
        bundle.putSerializable("ATTRIBUTE_INFO_ANSWER",
                (Serializable) mAnswerList);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * The request code is also sent as ATTRIBUTE_INFO_TYPE, so the picker knows which list to show
     * and the result returns under the same code.
     */
    private void intoIndustryActivity(int requestCode) {
        Intent intent;
        intent = new Intent(this, IndustyActivity.class);
        intent.putExtra("ATTRIBUTE_INFO_TYPE", requestCode);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * The request code is both the category type sent to SelectTagActivity and the code
     * onActivityResult switches on.
     */
    private void intoSelectTagActivity(int requetCode, List<AttributeInfo> typeList) {
        Intent intent = new Intent(this, SelectTagActivity.class);
        intent.putExtra("ATTRIBUTE_INFO_TYPE", requetCode);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ATTRIBUTE_INFO_TAG_LIST",
                (Serializable) typeList);
        intent.putExtras(bundle);
        startActivityForResult(intent, requetCode);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Passes the list straight to the item view, which draws the tags in its flow layout.
     */
    public void showSelectTagToFlowLayout(PersonalEditItemView personalEditItemView,
                                          List<AttributeInfo> attributeInfoList) {
        personalEditItemView.setItemFlowLayout(attributeInfoList);
    }

    /**
     * Turns cropping on in the shared config, then goes through the permission check, which is
     * what actually opens the picker.
     */
    private void setCropIntoActivity() {
        galleryConfig.getBuilder()
                .crop(true)
                .build();
        GalleryPick.getInstance().setGalleryConfig(galleryConfig);
        initPermissions();
    }

    /**
     * 沙盒 权限适配
     */
    private void initPermissions() {
        // Without storage permission there are two outcomes: if the system says a rationale should
        // be shown, only a toast asking the user to enable it in settings appears and the picker
        // stays closed; otherwise the permission dialog is requested. With permission already
        // granted, the picker opens at once.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //未授权
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.showToast("请在 设置-应用管理 中开启此应用的储存授权。");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        } else {
            //已授权
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }


    /**
     * The picker opens only when the first grant result is granted; a denial or an empty result
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                //允许
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
                }
                break;
        }
    }


    /**
     * Single selection with a camera button. The shared path list records the pick, and cropping
     * is set to off with 1:1 at 500x500 here; setCropIntoActivity turns it on before each pick.
     */
    public void initGallery() {
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())     // ImageLoader 加载框架（必填）
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口（必填）
                .provider("com.welvonix.hookon")   // provider
                .pathList(path)                         // 记录已选的图片
                .multiSelect(false)                      // 是否多选   默认：false：
                .multiSelect(false, 9)                 // 配置是否多选的同时 配置多选数量   默认：false ， 9
                .maxSize(9)                             // 配置多选时 的多选数量。    默认：9
                .crop(false)                             // 快捷开启裁剪功能，仅当单选 或直接开启相机时有效
                .crop(false, 1, 1, 500, 500)    // 配置裁剪功能的参数，   默认裁剪比例 1:1
                .isShowCamera(true)                     // 是否现实相机按钮  默认：false
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
    }

    /**
     * onSuccess copies the picked paths into path, starts uploading the first one to
     * mUploadPosition and shows it locally at once, without waiting for the upload result. The
     * other callbacks do nothing.
     */
    public void initGalleryConfig() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                path.clear();
                for (String s : photoList) {
                    path.add(s);
                }

                // On a non-empty response the returned file name replaces the album entry at the
                // upload position. The stored Glide version is raised by one, for example "3" to
                // "4", so showPhotoByGlide will not reuse a cached album image signed with the
                // older version.
                AvatarFileUploader avatarFileUploader = new AvatarFileUploader(new UploaderListener() {
                    @Override
                    public void uploadResult(int code, String json) {
                        // An empty response leaves userAlbumList unchanged, so the save would
                        // still send the old file name for that slot.
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                AvatarUploadResult uploadResult = JsonHelper.toObject(jsonObject, AvatarUploadResult.class);
                                System.out.println("==========json=====" + json);
                                UserAlbum userAlbum = new UserAlbum();
                                for (int i = 0; i < userAlbumList.size(); i++) {
                                    // Positions are stored as strings, so the int is compared as
                                    // text; for example, upload position 2 matches "2".
                                    if (userAlbumList.get(i).getPostion().equals("" + mUploadPosition)) {
                                        userAlbumList.remove(i);
                                        break;
                                    }

                                }

                                GdDBApi.getInstance().saveGlideVersion(""+(Integer.valueOf(GdDBApi.getInstance().
                                        getGlideVersion())+1));
                                userAlbum.setPostion(String.valueOf(mUploadPosition));
                                userAlbum.setFile_name(uploadResult.getAvatar());
                                System.out.println("=========" + uploadResult.getAvatar() + "=====" + mUploadPosition);
                                userAlbumList.add(userAlbum);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                // Only the first path is uploaded; with multi-select off a pick returns a single
                // photo.
                avatarFileUploader.uploadImage(path.get(0), mUploadPosition);
                showCropImageViewByPosition();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {

            }
        };
    }

    /**
     * Uses mUploadPosition rather than mSelectPosition, so the preview shows in the slot where the
     * photo will be stored; tapping slot 5 with 2 photos shows it in slot 3 (index 2).
     */
    private void showCropImageViewByPosition() {
        int position = mUploadPosition;
        switch (position) {
            case 0:
                showGlideImageView(mmPersonalPositionOneIv);
                break;
            case 1:
                showGlideImageView(mmPersonalPositionTwoIv);
                break;
            case 2:
                showGlideImageView(mmPersonalPositionThreeIv);
                break;
            case 3:
                showGlideImageView(mmPersonalPositionFourIv);
                break;
            case 4:
                showGlideImageView(mmPersonalPositionFiveIv);
                break;
            case 5:
                showGlideImageView(mmPersonalPositionSixIv);
                break;
        }
    }

    /**
     * Loads the local file of the latest pick into the given slot, with the default user icon as a
     * placeholder until the bitmap is ready.
     */
    private void showGlideImageView(final ImageView imageView) {
        Glide.with(PersonalEditActivity.this)
                .load(path.get(0))
                .asBitmap()
                .placeholder(R.mipmap.ic_default_user)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * A click on any child view of a row opens the answer editor for that row.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        intoAnswerEditActivity(position);
    }

    /**
     * The answer most recently returned by request 8.
     */
    private AttributeInfo mAnswerItemInfo;
    /**
     * Shared between the editor launch and the results of request 16 and message 16; each result
     * overwrites it.
     */
    private AttrListBean mAnswerAttrbuteBean;

    /**
     * Sends the row's answer bean, or an empty bean if the row holds null, with type 16 and
     * ANSWER_TYPE 1; the edited item comes back through request 16.
     */
    private void intoAnswerEditActivity(int position) {
        mAnswerAttrbuteBean = null;
        Intent intent = new Intent(this, AnswerEditActivity.class);
        intent.putExtra("ATTRIBUTE_INFO_TYPE",
                16);
        intent.putExtra("ANSWER_TYPE", 1);
        Bundle bundle = new Bundle();
        mAnswerAttrbuteBean = mAnswerItemList.get(position);
        if (mAnswerAttrbuteBean == null) {
            mAnswerAttrbuteBean = new AttrListBean();
        }

        bundle.putSerializable("ATTRIBUTE_INFO_ANSWER_ITEM",
                mAnswerAttrbuteBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, 16);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Builds one upload group per category, with the type taken from the first element and each
     * tag copied with an empty remark. An empty list adds nothing, so a category the user cleared
     * is left out of the request.
     */
    private void addTransformList(List<AttributeInfo> infoList) {
        if (infoList.size() > 0) {
            List<AttrListBean> itemAttrbuteist = new ArrayList<>();
            AttrbuteTranformInfo tranformInfo = new AttrbuteTranformInfo();
            tranformInfo.setAttr_type(infoList.get(0).getAttr_type());
            for (int i = 0; i < infoList.size(); i++) {
                AttrListBean bean = new AttrListBean();
                bean.setRemark("");
                bean.setFrom_source(infoList.get(i).getFrom_source());
                bean.setAttr_value(infoList.get(i).getAttr_value());
                itemAttrbuteist.add(bean);
            }
            tranformInfo.setAttrbuteList(itemAttrbuteist);
            transformList.add(tranformInfo);
        }
    }

    /**
     * Forwards the broadcast's extras as message 16 to the handler registered in initData; the
     * extras must carry ATTRIBUTE_INFO_ANSWER_ITEM for the handler to act.
     */
    public static class AnswerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MessageSender.sendMessage(16, intent.getExtras());

        }
    }

    /**
     * Builds a download URL for each album entry from the file API base, user id and file name,
     * then draws it into the slot given by its position. Positions outside 0 to 5 are ignored, and
     * a non-numeric position would throw NumberFormatException.
     */
    public void showPhotoByPosition() {
        for (int i = 0; i < mAlbumInfoList.size(); i++) {
            String user_id = mAlbumInfoList.get(i).getUser_id();
            String file_name = mAlbumInfoList.get(i).getFile_name();
            String avater_path = AppConfig.getFileApiUrl() +
                    "index.php?user_id=" + user_id + "&op_type=103003&file_name=" + file_name + "&token=1";
            int position = Integer.valueOf(mAlbumInfoList.get(i).getPostion());
            switch (position) {
                case 0:
                    showPhotoByGlide(mmPersonalPositionOneIv, avater_path);
                    break;
                case 1:
                    showPhotoByGlide(mmPersonalPositionTwoIv, avater_path);
                    break;
                case 2:
                    showPhotoByGlide(mmPersonalPositionThreeIv, avater_path);
                    break;
                case 3:
                    showPhotoByGlide(mmPersonalPositionFourIv, avater_path);
                    break;
                case 4:
                    showPhotoByGlide(mmPersonalPositionFiveIv, avater_path);
                    break;
                case 5:
                    showPhotoByGlide(mmPersonalPositionSixIv, avater_path);
                    break;
            }
        }

    }

    /**
     * Caches to disk, but signs each request with the stored Glide version, so after an upload
     * raises the version, the old cached copies are no longer used.
     */
    private void showPhotoByGlide(final ImageView imageView, String avater) {
        Glide.with(this)
                .load(avater)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(GdDBApi.getInstance().getGlideVersion()))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending answer messages, so the handler does not update the adapter after the
        // activity is gone.
        handler.removeMessages(16);
    }
}
