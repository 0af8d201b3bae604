/*
 * Completes registration by setting a password. Only the password is typed on this page. The
 * account number, SMS code, nickname, birthday, avatar, gender and sign are read from the
 * AccountInfo held by GdDBApi. LoginAccountActivity saves phone and code there when code login
 * returns a non-zero result. A 0 register result clears that pending account data, saves the
 * returned user and opens the main screen.
 */
package com.welvonix.hookon.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppManager;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.login.PhoneRegisterRequester;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.main.MainActivity;
import com.welvonix.hookon.utils.MD5Utils;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.HeaderLayoutView;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * 密码设置页面
 */
public class LoginPasswordActivity extends BaseActivity {

    @FindViewById(R.id.header)
    HeaderLayoutView header;

    @FindViewById(R.id.login_password_et)
    EditText mLoginPasswordEt;

    @FindViewById(R.id.login_password_ok_tv)
    TextView mLoginPasswordOkTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        ViewInjecter.inject(this);
        initView();
    }

    private void initView() {
        header.setTitle(getResources().getString(R.string.login_setting_password));
    }


    @OnClick(R.id.login_password_ok_tv)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.login_password_ok_tv:
                registAccount();
                break;
        }
    }

    /**
     * The only input check is for an empty password; any non-empty password is posted.
     */
    private void registAccount() {
        String password = mLoginPasswordEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getResources().getString(R.string.login_input_password));
        } else {
            LoadDialogView.showDialog(this);
            PhoneRegisterRequester requester = new PhoneRegisterRequester(new OnResultListener<UserInfo>() {
                @Override
                public void onResult(BaseResult result, UserInfo data) {
                    if (result != null) {
                        if (result.getResult() == 0) {
                            // The pending account data is cleared before the new user is saved. On
                            // failure nothing is cleared, so a retry sends the same stored fields
                            // again.
                            GdDBApi.getInstance().clearAccountInfo();
                            GdDBApi.getInstance().saveUserInfo(data);
                            executeSuicide();
                            skipActivity(LoginPasswordActivity.this, MainActivity.class);
                        } else {
                            ToastUtils.showToast(getResources().getString(R.string.regist_failed));
                        }
                        LoadDialogView.dismssDialog();
                    }
                }
            });
            // Every field except the password is copied from GdDBApi.getAccountInfo(), which is
            // fetched again for each field.
            requester.accountNum = GdDBApi.getInstance().getAccountInfo().getAccount_num();
            requester.nickname = GdDBApi.getInstance().getAccountInfo().getNick_name();
            requester.birthday = GdDBApi.getInstance().getAccountInfo().getBirthday();
            requester.avata_file = GdDBApi.getInstance().getAccountInfo().getAvata_file();
            requester.smsCode = GdDBApi.getInstance().getAccountInfo().getSms_code();
            requester.gender = GdDBApi.getInstance().getAccountInfo().getGender();
            requester.sign = GdDBApi.getInstance().getAccountInfo().getSign();
            // Encoded as in LoginActivity: MD5Utils.getPwd's result in upper case.
            requester.password = MD5Utils.getPwd(password).toUpperCase();
            requester.doPost();
        }
    }


    @Override
    protected void onDestroy() {
        // After teardown, this activity is passed to AppManager.finishActivity, as the other login
        // pages do.
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
