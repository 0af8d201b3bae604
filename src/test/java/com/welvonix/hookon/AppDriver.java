package com.welvonix.hookon;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a user would: from the launcher, one screen on top of the
 * other. After each action it lets the main thread run, opens the screens the app started and
 * closes the ones it finished.
 */
public class AppDriver {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    /** The request code of each screen started for a result. */
    private final Map<Activity, Integer> mRequestCodes = new HashMap<>();
    /** Screens the app opened in other apps (WeChat…), oldest first: the test answers for them. */
    public final List<Intent> otherApps = new ArrayList<>();
    /** The app's clock follows real time, so delays and countdowns run as they would. */
    private long mClock = System.nanoTime();
    /** The audio files the app played, in order. */
    public final List<String> sounds = new java.util.concurrent.CopyOnWriteArrayList<>();

    public AppDriver() {
        // The device decodes the audio files the app plays: an MP3 of 128 kbit/s lasts 1 ms per 16 bytes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            sounds.add(new File(path).getName());
            return new ShadowMediaPlayer.MediaInfo((int) (new File(path).length() / 16), 0);
        });
    }

    /**
     * Opens the manifest's launcher activity, the user allowing every permission the app asks for,
     * on a device whose shared storage is mounted.
     */
    public AppDriver launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            shadowOf(mApp).grantPermissions(mApp.getPackageManager().getPackageInfo(
                    mApp.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        start(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        return settle();
    }

    public Activity current() {
        return mStack.isEmpty() ? null : mStack.peek().get();
    }

    public <T> T view(String idName) {
        int id = mApp.getResources().getIdentifier(idName, "id", mApp.getPackageName());
        View view = topRootView() == null ? null : topRootView().findViewById(id);
        if (view == null && current() != null) {
            view = current().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + describe());
        }
        @SuppressWarnings("unchecked") T t = (T) view;
        return t;
    }

    /**
     * Closes the screens still open, top first, so that what they started (a voice channel, a
     * room's timers) ends with the test.
     */
    public void closeAll() {
        while (!mStack.isEmpty()) {
            mStack.pop().pause().stop().destroy();
        }
    }

    /** The text of the TextView with the id. */
    public String text(String idName) {
        return this.<TextView>view(idName).getText().toString();
    }

    public AppDriver click(String idName) {
        View view = view(idName);
        if (!view.performClick()) {
            throw new AssertionError(idName + " is not clickable");
        }
        return settle();
    }

    /** Clicks what shows the text (a list row through its list), in a dialog too. */
    public AppDriver tap(String text) {
        View view = find(topRootView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\": " + describe());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return settle();
            }
            view = parent;
        }
        view.performClick();
        return settle();
    }

    /** The visible TextView inside the view that shows the text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppDriver type(String idName, String text) {
        EditText editText = view(idName);
        editText.setText(text);
        return settle();
    }

    public AppDriver back() {
        current().onBackPressed();
        return settle();
    }

    /** Lets the app work (main thread, server replies) until the condition holds, up to 20 s. */
    public AppDriver waitFor(String what, Callable<Boolean> condition) {
        return waitFor(what, 20000, condition);
    }

    /** Lets the app work until the condition holds, up to the given time. */
    public AppDriver waitFor(String what, long millis, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            settle();
            try {
                if (condition.call()) {
                    return this;
                }
            } catch (Exception e) {
                // not yet
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + "; " + describe());
            }
            sleep(20);
        }
    }

    public AppDriver waitForScreen(final Class<? extends Activity> screen) {
        return waitFor(screen.getSimpleName(), () -> screen.isInstance(current()));
    }

    public AppDriver waitForToast(final String text) {
        return waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast().getView() != null && texts(ShadowToast.getLatestToast().getView()).contains(text));
    }

    /**
     * Answers the other app's screen (a picker, the camera) that the current screen last started
     * for a result, as that app would.
     */
    public AppDriver answer(int resultCode, Intent data) {
        if (otherApps.isEmpty()) {
            throw new AssertionError("no other app was started; " + describe());
        }
        shadowOf(current()).receiveResult(otherApps.get(otherApps.size() - 1), resultCode, data);
        return settle();
    }

    /** Runs what is due on the main thread, then follows started and finished screens. */
    public AppDriver settle() {
        // As the system does, a finished screen gives way to the one below before the work the app
        // queued meanwhile (a broadcast sent on finishing) runs.
        popFinished();
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - mClock));
        mClock = now;
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null && (next.getComponent() == null
                    || !mApp.getPackageName().equals(next.getComponent().getPackageName()))) {
                otherApps.add(next);
                continue;
            }
            if (next != null) {
                start(next);
                continue;
            }
            if (popFinished()) {
                continue;
            }
            break;
        }
        return this;
    }

    /**
     * Closes the top screen if it finished and resumes the one below, handing it the result when
     * it had started the closed one for a result.
     */
    private boolean popFinished() {
        if (mStack.isEmpty() || !mStack.peek().get().isFinishing()) {
            return false;
        }
        Activity finished = mStack.pop().pause().stop().destroy().get();
        dropFinished();
        Integer requestCode = mRequestCodes.remove(finished);
        if (!mStack.isEmpty()) {
            mStack.peek().restart();
            if (requestCode != null) {
                shadowOf(mStack.peek().get()).callOnActivityResult(requestCode,
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            mStack.peek().resume();
        }
        return true;
    }

    private void dropFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(mStack)) {
            if (controller.get().isFinishing()) {
                mStack.remove(controller);
                controller.pause().stop().destroy();
            }
        }
    }

    private void start(Intent intent) {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        int requestCode = -1;
        if (!mStack.isEmpty()) {
            ShadowActivity caller = shadowOf(mStack.peek().get());
            for (ShadowActivity.IntentForResult started; (started = caller.getNextStartedActivityForResult()) != null; ) {
                if (started.intent == intent) {
                    requestCode = started.requestCode;
                    break;
                }
            }
            mStack.peek().pause().stop();
        }
        mStack.push(Robolectric.buildActivity(screen, intent).setup());
        if (requestCode >= 0) {
            mRequestCodes.put(mStack.peek().get(), requestCode);
        }
    }

    public View topRootView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (showing(dialog)) {
            return dialog.getWindow().getDecorView();
        }
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** A dialog still showing over the current screen (not one a closed screen left behind). */
    private boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing()
                && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == current());
    }

    /** The current screen's name and the texts it shows (and those of a dialog over it). */
    public String describe() {
        StringBuilder text = new StringBuilder(current() == null ? "no screen" : current().getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collectTexts(current().getWindow().getDecorView(), texts);
        }
        text.append(" ").append(texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (showing(dialog)) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            text.append(" dialog ").append(dialogTexts);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            text.append(" toast \"").append(toast).append("\"");
        }
        return text.toString();
    }

    /** The texts a view shows, in order (a page, a list's rows). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && ((TextView) view).getHint() != null) {
                shown = "(" + ((TextView) view).getHint() + ")";
            }
            if (shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the current screen into a PNG; false where Robolectric cannot draw. */
    public boolean screenshot(String path) {
        View root = current().getWindow().getDecorView();
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(path)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Puts a small picture in the device's Pictures folder, where the pickers look. */
    public static void photo(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(232, 83, 60));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
