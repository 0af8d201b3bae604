/*
 * Keeps a list of open Activity instances in the order they were added, so callers can finish one
 * screen, every screen of one class, or all of them. The single shared instance from getAppManager
 * owns the list, and callers add and remove screens.
 */
package com.welvonix.hookon.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, in the order they were created.
 */
public class AppManager {

    private static final AppManager sInstance = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice is ignored, so each screen appears once.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
        activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity removes from mActivities; looping over the live
        // list would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            finishActivity(activity);
        }
    }
}
