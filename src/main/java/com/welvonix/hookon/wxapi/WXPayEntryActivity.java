/*
 * Receives WeChat payment results and forwards them inside the app as a broadcast. It takes the
 * API object from the application's WXPayManager and lets it parse the launching intent in
 * onCreate and any later intent in onNewIntent; the SDK then calls onResp. For pay responses,
 * onResp maps the error code to a success flag and a localized message and sends both in a
 * WXPayResultBroadcast intent limited to this package. It then finishes, whatever the response
 * type.
 */
package com.welvonix.hookon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.manager.pay.wechat.WXPayManager;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.ViewInjecter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjecter.inject(this);
        // The API object is fetched once per activity instance and kept in the field, so
        // onNewIntent reuses it through the same check.
        if (mApi == null) {
            mApi = AppApplication.getInstance().getManager(WXPayManager.class).getIwxapi();
        }
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest result rather than the one that first
        // started the activity.
        setIntent(intent);
        if (mApi == null) {
            mApi = AppApplication.getInstance().getManager(WXPayManager.class).getIwxapi();
        }
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are broadcast; any other type goes straight to finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("WXPayResultBroadcast");
            // Limiting the broadcast to this package means only this app's receivers get the
            // payment result.
            intent.setPackage(getPackageName());
            boolean result = false;
            String msg = "";
            Logger.log(0, "错误码为：" + baseResp.errCode);
            // Success is the only code that sets result to true. Auth denied, cancel and any other
            // code each give false with their own message; for example, a sent-failed code lands
            // in default with the unknown-error text.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:  // 支付成功
                    result = true;
                    msg = getString(R.string.payment_wechat_success);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:  // 错误
                    result = false;
                    msg = getString(R.string.payment_wechat_failed);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:  // 取消
                    result = false;
                    msg = getString(R.string.payment_wechat_cancel);
                    break;
                default:
                    result = false;
                    msg = getString(R.string.ret_unknown_errors);
                    break;
            }
            // Receivers read the outcome under the keys "result" (boolean) and "msg" (string).
            intent.putExtra("result", result);
            intent.putExtra("msg", msg);
            Logger.log(0, TAG + "->onResp()->result:" + result + ", msg:" + msg);
            sendBroadcast(intent);
        }
        finish();
    }
}
