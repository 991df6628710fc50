/*
 * Drives the follows and fans lists under Robolectric against a local BackendServer with user
 * 13800000001, uid 10001, logged in. Lists are opened either from a row of MainActivity's Mine tab
 * or from the fans row of a LordPersonalInformationActivity page. Tests tap a row's follow button,
 * accept the confirm dialog where one appears, then check the server's follows table and the row's
 * text. The page helper starts a user's page the way the app does and waits until its fans count
 * shows the expected number, which marks the page as loaded.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Follows and fans (MyFollowActivity, MyFansActivity) from the Mine tab and from a user's page. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansTest {

    /**
     * Started and logged into in setUp for every test and stopped in tearDown; the follow helper
     * reads its follows table.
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

    /** Opens the list a row of the Mine tab opens. */
    private static Activity fromMineTab(int row, Class<? extends Activity> type) {
        // MainActivity is built and switched to the Mine tab, and the looper is drained before the
        // row is tapped so the tab's views are in place.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        // The list is built from the intent MainActivity recorded, so it gets the extras the row
        // put on it.
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void confirmDialog(Activity a) {
        // Idling lets the dialog's fragment transaction commit before it is looked up by its class
        // name.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) a.getFragmentManager().findFragmentByTag(GlobalTextConfirmDialogFragment.class.getName()))
                .getView().findViewById(R.id.dialog_confirm_confirm_button).performClick();
    }

    /** The text of a view of the list's first row. */
    private static String rowText(ListView list, int id) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Finds the follows row of the given uid whose rel matches, or null when none exists.
     */
    private JsonObject follow(String uid, String rel) {
        for (JsonObject r : backend.store().where("follows", "uid", uid)) {
            if (r.get("rel").getAsString().equals(rel)) {
                return r;
            }
        }
        return null;
    }

    /** The fans list shows a fan not followed back; following back is stored and the row turns mutual. */
    @Test
    public void followsAFanBack() throws Exception {
        Activity fans = fromMineTab(R.id.mine_mycenter_circle_fans, MyFansActivity.class);
        final ListView list = (ListView) fans.findViewById(R.id.my_fans_list);
        // Exactly one fan is seeded for uid 10001.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("阿强", rowText(list, R.id.list_visitor_username));
        assertEquals("关注", rowText(list, R.id.list_visitor_attention));

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.list_visitor_attention).performClick();
        confirmDialog(fans);
        // The stored follow and the button's change of text must both appear, so the test waits
        // for the two together.
        AppTestSupport.waitFor(() -> follow("10001", "10004") != null
                && "互相关注".equals(rowText(list, R.id.list_visitor_attention)));
    }

    /** The follows list shows whom I follow; a tap on its button unfollows at once and removes the row and the stored follow. */
    @Test
    public void unfollowsFromTheFollowsList() throws Exception {
        Activity follows = fromMineTab(R.id.mine_mycenter_circle_attention, MyFollowActivity.class);
        final ListView list = (ListView) follows.findViewById(R.id.my_follow_list);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("语音小雨", rowText(list, R.id.list_visitor_username));
        // Unlike following back, unfollowing shows no confirm dialog, so the row goes straight
        // away.
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_visitor_attention).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        // The stored follow from 10001 to 10002 must be gone.
        assertNull(follow("10001", "10002"));
    }

    /** From a user's page the fans row opens the list only on one's own page. */
    @Test
    public void fansRowOfAPageOpensOnlyOnesOwn() throws Exception {
        // Uid 10001's own page shows one fan and uid 10002's page shows two, and the page helper
        // waits for these counts before the tap.
        Activity own = page(10001, "1");
        own.findViewById(R.id.lord_person_fensi).performClick();
        Activity fans = Robolectric.buildActivity(MyFansActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) fans.findViewById(R.id.my_fans_list);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        Activity other = page(10002, "2");
        other.findViewById(R.id.lord_person_fensi).performClick();
        // On another user's page the fans row starts nothing.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /**
     * Starts the page through LordPersonalInformationActivity's own startActivity from a plain
     * activity, then builds the page from the recorded intent.
     */
    private static Activity page(int uid, final String fans) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LordPersonalInformationActivity.startActivity(from, uid);
        final Activity page = Robolectric.buildActivity(LordPersonalInformationActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The fans count is filled only after the user's data loads, so matching it shows the page
        // has loaded.
        AppTestSupport.waitFor(() -> fans.equals(((TextView) page.findViewById(R.id.lord_fans_count)).getText().toString()));
        return page;
    }
}
