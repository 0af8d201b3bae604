package com.welvonix.hookon.core;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.welvonix.hookon.core.manager.AppAlarmManager;
import com.welvonix.hookon.core.manager.BaseManager;
import com.welvonix.hookon.core.receiver.NetStateReceiver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the managers, one of each class, and the socket's online state.
 */
public class AppApplication extends Application {

    /**
     * Marks a manager field that injectManager fills.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Manager {
    }

    /**
     * Posts to the main thread.
     */
    public static Handler HANDLER;

    private static AppApplication sInstance;

    private final Map<Class<?>, Object> mManagers = new HashMap<>();
    /**
     * 1 after the socket login succeeded, 0 otherwise.
     */
    private int mOnlineState;
    private boolean mAppStarted;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        HANDLER = new Handler();
    }

    /**
     * Creates a manager on its first request and calls its onManagerCreate, which may ask for
     * other managers.
     */
    public synchronized <T> T getManager(Class<T> managerClass) {
        Object manager = mManagers.get(managerClass);
        if (manager == null) {
            try {
                manager = managerClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            mManagers.put(managerClass, manager);
            ((BaseManager) manager).onManagerCreate(this);
        }
        return managerClass.cast(manager);
    }

    public void injectManager(Object target) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.getAnnotation(Manager.class) != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, getManager(field.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public int getOnlineState() {
        return mOnlineState;
    }

    public void setOnlineState(int onlineState) {
        mOnlineState = onlineState;
    }

    /**
     * True once a screen has been opened; a process started only by a broadcast stays idle.
     */
    public boolean isAppStarted() {
        return mAppStarted;
    }

    /**
     * Called as each screen is created. The first one starts the minute alarm that keeps the
     * socket connected, and the network watcher.
     */
    public void onScreenCreated() {
        if (!mAppStarted) {
            mAppStarted = true;
            AppAlarmManager.getInstance().register();
            registerReceiver(new NetStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
