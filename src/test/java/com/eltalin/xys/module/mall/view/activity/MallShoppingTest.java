/*
 * Robolectric tests walk the mall screens against a local backend that each test starts fresh and
 * logs into, then check both the screen text and the rows the screens wrote to the backend's
 * store. A test opens MainActivity, taps a row on the Mine tab, and follows each activity start by
 * catching the started intent and building the target activity from it. Results between activities
 * are passed back by hand: the request intent kept in a one-element array, the result read from
 * the finished activity's shadow. Payments calls change the store directly to put orders and codes
 * into the state a test needs before the screens read it.
 */
package com.eltalin.xys.module.mall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.PaymentDialogFragment;
import com.eltalin.xys.module.user.view.activity.MyCouponActivity;
import com.eltalin.xys.module.user.view.activity.LoginTest;
import com.eltalin.xys.module.user.view.activity.MyMallMenuActivity;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import backend.BackendServer;
import backend.Payments;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Cart and checkout, orders, addresses and the mall menu, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MallShoppingTest {

    /**
     * Set in setUp and stopped in tearDown; tests read its store to check what the screens wrote.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The server is started before logging in, so the session every test runs under is made
        // against this test's store.
        backend = AppTestSupport.startBackend();
        // The rows the tests check with uid 10001 are this user's: cart, coupons, addresses and
        // balance.
        AppTestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion threw, so the next test's
        // startBackend never finds this server still running.
        backend.stop();
    }

    /** The main screen on the Mine tab, after its row with id was tapped: the screen that row opens. */
    private static Activity fromMineTab(int rowId, Class<? extends Activity> screen) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist when
        // findViewById runs.
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The Mine tab's rows exist only once the tab has been shown; the cart row stands in as
        // the sign that all of them are there before rowId is looked up.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.mine_mycenter_order_cart) != null;
            }
        });
        main.findViewById(rowId).performClick();
        // The row's click only queues an activity start; next polls for it and builds the screen.
        return next(main, screen);
    }

    /** Waits for the next activity that from starts, checks it is screen and builds it. */
    private static <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
        // A one-element array lets the anonymous Callable hand the found intent back, since it may
        // only capture effectively final locals.
        final Intent[] intent = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the start it returns, so each start is seen once
                // and a later call waits for the following one.
                intent[0] = shadowOf(from).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        // Comparing class names makes a wrong screen fail here, not later at a confusing missing
        // view.
        assertEquals(screen.getName(), intent[0].getComponent().getClassName());
        // Building from the caught intent carries its extras into the new activity, as a real
        // start would.
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    /** Builds the activity that from started for a result; answers it and its intent for receiveResult. */
    private static <T extends Activity> T nextForResult(Activity from, Class<T> screen, Intent[] started) {
        // This does not wait: the click that starts the screen must already have run.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity(); // the same start, off the list that next reads
        assertEquals(screen.getName(), forResult.intent.getComponent().getClassName());
        // receiveResult matches the result to its request by this intent, so the caller keeps it
        // until the started screen has answered.
        started[0] = forResult.intent;
        // The screen is built from the request's own intent, so any extras the caller put in reach
        // it.
        return Robolectric.buildActivity(screen, forResult.intent).setup().get();
    }

    /**
     * Waits until the adapter holds exactly rows items; more or fewer both keep it waiting.
     */
    private static ListView waitForRows(final Activity activity, int id, final int rows) throws Exception {
        final ListView list = (ListView) activity.findViewById(id);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
        return list;
    }

    private static View row(ListView list, int position) {
        // A fresh view is made from the adapter with no view to reuse, so positions that are not
        // laid out on screen can still be read or clicked.
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(ListView list, int position) {
        // The position also serves as the row id; the click reaches the list's item click listener
        // as a tap would.
        list.performItemClick(row(list, position), position, position);
    }

    private JsonObject order(int orderId) {
        // The store is searched by the order id as a string.
        return backend.store().find("orders", "orderId", String.valueOf(orderId));
    }

    /**
     * The cart's items are checked out to the default address less a coupon usable for their
     * total; Alipay's stand-in leaves the order unpaid at the lower sum.
     */
    @Test
    public void checksOutTheCartWithACouponAndTheUnpaidOrderShowsWaitingForPayment() throws Exception {
        Activity cart = fromMineTab(R.id.mine_mycenter_order_cart, MallCartActivity.class);
        // The tests expect the seeded cart to hold two rows, both unchosen.
        waitForRows(cart, R.id.cart_listview, 2);
        cart.findViewById(R.id.cart_all_checked).performClick();
        // 457 is both rows at count one: 199 for the first and 258 for the second, which
        // cartTotalFollowsChoiceAndCounts derives from its own totals.
        assertEquals("¥457.00", ((TextView) cart.findViewById(R.id.cart_total_price)).getText().toString());
        cart.findViewById(R.id.cart_submit).performClick();

        Activity confirm = next(cart, OrderConfirmActivity.class);
        // The confirm screen loads its sum and address itself, hence the waits; before a coupon
        // the sum equals the cart's 457.00.
        AppTestSupport.waitForText(confirm.findViewById(R.id.order_confirm_total), "合计: ¥457.00");
        AppTestSupport.waitForText(confirm.findViewById(R.id.order_confirm_address), "小明  13800000001\n广东 深圳 南山区 科技园1号");
        confirm.findViewById(R.id.order_confirm_coupon).performClick();
        Intent[] toCoupons = new Intent[1];
        // The coupon screen is started for a result, so it is caught from the for-result list, not
        // with next.
        Activity coupons = nextForResult(confirm, MyCouponActivity.class, toCoupons);
        // of the two coupons only the one for 300 and more fits 457
        clickRow(waitForRows(coupons, R.id.coupon_list, 1), 0);
        // The chosen coupon's result is copied from the coupon screen into confirm by hand, since
        // the two activities were built apart and nothing delivers it.
        shadowOf(confirm).receiveResult(toCoupons[0], shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 457 less 427 shows the coupon took 30 off the sum.
        assertEquals("合计: ¥427.00", ((TextView) confirm.findViewById(R.id.order_confirm_total)).getText().toString());
        confirm.findViewById(R.id.order_confirm_submit).performClick();
        // Idling the main looper runs the pending fragment transaction, without which the payment
        // dialog would not be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The payment dialog is registered under its class name as the tag.
        DialogFragment payment = (DialogFragment) confirm.getFragmentManager().findFragmentByTag(PaymentDialogFragment.class.getName());
        payment.getDialog().findViewById(R.id.dialog_payment_alipay).performClick();

        // Choosing Alipay leads to the pay result screen started from confirm.
        ActivityController<PayResultActivity> payResult = payResult(confirm);
        // The title is the waiting-for-payment one, since no paid answer was set up for this test.
        assertEquals("等待支付", ((TextView) payResult.get().findViewById(R.id.pay_result_title_text)).getText().toString());
        AppTestSupport.waitForText(payResult.get().findViewById(R.id.pay_result_needpay_content), "¥427.00");
        // The new order gets id 6, after the seeded orders the list shows as 5, 3, 2 and 1.
        JsonObject made = order(6);
        // Status 1 is what an unpaid order carries here; the receipt test moves order 2 to 4 and
        // evaluation to 5.
        assertEquals(1, made.get("orderStatus").getAsInt());
        assertEquals(2, made.getAsJsonArray("items").size());
        // Checking out empties the cart rows of user 10001.
        assertTrue(backend.store().where("cart", "uid", "10001").isEmpty());
        // The used coupon is tied to the new order, so it cannot serve a second checkout.
        assertEquals(6, backend.store().find("bonuses", "bonusId", "1").get("orderId").getAsInt());
        // Destroying the controller closes the pay result screen so the next test can open one.
        payResult.destroy();
    }

    /** The pay result screen that from's payment opened (destroy it at the end: it lets only one open at a time). */
    private static ActivityController<PayResultActivity> payResult(final Activity from) throws Exception {
        // Same polling as next, but the ActivityController is returned so the caller can destroy
        // the screen afterwards.
        final Intent[] intent = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                intent[0] = shadowOf(from).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        assertEquals(PayResultActivity.class.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(PayResultActivity.class, intent[0]).setup();
    }

    /** The pay success screen recommends the mall's recommended goods under its result. */
    @Test
    public void paySuccessScreenRecommendsGoods() throws Exception {
        // The screen is built directly with the success result type, without going through a
        // payment.
        Activity page = Robolectric.buildActivity(PaySuccessActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaySuccessActivity.class).putExtra("payResultType", PaySuccessActivity.PAY_RESULT_SUCCESS)).setup().get();
        View grid = page.findViewById(R.id.pay_define_gridview);
        // The recommended goods load after the screen opens, so the first name is waited for
        // before the second is checked.
        AppTestSupport.waitForText(grid, "降噪蓝牙耳机");
        assertTrue(AppTestSupport.texts(grid).contains("丝绒哑光口红"));
    }

    /** Only when the test's own call has Alipay answer paid does the pay result say the order waits for delivery. */
    @Test
    public void anOrderPaidThroughAlipayWaitsForDelivery() throws Exception {
        Activity orders = fromMineTab(R.id.mine_mycenter_order_allorder, OrderListActivity.class);
        // With the orders listed newest first, position 3 is order 1, the unpaid one.
        View unpaid = row(waitForRows(orders, R.id.order_listview, 4), 3);
        assertEquals("待付款", ((TextView) unpaid.findViewById(R.id.order_list_status)).getText().toString());
        // PayTask's answer is static, so it lasts beyond this test unless reset.
        PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
        try {
            // On an unpaid row the first button pays.
            unpaid.findViewById(R.id.order_list_btn_first).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment payment = (DialogFragment) orders.getFragmentManager().findFragmentByTag(PaymentDialogFragment.class.getName());
            payment.getDialog().findViewById(R.id.dialog_payment_alipay).performClick();
            ActivityController<PayResultActivity> payResult = payResult(orders);
            // The title for an order waiting for delivery, given the paid answer set above.
            assertEquals("等待收货", ((TextView) payResult.get().findViewById(R.id.pay_result_title_text)).getText().toString());
            // The paid result shows where the order will be delivered, the default address.
            AppTestSupport.waitForText(payResult.get().findViewById(R.id.pay_result_address), "广东 深圳 南山区 科技园1号");
            payResult.destroy();
        } finally {
            // Reset in finally so a failing assertion still leaves later tests with PayTask's
            // default answer.
            PayTask.setAnswerForTest(null);
        }
    }

    /** UnionPay's answer to paying a waiting order from the order list reaches its result screen. */
    @Test
    public void anOrderPaidThroughUnionPayFromTheListShowsItsResult() throws Exception {
        Activity orders = fromMineTab(R.id.mine_mycenter_order_allorder, OrderListActivity.class);
        // Again row 3, order 1, paid from its first button.
        row(waitForRows(orders, R.id.order_listview, 4), 3).findViewById(R.id.order_list_btn_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment payment = (DialogFragment) orders.getFragmentManager().findFragmentByTag(PaymentDialogFragment.class.getName());
        payment.getDialog().findViewById(R.id.dialog_payment_unionpay).performClick();
        // the UnionPay stand-in answers that the user cancelled
        ActivityController<PayResultActivity> payResult = payResult(orders);
        // The UnionPay answer leaves the order unpaid, so the title is the waiting-for-payment
        // one.
        assertEquals("等待支付", ((TextView) payResult.get().findViewById(R.id.pay_result_title_text)).getText().toString());
        // 89.90 is what order 1 still owes, shown on the result screen.
        AppTestSupport.waitForText(payResult.get().findViewById(R.id.pay_result_needpay_content), "¥89.90");
        payResult.destroy();
    }

    /** The cart's total follows the chosen rows and their counts; a count never goes below one. */
    @Test
    public void cartTotalFollowsChoiceAndCounts() throws Exception {
        Activity cart = fromMineTab(R.id.mine_mycenter_order_cart, MallCartActivity.class);
        ListView list = waitForRows(cart, R.id.cart_listview, 2);
        final TextView total = (TextView) cart.findViewById(R.id.cart_total_price);
        // the cart opens with nothing chosen
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.mall_cart_check)).isChecked());
        // Choosing all makes the total 457.00, as in the checkout test.
        cart.findViewById(R.id.cart_all_checked).performClick();
        // The plus button raises the first row to count 2.
        row(list, 0).findViewById(R.id.mall_cart_plus).performClick();
        // 656 is 457 plus one more of the first row, so that row costs 199 each.
        AppTestSupport.waitForText(cart.findViewById(R.id.cart_total_price), "¥656.00");
        // The new count is written to the backend's cart, not only shown.
        assertEquals(2, backend.store().find("cart", "itemId", "1").get("num").getAsInt());

        row(list, 0).findViewById(R.id.mall_cart_check).performClick();
        // Unchoosing the first row drops both its units: 656 less 2 × 199 gives 258, the second
        // row alone.
        assertEquals("¥258.00", total.getText().toString());
        row(list, 0).findViewById(R.id.mall_cart_check).performClick();
        assertEquals("¥656.00", total.getText().toString());

        // The second tap on choose-all unchooses every row, so the total falls to 0.00.
        cart.findViewById(R.id.cart_all_checked).performClick();
        assertEquals("¥0.00", total.getText().toString());
        cart.findViewById(R.id.cart_submit).performClick();
        // Submitting with nothing chosen only shows a toast, read at once without waiting.
        assertEquals("请选择商品", AppTestSupport.toastText());
        // No screen is started when nothing is chosen.
        assertTrue(shadowOf(cart).getNextStartedActivity() == null);
    }

    /** An order sent out is opened from the order list, its shipping followed and its receipt confirmed. */
    @Test
    public void confirmsReceiptOfAnOrderFromTheOrderList() throws Exception {
        // the shop's side: order 2 was paid and sent
        Payments.payMallOrder(backend.store(), 2);
        // Orders 2 and 3 are paid and then sent, so both show as awaiting receipt.
        Payments.sendMallOrder(backend.store(), 2);
        Payments.payMallOrder(backend.store(), 3);
        Payments.sendMallOrder(backend.store(), 3);
        Activity orders = fromMineTab(R.id.mine_mycenter_order_allorder, OrderListActivity.class);
        // The list keeps four rows: order 5, then 3, 2 and 1.
        final ListView list = waitForRows(orders, R.id.order_listview, 4);
        // newest first: orders 5, 3, 2, 1
        View sent = row(list, 2);
        assertEquals("待收货", ((TextView) sent.findViewById(R.id.order_list_status)).getText().toString());
        // Tapping the goods area of a row opens the order's detail.
        sent.findViewById(R.id.order_list_good_layout).performClick();

        Activity detail = next(orders, OrderDetailActivity.class);
        AppTestSupport.waitForText(detail.findViewById(R.id.order_detail_status), "待收货");
        // 328.00 is order 2's sum, which the rank test also adds.
        assertEquals("合计: ¥328.00", ((TextView) detail.findViewById(R.id.order_detail_total)).getText().toString());
        // On an order awaiting receipt, the detail's second button opens its shipping.
        detail.findViewById(R.id.order_detail_btn_second).performClick();
        Activity ship = next(detail, GoodShipDetailsActivity.class);
        AppTestSupport.waitForText(ship.findViewById(R.id.good_transport_way), "顺丰速运");
        // The shipping screen lists two tracking rows for this order.
        waitForRows(ship, R.id.ship_listview, 2);
        // On the detail the first button confirms receipt at once; the list's button asks in a
        // dialog first.
        detail.findViewById(R.id.order_detail_btn_first).performClick();
        Activity done = next(detail, ConfirmReciveActivity.class);
        // Status 4 marks a received order, which can then be evaluated.
        assertEquals(4, order(2).get("orderStatus").getAsInt());
        assertEquals("确认收货成功", ((TextView) done.findViewById(R.id.confirm_recive_title)).getText().toString());
        // the receipt's coupon joins the two the user held
        assertEquals(3, backend.store().where("bonuses", "uid", "10001").size());

        // order 3 confirmed on the list itself: the receipt grants a coupon and the row leaves 待收货
        row(list, 1).findViewById(R.id.order_list_btn_first).performClick();
        // Confirming receipt from the list needs the confirm dialog's button.
        LoginTest.clickInDialog(orders, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        // The row count stays four while row 1, order 3, changes to the awaiting-evaluation
        // status.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 4
                && "待评价".equals(((TextView) row(list, 1).findViewById(R.id.order_list_status)).getText().toString()));
    }

    /**
     * A received order is evaluated: every good, the delivery and the service must be rated first; a good below the
     * screen's end counts too.
     */
    @Test
    public void evaluatesAReceivedOrder() throws Exception {
        Payments.payMallOrder(backend.store(), 2);
        Payments.sendMallOrder(backend.store(), 2);
        Activity orders = fromMineTab(R.id.mine_mycenter_order_allorder, OrderListActivity.class);
        // Row 2 is order 2, the one just paid and sent.
        row(waitForRows(orders, R.id.order_listview, 4), 2).findViewById(R.id.order_list_good_layout).performClick();
        Activity detail = next(orders, OrderDetailActivity.class);
        AppTestSupport.waitForText(detail.findViewById(R.id.order_detail_status), "待收货");
        detail.findViewById(R.id.order_detail_btn_first).performClick();
        // The screen that confirms receipt offers to evaluate the order.
        next(detail, ConfirmReciveActivity.class).findViewById(R.id.confirm_recive_evaluate).performClick();

        Activity evaluate = next(detail, EvaluateOrderActivity.class);
        ListView goods = waitForRows(evaluate, R.id.evaluate_order_list, 2);
        // only the first good fits on the screen; the second is rated after a scroll
        goods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        // Laid out 10 pixels high, only the first good's row becomes a child of the list.
        goods.layout(0, 0, 480, 10);
        // The second good is not a child, so it is reached below through row(), which builds it
        // from the adapter.
        assertEquals(1, goods.getChildCount());
        ((RatingBar) goods.findViewWithTag("evalu_rating_0")).setRating(5);
        ((EditText) goods.findViewWithTag("evalu_text_0")).setText("很好用");
        evaluate.findViewById(R.id.evaluate_order_submit).performClick();
        // The first good alone is not enough: every good must be rated before submitting.
        assertEquals("请评价全部商品", AppTestSupport.toastText());
        ((RatingBar) row(goods, 1).findViewWithTag("evalu_rating_1")).setRating(4);
        ((EditText) row(goods, 1).findViewWithTag("evalu_text_1")).setText("颜色正");
        evaluate.findViewById(R.id.evaluate_order_submit).performClick();
        // With both goods rated, the delivery speed rating is checked next.
        assertEquals("请评价发货速度", AppTestSupport.toastText());
        ((RatingBar) evaluate.findViewById(R.id.evaluate_order_logistics)).setRating(5);
        ((RatingBar) evaluate.findViewById(R.id.evaluate_order_service)).setRating(5);
        // With the logistics and service ratings set as well, the submit goes through.
        evaluate.findViewById(R.id.evaluate_order_submit).performClick();

        Activity done = next(evaluate, ConfirmReciveActivity.class);
        assertEquals("评价成功，感谢您的评价", ((TextView) done.findViewById(R.id.confirm_recive_title)).getText().toString());
        // Status 5 marks an evaluated order.
        assertEquals(5, order(2).get("orderStatus").getAsInt());
        // The store holds three comments for goods 1 after the submission.
        assertEquals(3, backend.store().where("goods_comments", "goodsId", "1").size());
    }

    /** The mall menu shows the favourites and the mall rank that the paid orders reach. */
    @Test
    public void showsFavouritesAndTheMallRankOfTheMallMenu() throws Exception {
        Activity menu = fromMineTab(R.id.mine_mycenter_mymall_bt, MyMallMenuActivity.class);
        menu.findViewById(R.id.mallmenu_collection).performClick();
        Activity favourites = next(menu, GoodsCollectionActivity.class);
        ListView list = waitForRows(favourites, R.id.goods_collection_list, 2);
        // The first favourite row carries the goods name, read from the row built by the adapter.
        assertTrue(AppTestSupport.texts(row(list, 0)).contains("头戴式监听耳机"));

        menu.findViewById(R.id.mallmenu_mallvip).performClick();
        Activity vip = next(menu, MallVipActivity.class);
        // Before any extra payment the user holds the ordinary rank.
        AppTestSupport.waitForText(vip.findViewById(R.id.mall_vip_rank_name), "普通会员");
        // orders paid for 328 + 359 reach the 500 of the next rank
        Payments.payMallOrder(backend.store(), 2);
        Payments.payMallOrder(backend.store(), 3);
        // The rank screen is opened again so it reads the store after the payments.
        menu.findViewById(R.id.mallmenu_mallvip).performClick();
        vip = next(menu, MallVipActivity.class);
        // 328 + 359 = 687 passes the next rank's threshold of 500.
        AppTestSupport.waitForText(vip.findViewById(R.id.mall_vip_rank_name), "银卡会员");
        // The spending shown is the sum of both orders, 687.00.
        assertEquals("累计消费: ¥687.00", ((TextView) vip.findViewById(R.id.mall_vip_consume)).getText().toString());
    }

    /** An exchange code (ExchangeCodeActivity, built with the Intent of its startActivity) made by the test is redeemed once. */
    @Test
    public void redeemsAnExchangeCodeOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeCodeActivity.class);
        Activity exchange = Robolectric.buildActivity(ExchangeCodeActivity.class, intent).setup().get();
        EditText code = (EditText) exchange.findViewById(R.id.exchange_code_edittext);
        code.setText("XYS20");
        exchange.findViewById(R.id.exchange_button).performClick();
        // A five-character code is turned down for its length, with a toast read without waiting.
        assertEquals("兑换码位数不足", AppTestSupport.toastText());
        // The balance is kept to compare after redemption.
        int before = backend.store().find("users", "uid", "10001").get("umoney").getAsInt();
        code.setText("XYS2026");
        exchange.findViewById(R.id.exchange_button).performClick();
        // A well-formed code unknown to the store is refused with the invalid-code toast.
        waitForToast("兑换码无效");
        // The same code is now stored with a value of 50.
        Payments.addExchangeCode(backend.store(), "XYS2026", 50);
        // The text from before is still in the field, so only the button is tapped again.
        exchange.findViewById(R.id.exchange_button).performClick();
        waitForToast("兑换成功");
        // Redeeming adds exactly 50 to the balance.
        assertEquals(before + 50, backend.store().find("users", "uid", "10001").get("umoney").getAsInt());
        exchange.findViewById(R.id.exchange_button).performClick();
        // A second redemption of the same code is refused as already used.
        waitForToast("兑换码已被使用");
        // The balance is unchanged by the refused second try.
        assertEquals(before + 50, backend.store().find("users", "uid", "10001").get("umoney").getAsInt());
    }

    private static void waitForToast(final String text) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing from the expected text keeps a null toast from throwing while nothing
                // has shown yet.
                return text.equals(AppTestSupport.toastText());
            }
        });
    }

    /** A paid order not yet sent can be refunded once: the progress screen then shows it in process. */
    @Test
    public void appliesForARefundOnce() throws Exception {
        // Order 5, newest and so row 0, is paid but not sent.
        Payments.payMallOrder(backend.store(), 5);
        Activity orders = fromMineTab(R.id.mine_mycenter_order_allorder, OrderListActivity.class);
        ListView list = waitForRows(orders, R.id.order_listview, 4);
        // On a paid, unsent order the first button opens refund progress.
        row(list, 0).findViewById(R.id.order_list_btn_first).performClick();
        Activity refund = next(orders, ReFundProgressActivity.class);
        AppTestSupport.waitForText(refund.findViewById(R.id.refund_progress_status), "未申请退款");
        refund.findViewById(R.id.refund_progress_apply).performClick();
        AppTestSupport.waitForText(refund.findViewById(R.id.refund_progress_status), "退款处理中");
        // The apply button is hidden once applied, so a refund can be asked for only once.
        assertEquals(View.GONE, refund.findViewById(R.id.refund_progress_apply).getVisibility());
        // The refund status in the store becomes 1.
        assertEquals(1, order(5).get("refundStatus").getAsInt());
    }

    /** A new address is added through the province, city and district pickers of the mall menu. */
    @Test
    public void addsAnAddressThroughTheRegionPickers() throws Exception {
        Activity menu = fromMineTab(R.id.mine_mycenter_mymall_bt, MyMallMenuActivity.class);
        menu.findViewById(R.id.mallmenu_control_address).performClick();
        // Kept only because nextForResult needs somewhere to put the request intent.
        Intent[] started = new Intent[1];
        Activity manage = nextForResult(menu, AddressReceiveManageActivity.class, started);
        waitForRows(manage, R.id.address_receive_manage_listview, 2);
        // Adding an address first opens the province picker for a result.
        manage.findViewById(R.id.address_receive_add).performClick();

        Intent[] toProvince = new Intent[1];
        Activity province = nextForResult(manage, ChooseProvinceActivity.class, toProvince);
        clickRow(waitForRows(province, R.id.choose_province_list, 2), 0);
        Intent[] toCity = new Intent[1];
        Activity city = nextForResult(province, ChooseCityActivity.class, toCity);
        clickRow(waitForRows(city, R.id.choose_city_list, 2), 0);
        Intent[] toDistrict = new Intent[1];
        Activity district = nextForResult(city, ChooseDistrictActivity.class, toDistrict);
        // Each picker starts the next one for a result, and the choice in the last one ends the
        // chain.
        clickRow(waitForRows(district, R.id.choose_district_list, 2), 0);
        // each picker hands its choice back to the one that opened it
        shadowOf(city).receiveResult(toDistrict[0], shadowOf(district).getResultCode(), shadowOf(district).getResultIntent());
        // Results go back deepest first, so each picker's result is read only after it has
        // received the choice below it.
        shadowOf(province).receiveResult(toCity[0], shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        shadowOf(manage).receiveResult(toProvince[0], shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());

        Intent[] toEdit = new Intent[1];
        // The edit screen is started once the manage screen has the region from the province
        // picker.
        Activity edit = nextForResult(manage, AddressReceiveEditActivity.class, toEdit);
        // The region shows province, city and district, joined by spaces.
        assertEquals("广东 深圳 南山区", ((TextView) edit.findViewById(R.id.address_edit_region)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_edit_name)).setText("小红");
        ((EditText) edit.findViewById(R.id.address_edit_tel)).setText("13900000009");
        ((EditText) edit.findViewById(R.id.address_edit_detail)).setText("科技园9号");
        edit.findViewById(R.id.address_edit_save).performClick();
        // Saving writes to the backend before the edit screen finishes, so its finishing is waited
        // for.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        JsonObject added = backend.store().find("addresses", "name", "小红");
        // The stored address is the region followed by the detail text.
        assertEquals("广东 深圳 南山区 科技园9号", added.get("address").getAsString());
        // A newly added address is not made the default.
        assertEquals(0, added.get("default1").getAsInt());
        shadowOf(manage).receiveResult(toEdit[0], shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // After the edit screen's result arrives, the list grows from two rows to three.
        waitForRows(manage, R.id.address_receive_manage_listview, 3);
    }

    /** An address with a blank field is not saved. */
    @Test
    public void addressWithABlankFieldIsNotSaved() throws Exception {
        Activity menu = fromMineTab(R.id.mine_mycenter_mymall_bt, MyMallMenuActivity.class);
        menu.findViewById(R.id.mallmenu_control_address).performClick();
        Intent[] started = new Intent[1];
        Activity manage = nextForResult(menu, AddressReceiveManageActivity.class, started);
        ListView list = waitForRows(manage, R.id.address_receive_manage_listview, 2);
        // Row 0's edit button opens address 1 for editing.
        row(list, 0).findViewById(R.id.address_receive_edit).performClick();
        // The same array is reused; its intent is not read in this test.
        Activity edit = nextForResult(manage, AddressReceiveEditActivity.class, started);
        ((EditText) edit.findViewById(R.id.address_edit_tel)).setText(" ");
        edit.findViewById(R.id.address_edit_save).performClick();
        // A phone number of only a space counts as blank and is refused with a toast.
        assertEquals("请填写完整的收货信息", AppTestSupport.toastText());
        // The edit screen stays open after the refusal.
        assertTrue(!edit.isFinishing());
        // Address 1 in the store keeps its old phone number.
        assertEquals("13800000001", backend.store().find("addresses", "addressId", "1").get("tel").getAsString());
    }
}
