package com.welvonix.hookon.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.AppManager;
import com.welvonix.hookon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: registers each screen with AppManager and offers the navigation and
 * toast helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Screens that asked, with enableSuicide, to be closed by the next executeSuicide.
     */
    private static final List<Activity> sSuicideActivities = new ArrayList<>();

    /**
     * Whether the app may write to external storage, checked as the screen is created.
     */
    protected boolean CAN_WRITE_EXTERNAL_STORAGE;

    private boolean mForeground;
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        AppApplication.getInstance().onScreenCreated();
        CAN_WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sSuicideActivities.remove(this);
        AppManager.getAppManager().removeActivity(this);
    }

    public Activity getActivity() {
        return this;
    }

    public boolean isForeGround() {
        return mForeground;
    }

    /**
     * True when called again within a second of the last call: a repeated tap to ignore.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - mLastClickTime < 1000;
        mLastClickTime = now;
        return fast;
    }

    public void showToast(int resId) {
        ToastUtils.showToast(resId);
    }

    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    public Drawable getResDrawable(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    public void showActivity(Activity from, Class<?> to) {
        from.startActivity(new Intent(from, to));
    }

    public void showActivity(Activity from, Class<?> to, Bundle extras) {
        Intent intent = new Intent(from, to);
        intent.putExtras(extras);
        from.startActivity(intent);
    }

    /**
     * Opens the screen and closes this one.
     */
    public void skipActivity(Activity from, Class<?> to) {
        showActivity(from, to);
        from.finish();
    }

    public void enableSuicide() {
        sSuicideActivities.add(this);
    }

    /**
     * Closes every screen that called enableSuicide, such as the cover once the user is in.
     */
    public void executeSuicide() {
        for (Activity activity : new ArrayList<>(sSuicideActivities)) {
            activity.finish();
        }
        sSuicideActivities.clear();
    }
}
