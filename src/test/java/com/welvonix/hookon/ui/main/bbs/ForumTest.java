package com.welvonix.hookon.ui.main.bbs;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.AppDriver;
import com.welvonix.hookon.AppTestCase;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.db.GdDBApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.welvonix.hookon.AppDriver.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs F1–F5: the forum tab, a topic's and a subject's posts, publishing, likes and a post's
 * detail. The stand-in's forum starts with the topics 狼人杀 (subjects 新手教学, 高手复盘), 交友
 * (晒照) and 闲聊; in 狼人杀 the post RULES (in 新手教学, 2 likes, 2 comments) is older than
 * WELCOME (1 like). The screen is tall so that the lists lay out every row.
 */
@Config(qualifiers = "h2000dp")
public class ForumTest extends AppTestCase {

    private static final String RULES = "预言家第一晚该验谁？新手必看的开局思路。";
    private static final String WELCOME = "欢迎来到狼人杀社区！";

    /** The page at this position of the pager with this id on the current screen. */
    private Fragment page(String pagerId, int position) {
        // Takes the fragment from the pager's own FragmentPagerAdapter via getItem, so these tests
        // rely on getItem handing back the fragment the pager shows.
        return ((FragmentPagerAdapter) app.<ViewPager>view(pagerId).getAdapter()).getItem(position);
    }

    /** The list row (or cell) in the view that shows the text. */
    private static View row(View view, String text) {
        // Depth-first, the first view that is a direct child of a RecyclerView and whose texts
        // include the text is returned; callers chain findViewById on the result, so a missing row
        // fails with a NullPointerException.
        if (view.getParent() instanceof RecyclerView && texts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void waitForText(final Fragment page, final String text) {
        // The text itself serves as the wait's label, so a timeout names the text that never
        // appeared.
        app.waitFor(text, () -> texts(page.getView()).contains(text));
    }

    private void click(View view) {
        // performClick returns true only when a click listener was set and called, so a view
        // without one fails here; settle then lets the resulting work run.
        assertTrue(view.performClick());
        app.settle();
    }

    private void openForum() throws Exception {
        loginAsNewUser("13500000001");
        // The forum is opened by tapping the tab whose label is the forum string, not by an id.
        app.tap(string(R.string.main_tab_bbs));
    }

    /** Opens 狼人杀 from the forum's first tab and waits for its hot and latest posts. */
    private void openWerewolfTopic() throws Exception {
        openForum();
        Fragment topics = page("vp_bbs", 0);
        waitForText(topics, "狼人杀");
        click(row(topics.getView(), "狼人杀").findViewById(R.id.bbs_item_topic_ll));
        app.waitForScreen(TopicActivity.class);
        // Both the hot page (0) and the latest page (2) are awaited, so tests can read either
        // right away; page 1 holds the topic's subjects.
        waitForText(page("bbs_activity_topic_vp", 0), WELCOME);
        waitForText(page("bbs_activity_topic_vp", 2), WELCOME);
    }

    /** The stand-in's posts of the topic, newest first, as this user sees them. */
    private JSONArray latestPosts(int userId, String topicId) throws Exception {
        // Asks for up to 50 posts from the first, enough for every post the tests create in a
        // topic in one reply.
        return post("bbs/", "op_type=106005&method=topic_post_list_new&limit_begin=0&limit_num=50&user_id=" + userId
                + "&topic_id=" + topicId).getJSONArray("data");
    }

    private static JSONObject find(JSONArray posts, String text) throws Exception {
        for (int i = 0; i < posts.length(); i++) {
            // Matches the whole text exactly; the first match is returned.
            if (posts.getJSONObject(i).getString("text").equals(text)) {
                return posts.getJSONObject(i);
            }
        }
        throw new AssertionError("no post " + text + " in " + posts);
    }

    private JSONArray likers(String postId) throws Exception {
        JSONObject reply = post("bbs/", "op_type=106011&limit_begin=0&limit_num=10&post_id=" + postId);
        // optJSONArray yields null when "data" is absent or not an array; that case is counted as
        // no likers.
        return reply.optJSONArray("data") == null ? new JSONArray() : reply.getJSONArray("data");
    }

    @Test
    public void forumTabShowsTopicsAndSubjects() throws Exception {
        openForum();
        Fragment topics = page("vp_bbs", 0);
        waitForText(topics, "闲聊");
        List<String> shown = texts(topics.getView());
        // Each topic's subject count is the text right after its name: 狼人杀 has 新手教学 and 高手复盘, so
        // "2"; 交友 has 晒照, so "1".
        assertEquals("2", shown.get(shown.indexOf("狼人杀") + 1));
        assertEquals("1", shown.get(shown.indexOf("交友") + 1));

        app.tap(string(R.string.bbs_tab_topic));
        // Tapping the second tab label must move the pager to index 1.
        assertEquals(1, app.<ViewPager>view("vp_bbs").getCurrentItem());
        Fragment subjects = page("vp_bbs", 1);
        waitForText(subjects, "晒照");
        // The subjects page waits for 晒照 of 交友 and must also list both subjects of 狼人杀.
        assertTrue(texts(subjects.getView()).containsAll(Arrays.asList("新手教学", "高手复盘")));
    }

    @Test
    public void topicAndSubjectListTheirPostsHotAndLatest() throws Exception {
        openWerewolfTopic();
        List<String> hot = texts(page("bbs_activity_topic_vp", 0).getView());
        // Hot order puts RULES (2 likes) before WELCOME (1 like); latest order reverses it because
        // WELCOME is newer.
        assertTrue(hot.indexOf(RULES) < hot.indexOf(WELCOME));
        List<String> latest = texts(page("bbs_activity_topic_vp", 2).getView());
        assertTrue(latest.indexOf(WELCOME) < latest.indexOf(RULES));
        Fragment subjects = page("bbs_activity_topic_vp", 1);
        waitForText(subjects, "高手复盘");
        // The topic's own subject page must not list 晒照, which belongs to 交友.
        assertFalse(texts(subjects.getView()).contains("晒照"));

        click(row(subjects.getView(), "新手教学").findViewById(R.id.bbs_item_subject_ll));
        app.waitForScreen(SubjectActivity.class);
        waitForText(page("bbs_activity_subject_vp", 0), RULES);
        waitForText(page("bbs_activity_subject_vp", 1), RULES);
        // The subject's pages hold only its posts, so WELCOME, which is in no subject, is absent;
        // the subject's header line is searched in the whole window.
        assertFalse(texts(page("bbs_activity_subject_vp", 0).getView()).contains(WELCOME));
        assertTrue(texts(app.current().getWindow().getDecorView()).contains("新手入门，从这里开始"));
    }

    @Test
    public void postWithAPictureIsPublishedInTheTopic() throws Exception {
        openWerewolfTopic();
        AppDriver.photo("night.jpg");
        // The picture is added before the picker opens; "确定" confirms the choice and publishing
        // must lead back to the topic screen.
        app.click("bbs_activity_topic_tv_post").waitForScreen(PostActivity.class)
                .type("bbs_activity_post_et", "今晚谁来一局？")
                .click("bbs_item_post_pick_image_iv_add").tap("night.jpg").tap("确定")
                .click("view_action_bar_right_tv")
                .waitForScreen(TopicActivity.class);

        int userId = GdDBApi.getInstance().getUserInfo().getUserId();
        // Newest first, so index 0 is the post just published.
        JSONObject stored = latestPosts(userId, "1").getJSONObject(0);
        assertEquals("今晚谁来一局？", stored.getString("text"));
        assertEquals("老用户", stored.getJSONObject("user").getString("nickname"));
        assertEquals(1, stored.getJSONArray("images").length());
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "night.jpg");
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                download(stored.getJSONArray("images").getJSONObject(0).getString("original_path")));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast the application sent is checked.
        assertEquals("com.welvonix.hookon.broadcast.newPost", broadcasts.get(broadcasts.size() - 1).getAction());

        Fragment latest = page("bbs_activity_topic_vp", 2);
        ((SwipeToLoadLayout) latest.getView().findViewById(R.id.bbs_fragment_common_rv_stll)).setRefreshing(true);
        // The refresh is started by setting the layout refreshing; the new post must then appear
        // in the latest list with its picture shown.
        waitForText(latest, "今晚谁来一局？");
        View row = row(latest.getView(), "今晚谁来一局？");
        assertEquals(View.VISIBLE, row.findViewById(R.id.bbs_item_post_iv_post_image).getVisibility());
    }

    /**
     * Reads the whole body at the URL in chunks of 4096 bytes.
     */
    private static byte[] download(String url) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void postFromASubjectNeedsContentAndLandsInTheSubject() throws Exception {
        openWerewolfTopic();
        Fragment subjects = page("bbs_activity_topic_vp", 1);
        waitForText(subjects, "新手教学");
        click(row(subjects.getView(), "新手教学").findViewById(R.id.bbs_item_subject_ll));
        app.waitForScreen(SubjectActivity.class)
                .click("bbs_layout_subject_header_ll_post").waitForScreen(PostActivity.class);
        assertEquals("新手教学", app.<TextView>view("bbs_activity_post_tv_subject").getText().toString());

        // With no content, publishing must show the hint toast and stay on the post screen.
        app.click("view_action_bar_right_tv").waitForToast(string(R.string.bbs_hint_input_post_content));
        assertTrue(app.current() instanceof PostActivity);

        app.type("bbs_activity_post_et", "女巫第一晚要不要救人？")
                .click("view_action_bar_right_tv")
                .waitForScreen(SubjectActivity.class);
        int userId = GdDBApi.getInstance().getUserInfo().getUserId();
        // The stored post must carry the subject the post screen was opened from and no images.
        JSONObject stored = find(latestPosts(userId, "1"), "女巫第一晚要不要救人？");
        assertEquals("新手教学", stored.getJSONObject("subject").getString("name"));
        assertEquals(0, stored.getJSONArray("images").length());
    }

    @Test
    public void likeAndUnlikeInTheListAndTheDetail() throws Exception {
        openWerewolfTopic();
        int userId = GdDBApi.getInstance().getUserInfo().getUserId();
        String welcomeId = find(latestPosts(userId, "1"), WELCOME).getString("post_id");
        View row = row(page("bbs_activity_topic_vp", 0).getView(), WELCOME);
        final TextView count = row.findViewById(R.id.bbs_item_post_tv_post_like_num);
        assertEquals("1", count.getText().toString());

        click(row.findViewById(R.id.bbs_item_post_iv_post_like_num));
        app.waitFor("liked", () -> "2".equals(count.getText().toString()));
        assertEquals(2, likers(welcomeId).length());
        assertEquals(String.valueOf(userId), likers(welcomeId).getJSONObject(0).getString("user_id"));
        click(row.findViewById(R.id.bbs_item_post_iv_post_like_num));
        app.waitFor("unliked", () -> "1".equals(count.getText().toString()));
        assertEquals(1, likers(welcomeId).length());

        click(row);
        app.waitForScreen(PostDetailActivity.class);
        final TextView detailCount = app.view("bbs_item_post_tv_post_like_num");
        app.click("bbs_item_post_iv_post_like_num")
                .waitFor("liked in the detail", () -> "2".equals(detailCount.getText().toString()));
        assertEquals("2", app.<TextView>view("bbs_item_post_tv_like_num_2").getText().toString());
        assertTrue(find(latestPosts(userId, "1"), WELCOME).getBoolean("is_like"));
    }

    /** Asks the page for more and waits for the answer; returns how many posts it lists. */
    private int loadMore(Fragment page) {
        final SwipeToLoadLayout layout = page.getView().findViewById(R.id.bbs_fragment_common_rv_stll);
        // Starts a load-more; a footer back to GONE is taken as its end, and the adapter's item
        // count is returned.
        layout.setLoadingMore(true);
        app.waitFor("more posts", () -> layout.findViewById(R.id.swipe_load_more_footer).getVisibility() == View.GONE);
        return ((RecyclerView) layout.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    @Test
    public void loadingMoreAfterAFullPageEndsTheList() throws Exception {
        int other = registerAccount("13500000002", "pass");
        // Another account writes 20 posts to topic 3 and 20 to topic 2, subject 6, which fill one
        // page of each list.
        for (int i = 1; i <= 20; i++) {
            post("bbs/", "op_type=106004&bbs_type=text_image&user_id=" + other + "&topic_id=3&subject_id=0&text="
                    + URLEncoder.encode("闲聊第" + i + "帖", "UTF-8"));
            post("bbs/", "op_type=106004&bbs_type=text_image&user_id=" + other + "&topic_id=2&subject_id=6&text="
                    + URLEncoder.encode("晒照第" + i + "帖", "UTF-8"));
        }
        openForum();
        Fragment topics = page("vp_bbs", 0);
        waitForText(topics, "闲聊");
        click(row(topics.getView(), "闲聊").findViewById(R.id.bbs_item_topic_ll));
        app.waitForScreen(TopicActivity.class);
        waitForText(page("bbs_activity_topic_vp", 2), "闲聊第20帖");
        // 20 posts are shown before loading more and still 20 after, so a full page followed by an
        // empty load ends the list.
        assertEquals(20, loadMore(page("bbs_activity_topic_vp", 2)));

        // Back on the main screen, the second tab leads on to the subject's posts.
        app.back().tap(string(R.string.bbs_tab_topic));
        Fragment subjects = page("vp_bbs", 1);
        waitForText(subjects, "晒照");
        click(row(subjects.getView(), "晒照").findViewById(R.id.bbs_item_subject_ll));
        app.waitForScreen(SubjectActivity.class);
        waitForText(page("bbs_activity_subject_vp", 1), "晒照第20帖");
        assertEquals(20, loadMore(page("bbs_activity_subject_vp", 1)));
    }

    @Test
    public void detailShowsCommentsNewestFirstAndTheLikers() throws Exception {
        openWerewolfTopic();
        click(row(page("bbs_activity_topic_vp", 0).getView(), RULES));
        app.waitForScreen(PostDetailActivity.class)
                .waitFor("comments", () -> texts(app.current().getWindow().getDecorView()).contains("学到了，谢谢分享"));
        List<String> shown = texts(app.current().getWindow().getDecorView());
        // The reply quoting the first comment must come after the post's text and before that
        // comment, so comments run newest first.
        int reply = shown.indexOf("不客气，多练几局就熟了 //@老玩家" + string(R.string.symbol_colon) + "学到了，谢谢分享");
        assertTrue(reply > shown.indexOf(RULES));
        assertTrue(reply < shown.indexOf("学到了，谢谢分享"));

        final LinearLayout likers = app.view("bbs_item_post_ll_like");
        // The second child of the likers row must become visible and the third stay invisible,
        // matching the count of 2.
        app.waitFor("likers", () -> likers.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, likers.getChildAt(2).getVisibility());
        assertEquals("2", app.<TextView>view("bbs_item_post_tv_like_num_2").getText().toString());
    }
}
