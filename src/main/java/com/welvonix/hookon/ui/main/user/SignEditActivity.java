/*
 * Edits a signature text. The current value arrives in the ATTRIBUTE_INFO_SIGN extra, and the
 * result goes back under the same key with result code 13. Saving needs non-blank text. Cancel and
 * the back key both return an empty string, so the caller can tell a cancel from a save only by
 * that empty value.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welvonix.hookon.R;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * 编辑签名
 */
public class SignEditActivity extends BaseActivity {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;

    @FindViewById(R.id.sign_edit_content_et)
    EditText mSignEditSignEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_edit);
        ViewInjecter.inject(this);
        initAppActionBar();
        String sign = getIntent().getStringExtra("ATTRIBUTE_INFO_SIGN");
        if (sign != null && !TextUtils.isEmpty(sign)) {
            mSignEditSignEt.setText(sign);
        }
    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(22);
        mAppActionBar.setTitle(getResources().getString(R.string.personal_edit_sign));
        mAppActionBar.setRightText(getResources().getString(R.string.sava));
        mAppActionBar.setLeftText(getResources().getString(R.string.cancle));
        mAppActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and shows the toast instead of returning a result.
                String sign_content = mSignEditSignEt.getEditableText().toString().trim();
                if (TextUtils.isEmpty(sign_content))
                    ToastUtils.showToast("请填写签名");
                else
                    setDataResult(sign_content);
            }
        });
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataResult("");
            }
        });
    }

    /**
     * Every exit comes through here, so the result code is always 13 and the activity always
     * finishes once the result is set.
     */
    private void setDataResult(String sign) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("ATTRIBUTE_INFO_SIGN", sign);
        intent.putExtras(bundle);
        setResult(13, intent);
        finish();
    }


    /**
     * Back returns the same empty result as cancel instead of the default plain finish.
     */
    @Override
    public void onBackPressed() {
        setDataResult("");
    }
}
