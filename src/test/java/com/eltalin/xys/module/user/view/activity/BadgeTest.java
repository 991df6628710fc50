/*
 * Drives the badge screens under Robolectric against a local BackendServer with user 13800000001
 * logged in. The badges helper goes from MainActivity's Mine tab to BadgeActivity and waits until
 * the list holds eight badge rows. Rows are read from the adapter wrapped inside the ListView's
 * header adapter, so positions count badges only, and each row is freshly inflated, so it shows
 * the adapter's current data. Tests tap a row's check box, then read the server's badge_wear or
 * medals rows to see what was stored. The medals test goes on from the badge header to
 * BillManagerActivity.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Badges (BadgeActivity from the Mine tab, BillManagerActivity from its header): the list and which to wear. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    /**
     * Started and logged into in setUp for every test and stopped in tearDown; tests read its
     * badge_wear and medals tables.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity badges() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_mycenter_detail_achieve).performClick();
        final Activity badges = Robolectric.buildActivity(BadgeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Eight rows means both sections have loaded, and later position numbers depend on that
        // order.
        AppTestSupport.waitFor(() -> rows(badges).getCount() == 8);
        return badges;
    }

    private static ListAdapter rows(Activity badges) {
        // The list has header views, so the HeaderViewListAdapter is unwrapped to index badges
        // from zero rather than counting the headers.
        return ((HeaderViewListAdapter) ((ListView) badges.findViewById(R.id.badge_listview)).getAdapter()).getWrappedAdapter();
    }

    /** The row of the list at position: its name and box. */
    private static View row(Activity badges, int position) {
        // Passing null as the recycled view makes the adapter build a new row, so it shows the
        // current data and not a stale view.
        return rows(badges).getView(position, null, (ListView) badges.findViewById(R.id.badge_listview));
    }

    private static boolean worn(Activity badges, int position) {
        return ((CheckBox) row(badges, position).findViewById(R.id.badge_check)).isChecked();
    }

    /**
     * Finds the badge_wear row of uid 10001 for the given badge field, or null when the server has
     * never stored one.
     */
    private JsonObject wear(String field) {
        for (JsonObject r : backend.store().where("badge_wear", "uid", "10001")) {
            if (r.get("field").getAsString().equals(field)) {
                return r;
            }
        }
        return null;
    }

    /** The list shows both sections with the earned badge worn; taking it off is stored and shown. */
    @Test
    public void takesOffAnEarnedBadge() throws Exception {
        final Activity badges = badges();
        assertEquals("土豪值120", ((TextView) badges.findViewById(R.id.my_rich_value)).getText().toString());
        assertEquals("土豪", ((TextView) row(badges, 5).findViewById(R.id.badge_name)).getText().toString());
        // Position 5 is the earned badge, worn by default; position 6 is the one not earned.
        assertTrue(worn(badges, 5));
        assertFalse(worn(badges, 6));

        CheckBox box = (CheckBox) row(badges, 5).findViewById(R.id.badge_check);
        box.performClick();
        // All three must hold: the server row exists, the list has reloaded with all eight rows,
        // and the box shows the badge as taken off.
        AppTestSupport.waitFor(() -> wear("tuhao") != null && rows(badges).getCount() == 8 && !worn(badges, 5));
        // A status of 0 on the wear row is how the server records the badge as not worn.
        assertEquals(0, wear("tuhao").get("status").getAsInt());
    }

    /** A badge not earned cannot be worn: the server refuses and says why. */
    @Test
    public void cannotWearABadgeNotEarned() throws Exception {
        Activity badges = badges();
        assertEquals("会员", ((TextView) row(badges, 6).findViewById(R.id.badge_name)).getText().toString());
        row(badges, 6).findViewById(R.id.badge_check).performClick();
        // toastTexts is searched rather than the last toast, so the refusal is found even when
        // another toast follows it.
        AppTestSupport.waitFor(() -> AppTestSupport.toastTexts().contains("还没有获得这枚勋章"));
        // A refused request must leave no wear row behind.
        assertEquals(null, wear("vip"));
    }

    /** The medals screen from the badge header lists my medals; showing one is stored and shown on reload. */
    @Test
    public void showsAMedal() throws Exception {
        Activity badges = badges();
        badges.findViewById(R.id.bill_layout).performClick();
        final Activity medals = Robolectric.buildActivity(BillManagerActivity.class, shadowOf(badges).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) medals.findViewById(R.id.bill_listview);
        // The medals screen opens with the intent BadgeActivity recorded and lists two medals for
        // this user.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("月土豪榜第三", ((TextView) second.findViewById(R.id.bill_name)).getText().toString());
        assertFalse(((CheckBox) second.findViewById(R.id.bill_check)).isChecked());
        second.findViewById(R.id.bill_check).performClick();
        AppTestSupport.waitFor(() -> ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.bill_check)).isChecked());
        // The medal shown here is stored with daytype 2, and status 1 marks it as shown.
        assertEquals(1, backend.store().find("medals", "daytype", "2").get("status").getAsInt());
    }
}
