/*
 * Lists coin packages in one column, loads them all at once on refresh, and lets the user pay for
 * a chosen package by one of two routes. A tap on a row's buy view stores the package in goldInfo
 * and shows an action sheet. The chosen button index then either asks the server for an order and
 * passes it to WXPayManager, or starts PayEntryActivity with the package. PayReceiver turns a
 * payment outcome broadcast into a toast and, on success, an empty handler message.
 */
package com.welvonix.hookon.ui.main.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baoyz.actionsheet.ActionSheet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.pay.GoldInfo;
import com.welvonix.hookon.core.entity.pay.OrderInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.pay.GenerateOrderRequester;
import com.welvonix.hookon.core.http.requester.store.GoldRequester;
import com.welvonix.hookon.core.manager.pay.wechat.WXPayManager;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.viewinject.FindViewById;

import java.util.ArrayList;
import java.util.List;

public class GoldFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener,ActionSheet.ActionSheetListener {

    @FindViewById(R.id.swipe_target)
    RecyclerView mPhoneBookRv;

    @FindViewById(R.id.fragment_gift_swipe_layout_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private GoldAdapter adapter;

    private List<GoldInfo> goldInfoList = new ArrayList<>();

    private PayReceiver payReceiver;
    /**
     * Package picked by the last row tap. Both payment routes read it when a sheet button is
     * handled, so it must be set by then.
     */
    private GoldInfo goldInfo;

    private WXPayManager wxPayManager;

    @Override
    public int initView() {
        return R.layout.fragment_gold;
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
        mPhoneBookRv.setLayoutManager(layoutManager);
        adapter = new GoldAdapter(goldInfoList);
        mPhoneBookRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // The gold list has no paging, so only pull-to-refresh stays enabled.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mSwipeToLoadLayout.setRefreshing(true);

        // The action sheet is built from mActivity, so it takes its look from this theme.
        mActivity.setTheme(R.style.ActionSheetStyleiOS7);

        // Looked up once and reused for every WeChat payment.
        wxPayManager = AppApplication.getInstance().getManager(WXPayManager.class);
    }

    @Override
    protected void initListener() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGift();
            }
        });
    }

    private void requestGift() {
        // Only the refresh indicator needs stopping because load more is disabled.
        if (!NetStateReceiver.hasNetConnected(getActivity())) {
            mSwipeToLoadLayout.setRefreshing(false);
            return;
        }

        OnResultListener<List<GoldInfo>> onResultListener = new OnResultListener<List<GoldInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<GoldInfo> goldInfos) {
                // A success replaces the whole list. A failed, null or empty result keeps the rows
                // already shown.
                if (baseResult.getResult() == 0 && goldInfos != null && goldInfos.size() != 0) {

                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    // Reassigning the field makes later position lookups in onItemChildClick use
                    // the new rows.
                    goldInfoList = goldInfos;
                    adapter.setNewData(goldInfoList);
                }else {
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        };
        GoldRequester goldRequester = new GoldRequester(onResultListener);
        goldRequester.doPost();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The sheet's buttons are handled later through the listener, so goldInfo is already set
        // when either payment route reads it.
        showActionSheet();
        goldInfo = goldInfoList.get(position);

    }

    /**
     * Can be cancelled by a touch outside. This fragment receives the button index and the
     * dismissal.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(mActivity, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("微信支付", "支付宝支付")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index follows the order of setOtherButtonTitles: 0 is the first title, 1 the second.
        // Other values do nothing.
        switch (index){
            case 0:
                //微信支付
                weiXinPay();
                break;
            // Opens PayEntryActivity with the selected package under the "diamondInfo" extra and
            // EXTRA_DATA_FINISH_AFTER_SUCCESS set to true.
            case 1:
                //支付宝支付
                startActivity(new Intent(mActivity, PayEntryActivity.class).putExtra("diamondInfo", goldInfo)
                        .putExtra(PayEntryActivity.EXTRA_DATA_FINISH_AFTER_SUCCESS, true));
                break;
        }
    }

    private void weiXinPay() {
        // The server first creates an order for the chosen coin id. Payment starts only when the
        // result succeeds and carries an order; otherwise a toast reports the failure.
        OnResultListener<OrderInfo> onResultListener = new OnResultListener<OrderInfo>() {
            @Override
            public void onResult(BaseResult baseResult, OrderInfo orderInfo) {
                if (baseResult.getResult() == 0 && orderInfo != null){
                    wxPayManager.pay(orderInfo);
                }
                else {
                    ToastUtils.showToast("支付发起失败");
                }
            }
        };
        GenerateOrderRequester generateOrderRequester = new GenerateOrderRequester(onResultListener);
        generateOrderRequester.coinId = Integer.valueOf(goldInfo.getCoin_id());
        // Channel value sent with this route's order request.
        generateOrderRequester.payChannel = 1;
        generateOrderRequester.doPost();
    }


    /**
     * Reads the "msg" and "result" extras. The message is always toasted, and only a true result,
     * which defaults to false when absent, posts empty message 102 through MessageSender.
     */
    public static class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            boolean res = intent.getBooleanExtra("result", false);
            ToastUtils.showToast(msg);
            if (res) {
                MessageSender.sendEmptyMessage(102);
            }
        }
    }

}
