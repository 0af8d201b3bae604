/*
 * Settings screen that reads the stored distance, age range and sex filter from GdDBApi, shows
 * them on two range seek bars and a text view, and writes each edit straight back. Every edit also
 * sets the change-setting flag to "1". Taps on the injected views open the logout confirmation,
 * the sex picker, the password screen, the about screen or a share sheet. The share sheet's two
 * entries send a webpage link to WeChat chat or timeline through mIWXinApi. onCreate injects the
 * views first, because each init method after it uses those fields.
 */
package com.welvonix.hookon.ui.main.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.OptionsPickerView;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppManager;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.login.ForgetActivity;
import com.welvonix.hookon.ui.login.LoginShowActivity;
import com.welvonix.hookon.ui.main.user.type.TypeSex;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.utils.Util;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.PromptDialog;
import com.welvonix.hookon.view.RangeSeekBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    @FindViewById(R.id.setting_distance_tv)
    TextView mSettingDistanceTv;
    @FindViewById(R.id.setting_distance_sb)
    RangeSeekBar mSettingDistanceSb;
    @FindViewById(R.id.setting_age_tv)
    TextView mSettingAgeTv;
    @FindViewById(R.id.setting_age_sb)
    RangeSeekBar mSettingAgeSb;
    @FindViewById(R.id.setting_logout_tv)
    TextView mSettingLogoutTv;
    @FindViewById(R.id.setting_sex_tv)
    TextView mSettingSexTv;
    @FindViewById(R.id.setting_sex_layout)
    RelativeLayout mSettingSexLayout;
    @FindViewById(R.id.setting_modify_layout)
    RelativeLayout mSettingModifyLayout;
    @FindViewById(R.id.setting_share_layout)
    RelativeLayout mSettingShareLayout;
    @FindViewById(R.id.setting_about_layout)
    RelativeLayout mSettingAboutLayout;

    /**
     * Pattern "0" prints thumb values with no decimals and rounds them, so 12.6 shows as "13"
     * while the int casts used elsewhere give 12.
     */
    private DecimalFormat df = new DecimalFormat("0");

    /**
     * Created in initData; sendUrl uses it both to check that WeChat is installed and to send the
     * request.
     */
    private IWXAPI mIWXinApi;

    /**
     * Built in initSexData over the TypeSex list, so the selected index maps straight back to an
     * entry of that list.
     */
    private OptionsPickerView mSexPickerView;

    /**
     * Created on the first logout tap and reused after that; its confirm listener is replaced on
     * every tap.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Fills the annotated view fields, so it has to run before the init calls below, which all
        // read those views.
        ViewInjecter.inject(this);
        initData();
        initAppActionBar();
        initRangeListener();
        initSexData();
        initSettingData();

    }

    /**
     * 初始化设置信息
     */
    private void initSettingData() {
        // Only one stored distance exists and it drives the left thumb. The value is divided by
        // 100 before slideLeft, so 30 gives 0.3, and it is shown as whole kilometres.
        if (!TextUtils.isEmpty(GdDBApi.getInstance().getDistance())) {
            float minDistance = Float.valueOf(GdDBApi.getInstance().getDistance());

            mSettingDistanceSb.slideLeft((float) minDistance / 100.0f);
            mSettingDistanceTv.setText(((int) minDistance) + "km");
        }

        // Age is restored only when both bounds are stored. Each bound is mapped onto an 18-to-50
        // span, so 26 gives (26 - 18) / 32 = 0.25 and 42 gives 0.75.
        if (!TextUtils.isEmpty(GdDBApi.getInstance().getMinAge())) {
            float min_age = Float.valueOf(GdDBApi.getInstance().getMinAge());
            if (!TextUtils.isEmpty(GdDBApi.getInstance().getMaxAge())) {
                float max_age = Float.valueOf(GdDBApi.getInstance().getMaxAge());
                mSettingAgeSb.slideLeft((min_age - 18.0f) / 32.0f);
                mSettingAgeSb.slideRight((max_age - 18.0f) / 32.0f);
                mSettingAgeTv.setText(((int) min_age) + "-" + ((int) max_age) + getString(R.string.unit_age));
            }
        }

        // The stored sex is a numeric type code that TypeSex turns back into display text; a
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(GdDBApi.getInstance().getSex())) {
            mSettingSexTv.setText("" + TypeSex.getInstance().getAttr(Integer.valueOf(GdDBApi.getInstance().getSex())));
        }
    }

    /**
     * 初始化标题栏
     */
    private void initAppActionBar() {
        mAppActionBar.setFunction(19);
        mAppActionBar.setTitle("设置");
        mAppActionBar.setLeftText("返回");
        // Both the left view and the left text just close the screen, because every edit is
        // already saved when it is made.
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化基本信息
     */
    private void initData() {
        //AppId 微信分享
        mIWXinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化设置监听
     */
    private void initRangeListener() {
        mSettingDistanceSb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Progress labels change only on user drags. The text, the stored value and the
                // change flag are updated for programmatic moves too.
                if (isFromUser) {
                    mSettingDistanceSb.setLeftProgressDescription(df.format(min));
                    mSettingDistanceSb.setRightProgressDescription(df.format(max));
                }
                mSettingDistanceTv.setText(((int) min) + "km");
                // A minimum of exactly 100 is shown as "100km+"; any other value is shown as plain
                // kilometres.
                if (min == 100) {
                    mSettingDistanceTv.setText(((int) min) + "km+");
                }
                // Only the left value is kept, and its fraction is dropped, so 37.8 is stored as
                // "37".
                GdDBApi.getInstance().saveDistance(String.valueOf((int) min));
                GdDBApi.getInstance().setChangeSetting("1");
            }
        });

        mSettingAgeSb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (isFromUser) {
                    mSettingAgeSb.setLeftProgressDescription(df.format(min));
                    mSettingAgeSb.setRightProgressDescription(df.format(max));
                }
                // Both bounds are cut to whole years for display and storage, so 25.9 to 40.2
                // becomes 25-40.
                mSettingAgeTv.setText(((int) min) + "-" + ((int) max) + getString(R.string.unit_age));
                GdDBApi.getInstance().setChangeSetting("1");
                GdDBApi.getInstance().saveMinAge(String.valueOf((int) min));
                GdDBApi.getInstance().saveMaxAge(String.valueOf((int) max));
            }
        });
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.setting_logout_tv, R.id.setting_sex_layout, R.id.setting_modify_layout, R.id.setting_share_layout, R.id.setting_about_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.setting_logout_tv:
                if (promptDialog == null) {
                    promptDialog = new PromptDialog(this);
                }
                promptDialog.show();
                promptDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming wipes the stored data and finishes every activity AppManager
                        // tracks before the login screen is opened.
                        GdDBApi.getInstance().clearData();
                        AppManager.getAppManager().finishAllActivity();
                        skipActivity(SettingActivity.this, LoginShowActivity.class);
                    }
                });
                break;
            case R.id.setting_sex_layout:
                mSexPickerView.show();
                break;
            case R.id.setting_modify_layout:
                showActivity(this, ForgetActivity.class);
                break;
            case R.id.setting_share_layout:
                // The style is set on the activity before the sheet is built, so the sheet takes
                // its look from that theme.
                setTheme(R.style.ActionSheetStyleiOS7);
                showActionSheet();
                break;
            case R.id.setting_about_layout:
                showActivity(this, AboutActivity.class);
                break;
        }
    }

    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("微信", "朋友圈")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes follow the order of the other-button titles: 0 sends to a chat session, 1 to the
        // timeline, and any other index does nothing.
        if (index == 0) {
            sendUrl(SendMessageToWX.Req.WXSceneSession);
        } else if (index == 1) {
            sendUrl(SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    public void sendUrl(int wx_type) {
        // Without WeChat installed, only a toast appears. Otherwise the link carries the current
        // user's id as shareuid. The logo is scaled to a 150 by 150 thumbnail, and the full bitmap
        // is recycled once the scaled copy exists.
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
            msg.thumbData = com.welvonix.hookon.utils.Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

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

    /**
     * Appends the current millisecond time to the type, or uses the time alone when the type is
     * null, so the tag changes with the clock.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //初始化选择控件
    private void initSexData() {
        //选项选择器
        mSexPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the same list that was given to setPicker. The label shows that
                // entry's text, and its numeric type is saved as a string, which initSettingData
                // parses back.
                mSettingSexTv.setText(TypeSex.getInstance().getTypeList().get(options1).getAttr());
                String type = String.valueOf(TypeSex.getInstance().getTypeList().get(options1).getType());
                GdDBApi.getInstance().saveSex(type);
                GdDBApi.getInstance().setChangeSetting("1");
            }
        }).build();
        mSexPickerView.setPicker(TypeSex.getInstance().getTypeList());
    }
}
