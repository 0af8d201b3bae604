/*
 * Logs in with a phone number and a password, and links to the other entry points. The code-login
 * button swaps to LoginAccountActivity and finishes this page; the forget button opens
 * ForgetActivity on top of it. The login button checks empty phone, then phone format, then empty
 * password, and posts only when all pass. A 0 result saves the returned user, opens the main
 * screen and starts the server connection through WcpManager; any other result toasts the
 * login-failed message.
 */
package com.welvonix.hookon.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.AppManager;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.login.PhoneLoginRequester;
import com.welvonix.hookon.core.manager.WcpManager;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.main.MainActivity;
import com.welvonix.hookon.utils.MD5Utils;
import com.welvonix.hookon.utils.PhoneFormatCheckUtils;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.HeaderLayoutView;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * 用户登录页面
 */
public class LoginActivity extends BaseActivity {

    @FindViewById(R.id.header)
    HeaderLayoutView header;

    @FindViewById(R.id.login_phone_et)
    EditText mLoginPhoneEt;

    @FindViewById(R.id.login_password_et)
    EditText mLoginPasswordEt;

    @FindViewById(R.id.login_login_tv)
    TextView mLoginLoginTv;

    @FindViewById(R.id.login_by_code_tv)
    TextView mLoginByPhoneTv;

    @FindViewById(R.id.login_forget_tv)
    TextView mLoginForgetTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        // The header shows the login_fadeback string as its right-side title and an empty main
        // title.
        header.setRightTitle(getResources().getString(R.string.login_fadeback));
        header.setTitle("");
    }


    @OnClick({R.id.login_by_code_tv, R.id.login_forget_tv, R.id.login_login_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.login_by_code_tv: // 验证码登录
                skipActivity(this, LoginAccountActivity.class);
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.login_forget_tv: // 忘记密码
                showActivity(this, ForgetActivity.class);
                break;
            case R.id.login_login_tv:  //登陆
                loginAccount();
                break;
        }
    }

    /**
     * Stops at the first failing check with one toast; nothing is posted until phone and password
     * both pass.
     */
    private void loginAccount() {
        final String phone = mLoginPhoneEt.getEditableText().toString().trim();
        String password = mLoginPasswordEt.getEditableText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_number));
        }else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_number_check));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getResources().getString(R.string.login_input_password));
        } else {
            LoadDialogView.showDialog(this);
            PhoneLoginRequester requester = new PhoneLoginRequester(new OnResultListener<UserInfo>() {
                @Override
                public void onResult(BaseResult result, UserInfo data) {
                    if (result != null) {
                        if (result.getResult() == 0) {
                            // On success, executeSuicide runs first, then the main screen is
                            // opened, then the server's user is saved. All three happen within
                            // this one callback.
                            executeSuicide();
                            skipActivity(LoginActivity.this, MainActivity.class);
                            GdDBApi.getInstance().saveUserInfo(data);
                            // 登录后开启连接服务器
                            AppApplication.getInstance().getManager(WcpManager.class).connectServer();
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.login_failed));
                        }
                        LoadDialogView.dismssDialog();
                    }
                }
            });
            requester.accountNum = phone;
            // Sends MD5Utils.getPwd's result in upper case, the same form ForgetActivity sends for
            // a new password and LoginPasswordActivity sends at registration.
            requester.passwrod = MD5Utils.getPwd(password).toUpperCase();
            requester.doPost();
        }
    }

    @Override
    protected void onDestroy() {
        // After the framework teardown, this activity is also passed to AppManager.finishActivity.
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
