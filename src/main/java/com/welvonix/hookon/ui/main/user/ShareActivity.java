/*
 * Shows a share screen where either reward image opens the same ConsumDialog. The share button
 * opens an action sheet whose two entries send a webpage link carrying the user's id to WeChat
 * chat or timeline. onCreate injects the views before setting up the action bar and the dialog,
 * and it creates the WeChat API object that sendUrl needs.
 */
package com.welvonix.hookon.ui.main.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baoyz.actionsheet.ActionSheet;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.utils.Util;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.ConsumDialog;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;

    @FindViewById(R.id.share_right_now_iv)
    ImageView mShareRightNowIv;

    private IWXAPI mIWXinApi;

    private ConsumDialog consumDialog;

    private int wx_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ViewInjecter.inject(this);
        initAppActionBar();
        initDialog();
        mIWXinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    private void initDialog() {
        // The null check makes repeat calls reuse one dialog instead of building a new one.
        if (consumDialog == null) {
            consumDialog = new ConsumDialog(this);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initAppActionBar() {
        mAppActionBar.setFunction(19);
        mAppActionBar.setTitle("分享赚金币");
        mAppActionBar.setLeftText("返回");

        // Only the left text gets a listener, and it closes the screen.
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.share_reward1_iv, R.id.share_reward2_iv, R.id.share_right_now_iv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.share_reward1_iv:
                consumDialog.show();
                break;
            case R.id.share_reward2_iv:
                consumDialog.show();
                break;
            case R.id.share_right_now_iv:
                // The theme is switched before the sheet is built, so the sheet uses the
                // ActionSheetStyleiOS7 style.
                setTheme(R.style.ActionSheetStyleiOS7);
                showActionSheet();
                break;
        }
    }

    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("微信", "朋友圈")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * The tag is "webpage" followed by the current millisecond time; a null type gives the time
     * alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the first other-button title and goes to a chat session, 1 goes to the
        // timeline, and other indexes are ignored.
        if (index == 0) {
            sendUrl(SendMessageToWX.Req.WXSceneSession);
        } else if (index == 1) {
            sendUrl(SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    public void sendUrl(int wx_type) {
        // When WeChat is missing, only a toast appears. Otherwise the logo is scaled to a 150 by
        // 150 thumbnail and the original bitmap is recycled before the request is sent with the
        // chosen scene.
        if (mIWXinApi.isWXAppInstalled()) {
            //WXWebpageObject 多媒体消息中包含的网页数据对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://203.0.113.10/help/sharearngold.php?from=1&isappinstalled=0&shareuid=" + GdDBApi.getInstance().getUserInfo().getUserId();

            //WXMediaMessage 多媒体（消息）
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "勾对·狼人杀";
            msg.description = "陪伴是最长久的告白";
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

            //SendMessageToWX.Req 传递给微信请求的数据对象
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = wx_type;
            mIWXinApi.sendReq(req);
        } else {
            ToastUtils.showToast("未安装微信，请先安装微信");
        }

    }
}
