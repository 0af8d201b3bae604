/*
 * Shows a banner's target page in a WebView under the app action bar. onCreate injects the views
 * first, then initData reads the BannerInfo from the "BANNER" extra and loads its jump URL.
 * initAppActionBar runs after that, because it reads the title from the same BannerInfo, and its
 * left button closes the screen.
 */
package com.welvonix.hookon.ui.main.hookon;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.BannerInfo;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class BannerActivity extends BaseActivity {

    @FindViewById(R.id.banner_wv)
    WebView mBannerWebView;
    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    private BannerInfo bannerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        // Fills mBannerWebView and mAppActionBar from the layout; both init methods depend on
        // these fields being set.
        ViewInjecter.inject(this);
        initData();
        initAppActionBar();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a BannerInfo under "BANNER"; if it has no extras,
        // getExtras returns null and the next call throws.
        bannerInfo = (BannerInfo) extras.getSerializable("BANNER");

        WebSettings webSetting = mBannerWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);// 支持js
        webSetting.setSupportZoom(false);// 不支持缩放
        webSetting.setBuiltInZoomControls(false);// 隐藏原生的缩放控件
        webSetting.setDisplayZoomControls(true);//设置显示缩放按钮
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        webSetting.setAllowFileAccess(true);// 设置可以访问文件
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSetting.setLoadsImagesAutomatically(true);// 支持自动加载图片
        // The settings are applied before the load so that the first page already uses them.
        mBannerWebView.loadUrl(bannerInfo.getJump_url());

    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(19);
        mAppActionBar.setTitle(bannerInfo.getBanner_title());
        mAppActionBar.setLeftText("返回");
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
