/*
 * Resets a forgotten password by phone. The send button checks the number, asks the server for an
 * SMS code and, on success, runs a 60-second countdown on the button through mHandler. The confirm
 * button checks phone, code and new password, verifies the code with the server, and submits the
 * new password only when that check returns 0. The count field and mHandler are shared by the
 * code-request callback and the handler, and onDestroy empties the handler's queue.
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
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.login.CheckVertifyCodeRequester;
import com.welvonix.hookon.core.http.requester.login.FindPwdRequester;
import com.welvonix.hookon.core.http.requester.login.GetVerifyCodeRequester;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.MD5Utils;
import com.welvonix.hookon.utils.PhoneFormatCheckUtils;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.HeaderLayoutView;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * 忘记密码页面
 */
public class ForgetActivity extends BaseActivity {

    /**
     * Message codes for mHandler: one countdown tick, and the reset that follows the tick showing
     * zero.
     */
    private static final int UPDATA_COUNT = 0x00;
    private static final int UPDATA_COUNT_ZERO = 0x01;

    @FindViewById(R.id.header)
    HeaderLayoutView header;

    @FindViewById(R.id.forget_phone_et)
    EditText mForgetPhoneEt;

    @FindViewById(R.id.forget_password_et)
    EditText mForgetPasswordEt;

    @FindViewById(R.id.forget_ok_tv)
    TextView mForgetOkTv;

    @FindViewById(R.id.forget_code_et)
    EditText mForgetCodeEt;

    @FindViewById(R.id.forget_send_tv)
    TextView mForgetSendTv;
    /**
     * Seconds shown on the send button; each tick decrements it and the reset sets it back to 60.
     */
    private int count = 60;
    /**
     * Drives the countdown by re-posting to itself. A tick shows count, then schedules another
     * tick one second later while count is above zero, or schedules the reset once it is zero.
     * Traced from the first tick: 60S at 0 s, 59S at 1 s, ..., 0S at 60 s, and at 61 s the button
     * is enabled again, white, labelled 60S, with count back at 60.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_COUNT:
                    mForgetSendTv.setText(count + "S");
                    if (count > 0) {
                        count--;
                        mHandler.sendEmptyMessageDelayed(UPDATA_COUNT, 1000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(UPDATA_COUNT_ZERO, 1000);
                    }
                    break;
                case UPDATA_COUNT_ZERO:
                    count = 60;
                    mForgetSendTv.setText("60S");
                    mForgetSendTv.setEnabled(true);
                    mForgetSendTv.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ViewInjecter.inject(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes every queued tick and reset, so no delayed message reaches the views of a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        header.setTitle("找回密码");
    }

    @OnClick({R.id.forget_send_tv, R.id.forget_ok_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_send_tv:
                getVertifyCode();
                break;
            case R.id.forget_ok_tv:
                checkVertifyCode();
                break;
        }
    }

    /**
     * Checks empty phone, then phone format, then empty code, then empty password, and toasts only
     * the first failure. When all pass it shows the loading dialog and posts the phone and code. A
     * 0 result hands the same three values to findPassword, any other result shows the code-check
     * message, and a null result shows nothing. The dialog closes when this check answers, before
     * the password request completes.
     */
    private void checkVertifyCode() {
        String vertifyCode = mForgetCodeEt.getEditableText().toString().trim();
        final String phone = mForgetPhoneEt.getEditableText().toString().trim();
        final String password = mForgetPasswordEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_number));
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_number_check));
        }else if (TextUtils.isEmpty(vertifyCode)) {
            ToastUtils.showToast(getResources().getString(R.string.login_phone_code));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getResources().getString(R.string.login_input_password));
        } else {
            LoadDialogView.showDialog(this);
            final CheckVertifyCodeRequester requester = new CheckVertifyCodeRequester(new OnResultListener<Void>() {
                @Override
                public void onResult(BaseResult result, Void data) {
                    if (result != null) {
                        if (result.getResult() == 0) {
                            findPassword(phone,vertifyCode,password);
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
     * Second step, reached only after the code was accepted. It posts the phone, the SMS code and
     * the new password, with no loading dialog. A 0 result toasts success and closes the page. Any
     * other result toasts failure and leaves the page open for another try.
     */
    private void findPassword(String phone, String vertifyCode, String password) {
        FindPwdRequester requester = new FindPwdRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                if (result != null) {
                    if (result.getResult() == 0) {
                        ToastUtils.showToast("修改密码成功");
                        finish();
                    } else {
                        ToastUtils.showToast("修改密码失败");
                    }
                }
            }
        });
        requester.accountNum = phone;
        requester.smsCode = vertifyCode;
        // Sends MD5Utils.getPwd's result in upper case rather than the typed text; LoginActivity
        // and LoginPasswordActivity send passwords in the same form.
        requester.password = MD5Utils.getPwd(password).toUpperCase();
        requester.doPost();
    }

    /**
     * Checks only the phone, first for empty and then for format, before requesting a code. A 0
     * result starts the countdown and disables and greys the button until the reset message
     * enables it again. A failure toasts and leaves the button usable.
     */
    private void getVertifyCode() {
        String phone = mForgetPhoneEt.getEditableText().toString().trim();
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
                            mForgetSendTv.setEnabled(false);
                            mForgetSendTv.setBackgroundColor(getResources().getColor(R.color.color_999999));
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
}
