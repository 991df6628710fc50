/*
 * Checks the visitor screens behind the VIP gate: a test logs in, optionally makes the user VIP
 * through payVip(), then opens VisitRecordActivity from the Mine tab or
 * PersonalVisitRecordActivity from another user's page. Row counts are read from each tab
 * fragment's lv_record through shownList() and rows(), which return null or -1 until that fragment
 * and its adapter exist, so the waitFor calls keep polling instead of failing. The backend is
 * started fresh per test, which payVip() relies on when it expects exactly one order.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.user.view.fragment.MyVisitFragment;
import com.eltalin.xys.module.user.view.fragment.VisitMeFragment;
import com.eltalin.xys.net.UserModel;

import backend.BackendServer;
import backend.Payments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Visitors (VisitRecordActivity with its two tabs, PersonalVisitRecordActivity), only for a VIP. */
@RunWith(RobolectricTestRunner.class)
public class VisitRecordTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Signs in first, then opens the visitor screen as that user.
     */
    private static Activity visitors(String phone) throws Exception {
        AppTestSupport.logIn(phone, "123456");
        return visitors();
    }

    /**
     * Clicks the Mine tab and the visitor circle, then builds VisitRecordActivity from the Intent
     * MainActivity started.
     */
    private static Activity visitors() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Running the main looper lets the Mine fragment's views exist before the visitor circle
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_mycenter_circle_visitor).performClick();
        return Robolectric.buildActivity(VisitRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list lv_record of the tab's fragment (0 谁看过我, 1 我看过谁). */
    private static ListView shownList(Activity a, Class<?> tab) {
        // Looks through the support fragments for one of the requested tab class whose view has
        // been created; a tab that was never shown has no view and yields null.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.lv_record);
            }
        }
        return null;
    }

    private static int rows(Activity a, Class<?> tab) {
        ListView list = shownList(a, tab);
        // -1 marks a list or adapter that does not exist yet, so a waitFor on rows > 0 keeps
        // waiting rather than passing or crashing; a real empty list answers 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String firstName(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        // The row's texts joined by the list's toString, so callers test with contains rather than
        // equality.
        return AppTestSupport.texts(row).toString();
    }

    /** Orders a month of VIP as the pay screen does (the payment stand-in leaves it unpaid), then marks it paid. */
    private void payVip() throws Exception {
        new UserModel().SubmitVipPay(1, 1, result -> { });
        // The fresh backend starts with no orders, so a size of 1 means the order from
        // SubmitVipPay has arrived.
        AppTestSupport.waitFor(() -> backend.store().table("pay_orders").size() == 1);
        // Payments.payOrder marks that first order paid by its orderid, which is what turns the
        // user into a VIP here.
        Payments.payOrder(backend.store(), backend.store().table("pay_orders").get(0).getAsJsonObject().get("orderid").getAsInt());
    }

    /** A VIP (after a paid order) sees who visited, newest first, and on the second tab whom the VIP visited. */
    @Test
    public void vipSeesVisitorsOnBothTabs() throws Exception {
        AppTestSupport.logIn("13800000002", "123456");
        payVip();
        final Activity visits = visitors();
        TabLayout tabs = (TabLayout) visits.findViewById(R.id.tabs);
        assertEquals("谁看过我", tabs.getTabAt(0).getText().toString());
        AppTestSupport.waitFor(() -> rows(visits, VisitMeFragment.class) > 0);
        assertEquals(1, rows(visits, VisitMeFragment.class));
        assertEquals(true, firstName(shownList(visits, VisitMeFragment.class)).contains("Lily"));
        assertEquals(View.GONE, visits.findViewById(R.id.tv_go_pay_vip).getVisibility());

        // Selecting the second tab creates MyVisitFragment, whose rows are then waited for
        // separately.
        tabs.getTabAt(1).select();
        AppTestSupport.waitFor(() -> rows(visits, MyVisitFragment.class) > 0);
        assertEquals(1, rows(visits, MyVisitFragment.class));
        assertEquals(true, firstName(shownList(visits, MyVisitFragment.class)).contains("小明"));
    }

    /** The gate: anyone else gets only the count and the pay button, which opens VipPayActivity; a paid VIP order opens the list. */
    @Test
    public void visitorsOnlyAfterAPaidVipOrder() throws Exception {
        final Activity visits = visitors("13800000001");
        final TextView count = (TextView) visits.findViewById(R.id.tv_shownum);
        // The count text arrives from the server even for a non-VIP, while the list itself stays
        // empty.
        AppTestSupport.waitFor(() -> count.getText().toString().startsWith("共2人"));
        final View pay = visits.findViewById(R.id.tv_go_pay_vip);
        AppTestSupport.waitFor(() -> pay.getVisibility() == View.VISIBLE);
        // The gate shows the count but leaves the first tab's list at zero rows, not -1: the
        // fragment and adapter exist.
        assertEquals(0, rows(visits, VisitMeFragment.class));
        pay.performClick();
        assertEquals(VipPayActivity.class.getName(), shadowOf(visits).getNextStartedActivity().getComponent().getClassName());

        payVip();
        // A new visitor screen is needed after paying, since the first one loaded its data while
        // the user was not VIP.
        final Activity again = visitors("13800000001");
        AppTestSupport.waitFor(() -> rows(again, VisitMeFragment.class) == 2);
        assertEquals(View.GONE, again.findViewById(R.id.tv_go_pay_vip).getVisibility());
    }

    /** Another user's visitors, from the page's visitor row: a non-VIP gets the pay button, not the names. */
    @Test
    public void anotherUsersVisitorsBehindTheGate() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // A bare Activity only hosts the startActivity call so that its started Intent can be
        // read.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LordPersonalInformationActivity.startActivity(from, 10002);
        final Activity page = Robolectric.buildActivity(LordPersonalInformationActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> "语音小雨".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        page.findViewById(R.id.lord_person_tyrant).performClick();
        final Activity record = Robolectric.buildActivity(PersonalVisitRecordActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> record.findViewById(R.id.tv_go_pay_vip).getVisibility() == View.VISIBLE);
        ListView list = (ListView) record.findViewById(R.id.lv_record);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        // Exactly one footer, the gate shown under the list.
        assertEquals(1, list.getFooterViewsCount());
        // A ListView with a footer counts it in its adapter's getCount, so subtracting the footers
        // leaves the data rows: here none.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
