/*
 * Logs in with a phone number and an SMS code. The send button checks the number, requests a code
 * and runs a 60-second countdown on the button through mHandler. The enter button checks phone and
 * code, verifies the code, and on a 0 result posts the code-login request. A 0 login result saves
 * the returned user and opens the main screen; any other result stores phone and code as an
 * AccountInfo and opens the profile page. A third button switches to password login.
 */
package com.welvonix.hookon.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppManager;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.hookon.core.entity.user.me.AccountInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.login.CheckVertifyCodeRequester;
import com.welvonix.hookon.core.http.requester.login.CodeLoginRequester;
import com.welvonix.hookon.core.http.requester.login.GetVerifyCodeRequester;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.main.MainActivity;
import com.welvonix.hookon.utils.PhoneFormatCheckUtils;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.HeaderLayoutView;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * 验证码登录页面
 */
public class LoginAccountActivity extends BaseActivity {

    /**
     * Message codes for mHandler: one tick, and the reset one second after the tick that shows
     * zero.
     */
    private static final int UPDATA_COUNT = 0x00;
    private static final int UPDATA_COUNT_ZERO = 0x01;

    @FindViewById(R.id.header)
    HeaderLayoutView header;

    @FindViewById(R.id.login_account_phone_et)
    EditText mLoginAccountPhoneEt;

    @FindViewById(R.id.login_account_send_tv)
    TextView mLoginAccountSendTv;

    @FindViewById(R.id.login_account_passowrd_tv)
    TextView mLoginAccountByPwdTv;

    @FindViewById(R.id.login_account_enter_tv)
    TextView mLoginAccountEnterTv;

    @FindViewById(R.id.login_account_code_et)
    EditText mLoginAccountCodeEt;
    /**
     * Seconds left on the send button; the reset message restores 60.
     */
    private int count = 60;
    /**
     * Re-posts a tick each second while count is above zero. The tick showing 0S schedules the
     * reset one second later. So the button reads 60S, 59S, ... 0S over 60 seconds and is enabled,
     * white and back at 60 at the 61st second.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_COUNT:
                    mLoginAccountSendTv.setText(count + "S");
                    if (count > 0) {
                        count--;
                        mHandler.sendEmptyMessageDelayed(UPDATA_COUNT, 1000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(UPDATA_COUNT_ZERO, 1000);
                    }
                    break;
                case UPDATA_COUNT_ZERO:
                    count = 60;
                    mLoginAccountSendTv.setText("60S");
                    mLoginAccountSendTv.setEnabled(true);
                    mLoginAccountSendTv.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_account);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        header.setTitle("");
    }

    @OnClick({R.id.login_account_send_tv, R.id.login_account_passowrd_tv,R.id.login_account_enter_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_account_send_tv:
                getVertifyCode();
                break;
            // Opens the password login page and passes this activity to AppManager.finishActivity.
            // LoginActivity's code-login button does the reverse.
            case R.id.login_account_passowrd_tv:
                skipActivity(this, LoginActivity.class);
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.login_account_enter_tv:
                checkVertifyCode();
                break;
        }
    }

    /**
     * Toasts only the first failing check: empty phone, then phone format, then empty code. The
     * dialog shown here closes once verification answers, before the login request returns.
     */
    private void checkVertifyCode() {
        final String vertifyCode = mLoginAccountCodeEt.getEditableText().toString().trim();
        final String phone = mLoginAccountPhoneEt.getEditableText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_number));
        }else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_number_check));
        } else if (TextUtils.isEmpty(vertifyCode)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_code));
        } else {
            LoadDialogView.showDialog(this);
            final CheckVertifyCodeRequester requester = new CheckVertifyCodeRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void data) {
                    if (result != null) {
                        if (result.getResult() == 0) {
                            // Verification passed, so the same phone and code are reused for the
                            // login request.
                            loginByCode(phone,vertifyCode);
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.login_phone_code_check));
                        }
                    }
                    LoadDialogView.dismssDialog();
                }
            });
            requester.accountNum = phone;
            requester.sms_code = vertifyCode;
            requester.doPost();
        }
    }

    /**
     * Runs only after the server accepted the code, and posts the same phone and code again. A
     * null result does nothing, so the user stays on this page.
     */
    private void loginByCode(final String phone, final String code) {
        CodeLoginRequester requester = new CodeLoginRequester(new OnResultListener<UserInfo>() {
            @Override
            public void onResult(BaseResult result, UserInfo data) {
                if (result != null) {
                    if (result.getResult() == 0) {
                        // 已经有用户 直接登录
                        GdDBApi.getInstance().saveUserInfo(data);
                        AppManager.getAppManager().finishActivity(LoginShowActivity.class);
                        skipActivity(LoginAccountActivity.this, MainActivity.class);
                    } else {
                        // 没有用户 跳转完善资料页面
                        AccountInfo info=new AccountInfo();
                        // Every non-zero result takes this branch, not only the no-user case.
                        // LoginPasswordActivity later reads the account number and SMS code for
                        // registration from GdDBApi.getAccountInfo().
                        info.setAccount_num(phone);
                        info.setSms_code(code);
                        GdDBApi.getInstance().saveAccountInfo(info);
                        showActivity(LoginAccountActivity.this, LoginPerfectActivity.class);
                    }
                }
            }
        });
        requester.accountNum = phone;
        requester.sms_code = code;
        requester.doPost();
    }

    /**
     * Checks only the phone, first for empty and then for format. A 0 result starts the countdown
     * and disables and greys the button until the reset enables it. A failure toasts and leaves it
     * usable.
     */
    private void getVertifyCode() {
        final String phone = mLoginAccountPhoneEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_number));
        }else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_number_check));
        } else {
            LoadDialogView.showDialog(this);
            GetVerifyCodeRequester requester = new GetVerifyCodeRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void data) {
                    if (result != null) {
                        if (result.getResult() == 0) {
                            mHandler.sendEmptyMessage(UPDATA_COUNT);
                            mLoginAccountSendTv.setEnabled(false);
                            mLoginAccountSendTv.setBackgroundColor(getResources().getColor(R.color.color_999999));
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.get_vertify_code_failed));
                        }
                    }
                    LoadDialogView.dismssDialog();
                }
            });
            requester.accountNum = phone;
            requester.doPost();
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the countdown queue before teardown, so no delayed tick writes to this
        // activity's views. The activity is then passed to AppManager.finishActivity, as in
        // LoginActivity and LoginPasswordActivity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
