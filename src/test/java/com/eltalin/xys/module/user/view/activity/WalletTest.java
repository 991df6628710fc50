/*
 * Robolectric tests of the wallet screens, each run against a backend server started fresh in
 * setUp and stopped in tearDown. A test logs in, reaches a screen by tapping a Mine-tab row or a
 * button, and builds the next screen from the Intent the shadow recorded, chaining through
 * openFromMine, next and topUp. The UI is checked alongside the backend store, which tests also
 * read and seed directly. Top-ups go through the Alipay PayTask, whose answer a test may set and
 * tearDown clears.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.GlobalTextNotifyDialogFragment;
import com.eltalin.xys.module.global.view.dialog.PaymentDialogFragment;

import backend.BackendServer;
import backend.Payments;

import com.alipay.sdk.app.PayTask;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Top up U-coins, balance records, withdraw cash; all reached from the Mine tab's wallet row. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Replaced in every setUp, so each test sees only its own store rows and orders.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // The answer on PayTask is set through a static call, so it is cleared here to keep one
        // test's payment result from reaching the next.
        PayTask.setAnswerForTest(null);
        backend.stop();
    }

    /** Opens the Mine tab and taps the row; answers the screen it starts, built from the started Intent. */
    private static Activity openFromMine(int rowId) throws Exception {
        // A new MainActivity per call, so the Mine tab is checked again each time a row is opened.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.main_tab_mine);
        // The row exists only after the Mine tab's content has been inflated, so the click waits
        // for it.
        AppTestSupport.waitFor(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        return next(main);
    }

    private static Activity next(Activity from) {
        // This consumes the recorded Intent, so each call takes the next started screen once; if
        // nothing was started the intent is null and getComponent fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class name comes from the Intent, so the built activity is whatever the tap
            // started, set up through onResume.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so that next and its callers need not declare the checked exception; a
            // missing class fails the test.
            throw new AssertionError(e);
        }
    }

    /** The texts of every row the list's adapter holds (Robolectric lays out no rows of a list without a size). */
    private static String rowTexts(ListView list) {
        // Each row is inflated from the adapter with a null convertView, so every item counts, not
        // just the laid-out ones; one line per row.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(AppTestSupport.texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    private static DialogFragment dialog(Activity activity, Class<?> cls) {
        // Dialogs are looked up by a tag equal to their class name.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(cls.getName());
    }

    private JsonObject ucoinOrder(String uid) {
        // Stays null when the user has no ucoin order; callers wait for a non-null result before
        // reading it.
        JsonObject found = null;
        for (JsonObject o : backend.store().where("pay_orders", "uid", uid)) {
            // Orders without a kind are skipped; when several match, the last one in the store's
            // order is kept.
            if (o.has("kind") && "ucoin".equals(o.get("kind").getAsString())) {
                found = o;
            }
        }
        return found;
    }

    /** A top-up makes an order at the server; Alipay's stand-in answers unpaid, the app says so, the balance stays. */
    @Test
    public void topUpWithAlipayEndsUnpaid() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // Row 0 is topped up with no PayTask answer set, so the app gets whatever PayTask returns
        // by default.
        Activity charge = topUp(0);
        AppTestSupport.waitFor(() -> dialog(charge, GlobalTextNotifyDialogFragment.class) != null
                && dialog(charge, GlobalTextNotifyDialogFragment.class).getView() != null);
        assertTrue(AppTestSupport.texts(dialog(charge, GlobalTextNotifyDialogFragment.class).getView()).contains("充值失败"));
        JsonObject order = ucoinOrder("10001");
        assertEquals("unpaid", order.get("state").getAsString());
        // User 10001's balance is still 0, so the unpaid order credited nothing.
        assertEquals(0, backend.store().find("users", "uid", "10001").get("umoney").getAsInt());
    }

    /** The bill screen's consumption records list the days the store holds consumption for, and a day opens its details. */
    @Test
    public void consumptionRecordsListTheStoredBills() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity wallet = openFromMine(R.id.mine_mycenter_detail_wallet);
        wallet.findViewById(R.id.my_wallet_bill).performClick();
        Activity bill = next(wallet);
        bill.findViewById(R.id.umoney_bill_consume).performClick();
        Activity consume = next(bill);
        ListView list = (ListView) consume.findViewById(R.id.umoney_consume_listview);
        // The list fills asynchronously, so it waits for at least one day before reading rows.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(rowTexts(list), rowTexts(list).contains("12-10"));
        // The first laid-out child is clicked, which opens the details of the first listed day.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next(consume);
        ListView rows = (ListView) detail.findViewById(R.id.inout_detail_list);
        // At least two detail rows must load before the 送礼物 entry is looked for.
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() >= 2);
        assertTrue(rowTexts(rows), rowTexts(rows).contains("送礼物"));
    }

    /** Tops up the chosen row through the wallet with Alipay; answers the charge screen. */
    private static Activity topUp(int row) throws Exception {
        Activity wallet = openFromMine(R.id.mine_mycenter_detail_wallet);
        wallet.findViewById(R.id.my_wallet_charge).performClick();
        Activity charge = next(wallet);
        ListView list = (ListView) charge.findViewById(R.id.umoney_charge_listview);
        // Waits for more than row + 1 items, for example four items when row is 2, before
        // clicking.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > row + 1);
        // Position and id are both passed as the row index.
        list.performItemClick(list.getChildAt(row), row, row);
        AppTestSupport.waitFor(() -> dialog(charge, PaymentDialogFragment.class) != null
                && dialog(charge, PaymentDialogFragment.class).getView() != null);
        // Alipay is chosen in the payment dialog; the payment result comes back asynchronously, so
        // callers wait on the charge screen or on the store.
        dialog(charge, PaymentDialogFragment.class).getView().findViewById(R.id.dialog_payment_alipay).performClick();
        return charge;
    }

    /**
     * A top-up of 1000 U-coins paid (once, however often the provider confirms) shows in the
     * recharge records; it is worth 100 yuan, and a withdrawal of 100 yuan to Alipay is stored, charged,
     * and shows in the records.
     */
    @Test
    public void withdrawalIsStoredChargedAndListed() throws Exception {
        AppTestSupport.logIn("13800000002", "123456");
        // Set before the top-up so the app's PayTask call receives this answer.
        PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
        // Row 2 is the row worth 1000 U-coins in this test.
        Activity charge = topUp(2);
        AppTestSupport.waitFor(() -> ucoinOrder("10002") != null);
        // The order is paid twice; the balance of 1000, not 2000, shows the second payment credits
        // nothing.
        Payments.payOrder(backend.store(), ucoinOrder("10002").get("orderid").getAsInt());
        Payments.payOrder(backend.store(), ucoinOrder("10002").get("orderid").getAsInt());
        assertEquals(1000, backend.store().find("users", "uid", "10002").get("umoney").getAsInt());

        Activity wallet = openFromMine(R.id.mine_mycenter_detail_wallet);
        // The wallet loads the balance asynchronously, so the test waits for the text rather than
        // reading it at once.
        AppTestSupport.waitFor(() -> "1000".equals(((TextView) wallet.findViewById(R.id.my_wallet_umoney)).getText().toString()));
        wallet.findViewById(R.id.my_wallet_take_cash).performClick();
        Activity cash = next(wallet);
        // 1000 U-coins shown as 100.0 yuan is ten coins per yuan; the cap of 100.0 is the largest
        // multiple of 100 within that value.
        assertEquals("总价值100.0元，最多可提现100.0元（100的整数倍）",
                ((TextView) cash.findViewById(R.id.take_cash_money_info)).getText().toString());
        ((EditText) cash.findViewById(R.id.take_cash_realname)).setText("王小雨");
        ((EditText) cash.findViewById(R.id.custom_account)).setText("xiaoyu@alipay.test");
        ((EditText) cash.findViewById(R.id.take_cash_money)).setText("100");
        // Submits the real name, Alipay account and amount entered above.
        cash.findViewById(R.id.take_cash_now_button).performClick();
        // The screen finishes only after the server accepts the withdrawal.
        AppTestSupport.waitFor(cash::isFinishing);
        // Withdrawing 100 yuan takes all 1000 coins, leaving 0.
        assertEquals(0, backend.store().find("users", "uid", "10002").get("umoney").getAsInt());

        // 24 older withdrawals: a page of 20 records and the rest on the next
        for (int i = 0; i < 24; i++) {
            // Each seeded bill is inserted straight into the store's bills table, bypassing the
            // app.
            JsonObject old = new JsonObject();
            old.addProperty("uid", 10002);
            old.addProperty("kind", "cash");
            old.addProperty("money", 1000);
            old.addProperty("time", "2026-12-01 10:00:00");
            // 24 seeded rows plus the withdrawal just made give 25 cash records: 20 on the first
            // page and 5 on the next.
            backend.store().table("bills").add(old);
        }
        wallet.findViewById(R.id.my_wallet_bill).performClick();
        Activity bill = next(wallet);
        bill.findViewById(R.id.umoney_bill_cash).performClick();
        Activity records = next(bill);
        ListView list = (ListView) records.findViewById(R.id.umoney_deposit_listview);
        // Exactly 20 rows means only the first page has loaded.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 20);
        assertTrue(rowTexts(list), rowTexts(list).contains("100元"));
        // pulled up past the last record, the next page comes and the loading footer goes
        list.setSelection(19);
        // The pull-up below only loads more once the last row, index 19, is visible.
        AppTestSupport.waitFor(() -> list.getLastVisiblePosition() == 19);
        View footer = AppTestSupport.pullUp((ViewGroup) records.findViewById(R.id.umoney_deposit_refresh_view));
        // Both must hold: the footer hidden and the list grown past 20, here to 25.
        AppTestSupport.waitFor(() -> footer.getVisibility() == View.GONE && list.getAdapter().getCount() > 20);
        final int all = list.getAdapter().getCount();
        // a scroll that stops on the second page does not ask for it again
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible 5 plus 20 visible equals the total of 25, so the scroll ends at the bottom
        // of the second page.
        scroll.onScroll(list, 5, 20, 25);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The sleep and the following idle let any request this scroll started come back before
        // the count is compared.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged count means the idle scroll at the end did not load the page again.
        assertEquals(all, list.getAdapter().getCount());

        bill.findViewById(R.id.umoney_bill_rechange).performClick();
        // Opens the recharge records from the bill screen that is still alive.
        ListView charges = (ListView) next(bill).findViewById(R.id.umoney_personal_charge_listview);
        AppTestSupport.waitFor(() -> charges.getAdapter().getCount() >= 1);
        // The pattern matches the end of a row's texts as AppTestSupport.texts renders them, so
        // the row holding 1000 has 98元 as its last text.
        assertTrue(rowTexts(charges), rowTexts(charges).contains(", 1000, 98元]"));
    }
}
