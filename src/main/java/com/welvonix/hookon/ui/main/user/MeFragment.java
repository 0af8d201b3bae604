/*
 * Shows the signed-in user's avatar, id, nickname, wealth value and VIP level, plus a list of
 * entries that open other screens. Profile data comes from the local store through GdDBApi. When
 * nothing is stored, a PersonalInfoRequester fetch for the current user id fills it, saves it back
 * and then renders it. initData and onResume run the same load-or-fetch path, so the header is
 * redrawn from the store each time the fragment resumes. Click handling casts the host activity to
 * BaseActivity to launch screens.
 */
package com.welvonix.hookon.ui.main.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.user.PersonalInfoRequester;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.ui.PersonalDetailActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.MeItemView;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的
 */
public class MeFragment extends BaseFragment {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;

    @FindViewById(R.id.me_user_layout)
    RelativeLayout mMeUserLayout;

    @FindViewById(R.id.me_user_name_tv)
    TextView mMeUserNameTv;

    @FindViewById(R.id.me_rich_tv)
    TextView mMeUserRichTv;

    @FindViewById(R.id.me_vip_tv)
    TextView mMeUserVipTv;

    @FindViewById(R.id.me_user_id_tv)
    TextView mMeUserIdTv;

    @FindViewById(R.id.me_auth_layout)
    MeItemView mMeAuthLayout;

    @FindViewById(R.id.me_vip_layout)
    MeItemView mMeVipLayout;

    @FindViewById(R.id.me_like_layoput)
    MeItemView mMeLikeLayout;

    @FindViewById(R.id.me_gift_layout)
    MeItemView mMeGiftLayout;

    @FindViewById(R.id.me_share_layout)
    MeItemView mMeShareLayout;

    @FindViewById(R.id.me_shop_layout)
    MeItemView mMeShopLayout;

    @FindViewById(R.id.me_setting_layout)
    MeItemView mMeSettingLayout;

    @FindViewById(R.id.me_user_avater_iv)
    CircleImageView circleImageView;

    /**
     * Profile shared by the header and the detail-screen launch; null until the store or the fetch
     * supplies one.
     */
    private UserAllInfo mUserAllInfo;


    @Override
    public int initView() {
        // Returns the layout resource id rather than an inflated view.
        return R.layout.fragment_me;
    }

    @Override
    protected void initData() {
        mUserAllInfo = GdDBApi.getInstance().getUserAllInfo();
        if (mUserAllInfo == null) {
            getUserAllData();
        } else {
            showUserInfoData();
        }
    }

    @Override
    protected void initListener() {
        mAppActionBar.setFunction(2);
        mAppActionBar.setTitle("我的");
        mMeAuthLayout.setItemLayoutView("我的资料", R.mipmap.ic_me_auth);
        mMeVipLayout.setItemLayoutView("我的VIP", R.mipmap.ic_me_vip);
        mMeLikeLayout.setItemLayoutView("勾对你的人", R.mipmap.ic_me_like);
        mMeGiftLayout.setItemLayoutView("收到的礼物", R.mipmap.ic_me_gift);
        mMeShareLayout.setItemLayoutView("分享赚金币", R.mipmap.ic_me_share);
        mMeShopLayout.setItemLayoutView("金币商城", R.mipmap.ic_me_shop);
        mMeSettingLayout.setItemLayoutView("设置", R.mipmap.ic_me_setting);
    }

    @OnClick({R.id.me_user_layout, R.id.me_auth_layout, R.id.me_vip_layout, R.id.me_like_layoput, R.id.me_gift_layout, R.id.me_share_layout, R.id.me_shop_layout, R.id.me_setting_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.me_user_layout:
                // mUserAllInfo is still null if the fetch has not finished, and the detail screen
                // then receives a null USER_INFO.
                Bundle bundle = new Bundle();
                bundle.putSerializable("USER_INFO", mUserAllInfo);
                bundle.putString("USER_ID", GdDBApi.getInstance().getUserInfo().getUserId() + "");
                ((BaseActivity) mActivity).showActivity(mActivity, PersonalDetailActivity.class, bundle);
                break;
            case R.id.me_auth_layout:
                // Same extras as the header tap, so both entries open the detail screen in the
                // same way.
                Bundle bundle1 = new Bundle();

                bundle1.putString("USER_ID", GdDBApi.getInstance().getUserInfo().getUserId() + "");
                bundle1.putSerializable("USER_INFO", mUserAllInfo);
                ((BaseActivity) mActivity).showActivity(mActivity, PersonalDetailActivity.class, bundle1);
                break;
            case R.id.me_vip_layout:
                ((BaseActivity) mActivity).showActivity(mActivity, MineVipActivity.class);
                break;
            case R.id.me_like_layoput:
                ((BaseActivity) mActivity).showActivity(mActivity, HookOnActivity.class);
                break;
            case R.id.me_gift_layout:
                ((BaseActivity) mActivity).showActivity(mActivity, GiftActivity.class);
                break;
            case R.id.me_share_layout:
                ((BaseActivity) mActivity).showActivity(mActivity, ShareActivity.class);
                break;
            case R.id.me_shop_layout:
                // The shop entry only shows a toast and opens nothing.
                ToastUtils.showToast("该功能暂未开放");
                break;
            case R.id.me_setting_layout:
                ((BaseActivity) mActivity).showActivity(mActivity, SettingActivity.class);
                break;
        }
    }

    private void getUserAllData() {
        PersonalInfoRequester requester = new PersonalInfoRequester(new OnResultListener<UserAllInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAllInfo userAllInfo) {
                // A result code other than 0 or a null body is ignored: the header stays as it was
                // and nothing is saved, so the next resume finds the store empty and fetches
                // again.
                if (baseResult.getResult() == 0 && userAllInfo != null) {
                    mUserAllInfo = userAllInfo;
                    GdDBApi.getInstance().saveUserAllInfo(mUserAllInfo);
                    showUserInfoData();
                }
            }
        });
        // Asks for the current user's own profile, using the id from the stored UserInfo.
        requester.from_user_id = GdDBApi.getInstance().getUserInfo().getUserId();
        requester.doPost();
    }

    private void showUserInfoData() {
        // Both the detail part and the level part of mUserAllInfo must be non-null here.
        String avatarUrl = mUserAllInfo.getUserDetailInfo().getAvatar();
        Glide.with(mActivity).load(avatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_default_user)
                .into(circleImageView);
        // Appending an empty string forces the String overload of setText, whatever type the
        // getter returns.
        mMeUserIdTv.setText(mUserAllInfo.getUserDetailInfo().getUserId() + "");
        mMeUserNameTv.setText(mUserAllInfo.getUserDetailInfo().getNickname() + "");
        mMeUserRichTv.setText(mUserAllInfo.getUserLevelInfo().getRichVal() + "钻");
        // A VIP level of 3 shows as L3.
        mMeUserVipTv.setText("L" + mUserAllInfo.getUserLevelInfo().getVipLevel());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the store so that changes saved by other screens appear when this fragment
        // resumes.
        mUserAllInfo = GdDBApi.getInstance().getUserAllInfo();
        if (mUserAllInfo == null) {
            getUserAllData();
        } else {
            showUserInfoData();
        }
    }
}
