/*
 * Shows the app's cover screen, whose single enter button opens LoginAccountActivity.
 */
package com.welvonix.hookon.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppManager;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * app cover show activity
 */
public class LoginShowActivity extends BaseActivity {
    @FindViewById(R.id.login_show_enter_tv)
    TextView mLoginShowEnterTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSuicide();
        setContentView(R.layout.activity_login_show);
        ViewInjecter.inject(this);
    }
    /**
     * The button is bound through the OnClick annotation, which ViewInjecter.inject connects.
     */
    @OnClick(R.id.login_show_enter_tv)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.login_show_enter_tv:
                showActivity(LoginShowActivity.this, LoginAccountActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, the instance is also handed to AppManager's finishActivity.
        AppManager.getAppManager().finishActivity(LoginShowActivity.this);
    }
}
