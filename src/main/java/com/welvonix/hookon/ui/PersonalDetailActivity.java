/*
 * Shows a user's profile page built from a serialized UserAllInfo passed in the launching intent,
 * and lets the viewer message that user, add them as a friend or send them a gift. onCreate
 * compares the profile's id with the stored current user to pick between the own-profile bar (with
 * an edit button and the function row hidden) and the other-user bar (with the function row
 * shown). It then builds the recycler adapters, the gift popup and the scroll-driven action bar
 * fade, and fills the views through showUserInfoData, showMineInfo and showTypeTagView. Those fill
 * methods append to the shared list fields, so initData clears every list before it redraws from a
 * fresh server result. Gift items arrive asynchronously from getGiftData and are split into pages
 * of eight, which GiftAdapter pages through inside the popup, with one indicator dot per page.
 */
package com.welvonix.hookon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.InterestAdapter;
import com.welvonix.hookon.core.entity.MatchConInfo;
import com.welvonix.hookon.core.entity.StoreGoodInfo;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.hookon.core.entity.user.me.AlbumInfo;
import com.welvonix.hookon.core.entity.user.me.AttrInfo;
import com.welvonix.hookon.core.entity.user.me.AttrListBean;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.friend.FriendOperateRequester;
import com.welvonix.hookon.core.http.requester.store.StoreGoodsRequester;
import com.welvonix.hookon.core.http.requester.user.GiftGivingRequester;
import com.welvonix.hookon.core.http.requester.user.PersonalInfoRequester;
import com.welvonix.hookon.ui.main.message.chat.RecyclerViewChatActivity;
import com.welvonix.hookon.ui.main.user.AnswerAdapter;
import com.welvonix.hookon.ui.main.user.AvaterImageHolder;
import com.welvonix.hookon.ui.main.user.gift.CustomGrideView;
import com.welvonix.hookon.ui.main.user.type.TypeEducate;
import com.welvonix.hookon.ui.main.user.type.TypeIncome;
import com.welvonix.hookon.ui.main.user.type.TypeShape;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.GradationScrollView;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.hookon.view.flowtag.FlowTagAdapter;
import com.welvonix.hookon.view.flowtag.FlowTagLayout;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonalDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    @FindViewById(R.id.personal_detail_banner)
    ConvenientBanner mPersonalDetailCb;
    @FindViewById(R.id.personal_detail_func_layout)
    LinearLayout mPersonalDetailFuncLayout;
    @FindViewById(R.id.personal_detail_time_tv)
    TextView mPersonDetailTimeTv;
    @FindViewById(R.id.personal_detail_scrollview)
    GradationScrollView mPersonalScrollView;
    @FindViewById(R.id.personal_detail_name_tv)
    TextView mPersonalDetailNameTv;
    @FindViewById(R.id.personal_detail_sex_iv)
    ImageView mPersonalDetailSexIv;
    @FindViewById(R.id.personal_detail_sign_tv)
    TextView mPersonalDetailSignTv;
    @FindViewById(R.id.personal_detail_data_tv)
    TextView mPersonalDetailDataTv;
    @FindViewById(R.id.personal_detail_grade_tv)
    TextView mPersonalDetailGradeTv;
    @FindViewById(R.id.personal_detail_win_tv)
    TextView mPersonalDetailWinTv;
    @FindViewById(R.id.personal_detail_charm_tv)
    TextView mPersonalDetailCharmTv;
    @FindViewById(R.id.personal_detail_gift_tv)
    TextView mPersonalDetailGiftTv;
    @FindViewById(R.id.personal_detail_info_layout)
    RelativeLayout mPersonalDetailInfoLayout;
    @FindViewById(R.id.personal_detail_intrest_layout)
    RelativeLayout mPersonalDetailIntrestLayout;
    @FindViewById(R.id.personal_detail_answer_layout)
    RelativeLayout mPersonalDetailAnswerLayout;
    @FindViewById(R.id.personal_detail_mine_mark_layout)
    RelativeLayout mPersonalDetailMineMarkLayout;
    @FindViewById(R.id.personal_detail_mate_layout)
    RelativeLayout mPersonalDetailMateLayout;
    @FindViewById(R.id.personal_detail_info_flowlayout)
    FlowTagLayout mPersonalDetailInfoFlowLayout;
    @FindViewById(R.id.personal_detail_intrest_recyclerview)
    RecyclerView mPersonalDetailRecyclerView;
    @FindViewById(R.id.personal_detail_answer_recyclerview)
    RecyclerView mPersonalDetailAnswerRecyclerView;
    @FindViewById(R.id.personal_detail_mine_mark_view)
    FlowTagLayout mPersonalDetailMineMarkView;
    @FindViewById(R.id.personal_detail_mate_view)
    FlowTagLayout mPersonalDetailMateView;
    /**
     * Banner image URLs. showUserInfoData appends one per album entry, so this list must be
     * cleared before the views are refilled.
     */
    private List<String> mAlbumList = new ArrayList<>();
    /**
     * City and industry tags collected by showMineInfo, in that order.
     */
    private List<String> mMineInfoList = new ArrayList<>();
    /**
     * Attribute groups whose attr_type is between 1 and 6, each kept whole, shown through
     * interestAdapter.
     */
    private List<AttrInfo> mInterestAttrList = new ArrayList<>();
    /**
     * Items of the attr_type 8 group. showTypeTagView may reassign this field to the group's own
     * list, which then replaces the initial empty list.
     */
    private List<AttrListBean> mAnswerAttrList = new ArrayList<>();
    /**
     * Items of the attr_type 7 group, shown as flow tags in the mark section. It may be reassigned
     * the same way as mAnswerAttrList.
     */
    private List<AttrListBean> mMarkAttrList = new ArrayList<>();
    /**
     * True when the shown profile's user id equals the stored current user's id. Only then does
     * onRestart fetch the data again.
     */
    private boolean mIsSelf;
    /**
     * Readable match-condition tags built from MatchConInfo by showTypeTagView.
     */
    private List<String> mMateList = new ArrayList<>();
    /**
     * String form of the shown user's id, used for the own-profile check and as the chat intent's
     * friend_id.
     */
    private String userId;
    private InterestAdapter interestAdapter;
    private AnswerAdapter answerAdapter;
    /**
     * Profile currently displayed; initData replaces it on a successful response.
     */
    private UserAllInfo mUserAllInfo;
    /**
     * Twelve pairs of zodiac sign names indexed by month minus one. getConstellations returns the
     * first name of a pair before that month's cutoff day and the second on or after it.
     */
    String[][] constellations = {{"摩羯座", "水瓶座"}, {"水瓶座", "双鱼座"}, {"双鱼座", "白羊座"}, {"白羊座", "金牛座"}, {"金牛座", "双子座"}, {"双子座", "巨蟹座"}, {"巨蟹座", "狮子座"}, {"狮子座", "处女座"}, {"处女座", "天秤座"}, {"天秤座", "天蝎座"}, {"天蝎座", "射手座"}, {"射手座", "摩羯座"}};
    /**
     * Cutoff day for each month, indexed like constellations. For March, index 2 holds 21, so day
     * 21 or later returns constellations[2][1].
     */
    int[] date = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private ViewPager vp_gift_viewpager;
    private LinearLayout giftDoitLayout;
    private PopupWindow giftPopwindow;
    /**
     * Starts empty so the gift button shows its no-gift toast until getGiftData replaces it with a
     * non-empty server list.
     */
    private List<StoreGoodInfo> goodInfoList = new ArrayList<StoreGoodInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        ViewInjecter.inject(this);
        // The launching intent must carry a serializable UserAllInfo under "USER_INFO". This line
        // and the next one dereference it straight away.
        mUserAllInfo = (UserAllInfo) getIntent().getExtras().getSerializable("USER_INFO");
        userId = String.valueOf(mUserAllInfo.getUserDetailInfo().getUserId());
        // Compares numeric ids taken from the stored full user info. The check on the next line
        // compares string forms taken from the stored basic user info.
        mIsSelf = GdDBApi.getInstance().getUserAllInfo().getUserDetailInfo().getUserId() == mUserAllInfo.getUserDetailInfo().getUserId();
        if (userId.equals(GdDBApi.getInstance().getUserInfo().getUserId() + "")) {
            mPersonalDetailFuncLayout.setVisibility(View.GONE);
            initAppActionBar();
        } else {
            // Another user's profile: the message/gift/add row is shown, the bar uses function 19,
            // and both the back icon and the back text close the page.
            mPersonalDetailFuncLayout.setVisibility(View.VISIBLE);
            mAppActionBar.setFunction(19);
            mAppActionBar.setButtomLineVisiable(View.INVISIBLE);
            mAppActionBar.setLeftText("返回");
            mAppActionBar.setTitle(mUserAllInfo.getUserDetailInfo().getNickname());
            mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The adapters must exist before showTypeTagView calls setNewData on them, so this step
        // comes before any filling.
        initRecyclerViewUI();
        // Builds the popup first so that giftDoitLayout and vp_gift_viewpager exist before
        // getGiftData's callback adds dots and the gift button binds pages.
        if (giftPopwindow == null) {
            initGiftPop();
        }
        // The page renders straight from the intent data; the network load through initData is the
        // fallback branch.
        if (mUserAllInfo != null) {
            showUserInfoData(mUserAllInfo);
            showMineInfo(mUserAllInfo);
            showTypeTagView();
            mAppActionBar.setTitle(mUserAllInfo.getUserDetailInfo().getNickname());
        } else {
            initData();
        }
        mPersonalScrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The bar's alpha rises linearly over the first 400 pixels of scroll, using the
                // RGB of color_ffffff. For example, y = 200 gives a factor of 0.5 and alpha 127,
                // while any y of 400 or more is clamped to alpha 255.
                int gradationHeight = 400;
                y = y > gradationHeight ? gradationHeight : y;
                float aFloat = (float) y / gradationHeight;
                int color = getResources().getColor(R.color.color_ffffff);
                int i = Color.red(color);
                int i1 = Color.green(color);
                int i2 = Color.blue(color);
                int color2 = Color.argb((int) (255 * aFloat), i, i1, i2);
                mAppActionBar.setActionBarBackground(color2);
            }
        });
        // Gift loading runs after initGiftPop, because its callback writes into the popup's dot
        // container.
        getGiftData();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the viewer's own profile is fetched again when returning to this page, for example
        // after PersonalEditActivity.
        if (mIsSelf) {
            initData();
        }
    }

    /**
     * init recycler
     */
    private void initRecyclerViewUI() {
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mPersonalDetailRecyclerView.setLayoutManager(layoutManager);
        LinearLayoutManager answerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mPersonalDetailAnswerRecyclerView.setLayoutManager(answerLayoutManager);
        // The first call creates the adapters bound to the current list objects; later calls only
        // hand them the lists again.
        if (interestAdapter == null) {
            interestAdapter = new InterestAdapter(this, mInterestAttrList);
            mPersonalDetailRecyclerView.setAdapter(interestAdapter);
        } else {
            interestAdapter.setNewData(mInterestAttrList);
        }
        if (answerAdapter == null) {
            answerAdapter = new AnswerAdapter((mAnswerAttrList));
            mPersonalDetailAnswerRecyclerView.setAdapter(answerAdapter);
        } else {
            answerAdapter.setNewData(mAnswerAttrList);
        }
    }

    /**
     * init appbar
     */
    private void initAppActionBar() {
        // Own-profile bar: function 23, a back text, and an edit button on the right. The left
        // icon listener is set twice with the same finish action.
        mAppActionBar.setFunction(23);
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppActionBar.setRightText("编辑");
        mAppActionBar.setLeftText("返回");
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppActionBar.setButtomLineVisiable(View.INVISIBLE);
        mAppActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives the current profile under the same "USER_INFO" key this
                // activity reads. Nothing happens while no profile is loaded.
                if (mUserAllInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("USER_INFO", mUserAllInfo);
                    showActivity(PersonalDetailActivity.this, PersonalEditActivity.class, bundle);

                }
            }
        });
        // Starts transparent so the scroll listener can fade the bar in.
        mAppActionBar.setActionBarBackground(getResources().getColor(R.color.transparent));
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取网络数据
     */
    private void initData() {
        // On result 0 with non-null data, all six lists are cleared because the show methods only
        // append, then the page is redrawn. The profile is written back to GdDBApi storage only
        // when it is the stored user's own. Any other result leaves the current view unchanged.
        PersonalInfoRequester requester = new PersonalInfoRequester(new OnResultListener<UserAllInfo>() {
            @Override
            public void onResult(BaseResult result, UserAllInfo data) {
                if (result.getResult() == 0 && data != null) {
                    mAlbumList.clear();
                    mAnswerAttrList.clear();
                    mMineInfoList.clear();
                    mMateList.clear();
                    mInterestAttrList.clear();
                    mMarkAttrList.clear();
                    mUserAllInfo = data;
                    showUserInfoData(mUserAllInfo);
                    showMineInfo(mUserAllInfo);
                    showTypeTagView();
                    mAppActionBar.setTitle(mUserAllInfo.getUserDetailInfo().getNickname());
                    if (userId.equals(GdDBApi.getInstance().getUserInfo().getUserId() + "")) {
                        GdDBApi.getInstance().saveUserAllInfo(mUserAllInfo);
                    }
                }
            }
        });
        // The request carries the stored current user's id.
        requester.from_user_id = GdDBApi.getInstance().getUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * show user type tag
     */
    private void showTypeTagView() {
        // The basic-info section is hidden only when all five fields are null; empty strings count
        // as present. Nothing here makes the section visible again.
        if (mUserAllInfo.getUserDetailInfo().getCity() == null && mUserAllInfo.getUserDetailInfo().getIncomeLevel() == null && mUserAllInfo.getUserDetailInfo().getIndustry() == null
                && mUserAllInfo.getUserDetailInfo().getHeight() == null && mUserAllInfo.getUserDetailInfo().getPostion() == null) {
            mPersonalDetailInfoFlowLayout.setVisibility(View.GONE);
            mPersonalDetailInfoLayout.setVisibility(View.GONE);
        }
        // Sorts the attribute groups by numeric attr_type: types 1 to 6 are added to the interest
        // list, type 8 supplies the answer items and type 7 supplies the mark items. Groups with a
        // null or empty list, and any other type, are skipped. Interest groups accumulate, while
        // for types 7 and 8 the last matching group wins. A non-numeric attr_type makes
        // Integer.valueOf throw.
        for (int i = 0; i < mUserAllInfo.getAttr().size(); i++) {
            int attr_type = Integer.valueOf(mUserAllInfo.getAttr().get(i).getAttr_type());
            List<AttrListBean> attr_list = mUserAllInfo.getAttr().get(i).getAttr_list();
            if (attr_type > 0 && attr_type < 7 && attr_list != null && attr_list.size() > 0) {
                mInterestAttrList.add(mUserAllInfo.getAttr().get(i));
            }
            if (attr_type == 8 && attr_list != null && attr_list.size() > 0) {
                mAnswerAttrList = attr_list;
            }
            if (attr_type == 7 && attr_list != null && attr_list.size() > 0) {
                mMarkAttrList = attr_list;
            }
        }
        // Each of the three sections is visible only when its list has entries after the sort.
        if (mInterestAttrList.size() > 0) {
            mPersonalDetailIntrestLayout.setVisibility(View.VISIBLE);
            interestAdapter.setNewData(mInterestAttrList);
        } else {
            mPersonalDetailIntrestLayout.setVisibility(View.GONE);
        }

        if (mAnswerAttrList.size() > 0) {
            mPersonalDetailAnswerLayout.setVisibility(View.VISIBLE);
            answerAdapter.setNewData(mAnswerAttrList);
        } else {
            mPersonalDetailAnswerLayout.setVisibility(View.GONE);
        }
        if (mMarkAttrList.size() > 0) {
            mPersonalDetailMineMarkLayout.setVisibility(View.VISIBLE);
            mPersonalDetailMineMarkView.setVisibility(View.VISIBLE);
            setFlowLayout(mPersonalDetailMineMarkView, mMarkAttrList);
        } else {
            mPersonalDetailMineMarkLayout.setVisibility(View.GONE);
            mPersonalDetailMineMarkView.setVisibility(View.GONE);
        }
//        交友条件
        MatchConInfo matchCon = mUserAllInfo.getMatchCon();
        if (matchCon != null) {
            if (!TextUtils.isEmpty(matchCon.getMin_age()) && !"0".equals(matchCon.getMin_age())) {
                mMateList.add(matchCon.getMin_age() + "岁以上");
            }
            if (!TextUtils.isEmpty(matchCon.getMin_height()) && !"0".equals(matchCon.getMin_height())) {
                mMateList.add(matchCon.getMin_height() + "cm以上");
            }
            if (!TextUtils.isEmpty(matchCon.getIncome_level()) && !"0".equals(matchCon.getIncome_level())) {
                mMateList.add(TypeIncome.getInstance().getAttr(Integer.valueOf(matchCon.getIncome_level())));
            }
            if (!TextUtils.isEmpty(matchCon.getEducation()) && !"0".equals(matchCon.getEducation())) {
                mMateList.add(TypeEducate.getInstance().getAttr(Integer.valueOf(matchCon.getEducation())));
            }
            if (!TextUtils.isEmpty(matchCon.getBody_shape()) && !"0".equals(matchCon.getBody_shape())) {
                mMateList.add(TypeShape.getInstance().getAttr(Integer.valueOf(matchCon.getBody_shape())));
            }
        }
        // showPersonalMark drops empty strings, so a code that maps to empty text gives no tag
        // even though the section is shown.
        if (mMateList.size() > 0) {
            mPersonalDetailMateLayout.setVisibility(View.VISIBLE);
            showPersonalMark(mPersonalDetailMateView, mMateList);
        } else {
            mPersonalDetailMateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * show user info
     *
     * @param userAllInfo
     */
    private void showMineInfo(UserAllInfo userAllInfo) {
        // City and industry are added only when non-empty. The flow layout gets a new adapter only
        // when at least one of them exists; otherwise it keeps its previous content.
        if (userAllInfo.getUserDetailInfo() != null) {
            UserDetailInfo info = userAllInfo.getUserDetailInfo();
            if (info.getCity() != null && !TextUtils.isEmpty(info.getCity())) {
                mMineInfoList.add(info.getCity());
            }
            if (info.getIndustry() != null && !TextUtils.isEmpty(info.getIndustry())) {
                mMineInfoList.add(info.getIndustry());
            }
            if (mMineInfoList.size() > 0) {
                FlowTagAdapter<String> adapter = new FlowTagAdapter<>(this);
                mPersonalDetailInfoFlowLayout.setAdapter(adapter);
                List<String> infoList = new ArrayList<>();
                for (int i = 0; i < mMineInfoList.size(); i++) {
                    if (!TextUtils.isEmpty(mMineInfoList.get(i))) {
                        infoList.add(mMineInfoList.get(i));
                    }
                }
                adapter.clearAndAddAll(infoList);
            }
        }
    }

    /**
     * show user info
     *
     * @param userAllInfo
     */
    private void showUserInfoData(UserAllInfo userAllInfo) {
        // Builds one download URL per album entry from the file API base, the entry's user id and
        // file name, plus fixed op_type and token parameters. For example, user 42 with file a.jpg
        // gives base + "index.php?user_id=42&op_type=103003&file_name=a.jpg&token=1".
        for (int i = 0; i < userAllInfo.getAlbum().size(); i++) {
            String file_name = "";
            String user_id = "";
            if (userAllInfo.getAlbum().size() > 0) {
                file_name = userAllInfo.getAlbum().get(i).getFile_name();
                user_id = userAllInfo.getAlbum().get(i).getUser_id();
            }
            String avater_path = AppConfig.getFileApiUrl() + "index.php?user_id=" + user_id + "&op_type=103003&file_name=" + file_name + "&token=1";
            mAlbumList.add(avater_path);
        }

        // The banner shows one AvaterImageHolder page per URL and uses two drawables for the
        // normal and focused indicator states.
        mPersonalDetailCb.setPages(new CBViewHolderCreator<AvaterImageHolder>() {
            @Override
            public AvaterImageHolder createHolder() {
                return new AvaterImageHolder();
            }
        }, mAlbumList)
                .setPageIndicator(new int[]{R.drawable.icon_page_indicator, R.drawable.icon_page_indicator_focused});
        if (userAllInfo.getUserDetailInfo() != null) {
            mPersonalDetailNameTv.setText(userAllInfo.getUserDetailInfo().getNickname());
            // Gender 1 shows the male icon; any other value shows the female icon.
            if (userAllInfo.getUserDetailInfo().getGender() == 1) {
                mPersonalDetailSexIv.setImageResource(R.mipmap.ic_sex_male);
            } else {
                mPersonalDetailSexIv.setImageResource(R.mipmap.ic_sex_female);
            }
            mPersonalDetailSignTv.setText(userAllInfo.getUserDetailInfo().getSign());
            mPersonalDetailWinTv.setText(userAllInfo.getGameStatInfo().getWinChance() + "%");
            mPersonalDetailGradeTv.setText("LV" + userAllInfo.getUserLevelInfo().getGameLevel());
            mPersonalDetailCharmTv.setText(userAllInfo.getUserLevelInfo().getCharmVal() + "");
            // Keeps only the text before the first space, which is the date part of a "date time"
            // string. A value without a space is shown whole.
            String[] split = userAllInfo.getUserDetailInfo().getActiveDt().split(" ");
            mPersonDetailTimeTv.setText(split[0]);
        }
        // Builds the data line as the city alone when there is no birthday, and as "city|age|sign"
        // when both exist. The line stays empty when the city is missing, even if a birthday is
        // present. Any parse, range or age failure is caught before the assignment, which also
        // leaves it empty.
        String data = "";
        String city = mUserAllInfo.getUserDetailInfo().getCity();
        String birthday = mUserAllInfo.getUserDetailInfo().getBirthday();
        if (birthday == null || TextUtils.isEmpty(birthday)) {
            if (!TextUtils.isEmpty(city)) {
                data = city;
            }
        } else {
            if (!TextUtils.isEmpty(city)) {
                try {
                    data = city + "|" + getAge(parse(birthday)) + "|" + getConstellations(birthday);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        mPersonalDetailDataTv.setText(data);
    }


    /**
     * Expects "yyyy-MM-dd". The month picks both the cutoff day and the pair of names, and the day
     * picks between them. For month 01 and day 25, the cutoff is 20, so 25 >= 20 returns
     * constellations[0][1]. A month outside 1 to 12, or non-numeric parts, throws.
     */
    public String getConstellations(String source) {
        String[] data = source.split("-");
        int day = date[Integer.parseInt(data[1]) - 1];
        String[] cl1 = constellations[Integer.parseInt(data[1]) - 1];
        if (Integer.parseInt(data[2]) >= day) {
            return cl1[1];
        } else {
            return cl1[0];
        }
    }

    /**
     * 将字符串转为日期
     *
     * @param strDate
     * @return
     */
    public Date parse(String strDate) throws ParseException {
        // Throws ParseException when the text does not start with the yyyy-MM-dd pattern.
        // showUserInfoData catches this.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(strDate);
    }

    /**
     * Return the age by birth
     *
     * @param birthDay
     * @return
     */
    public int getAge(Date birthDay) throws Exception {
        // Rejects birthdays later than the current time. The age is the year difference, reduced
        // by one when this year's birthday has not yet come: either an earlier month, or the same
        // month with an earlier day. For example, now 3/10 with birth 3/15 gives a difference of
        // 30, then 29, while birth month 2 keeps 30.
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        // The current date fields are read before the same Calendar is reset to the birthday on
        // the next lines.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }

        return age;
    }

    /**
     * set user attribute
     *
     * @param flowLayout
     * @param attributeInfoList
     */
    public void setFlowLayout(FlowTagLayout flowLayout, List<AttrListBean> attributeInfoList) {
        // Each call replaces the layout's adapter with a new one holding the given items.
        final FlowTagAdapter<AttrListBean> adapter = new FlowTagAdapter<>(this);
        flowLayout.setAdapter(adapter);
        adapter.clearAndAddAll(attributeInfoList);
    }

    /**
     * set user mark
     *
     * @param flowLayout
     * @param mMarkList
     */
    public void showPersonalMark(FlowTagLayout flowLayout, List<String> mMarkList) {
        // Empty strings are filtered out before the tags are added.
        FlowTagAdapter<String> adapter = new FlowTagAdapter<>(this);
        flowLayout.setAdapter(adapter);
        List<String> markList = new ArrayList<>();
        for (int i = 0; i < mMarkList.size(); i++) {
            if (!TextUtils.isEmpty(mMarkList.get(i))) {
                markList.add(mMarkList.get(i));
            }
        }
        adapter.clearAndAddAll(markList);
    }

    @OnClick({R.id.personal_detail_msg_tv, R.id.personal_detail_gift_tv, R.id.personal_detail_hookon_tv})
    public void OnClick(View view) {
        // The message button opens the chat with this user's id, nickname and avatar. The gift
        // button either toasts that no gifts exist or dims the window and opens the gift popup.
        // The add button sends a friend request for the shown user.
        switch (view.getId()) {
            case R.id.personal_detail_msg_tv:
                Intent intent = new Intent(this, RecyclerViewChatActivity.class);
                intent.putExtra("friend_id", userId);
                intent.putExtra("friend_nickname", mUserAllInfo.getUserDetailInfo().getNickname());
                intent.putExtra("friend_avatar", mUserAllInfo.getUserDetailInfo().getAvatar());
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                break;
            case R.id.personal_detail_gift_tv:
                if(goodInfoList.size() <= 0){
                    ToastUtils.showToast("当前没有礼物");
                }else {
                    // The window is dimmed to alpha 0.7 while the popup is open; onDismiss
                    // restores it.
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(params);
                    giftPopwindow.showAtLocation(mPersonalDetailGiftTv, Gravity.BOTTOM, 0, 0);
                    // A fresh adapter over customViewList is bound on every opening.
                    final GiftAdapter giftAdapter = new GiftAdapter();
                    // Old page listeners are removed first, so repeated openings do not stack one
                    // listener per opening.
                    vp_gift_viewpager.clearOnPageChangeListeners();
                    vp_gift_viewpager.setAdapter(giftAdapter);
                    // Paints the dot for the pager's current item red and all other dots gray.
                    for (int i = 0; i < doitListView.size(); i++) {
                        doitListView.get(i).setBackgroundResource(i == vp_gift_viewpager.getCurrentItem() ? R.drawable.shape_red_circle_bg : R.drawable.shape_gray_circle_bg);
                    }
                    vp_gift_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps exactly one red dot, the one whose index matches the selected
                            // page.
                            for (int i = 0; i < doitListView.size(); i++) {
                                if (position == i) {
                                    doitListView.get(i).setBackgroundResource(R.drawable.shape_red_circle_bg);
                                } else {
                                    doitListView.get(i).setBackgroundResource(R.drawable.shape_gray_circle_bg);
                                }

                            }

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
                break;
            case R.id.personal_detail_hookon_tv:
                addFriends(mUserAllInfo.getUserDetailInfo().getUserId());
                break;
        }
    }

    private List<View> customViewList = new ArrayList<View>();

    /**
     * Inflates the gift pager layout, keeps its ViewPager and dot container for later binding, and
     * wraps it in a full-width popup of content height. This activity receives its dismiss
     * callback.
     */
    public void initGiftPop() {
        View popView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_gift_pager, null);
        vp_gift_viewpager = (ViewPager)popView. findViewById(R.id.gift_viewpager);
        giftDoitLayout = (LinearLayout) popView.findViewById(R.id.gift_doit_layout);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        giftPopwindow = getPopWindow(this, popView, width, height, R.mipmap.ic_transport_background);
        giftPopwindow.setOnDismissListener(this);
    }

    /**
     * Creates a focusable popup with the given size, an empty bitmap background, and outside
     * touches turned off.
     */
    public PopupWindow getPopWindow(Context ctx, View targetView, int width, int height, int res) {
        PopupWindow popupWindow = new PopupWindow(targetView, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        popupWindow.update();

        return popupWindow;
    }

    @Override
    public void onDismiss() {
        // Restores the full window opacity that was lowered when the popup opened.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1.0f;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Requests up to 50 items of type 20000 from offset 0. A successful non-empty result replaces
     * goodInfoList and is cut into pages of eight. For example, 19 items give ceil(19/8.0) = 3
     * pages holding items 0-7, 8-15 and 16-18. Each page adds a grid view to customViewList and a
     * dot to giftDoitLayout, and only the first dot starts red. A failed or empty result leaves
     * the gift list empty.
     */
    private void getGiftData() {
        StoreGoodsRequester requester = new StoreGoodsRequester(new OnResultListener<List<StoreGoodInfo>>() {

            @Override
            public void onResult(BaseResult result, List<StoreGoodInfo> data) {
                if (result.getResult() == 0 && data != null && !(data.size() == 0)) {
                    goodInfoList = data;
                    if (goodInfoList.size() > 0) {
                        // 8 gifts per page
                        int page = (int) Math.ceil(goodInfoList.size() / 8.0);
                        for (int i = 0; i < page; i++) {
                            final List<StoreGoodInfo> pageList = goodInfoList.subList(i * 8, Math.min((i + 1) * 8, goodInfoList.size()));
                            CustomGrideView customGrideView = new CustomGrideView(PersonalDetailActivity.this, pageList);
                            customViewList.add(customGrideView.getViews());
                            customGrideView.refresh(pageList);
                            customGrideView.setOnItemChildClickListener(new CustomGrideView.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    //礼物赠送服务
                                    givingGift2Friends(pageList.get(position));
                                }
                            });
                            ImageView imageView = new ImageView(PersonalDetailActivity.this);
                            // Each dot is 15 by 15 pixels with 10-pixel side margins; LayoutParams
                            // values are in raw pixels.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            params.leftMargin = 10;
                            params.rightMargin = 10;
                            params.height = 15;
                            params.width = 15;
                            if (i == 0) {
                                imageView.setBackgroundResource(R.drawable.shape_red_circle_bg);
                            } else {
                                imageView.setBackgroundResource(R.drawable.shape_gray_circle_bg);
                            }
                            giftDoitLayout.addView(imageView, params);
                            doitListView.add(imageView);
                        }
                    }
                }
            }
        });
        requester.limitBegin = 0;
        requester.limitNum = 50;
        requester.itemType = 20000;
        requester.doPost();
    }

    /**
     * One indicator dot per gift page, in page order, so index i matches pager page i.
     */
    private List<ImageView> doitListView = new ArrayList<ImageView>();

    /**
     * Serves the prebuilt page views from customViewList. instantiateItem returns the view itself
     * as the page key, which is why isViewFromObject compares identity.
     */
    class GiftAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return customViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View iv = (View) customViewList.get(position);
            container.addView(iv);
            return iv;
        }

    }

    /**
     * Sends the selected item to the shown user, with the item's coin value as gift_num and its
     * item type as source. Result 104001 toasts insufficient diamonds, -102 toasts that the gift
     * does not exist, any other non-zero code toasts failure, and 0 toasts success.
     */
    private void givingGift2Friends(final StoreGoodInfo storeGoodInfo) {
        GiftGivingRequester requester = new GiftGivingRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result.getResult() == 104001) {
                    ToastUtils.showToast("您当前钻石不足");
                } else if (result.getResult() == -102) {
                    ToastUtils.showToast("礼物不存在");
                } else if (result.getResult() != 0) {
                    ToastUtils.showToast("礼物赠送失败");
                } else {
                    ToastUtils.showToast("礼物赠送成功");
                }
            }
        });
        requester.to_user_id = String.valueOf(mUserAllInfo.getUserDetailInfo().getUserId());
        requester.gift_id = storeGoodInfo.getItemId();
        requester.gift_num = storeGoodInfo.getCoinValue();
        requester.source = storeGoodInfo.getItemType();
        requester.doPost();
    }

    /**
     * Sends friend operation type 1 with the given id as fromUserId. A null result only dismisses
     * the loading dialog, 0 toasts success and 103008 toasts a duplicate request. Any other code
     * shows nothing.
     */
    public void addFriends(int user_id) {
        FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result == null) {
                    LoadDialogView.dismssDialog();
                } else if (result.getResult() == 0) {
                    ToastUtils.showToast("勾对成功");
                } else if (result.getResult() == 103008) {
                    ToastUtils.showToast("不能重复勾对");
                }
            }
        });
        requester.fromUserId = user_id;
        requester.type = 1;
        requester.doPost();
    }
}
