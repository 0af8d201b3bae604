/*
 * Receives callbacks from the WeChat SDK, shows a toast for the share result and then closes.
 * onCreate builds the API object with the application context. onResume hands the launching intent
 * to that object with this activity as the handler, and the SDK then calls onReq or onResp. onResp
 * ends the activity every time, even for a null response or an unlisted code.
 */
package com.welvonix.hookon.wxapi;

import android.os.Build;
import android.os.Bundle;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private IWXAPI mIwxapi;

    public static final String WX_CODE = "pass_wx_code";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIwxapi = WXAPIFactory.createWXAPI(AppApplication.getInstance(), "YOUR_WX_APP_ID", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIwxapi.handleIntent(getIntent(), this);
    }

    /**
     * 关闭当前页面
     */
    private void mFinish() {
        // finishAfterTransition exists from Lollipop (API 21) onward; older devices fall back to a
        // plain finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (baseResp != null) {

            // Only failure, cancel and success get a toast; other codes, such as auth denied,
            // close without one.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    ToastUtils.showToast("分享失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showToast("分享取消");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showToast("分享成功");
                    break;
            }
            System.out.println("=========" + baseResp.errCode);
        }

        mFinish();
    }
}
