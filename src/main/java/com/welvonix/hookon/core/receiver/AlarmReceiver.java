/*
 * Handles the repeating keep-alive alarm broadcast. Each alarm first re-arms the next one on API
 * 19 and later. It then throttles to at most one action per interval, using a process-wide
 * timestamp, and skips the action if no user id is stored. If the app reports online state 1 it
 * sends a heartbeat; otherwise it logs in when the connection is already up, or connects to the
 * server.
 */
package com.welvonix.hookon.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.hookon.core.manager.AppAlarmManager;
import com.welvonix.hookon.core.manager.WcpManager;
import com.welvonix.library.util.log.Logger;

/**
 * 闹钟广播（定时器）；
 */

public class AlarmReceiver extends BroadcastReceiver {
	private static String TAG = AlarmReceiver.class.getSimpleName();
    //定时发送激活包时间间隔1min
    public static final long SEND_KEEP_ALIVE_INTERVAL_TIME = 1000 * 60;
    /**
     * Static, so it is shared by every receiver instance in the process. Because it starts at 0,
     * the first alarm after the process starts always passes the interval check.
     */
    private static long mLatestSendDT = 0L;
	@Override
	public void onReceive(Context context, Intent intent) {
		AppApplication.getInstance().injectManager(this);
 		long currentTime = System.currentTimeMillis();
		Logger.log(1, TAG + "->onReceive()->发送激活包间隔时间:" + (currentTime - mLatestSendDT));
		// Any other action is ignored.
		if("com.welvonix.hookon.broadcast.alarm.manager".equals(intent.getAction())) {
			//4.4重置alarm
			if (Build.VERSION.SDK_INT >= 19) {
				//4.4版本需要重置alarm
				AppAlarmManager.getInstance().setAlarmFromKitkat(currentTime + SEND_KEEP_ALIVE_INTERVAL_TIME);
				Logger.log(1, TAG + "->onReceive()->4.4以上版本,重置alarm定时器！！");
			}
			if(!AppApplication.getInstance().isAppStarted()) {
				Logger.log(1, TAG + "->onReceive()->app未启动！！");
				return;
			}
			//初始值
			if (currentTime - mLatestSendDT < 0) {
				mLatestSendDT = currentTime;
				Logger.log(1, TAG + "->onReceive()->第一次进入！！");
			}
			// 一分钟才允许发送一次激活包
			if ((currentTime - mLatestSendDT) < (SEND_KEEP_ALIVE_INTERVAL_TIME - 10)) {
				Logger.log(1, TAG + "->onReceive()->小于发送激活包间隔时间，返回！两次发包间隔时间:"
						+ (currentTime - mLatestSendDT));
				//如果小于发送激活包间隔时间，返回
				return;
			} else {
				// The timestamp is taken before the user check, so a run that stops on a missing
				// user still uses up the interval.
				mLatestSendDT = currentTime;
			}
			//如果用户未登录，或者userid为0，都不允许发送激活包
			UserInfo userInfo = GdDBApi.getInstance().getUserInfo();
			if (userInfo == null || userInfo.getUserId() == 0) {
				Logger.log(1 , TAG + "->onReceive()->userinfo为空！！");
				return;
			}

			//如果用户在线，则发送心跳包，
			if(AppApplication.getInstance().getOnlineState() == 1) {
				Logger.log(1, TAG + "->onReceive()->用户在线发送心跳包");
				AppApplication.getInstance().getManager(WcpManager.class).sendAlive();
			} else {//否则连接服务器并登录；
				//连接成功则发送登录包
				if(AppApplication.getInstance().getManager(WcpManager.class).isConnectSuccess()){
					AppApplication.getInstance().getManager(WcpManager.class).login();
				}else {
					AppApplication.getInstance().getManager(WcpManager.class).connectServer();
				}
			}

		}
	}

}
