/*
 * Drives the VIP purchase screens end to end: a test builds MainActivity or ChatSettingActivity,
 * follows each started Intent with next() into the following screen, buys the first product with
 * Alipay, then reads the order back from the BackendServer store. Each test gets its own backend
 * from setUp, and tearDown stops it after clearing any pay answer, so every test starts with an
 * empty pay_orders table. Both tests check the same outcome: the order exists and is unpaid, the
 * buying screen stays open and the user's vip stays 0.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.chat.view.activity.ChatSettingActivity;
import com.eltalin.xys.module.global.view.activity.MainActivity;

import backend.BackendServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** VIP membership from the Mine tab's VIP row, and giving VIP to a chat partner from the chat settings. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Started fresh for each test, so store lookups only see rows made by that test and the
     * fixtures.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Clears any answer a test gave the pay SDK, so later tests get its default answer, which
        // these tests expect to leave orders unpaid.
        PayTask.setAnswerForTest(null);
        backend.stop();
    }

    /**
     * Consumes the Intent the activity started last, builds that activity class with the same
     * Intent so its extras arrive, and runs it through setup; a class name that does not resolve
     * fails the test through AssertionError.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity openVipPay() throws Exception {
        // Checking the RadioGroup, not clicking a view, is what switches MainActivity to the Mine
        // tab here.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.main_tab_mine);
        // The VIP row only exists once the Mine fragment has inflated, so waitFor runs the app
        // until it appears before clicking it.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.mine_mycenter_detail_llyt_vip) != null);
        main.findViewById(R.id.mine_mycenter_detail_llyt_vip).performClick();
        Activity center = next(main);
        center.findViewById(R.id.user_vip_center_activity_tv_pay).performClick();
        return next(center);
    }

    /** Picks the first product of the screen's list, pays with Alipay and submits. */
    private static void buyFirstProductWithAlipay(Activity pay) throws Exception {
        ListView products = (ListView) pay.findViewById(R.id.user_vip_pay_activity_lv_product);
        // The product list fills from a server answer; without this wait getView(0) would fail on
        // an empty adapter.
        AppTestSupport.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        // getView builds a detached row, and its div's click handler acts as the product choice.
        products.getAdapter().getView(0, null, products).findViewById(R.id.user_vip_pay_activity_llyt_div).performClick();
        pay.findViewById(R.id.user_vip_pay_activity_llyt_alipay).performClick();
        pay.findViewById(R.id.user_vip_pay_activity_tv_submit).performClick();
    }

    /**
     * Walks every order of the kind and keeps the last one where() returns; null while none exists
     * yet, which the waitFor calls rely on.
     */
    private JsonObject lastOrder(String kind) {
        JsonObject found = null;
        for (JsonObject o : backend.store().where("pay_orders", "kind", kind)) {
            found = o;
        }
        return found;
    }

    /** Buying VIP makes an order at the server; Alipay's stand-in answers unpaid, the screen stays open and the user stays no VIP. */
    @Test
    public void buyingVipEndsUnpaid() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity pay = openVipPay();
        buyFirstProductWithAlipay(pay);
        AppTestSupport.waitFor(() -> lastOrder("vip") != null);
        // The pause and a waitFor on a condition that already holds give the pay answer time to
        // arrive and be handled, so the isFinishing check sees the screen after that answer.
        Thread.sleep(300);
        AppTestSupport.waitFor(() -> true);
        assertTrue(!pay.isFinishing());
        JsonObject order = lastOrder("vip");
        assertEquals("unpaid", order.get("state").getAsString());
        // 10001 is the user the logIn above signs in as, so the order belongs to the buyer.
        assertEquals(10001, order.get("uid").getAsInt());
        assertEquals(0, backend.store().find("users", "uid", "10001").get("vip").getAsInt());
    }

    /** From the chat settings of a partner, VIP is given with a message; the order names the partner and stays unpaid. */
    @Test
    public void givingVipToAChatPartnerEndsUnpaid() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatSettingActivity.class);
        intent.putExtra("uid", 10003);
        Activity settings = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
        // Waiting for the partner's name ensures the settings screen has loaded uid 10003 before
        // its give-VIP row is clicked.
        AppTestSupport.waitFor(() -> AppTestSupport.texts(settings.getWindow().getDecorView()).contains("Lily"));
        settings.findViewById(R.id.chat_setting_activity_llyt_send_vip).performClick();
        Activity send = next(settings);
        ((EditText) send.findViewById(R.id.edt_message)).setText("送你会员");
        buyFirstProductWithAlipay(send);
        AppTestSupport.waitFor(() -> lastOrder("vipsend") != null);
        Thread.sleep(300);
        AppTestSupport.waitFor(() -> true);
        assertTrue(!send.isFinishing());
        JsonObject order = lastOrder("vipsend");
        // touid carries the uid passed in the settings Intent, 10003, while the buyer stays the
        // logged-in user.
        assertEquals(10003, order.get("touid").getAsInt());
        assertEquals("unpaid", order.get("state").getAsString());
        assertEquals(0, backend.store().find("users", "uid", "10003").get("vip").getAsInt());
    }
}
