/*
 * Shows the app's version name and logo under an action bar whose left text closes the screen.
 */
package com.welvonix.hookon.ui.main.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.AppUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.RoundImageView;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class AboutActivity extends BaseActivity {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    @FindViewById(R.id.about_app_version_tv)
    TextView mAboutVersionTv;
    @FindViewById(R.id.about_logo_iv)
    RoundImageView roundImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection must follow setContentView, because the annotated fields are looked up in the
        // inflated layout.
        ViewInjecter.inject(this);

        initAppActionBar();
        initData();
    }

    private void initData() {
        // The version name comes from AppUtils and is shown after a fixed label.
        mAboutVersionTv.setText("版本:" + AppUtils.getVersionName(this));
        // FIT_XY stretches the logo to fill the view's bounds without keeping its aspect ratio.
        roundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(19);

        mAppActionBar.setTitle("关于我们");

        mAppActionBar.setLeftText("返回");
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen is the left text's only action.
                finish();
            }
        });
    }
}
