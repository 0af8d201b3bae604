package com.welvonix.hookon;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.StandIns;

/**
 * Base of the app's tests: each starts with fresh process-wide singletons (Robolectric keeps a
 * class's statics from one test to the next) and fresh stand-in servers, and drives the app
 * from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandIns standIns;
    protected AppDriver app;

    @Before
    public void startServers() throws Exception {
        resetStatic("com.welvonix.hookon.core.db.GdDBApi", "gdDBApi");
        resetStatic("com.welvonix.hookon.core.db.DBHelper", "sDBHelper");
        resetStatic("com.welvonix.hookon.core.manager.AppAlarmManager", "mInstance");
        resetStatic("com.welvonix.hookon.core.receiver.AlarmReceiver", "mLatestSendDT");
        resetStatic("com.welvonix.hookon.utils.ToastUtils", "sToast");
        standIns = StandIns.start();
        app = new AppDriver();
    }

    @After
    public void stopServers() throws Exception {
        standIns.stop();
    }

    private static void resetStatic(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, field.getType() == long.class ? (Object) 0L : null);
    }
}
