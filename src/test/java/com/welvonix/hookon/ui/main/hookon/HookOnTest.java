/*
 * Tests of the HookOn tab run through the shared app driver: each logs in a fresh account, taps
 * the 勾对 tab and waits for its content to arrive before asserting. The sign-in tests read the day
 * counter and the sign button. The banner test follows the first banner page into BannerActivity
 * and then fetches the URL its WebView was asked to load.
 */
package com.welvonix.hookon.ui.main.hookon;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvonix.hookon.AppTestCase;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs H1 (daily sign-in) and H2 (banner) of the HookOn tab.
 */
public class HookOnTest extends AppTestCase {

    /**
     * Waits until the sign-in list holds seven rows, the week's days, because the counter and
     * button are only meaningful once the tab's data has arrived.
     */
    private void openWeek() {
        app.tap("勾对").waitFor("this week's sign-in days",
                () -> app.<RecyclerView>view("hook_on_recyclerview").getAdapter().getItemCount() == 7);
    }

    @Test
    public void signingInCountsTodayOnce() throws Exception {
        loginAsNewUser("13900000001");
        openWeek();
        assertEquals("已签到0天", app.text("hook_on_sign_day_tv"));

        // The toast alone does not prove the counter was redrawn, so the test also waits for the
        // text to read one day before checking the button.
        app.click("hook_on_sign_tv").waitForToast("签到成功")
                .waitFor("one day signed", () -> "已签到1天".equals(app.text("hook_on_sign_day_tv")));
        assertEquals("已签到", app.text("hook_on_sign_tv"));
        // The button must be both relabelled and disabled, so a second tap on the same day cannot
        // be made from the page.
        assertFalse(app.<TextView>view("hook_on_sign_tv").isEnabled());
    }

    @Test
    public void signingInTwiceOnADayFails() throws Exception {
        int me = loginAsNewUser("13900000001");
        // This post, made before the tab opens, is expected to leave today already counted, so the
        // page starts at one day and the tap below has to be refused.
        post("client/", "op_type=101011&user_id=" + me);
        openWeek();
        assertEquals("已签到1天", app.text("hook_on_sign_day_tv"));

        app.click("hook_on_sign_tv").waitForToast("签到失败");
        // A refused tap must leave the count unchanged.
        assertEquals("已签到1天", app.text("hook_on_sign_day_tv"));
    }

    @Test
    public void bannerOpensItsWebPage() throws Exception {
        loginAsNewUser("13900000001");
        app.tap("勾对");
        // The banner view holds a ViewPager as its first child; its adapter is only read inside
        // the wait because the banner pages arrive asynchronously.
        ViewPager pages = (ViewPager) app.<ViewGroup>view("hook_on_banner").getChildAt(0);
        app.waitFor("banners", () -> pages.getAdapter().getCount() == 2);

        // Clicking the pager's first child acts as a tap on the first banner.
        pages.getChildAt(0).performClick();
        app.settle().waitForScreen(BannerActivity.class);
        assertTrue(app.describe(), app.describe().contains("新手指南"));
        // Robolectric's WebView does not fetch pages, so the URL it was last asked to load is
        // opened directly and its body must carry the same title.
        String url = shadowOf(app.<WebView>view("banner_wv")).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            assertTrue(url, new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("新手指南"));
        }
    }
}
