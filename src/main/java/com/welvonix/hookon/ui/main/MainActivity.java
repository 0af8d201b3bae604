package com.welvonix.hookon.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppPreference;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.LocationInfo;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.recommend.UploadLocationRequester;
import com.welvonix.hookon.core.http.requester.user.PersonalInfoRequester;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.main.bbs.BbsFragment;
import com.welvonix.hookon.ui.main.hookon.HookOnFragment;
import com.welvonix.hookon.ui.main.recommend.RecommendFragment;
import com.welvonix.hookon.ui.main.user.MeFragment;
import com.welvonix.hookon.view.MainTabItem;
import com.welvonix.library.util.handler.MessageHandler;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 主页
 */
public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code shared by the permission request and the check in onRequestPermissionsResult;
     * results with any other code are ignored.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    private double latitude;
    private double longitude;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Cleared on the first successful fix that has an address; later fixes are compared against
     * the stored position.
     */
    private boolean isFirstLocation = true;
    private boolean isFirstUpLoad = true;
    @FindViewById(android.R.id.tabhost)
    public FragmentTabHost mTabHost;
    /**
     * mFragments, mIndicators and mTabTexts are parallel arrays read by the same index, so their
     * order must match. Index 0 must stay MessageFragment and index 3 must stay StoreFragment,
     * because setupTabHost and the handler for message 17 rely on those positions.
     */
    private Class[] mFragments = {MessageFragment.class, RecommendFragment.class, HookOnFragment.class, StoreFragment.class, BbsFragment.class, MeFragment.class};
    private int[] mIndicators = {R.drawable.ic_main_tab_message, R.drawable.ic_main_tab_recommend, R.drawable.ic_main_tab_hook_on, R.drawable.ic_main_tab_store, R.drawable.ic_main_tab_bbs, R.drawable.ic_main_tab_me};
    private int[] mTabTexts = {R.string.main_tab_message, R.string.main_tab_recommend, R.string.main_tab_hook_on, R.string.main_tab_store, R.string.main_tab_bbs, R.string.main_tab_me};

    private MainTabItem msgTabItem;
    //必须的权限
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Set to false after the first denial, so onResume stops re-requesting permissions when the
     * user comes back from the settings screen.
     */
    private boolean isNeedCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ViewInjecter.inject(this);

        setupTabHost();
        registerHandler();
        //高德地图定位
        initLocation();
        startLocation();

        GdDBApi.getInstance().saveGlideVersion("0");

        UserAllInfo mUserAllInfo=GdDBApi.getInstance().getUserAllInfo();
        if(mUserAllInfo==null){
            getUserAllData();
        }
        GdDBApi.getInstance().setChangeSetting("0");

        // The handler field is declared further down, but field initializers run before onCreate,
        // so it is already non-null here.
        handler.registMessage(17);

        initMessageHint();
    }

    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 106:
                    // key_main_message_num is the persisted unread count behind the message tab
                    // badge. 106 increments it and also forwards to MessageFragment; 107 only
                    // increments the badge.
                    int mainNum = AppPreference.getIntValue("key_main_message_num", 0);
                    mainNum++;
                    msgTabItem.setIsShowReadPoint(true, mainNum);
                    AppPreference.setIntValue("key_main_message_num", mainNum);
                    // The lookup tag is the class simple name because setupTabHost uses that name
                    // as the tab spec tag.
                    MessageFragment messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getSimpleName());
                    messageFragment.receiveMessage();
                    break;
                case 107:
                    int newMainNum = AppPreference.getIntValue("key_main_message_num", 0);
                    newMainNum++;
                    msgTabItem.setIsShowReadPoint(true, newMainNum);
                    AppPreference.setIntValue("key_main_message_num", newMainNum);
                    break;
                case 108:
                    int readNum = AppPreference.getIntValue("key_main_message_num", 0);
                    // Subtracts arg1 read messages and clamps at 0. For example, a stored 3 with
                    // arg1 5 hides the badge and stores 0.
                    readNum -= msg.arg1;
                    if (readNum <= 0) {
                        msgTabItem.setIsShowReadPoint(false, 0);
                        AppPreference.setIntValue("key_main_message_num", 0);
                    } else {
                        msgTabItem.setIsShowReadPoint(true, readNum);
                        AppPreference.setIntValue("key_main_message_num", readNum);
                    }
                    MessageFragment messageFragment2 = (MessageFragment) getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getSimpleName());
                    messageFragment2.readedMessage(msg.arg1);
                    break;
            }
        }
    });

    /**
     * Registers ids 106 to 108 with mHandler; onDestroy unregisters them.
     */
    private void registerHandler() {
        mHandler.registMessage(106);
        mHandler.registMessage(107);
        mHandler.registMessage(108);
    }

    /**
     * 初始化tab窗口
     */
    private void setupTabHost() {
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        //去掉分割线
        mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mFragments.length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mFragments[i].getSimpleName()).setIndicator(createIndicator(i));
            mTabHost.addTab(tabSpec, mFragments[i], null);
        }
        // Child 0 is the message tab because mFragments[0] is MessageFragment. Its badge is
        // updated by mHandler and initMessageHint.
        msgTabItem = (MainTabItem) mTabHost.getTabWidget().getChildAt(0);

    }

    private View createIndicator(int index) {
        MainTabItem view = new MainTabItem(this);
        view.setText(mTabTexts[index]);
        view.setNormalDrawable(getResDrawable(mIndicators[index]));
        return view;
    }

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so permissions revoked while the app was in the background are
        // requested again.
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is requested when it is not granted, or when the system says a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否说有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty array, such as from an interrupted request, passes the loop and returns true,
        // so no settings screen opens.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(paramArrayOfInt)) {
                showMissingPermissionDialog();
                // Stops the resume check from looping between the permission dialog and the
                // settings screen.
                isNeedCheck = false;
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        startAppSettings();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);
        // Timeout of 30 000 ms for the network request.
        mOption.setHttpTimeOut(30 * 1000);
        // A fix is requested every 30 000 ms, so the distance check runs on every successful fix
        // after the first upload.
        mOption.setInterval(30 * 1000);
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // This setter is static, so it applies to every location client in the process.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    /**
     * 高德地图定位listener
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            //用于判断定位是否成功
            if (location != null) {
                if (location.getErrorCode() == 0) {  //定位成功回调信息，设置相关消息
                    if (location != null && !TextUtils.isEmpty(location.getAddress())) {
                        // First fix, or any fix while isFirstUpLoad holds: the coordinates are
                        // stored and an upload happens while isFirstUpLoad holds. Later fixes are
                        // compared with the stored point.
                        if (isFirstLocation || isFirstUpLoad) {
                            isFirstLocation = false;
                            longitude = location.getLongitude();
                            latitude = location.getLatitude();

                            if (isFirstUpLoad) {
                                uploadLocationInfo(location);
                            }
                        } else {

                            // 计算两点距离
                            LatLng newLatlng = new LatLng(latitude, longitude);
                            LatLng oldLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                            // Distance in meters between the stored point and the new fix.
                            float distance = AMapUtils.calculateLineDistance(newLatlng, oldLatlng);

                            float dis = Math.abs(distance);
                            // Only a move of more than 800 meters replaces the stored point and
                            // triggers another upload.
                            if (dis > 800) {
                                longitude = location.getLongitude();
                                latitude = location.getLatitude();

                                uploadLocationInfo(location);
                            }
                        }

                    } else {
                        // Reached when the fix has error code 0 but an empty address.
                        System.out.println("===错误码:" + location.getErrorCode());
                        System.out.println("===错误信息:" + location.getErrorInfo());
                        System.out.println("===错误描述:" + location.getLocationDetail());
                    }
                }

            }
        }
    };

    /**
     * 上传地理位置
     */
    private void uploadLocationInfo(final AMapLocation location) {
        UploadLocationRequester requester = new UploadLocationRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {

                if (baseResult != null) {

                    if (baseResult.getResult() == 0) {
                        // Cleared only on result 0. A failed or null result leaves it true, so the
                        // next storing fix uploads again.
                        isFirstUpLoad = false;
                        LocationInfo mLocationInfo = new LocationInfo();
                        // Saves the coordinates of the fix that was uploaded, not the latest
                        // latitude and longitude fields.
                        mLocationInfo.setLongtitude(String.valueOf(location.getLongitude()));
                        mLocationInfo.setLatitude(String.valueOf(location.getLatitude()));
                        GdDBApi.getInstance().saveLocationInfo(mLocationInfo);
                    }
                }

            }
        });
        requester.city = location.getCity();
        requester.province = location.getProvince();
        requester.country = location.getCountry();
        requester.city_code = location.getCityCode();
        requester.ad_code = location.getAdCode();
        requester.number = location.getStreetNum();
        requester.street = location.getStreet();
        requester.district = location.getDistrict();
        requester.aoi_name = location.getAoiName();
        requester.poi_name = location.getPoiName();
        requester.latitude = String.valueOf(location.getLatitude());
        requester.longitude = String.valueOf(location.getLongitude());
        requester.fomatted_address = location.getAddress();
        requester.doGet();
    }


    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Nulling both fields makes a second call a no-op.
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client is destroyed first, then both handlers are unregistered.
        destroyLocation();
        mHandler.unregistMessages();
        handler.unregistMessages();
    }

    public static class TabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts message 17, which the handler below turns into a switch to the store tab.
            MessageSender.sendEmptyMessage(17);
        }
    }

    private void getUserAllData() {
        // Called from onCreate only when no UserAllInfo is cached. The response is saved only when
        // the result is 0 and the info is non-null.
        PersonalInfoRequester requester = new PersonalInfoRequester(
                new OnResultListener<UserAllInfo>() {
                    @Override
                    public void onResult(BaseResult baseResult, UserAllInfo mInfo) {

                        if (baseResult.getResult() == 0) {

                            if (mInfo != null) {

                                GdDBApi.getInstance().saveUserAllInfo(mInfo);
                            }
                        }

                    }
                });
        // Requires a stored user; getUserInfo() is dereferenced directly.
        requester.from_user_id = GdDBApi.getInstance().getUserInfo().getUserId();
        requester.doPost();
    }

    private void initMessageHint(){

        // Restores the badge from the persisted count, because the tab views are rebuilt on every
        // onCreate.
        int mainNum=AppPreference.getIntValue("key_main_message_num", 0);
        if(mainNum <= 0){
            msgTabItem.setIsShowReadPoint(false, 0);
        }else{
            msgTabItem.setIsShowReadPoint(true, mainNum);
        }
    }

    private MessageHandler handler = new MessageHandler(
            new MessageHandler.HandlerMessageListener() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 17:
                            // Tab 3 is StoreFragment in mFragments order.
                            mTabHost.setCurrentTab(3);
                            break;
                    }
                }
            });
}
