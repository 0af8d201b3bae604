/*
 * Shows the user's VIP levels in one horizontal row, the gift items of a chosen level in a second
 * row, and that level's upgrade value and benefit lines. onCreate injects the views, sets up the
 * action bar and both rows, then posts a VipRequester. Its callback replaces the level list, loads
 * the first level's items into the gift row, and fills the text views from the first entry flagged
 * as the level. Tapping a level swaps in that level's items and text. A click handler either
 * leaves for the shop through a broadcast or posts a daily claim and toasts the outcome.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.VipInfo;
import com.welvonix.hookon.core.entity.hookon.SignItemInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.user.VipRequester;
import com.welvonix.hookon.core.http.requester.user.VipSignRequester;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：我的VIP页面
 */
public class MineVipActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;

    @FindViewById(R.id.vip_grade_recyclerview)
    RecyclerView mVipGradeRecyclerView;
    @FindViewById(R.id.vip_gift_recyclerview)
    RecyclerView mVipGiftRecyclerView;

    @FindViewById(R.id.vip_foward_shop_tv)
    TextView mVipFowardShopTv;

    @FindViewById(R.id.vip_grade_tv)
    TextView mVipGradeTv;
    @FindViewById(R.id.vip_upgrade_tv)
    TextView mVipUpgradeTv;
    @FindViewById(R.id.vip_power_tv)
    TextView mVipPowerTv;


    /**
     * Created once in initRecyclerView; later data arrives through setNewData rather than through
     * a new adapter.
     */
    private VipGradeAdapter gradeAdapter;
    private VipGiftAdapter giftAdapter;

    /**
     * Holds the levels from the server; its indexes are the positions onItemChildClick receives,
     * because initData hands this same list to gradeAdapter.
     */
    private List<VipInfo> vipInfoList = new ArrayList<>();
    private List<SignItemInfo> giftInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_vip);
        // Must run after setContentView so the annotated fields are found in the inflated layout,
        // and before the init calls that use those fields.
        ViewInjecter.inject(this);
        initAppActionBar();
        initRecyclerView();
        initData();

    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(19);
        mAppActionBar.setLeftText("返回");
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppActionBar.setTitle("VIP");
    }

    private void initRecyclerView() {
        LinearLayoutManager gradeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mVipGradeRecyclerView.setLayoutManager(gradeLayoutManager);

        LinearLayoutManager giftLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mVipGiftRecyclerView.setLayoutManager(giftLayoutManager);

        // Both rows start with empty lists; the null checks keep a repeated call from replacing
        // adapters that already exist.
        if (gradeAdapter == null) {
            gradeAdapter = new VipGradeAdapter(vipInfoList);
            mVipGradeRecyclerView.setAdapter(gradeAdapter);
        } else {
            gradeAdapter.setNewData(vipInfoList);
        }

        if (giftAdapter == null) {
            giftAdapter = new VipGiftAdapter(this, giftInfoList);
            mVipGiftRecyclerView.setAdapter(giftAdapter);
        } else {
            giftAdapter.setNewData(giftInfoList);
        }

        // Only the level row reports child clicks, so only taps on levels change the gift row and
        // the two text views.
        gradeAdapter.setOnItemChildClickListener(this);
    }

    private void initData() {
        VipRequester requester = new VipRequester(new OnResultListener<List<VipInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<VipInfo> vipInfos) {
                // Only a non-null result with code 0 and a non-null list updates the screen; any
                // failure leaves the empty rows shown.
                if (baseResult != null && baseResult.getResult() == 0) {

                    if (vipInfos != null) {
                        vipInfoList = vipInfos;
                        gradeAdapter.setNewData(vipInfoList);
                        // With an empty list the gift row keeps its earlier items; otherwise it
                        // shows the first level's items until the user taps another level.
                        if (vipInfoList.size() > 0) {
                            giftInfoList = vipInfoList.get(0).getItem();
                            giftAdapter.setNewData(giftInfoList);
                        }

                        showGradeData();
                    }
                }
            }
        });
        requester.doPost();
    }

    /**
     * 显示升级数据和权益数据
     */
    private void showGradeData() {
        // Stops at the first level whose is_level is "1"; if none matches, both text views keep
        // their current text.
        for (int i = 0; i < vipInfoList.size(); i ++) {
            if (vipInfoList.get(i).getIs_level().equals("1")) {
                mVipUpgradeTv.setText(vipInfoList.get(i).getCur_val());
                String data = "";
                // Joins the remark lines with a newline between them and none after the last, so
                // remarks "a", "b", "c" give "a\nb\nc".
                for (int j = 0; j < vipInfoList.get(i).getRemark().size(); j ++) {
                    if (j == vipInfoList.get(i).getRemark().size() - 1) {
                        data = data + vipInfoList.get(i).getRemark().get(j);
                    } else {
                        data = data + vipInfoList.get(i).getRemark().get(j) + "\n";
                    }
                }
                mVipPowerTv.setText(data);
                break;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes vipInfoList directly, which lines up because gradeAdapter was given
        // this same list in initData.
        VipInfo vipInfo = vipInfoList.get(position);
        giftAdapter.setNewData(vipInfo.getItem());
        mVipUpgradeTv.setText(vipInfoList.get(position).getCur_val());
        String data = "";
        // Unlike showGradeData, a newline follows every remark, so remarks "a", "b" give "a\nb\n".
        for (int j = 0; j < vipInfoList.get(position).getRemark().size(); j ++) {
            data = data + vipInfoList.get(position).getRemark().get(j) + "\n";
        }
        mVipPowerTv.setText(data);
    }


    /**
     * The view-injection library binds this method to both views; the switch tells them apart by
     * id.
     */
    @OnClick({R.id.vip_foward_shop_tv, R.id.vip_sign_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.vip_foward_shop_tv:  // 前往商城
                gotoShop();
                break;
            case R.id.vip_sign_layout:  // 领取
                vipSignData();
                break;
        }
    }

    private void gotoShop() {
        // The activity closes first, then a broadcast with the "TAB_INDEX" action and no extras is
        // sent for the main screen to react to.
        finish();
        // 通知主界面切换标签页
        Intent intent = new Intent("TAB_INDEX");
        sendBroadcast(intent);
    }

    private void vipSignData() {
        VipSignRequester requester = new VipSignRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                // Code 0 means the claim worked; the other two codes are the ones their toasts
                // describe. A null result or any other code shows nothing.
                if (baseResult != null) {
                    if (baseResult.getResult() == 0) {
                        ToastUtils.showToast("领取成功");
                    } else if (baseResult.getResult() == 104006) {
                        ToastUtils.showToast("您当前不是VIP");
                    } else if (baseResult.getResult() == 104003) {
                        ToastUtils.showToast("您今日已领取");
                    }
                }
            }
        });
        requester.doPost();
    }
}
