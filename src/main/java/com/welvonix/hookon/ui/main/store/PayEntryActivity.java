/*
 * Sells a diamond pack through one of two payment channels and credits the account afterwards.
 * onCreate reads the pack from the "diamondInfo" extra. init sets up the payment managers and the
 * WeChat API, and initData registers the result receiver and shows the amount and price. A channel
 * button requests an order from the server. The Alipay path gets its outcome in a callback, while
 * the WeChat path sends a signed request and learns the outcome from the "WXPayResultBroadcast"
 * broadcast. Both successful paths end in userCharge, which reports the charge result, sends
 * message 102 and may close the activity.
 */
package com.welvonix.hookon.ui.main.store;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.BackpackDiamondInfo;
import com.welvonix.hookon.core.entity.pay.OrderInfo;
import com.welvonix.hookon.core.entity.pay.UserChargeInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.pay.GenerateOrderRequester;
import com.welvonix.hookon.core.http.requester.pay.UserChargeRequester;
import com.welvonix.hookon.core.manager.pay.alipay.AlipayManager;
import com.welvonix.hookon.core.manager.pay.alipay.OnAlipayStateChangeListener;
import com.welvonix.hookon.core.manager.pay.alipay.PayResult;
import com.welvonix.hookon.core.manager.pay.wechat.WXPayManager;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.view.MyToast;
import com.welvonix.library.util.common.MD5Util;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class PayEntryActivity extends BaseActivity {

    /**
     * Intent extra name for a boolean, equal to the class's simple name; when true, the activity
     * finishes after a successful charge.
     */
    public static final String EXTRA_DATA_FINISH_AFTER_SUCCESS = PayEntryActivity.class.getSimpleName();

    private final String TAG = PayEntryActivity.class.getSimpleName();

    @FindViewById(R.id.pay_diamond_num_tv)
    TextView mDiamondNumTv;
    @FindViewById(R.id.pay_diamond_price_tv)
    TextView mPriceTv;

    /**
     * Order of the WeChat payment in progress, written in generateOrder before the request is sent
     * and read by the receiver when the result arrives.
     */
    private OrderInfo currentOrderInfo;
    private BackpackDiamondInfo info;

    /**
     * Channel codes sent to the server as payChannel; they also pick the payment path in
     * generateOrder.
     */
    private final int PAY_TYPE_WECHAT = 1;
    private final int PAY_TYPE_ALIPAY = 2;

    /**
     * Appended as the final "key=" pair before hashing in getWeChatPaySign.
     */
    private final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";

    /**
     * The same id registers the app with the WeChat API and fills PayReq.appId.
     */
    private final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI iwxapi;

    private AccountManager accountManager;
    private boolean finishAfterSuccess;
    private WXPayManager wxPayManager;

    private AlipayManager alipayManager;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_entry);
        ViewInjecter.inject(this);
        // The extra must be present, because initData and both payment buttons dereference info.
        info = (BackpackDiamondInfo) getIntent().getSerializableExtra("diamondInfo");
        init();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, which every onCreate runs.
        unregisterReceiver(broadcastReceiver);
    }

    private void init() {
        alipayManager = AppApplication.getInstance().getManager(AlipayManager.class);
        wxPayManager = AppApplication.getInstance().getManager(WXPayManager.class);
        // The app is registered with this id before pay can call sendReq.
        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        iwxapi.registerApp(APP_ID);
        progressDialog = new ProgressDialog(this);
    }

    private void initData() {
        //注册广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXPayResultBroadcast");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        // Defaults to false, so the activity stays open after a charge unless the caller asks
        // otherwise.
        finishAfterSuccess = getIntent().getBooleanExtra(EXTRA_DATA_FINISH_AFTER_SUCCESS, false);
        mDiamondNumTv.setText(getString(R.string.store_num_diamond, info.getCoinValue()));
        // Price shown with two decimals: 6 becomes "￥6.00" and 12.5 becomes "￥12.50".
        mPriceTv.setText("￥" + new DecimalFormat("0.00").format(info.getRmbValue()));
    }


    @OnClick({R.id.pay_close_iv, R.id.pay_we_chat_btn, R.id.pay_ali_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_close_iv:
                finish();
                break;
            case R.id.pay_we_chat_btn:
                generateOrder(info, PAY_TYPE_WECHAT);
                break;
            case R.id.pay_ali_btn:
                generateOrder(info, PAY_TYPE_ALIPAY);
                break;
        }
    }

    //生成订单
    private void generateOrder(final BackpackDiamondInfo payConfigInfo, final int payType) {
        // The dialog is cancelled only once a non-null order arrives; a null order finishes the
        // activity instead.
        progressDialog.show();
        GenerateOrderRequester generateOrderRequester = new GenerateOrderRequester(new OnResultListener<OrderInfo>() {
            @Override
            public void onResult(BaseResult baseResult, OrderInfo orderInfo) {
                // A null order finishes the activity whatever channel was chosen.
                if (orderInfo != null) {
                    Logger.log(0, "订单号详情为：" + orderInfo.toString());
                    progressDialog.cancel();
                    if (payType == PAY_TYPE_ALIPAY) {
                        alipay(payConfigInfo, orderInfo);
                    } else {
                        // Stored before the install check so the broadcast receiver can later find
                        // the order id.
                        currentOrderInfo = orderInfo;
                        // Without the WeChat app installed, the activity finishes without a
                        // message.
                        if (!iwxapi.isWXAppInstalled()) {
                            finish();
                        } else {
                            pay(orderInfo);
                        }
                    }
                } else
                    finish();
            }
        });
        // The server receives the channel code and the pack's coin id.
        generateOrderRequester.payChannel = payType;
        generateOrderRequester.coinId = payConfigInfo.getCoinId();
        generateOrderRequester.doPost();
    }

    //支付宝支付
    private void alipay(final BackpackDiamondInfo payConfigInfo, final OrderInfo orderInfo) {
        // Without the Alipay app installed, the activity finishes without a message.
        if (!alipayManager.checkAliPayInstall()) {
            finish();
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            // Uses the same two-decimal format as the display, e.g. 6 gives "6.00".
            String price = df.format(payConfigInfo.getRmbValue());
            alipayManager.pay(getActivity(), payConfigInfo.getCoinName(), orderInfo.getBaseOrderInfo().getmOrderId(), price,
                    orderInfo.getBaseOrderInfo().getNotifyUrl(), new OnAlipayStateChangeListener() {
                        @Override
                        public void onAlipayStateChanged(String s) {
                            PayResult payResult = new PayResult(s);
                            payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // Only status "9000" goes on to credit the account; "8000" and any
                            // other status finish the activity without charging.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                userCharge(orderInfo.getBaseOrderInfo().getmOrderId());
                            } else if (TextUtils.equals(resultStatus, "8000")) {
                                //支付结果确认中
                                finish();
                            } else {
                                finish();
                            }
                        }
                    });
        }
    }

    //用户充值
    private void userCharge(String orderId) {
        UserChargeRequester userChargeRequester = new UserChargeRequester(new OnResultListener<UserChargeInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserChargeInfo userChargeInfo) {
                // A non-zero result code shows an error toast and leaves the activity open.
                if (baseResult.getResult() != 0) {
                    showErrorToast(getString(R.string.pay_charge_failed));
                    return;
                }
                showOkToast(getString(R.string.pay_charge_success));
                // After success, the activity finishes only when the caller set
                // EXTRA_DATA_FINISH_AFTER_SUCCESS.
                MessageSender.sendEmptyMessage(102);
                if (finishAfterSuccess) {
                    finish();
                }
            }
        });
        userChargeRequester.mOrderId = orderId;
        userChargeRequester.doPost();
    }

    public void showOkToast(String msg) {
        MyToast.ok(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    private void showErrorToast(String msg) {
        MyToast.error(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    //微信支付
    public void pay(OrderInfo orderInfo) {
        PayReq payReq = new PayReq();
        payReq.appId = APP_ID;
        payReq.partnerId = orderInfo.getBaseOrderInfo().getPartenerId();
        payReq.prepayId = orderInfo.getWxResultInfo().getPrepayId();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = orderInfo.getWxResultInfo().getNonceStr();
        // Current time in whole seconds, truncated: 5,500 ms gives "5".
        payReq.timeStamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        // The six signed fields use the parameter names the signature expects and must carry
        // exactly the values placed in payReq.
        Map<String, String> param = new HashMap<>();
        param.put("appid", payReq.appId);
        param.put("partnerid", payReq.partnerId);
        param.put("prepayid", payReq.prepayId);
        param.put("package", payReq.packageValue);
        param.put("noncestr", payReq.nonceStr);
        param.put("timestamp", payReq.timeStamp);
        payReq.sign = getWeChatPaySign(param);
        iwxapi.sendReq(payReq);
    }

    //微信支付签名
    private String getWeChatPaySign(Map<String, String> params) {
        // Builds the signature: keys sorted ascending with String.compareTo, null or empty values
        // skipped, pairs joined with "&", then "key=" plus the merchant key appended, MD5-hashed
        // and upper-cased. With appid=a, noncestr empty and package=p, the hashed string is
        // "appid=a&package=p&key=" followed by the merchant key.
        String res = "";
        Set<String> keySet = params.keySet();
        TreeSet<String> treeSet = new TreeSet<String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        treeSet.addAll(keySet);
        Iterator<String> iterator = treeSet.iterator();
        while (iterator.hasNext()) {
            String k = iterator.next();
            String v = params.get(k);
            if (TextUtils.isEmpty(v)) continue;
            if (res.length() > 0) res += "&";
            res += k + "=" + v;
        }
        // The separator is added only if at least one pair was written, so a map with all values
        // empty hashes just "key=" plus the merchant key.
        if (res.length() > 0) {
            res += "&";
        }
        res += "key=" + MERCHANT_KEY;
        res = MD5Util.md5(res).toUpperCase();
        return res;
    }

    /**
     * Receives the WeChat payment outcome as a boolean "result" and a "msg" text.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(0, TAG + "->onReceive()");
            String action = intent.getAction();
            if ("WXPayResultBroadcast".equals(action)) {
                boolean result = intent.getBooleanExtra("result", false);
                String msg = intent.getStringExtra("msg");
                Logger.log(0, TAG + "->onReceive()->result:" + result + ", msg:" + msg);
                // The message is shown as an error toast for both outcomes.
                showErrorToast(msg);
                //执行充值操作
                if (result) {
                    // Uses the order stored by generateOrder for the WeChat path.
                    userCharge(currentOrderInfo.getBaseOrderInfo().getmOrderId());
                } else {
                    finish();
                }
            }
        }
    };
}
