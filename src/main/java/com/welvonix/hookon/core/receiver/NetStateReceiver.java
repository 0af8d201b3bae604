/*
 * Reacts to connectivity broadcasts while the app is started. initNetState classifies the network
 * as wifi, mobile or off and reports whether that class differs from the one this instance last
 * saw. Only on a change does it mark the user offline when there is no network, or start a connect
 * or login when there is a network but the user is offline. It then notifies every registered
 * listener. The static helpers give the current type on a separate NETWORK_TYPE_* scale, and
 * listeners receive that value rather than the NET_* state.
 */
package com.welvonix.hookon.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.manager.WcpManager;
import com.welvonix.library.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态观察者
 */

public class NetStateReceiver extends BroadcastReceiver {
    private final String TAG = NetStateReceiver.class.getSimpleName();
    /**
     * Static and shared by all receiver instances. Listeners registered through the static methods
     * below are notified by whichever instance receives a broadcast.
     */
    private static List<NetworkStateChangedListener> mNetworkStateChangedListenerArrayList = new ArrayList<>();
    //无网络
    public static final byte NET_OFF = -1;
    //pc
    public static final byte NET_PC = 0;
    //3g
    public static final byte NET_3G = 1;    //3G
    //wifi
    public static final byte NET_WIFI = 2;    //WIFI
    //网络状态，
    private int mNetWorkState;
    /**
     * This scale is separate from NET_*: wifi is 1 here but NET_WIFI is 2. Callers must compare
     * getCurrentNetType results against these constants only.
     */
    public static final int NETWOKR_TYPE_MOBILE = 2;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_NONE = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppApplication.getInstance().isAppStarted()) {
            return;
        }

        // Repeated broadcasts that leave the network class unchanged are ignored entirely,
        // including listener notification.
        if (initNetState()) {
            Logger.log(1, TAG + "->onReceive()->网络状态：" + mNetWorkState);
            // 判断当前网络状态
            if (mNetWorkState == NET_OFF) {
                // Setting state 0 here means the reconnect branch below is skipped, since it
                // requires a network, but any later change to wifi or mobile will trigger a
                // connect.
                AppApplication.getInstance().setOnlineState(0);
            }
            //secondly:不是断网，且，当前未连接，则连接服务器！
            if (mNetWorkState != NET_OFF && AppApplication.getInstance().getOnlineState() == 0) {
                if (AppApplication.getInstance().getManager(WcpManager.class).isConnectSuccess()) {
                    AppApplication.getInstance().getManager(WcpManager.class).login();
                } else {
                    AppApplication.getInstance().getManager(WcpManager.class).connectServer();
                }
            }
            setMobileNetType(context);

            if (mNetworkStateChangedListenerArrayList.size() > 0) {
                for (NetworkStateChangedListener listener : mNetworkStateChangedListenerArrayList) {
                    if (null != listener) {
                        // The type is queried again for each listener rather than taken from
                        // mNetWorkState, so listeners see values such as 1 for wifi and -1 for
                        // none.
                        listener.onNetworkStateChanged(getCurrentNetType(context));
                    }
                }
            }
        }
    }

    /**
     * mNetWorkState 保存网络类型，网络有变化，返回true，网络没有变化返回false；
     */
    private boolean initNetState() {
        // Defaults to changed. If the system calls throw, mNetWorkState keeps its old value and
        // the caller still treats the network as changed.
        boolean isNetStateChanged = true;
        try {
            ConnectivityManager connect = (ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            //检查网络连接
            NetworkInfo mobNetInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Wifi is checked first, so when wifi and mobile are both connected the state is
            // NET_WIFI.
            if (null != wifiNetInfo && wifiNetInfo.isConnected()) {
                if (mNetWorkState == NET_WIFI) {
                    isNetStateChanged = false;
                }
                mNetWorkState = NET_WIFI;
            } else if (null != mobNetInfo && mobNetInfo.isConnected()) {
                if (mNetWorkState == NET_3G) {
                    isNetStateChanged = false;
                }
                mNetWorkState = NET_3G;
            } else {
                if (mNetWorkState == NET_OFF) {
                    isNetStateChanged = false;
                }
                mNetWorkState = NET_OFF;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isNetStateChanged;
    }

    /**
     * 当前网络是否连接
     *
     * @param context 上下文
     * @return boolean值
     */
    public static boolean hasNetConnected(Context context) {
        // True for wifi or mobile, judged by the CONNECTED state of either network.
        return getCurrentNetType(context) != NetStateReceiver.NETWORK_TYPE_NONE;
    }

    /**
     * 获取当前网络类型
     *
     * @param context 上下文
     * @return 返回int值
     */
    public static int getCurrentNetType(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // When both networks are connected, wifi wins, matching initNetState's order.
        if (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {     // wifi
            return NetStateReceiver.NETWORK_TYPE_WIFI;
        } else if (mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {    // 3g、gprs
            return NetStateReceiver.NETWOKR_TYPE_MOBILE;
        } else {                // 无网络
            return NetStateReceiver.NETWORK_TYPE_NONE;
        }
    }

    /**
     *  网络切换监听
     */
    public interface NetworkStateChangedListener {
        void onNetworkStateChanged(int netType);
    }

    /**
     * 网络状态改变监听；
     * @param listener 监听器
     */
    public static void setOnNetworkStateChangedListener(NetworkStateChangedListener listener) {
        // The list allows duplicates, so a listener added twice is notified twice per change.
        mNetworkStateChangedListenerArrayList.add(listener);
    }

    /**
     * 去除网络状态监听器
     * @param listener 监听器
     */
    public static void removeNetworkStateChangedListener(NetworkStateChangedListener listener) {
        if (mNetworkStateChangedListenerArrayList != null) {
            // Removes only the first occurrence, so a listener added twice stays registered once.
            mNetworkStateChangedListenerArrayList.remove(listener);
        }
    }

    public void setMobileNetType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    }
}
