/*
 * Checks the rankings screen by giving several accounts scores on the API server, opening the
 * ranking from the HookOn tab and reading the rendered rows back as strings. page picks, from the
 * activity's support fragments, the RangeFragment whose "range_type" argument has the wanted
 * rank_type. rows turns that page's laid-out list children into "name" or "name place", and the
 * test compares those strings and the caller's own row.
 */
package com.welvonix.hookon.ui.range;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvonix.hookon.AppTestCase;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.RangeTypeInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Job M9: the rankings, opened from the HookOn tab.
 */
public class RangeTest extends AppTestCase {

    /** The shown page of a ranking (its rank_type). */
    private View page(String rankType) {
        // Only fragments the support FragmentManager holds at this moment are searched, so a
        // ranking page not yet created is not found.
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RangeFragment
                    && rankType.equals(((RangeTypeInfo) fragment.getArguments().get("range_type")).getRank_type())) {
                return fragment.getView();
            }
        }
        // Instead of returning null into a later findViewById, the failure message carries
        // app.describe() so it shows the app's state.
        throw new AssertionError("no page for ranking " + rankType + ": " + app.describe());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row's name and place (the place only on rows after the podium). */
    private List<String> rows(View page) {
        // getChildCount counts only attached children, not the adapter's items, which is why the
        // test waits for the size before asserting.
        RecyclerView list = page.findViewById(R.id.swipe_target);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row without a range_range_tv view adds just its name, giving "大富" for a podium row
            // but "老用户 4" for the fourth.
            rows.add(text(row, R.id.range_name_tv) + (row.findViewById(R.id.range_range_tv) == null ? "" : " " + text(row, R.id.range_range_tv)));
        }
        return rows;
    }

    private void rich(String phone, String nickname, int richVal) throws Exception {
        // A separate account is registered, then its nickname and rich_val are written straight
        // into the API server's record, with no UI step.
        int userId = registerAccount(phone, "pass");
        standIns.apiServer.account(userId).info.put("nickname", nickname);
        standIns.apiServer.account(userId).level.put("rich_val", richVal);
    }

    @Test
    public void rankingsListTheTopUsersAndTheCallersPlace() throws Exception {
        int me = loginAsNewUser("13830000001");
        // With 50 against 300, 200 and 100, the caller sorts fourth.
        standIns.apiServer.account(me).level.put("rich_val", 50);
        rich("13830000002", "大富", 300);
        rich("13830000003", "二富", 200);
        rich("13830000004", "三富", 100);

        app.tap("勾对").click("hook_on_range_layout").waitForScreen(RangeActivity.class)
                .waitFor("rich list", () -> rows(page("4")).size() == 4);
        // places 1-3 have their own rows; the fourth shows its place
        assertEquals(Arrays.asList("大富", "二富", "三富", "老用户 4"), rows(page("4")));
        View own = page("4").findViewById(R.id.range_me_layout);
        assertEquals(View.VISIBLE, own.getVisibility());
        assertEquals("4", text(own, R.id.range_range_tv));
        assertEquals("能力值50", text(own, R.id.range_value_tv));

        // The test sets only rich_val, and on the page with rank_type "3" the own row's place
        // reads "无" and the list has no rows.
        app.tap("魅力榜").waitFor("charm list", () -> "无".equals(text(page("3").findViewById(R.id.range_me_layout), R.id.range_range_tv)));
        assertEquals(0, rows(page("3")).size());
    }
}
