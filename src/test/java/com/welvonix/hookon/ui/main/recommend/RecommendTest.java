/*
 * Tests the Recommend tab's nearby card deck and grid by placing registered users at set distances
 * north of a fixed point, giving the app that point as its own location, and then driving swipes,
 * taps and pulls. Helpers read the deck's top card, send a finger drag through the window, and ask
 * the client API which users requested to hook on someone. Several tests vary the order of
 * settings visit, location and tab opening. The last one holds HTTP requests in a queue so their
 * replies land only after every screen has closed.
 */
package com.welvonix.hookon.ui.main.recommend;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.AppTestCase;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.LocationInfo;
import com.welvonix.hookon.core.http.requester.HttpRequester;
import com.welvonix.hookon.ui.PersonalDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs R1 (nearby cards) and R2 (nearby grid) of the Recommend tab.
 */
public class RecommendTest extends AppTestCase {

    /**
     * The point both the app's own saved location and every test user's uploaded place are
     * measured from.
     */
    private static final double LATITUDE = 31.2304;
    private static final double LONGITUDE = 121.4737;

    /** Registers a user whose last uploaded place is dLat degrees north of here (0.001° ≈ 111 m). */
    private int person(String phone, String name, int gender, String birthday, double dLat) throws Exception {
        int userId = registerAccount(phone, "pass", name, gender, birthday);
        // What the user's phone uploaded last with 101027.
        standIns.apiServer.account(userId).info.put("latitude", String.valueOf(LATITUDE + dLat))
                .put("longitude", String.valueOf(LONGITUDE));
        return userId;
    }

    /** Logs in as a new woman whose phone has located itself here, and opens the Recommend tab. */
    private int openRecommend() throws Exception {
        int me = loginAsNewUser("13900000001");
        // The own profile must be saved locally before the location is set and the tab opened.
        app.waitFor("own profile", () -> GdDBApi.getInstance().getUserAllInfo() != null);
        // Saving the location before the tab opens gives its first load a place to search around.
        locateHere();
        app.tap("推荐");
        return me;
    }

    private static void locateHere() {
        LocationInfo here = new LocationInfo();
        here.setLatitude(String.valueOf(LATITUDE));
        here.setLongtitude(String.valueOf(LONGITUDE));
        GdDBApi.getInstance().saveLocationInfo(here);
    }

    /** Opens the settings from the Me tab and goes back, which marks the match filters changed. */
    private void visitSettings() {
        app.tap("我的").click("me_setting_layout").back();
        // The database's change flag must read "1" after the visit; tests use this to set the
        // state the tab finds when opened next.
        assertEquals("1", GdDBApi.getInstance().getChangeSetting());
    }

    private boolean emptyPage() {
        return app.<View>view("empty_data_layout").getVisibility() == View.VISIBLE;
    }

    private ViewGroup deck() {
        return app.view("recommend_swipe_flingview");
    }

    /** The name on the top card (the deck's last child), or null with no card. */
    private String topCard() {
        ViewGroup deck = deck();
        // The last child is drawn on top, so it is the top card; an empty deck gives null instead
        // of throwing.
        return deck.getChildCount() == 0 ? null : ((TextView) deck.getChildAt(deck.getChildCount() - 1)
                .findViewById(R.id.card_view_name_tv)).getText().toString();
    }

    /** A finger put on the top card and lifted dx pixels further (0: a tap), through the window. */
    private void drag(float dx) {
        ViewGroup deck = deck();
        View top = deck.getChildAt(deck.getChildCount() - 1);
        int[] at = new int[2];
        top.getLocationInWindow(at);
        // The touch starts at the top card's centre in window coordinates, because events go to
        // the decor view and are routed down from there.
        float x = at[0] + top.getWidth() / 2f;
        float y = at[1] + top.getHeight() / 2f;
        View window = app.current().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dx 0 no move is sent, so down and up at one point act as a tap.
        if (dx != 0) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        // The up event lands at the dragged point; the tests drag half the deck's width to the
        // left to like a card.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        app.settle();
    }

    /** The ids of the users who asked to hook on the user (101001, filter 4, as the user's phone asks). */
    private List<Integer> hookOnsTo(int userId) throws Exception {
        // Only the first 20 rows are asked for, so a longer list would be cut off.
        JSONObject reply = post("client/", "op_type=101001&user_id=" + userId + "&filter_type=4&limit_begin=0&limit_num=20");
        List<Integer> ids = new ArrayList<>();
        JSONArray data = reply.optJSONArray("data");
        // A reply without a data array gives an empty list.
        for (int i = 0; data != null && i < data.length(); i++) {
            ids.add(data.getJSONObject(i).getInt("user_id"));
        }
        return ids;
    }

    @Test
    public void cardsShowMatchingPeopleNearbyToLikeSkipAndOpen() throws Exception {
        // Steps of 0.002 and 0.004 put 阿强 about 222 m and 阿明 about 444 m away; 0.1 puts 远方 about
        // 11 km away, outside the 3 km radius.
        int qiang = person("13900000011", "阿强", 1, "1990-3-25", 0.002);
        int ming = person("13900000012", "阿明", 1, "1992-8-8", 0.004);
        // 小红 (gender 2) and 老王 (born 1960) fall outside the filter, so only two cards are
        // expected.
        person("13900000013", "小红", 2, "1993-1-1", 0.001);
        person("13900000014", "老王", 1, "1960-1-1", 0.001);
        person("13900000015", "远方", 1, "1990-1-1", 0.1);
        int me = openRecommend();
        // Men (the other sex), 18 to 50, within 3 km, nearest first.
        app.waitFor("cards", () -> "阿强".equals(topCard()));
        assertEquals(2, deck().getChildCount());

        drag(-deck().getWidth() / 2f);
        // The like is checked on the server: 阿强's incoming requests must include this user before
        // the next card is awaited.
        app.waitFor("hook on 阿强", () -> hookOnsTo(qiang).contains(me))
                .waitFor("next card", () -> "阿明".equals(topCard()));
        // A tap on 阿明's card opens his profile.
        drag(0);
        app.waitForScreen(PersonalDetailActivity.class);
        assertTrue(app.describe(), app.describe().contains("阿明"));

        // Skipping the last card empties the deck and brings up the restart prompt; answering yes
        // reloads the same two cards from the start.
        app.back().click("recommend_dislike_btn")
                .waitFor("restart prompt", () -> app.describe().contains("附近联系人已匹配完，是否从头开始浏览？"))
                .tap("是")
                .waitFor("cards again", () -> "阿强".equals(topCard()) && deck().getChildCount() == 2);
        // Opening and skipping 阿明 must not have sent him a request.
        assertTrue(hookOnsTo(ming).isEmpty());
    }

    @Test
    public void deckFetchesTheNextPageWhileTenCardsAreLeft() throws Exception {
        // Twenty-one neighbours about 11 m apart give more than one page of cards, with 邻居1
        // nearest.
        for (int i = 1; i <= 21; i++) {
            person("139000001" + (10 + i), "邻居" + i, 1, "1990-1-1", 0.0001 * i);
        }
        openRecommend();
        app.waitFor("first page", () -> "邻居1".equals(topCard()));
        // Skipping twenty cards reaches 邻居21 only if the deck fetches the next page before it runs
        // out, and the end prompt must never appear.
        for (int i = 1; i <= 20; i++) {
            final String next = "邻居" + (i + 1);
            app.click("recommend_dislike_btn").waitFor(next, () -> next.equals(topCard()));
        }
        assertTrue(app.describe(), !app.describe().contains("附近联系人已匹配完"));
    }

    @Test
    public void emptyPageReloadsTheCardsFromTheStart() throws Exception {
        person("13900000011", "阿强", 1, "1990-3-25", 0.002);
        openRecommend();
        // the grid behind the cards loads its first page too, and its reply also sets the empty page
        RecyclerView grid = app.<SwipeToLoadLayout>view("recommend_swipe_layout").findViewById(R.id.swipe_target);
        // The grid's first page is awaited before skipping, so its reply cannot change the empty
        // page after the prompt is answered.
        app.waitFor("card", () -> "阿强".equals(topCard()))
                .waitFor("the grid's first page", () -> grid.getAdapter().getItemCount() == 1)
                .click("recommend_dislike_btn")
                .waitFor("restart prompt", () -> app.describe().contains("附近联系人已匹配完，是否从头开始浏览？"))
                .tap("否")
                .waitFor("empty page", () -> app.describe().contains(app.current().getString(R.string.ui2_recommend_empty_reload)))
                .click("empty_data_layout")
                .waitFor("card again", () -> "阿强".equals(topCard()));
    }

    @Test
    public void gridPagesTenAtATimeAndOpensAProfile() throws Exception {
        // Twelve neighbours make a first grid page of ten and a second of two.
        for (int i = 1; i <= 12; i++) {
            person("139000001" + (10 + i), "邻居" + i, 1, "1990-1-1", 0.0001 * i);
        }
        openRecommend();
        app.waitFor("cards", () -> "邻居1".equals(topCard())).click("recommend_change_layout");
        SwipeToLoadLayout layout = app.view("recommend_swipe_layout");
        RecyclerView grid = layout.findViewById(R.id.swipe_target);
        app.waitFor("first page", () -> grid.getAdapter().getItemCount() == 10);

        // Setting loadingMore starts the same load a pull-up would; the second page adds the
        // remaining two.
        layout.setLoadingMore(true);
        app.waitFor("second page", () -> grid.getAdapter().getItemCount() == 12);
        // Position 11 has to be scrolled into view and laid out before its view holder can be
        // found.
        grid.scrollToPosition(11);
        app.settle();
        grid.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.nearby_people_top_btn).performClick();
        app.settle().waitForScreen(PersonalDetailActivity.class);
        assertTrue(app.describe(), app.describe().contains("邻居12"));
    }

    @Test
    public void tabOpenedAfterTheSettingsLoadsItsCardsOnce() throws Exception {
        person("13900000011", "阿强", 1, "1990-3-25", 0.002);
        loginAsNewUser("13900000001");
        app.waitFor("own profile", () -> GdDBApi.getInstance().getUserAllInfo() != null);
        locateHere();
        visitSettings();
        // the matching dialog closes with the cards
        app.tap("推荐").waitFor("card", () -> "阿强".equals(topCard())
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The deck must hold 阿强's card exactly once.
        assertEquals(1, deck().getChildCount());
    }

    @Test
    public void withoutAPlaceTheTabWaitsUntilTheEmptyPageIsTapped() throws Exception {
        person("13900000011", "阿强", 1, "1990-3-25", 0.002);
        loginAsNewUser("13900000001");
        app.waitFor("own profile", () -> GdDBApi.getInstance().getUserAllInfo() != null);
        // No location has been saved, so the tab shows its empty page instead of cards.
        app.tap("推荐").waitFor("empty page", this::emptyPage);
        // back to a tab whose lists were never made
        visitSettings();
        app.tap("推荐").waitFor("empty page", this::emptyPage);

        // Only once a place is saved does a tap on the empty page load cards.
        locateHere();
        app.click("empty_data_layout").waitFor("card", () -> "阿强".equals(topCard()));
    }

    @Test
    public void emptyGridReloadsWhenTapped() throws Exception {
        openRecommend();
        SwipeToLoadLayout layout = app.view("recommend_swipe_layout");
        // With no one registered yet, both the empty page and the end of the refresh are awaited
        // before switching, so the first empty reply cannot land later.
        app.waitFor("empty page", () -> emptyPage() && !layout.isRefreshing()).click("recommend_change_layout");
        // The person is added after the empty reply, so only the reload started by the tap can
        // find them.
        person("13900000011", "阿强", 1, "1990-3-25", 0.002);
        RecyclerView grid = layout.findViewById(R.id.swipe_target);
        app.click("empty_data_layout").waitFor("the grid", () -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void cardsArrivingAfterTheScreenClosedAreDropped() throws Exception {
        person("13900000011", "阿强", 1, "1990-3-25", 0.002);
        openRecommend();
        app.waitFor("card", () -> "阿强".equals(topCard())).click("recommend_dislike_btn")
                .waitFor("restart prompt", () -> app.describe().contains("附近联系人已匹配完，是否从头开始浏览？"));
        // a slow network: the request leaves only after the screen has closed
        ExecutorService network = HttpRequester.asyncHttpClient.getThreadPool();
        final List<Runnable> waiting = new ArrayList<>();
        // The replacement pool only queues requests; none run until the loop below, after every
        // screen is closed.
        HttpRequester.asyncHttpClient.setThreadPool(new AbstractExecutorService() {
            public void execute(Runnable request) { waiting.add(request); }
            public void shutdown() {}
            public List<Runnable> shutdownNow() { return waiting; }
            public boolean isShutdown() { return false; }
            public boolean isTerminated() { return false; }
            public boolean awaitTermination(long timeout, TimeUnit unit) { return false; }
        });
        try {
            // The real pool is restored in finally, even if tapping or closing fails.
            app.tap("是").closeAll();
        } finally {
            HttpRequester.asyncHttpClient.setThreadPool(network);
        }
        // The yes answer must have queued at least one request, otherwise no late reply is
        // exercised.
        assertTrue(!waiting.isEmpty());
        for (Runnable request : waiting) {
            // Running the held requests delivers their replies now, and idling the main looper
            // runs what they posted; the test passes only if none of it throws with the screens
            // gone.
            request.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
