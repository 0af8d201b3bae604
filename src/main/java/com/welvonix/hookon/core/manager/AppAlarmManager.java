/*
 * Keeps one system alarm that fires a broadcast to AlarmReceiver and wakes the device. It is
 * created lazily as a single instance, and that instance owns one PendingIntent. register() arms
 * the alarm. Below KitKat the alarm repeats every 60000 ms. From KitKat on it is a one-shot exact
 * alarm, so any repeat needs another call to setAlarmFromKitkat. unregister() cancels it.
 */
package com.welvonix.hookon.core.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.receiver.AlarmReceiver;

public class AppAlarmManager {
	private static AppAlarmManager mInstance;
	private static final String TAG = AppAlarmManager.class.getSimpleName();

	private AlarmManager mAlarmManager;
	// 定时器执行类
	private PendingIntent mPendingIntent;
	
	/**
	 * Creation runs under the class lock, so concurrent first callers share one instance.
	 * AppApplication.getInstance() must already be available.
	 */
	public static AppAlarmManager getInstance() {
		if (mInstance == null) {
			synchronized (AppAlarmManager.class) {
				if (mInstance == null) {
					mInstance = new AppAlarmManager();
				}
			}
		}
		
		return mInstance;
	}
	
	private AppAlarmManager() {
		mAlarmManager = (AlarmManager) AppApplication.getInstance().getSystemService(Context.ALARM_SERVICE);

		if (mPendingIntent != null) {
			mAlarmManager.cancel(mPendingIntent);
		}
		
		Intent intent = new Intent(AppApplication.getInstance(), AlarmReceiver.class);
		intent.setAction("com.welvonix.hookon.broadcast.alarm.manager");
		// Request code 0 with FLAG_UPDATE_CURRENT makes later identical intents reuse this
		// PendingIntent, so cancel() here matches whatever was scheduled.
		mPendingIntent = PendingIntent.getBroadcast(
				AppApplication.getInstance(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public boolean register() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis(), 60000L,
					mPendingIntent);
		} else {
			// Schedules a single exact alarm for the current time, so it fires immediately rather
			// than every minute.
			setAlarmFromKitkat(System.currentTimeMillis());
		}
		
		return true;
    }

	public void setAlarmFromKitkat(long times) {
		// Cancelling first leaves at most one pending alarm. Below KitKat neither branch runs, so
		// the call only cancels.
		mAlarmManager.cancel(mPendingIntent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From Android M this variant also fires while the device is idle in Doze.
			mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
					times, mPendingIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, times,
					mPendingIntent);
		}

	}
	
	public boolean unregister() {
		if (mAlarmManager != null) {
			mAlarmManager.cancel(mPendingIntent);
		}
		
		return true;
	}
}
