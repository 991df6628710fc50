/*
 * Drives the gift flow end to end under Robolectric against a local backend that is started fresh
 * for each test. setUp resets the IM peer, starts the backend and logs in the phone of uid 10001,
 * who is the sender in every test; tearDown stops the backend. The helpers are called in a fixed
 * order: buyCoins credits the sender through a paid order, openPage builds uid 10002's page from
 * the Intent its launcher starts, openPanelAndChoose picks a grid item in the gift popup,
 * chooseCount sets a preset count, and send lets the animation run out. Assertions read both the
 * app's views and the backend store's rows, so each balance is checked on both sides.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.GiftAnimDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GiftNumSelectDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.result.UserModelResult;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimPeer;

import backend.BackendServer;
import backend.Payments;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** Gifts a user received (GiftAcitivity) and sending one from a user's page gift panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GiftTest.ShadowAppFont.class)
public class GiftTest {

    /**
     * The gift animation loads the app's font asset (assets/fonts/num.ttf); the build does not pack
     * src/main/assets into the resource APK Robolectric reads, so the font stands in as the default one.
     */
    @Implements(android.graphics.Typeface.class)
    public static class ShadowAppFont extends ShadowLegacyTypeface {
        /**
         * Robolectric routes every Typeface.createFromAsset call here whatever the path, so any
         * font the app asks for resolves to Typeface.DEFAULT and no asset file is read.
         */
        @Implementation
        protected static android.graphics.Typeface createFromAsset(android.content.res.AssetManager mgr, String path) {
            return android.graphics.Typeface.DEFAULT;
        }
    }

    /**
     * Created in setUp and stopped in tearDown; coins() and the assertions on the pay_orders and
     * user_gifts tables read its store().
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Clears IM state left by an earlier test before the backend starts and the sender logs
        // in.
        NimPeer.reset();
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** 小明 buys 300 U-coins with the order the charge screen sends; the provider marks it paid. */
    private void buyCoins() throws Exception {
        new UserModel(new UserModelResult()).requestSubmitPayUcoin(2, 1, null);
        // The order row is written asynchronously, so this waits until a pay_orders row for uid
        // 10001 exists before the next line reads element 0 of that list.
        AppTestSupport.waitFor(() -> !backend.store().where("pay_orders", "uid", "10001").isEmpty());
        // Marking that first order paid raises the sender's umoney; the tests then expect a
        // balance of 300.
        Payments.payOrder(backend.store(), backend.store().where("pay_orders", "uid", "10001").get(0).get("orderid").getAsInt());
    }

    /** Opens 语音小雨's page the way an avatar does. */
    private static Activity openPage() throws Exception {
        // A bare Activity serves only as the caller, so the Intent that startActivity builds can
        // be taken from its shadow and replayed into the real page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LordPersonalInformationActivity.startActivity(from, 10002);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(LordPersonalInformationActivity.class, intent).setup().get();
        // The title is filled only when the page's profile request returns, so this wait ensures
        // the page holds uid 10002's data before any gift is chosen.
        AppTestSupport.waitFor(() -> "语音小雨".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        return page;
    }

    /** Opens the gift panel and taps the gift at index in its grid, once the server's list is in. */
    private static View openPanelAndChoose(Activity page, int index) throws Exception {
        page.findViewById(R.id.lord_personal_gift).performClick();
        // The gift panel is a PopupWindow, not a view in the page's hierarchy, so it is taken from
        // the application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = popup.getContentView();
        ViewGroup pager = (ViewGroup) panel.findViewById(R.id.flow_pager);
        // The grid is filled from the server's gift list; waiting until the first pager page
        // exists and has more than index items keeps getChildAt(0) and the click below from
        // hitting an empty adapter.
        AppTestSupport.waitFor(() -> pager.getChildCount() > 0
                && ((GridView) pager.getChildAt(0)).getAdapter().getCount() > index);
        GridView grid = (GridView) pager.getChildAt(0);
        // A null view with position and id both equal to index is enough to reach the grid's item
        // listener.
        grid.performItemClick(null, index, index);
        return panel;
    }

    /** Picks a preset count in GiftNumSelectDialogFragment. */
    private static void chooseCount(Activity page, View panel, int row) throws Exception {
        panel.findViewById(R.id.chat_select_num).performClick();
        // The count dialog is added through the fragment manager under its class name and creates
        // its view later, so both the fragment and its view are awaited.
        AppTestSupport.waitFor(() -> countDialog(page) != null && countDialog(page).getView() != null);
        ListView list = (ListView) countDialog(page).getView().findViewById(R.id.dialog_gift_listview);
        list.performItemClick(null, row, row);
        // Runs the work posted by the item click, so the chosen count, or a refusal toast, is in
        // place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment countDialog(Activity page) {
        return (DialogFragment) page.getFragmentManager().findFragmentByTag(GiftNumSelectDialogFragment.class.getName());
    }

    /** Taps send and lets the gift animation run out, after which the app sends the gift. */
    private static void send(View panel) {
        panel.findViewById(R.id.gift_footer_send).performClick();
        // Five seconds of looper time covers the four-second animation noted in
        // aSecondGiftSendsTheCountItShows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private int coins(String uid) {
        // Reads umoney straight from the backend's users row, independent of what the panel shows.
        return backend.store().find("users", "uid", uid).get("umoney").getAsInt();
    }

    /** 小明 sends 10 roses to 语音小雨; the U-coins move, her gift list and her income show them. */
    @Test
    public void sendsAGiftThatShowsInTheReceiversList() throws Exception {
        buyCoins();
        Activity page = openPage();
        View panel = openPanelAndChoose(page, 0);
        // The footer balance comes from the server, so it is awaited; 300 is the amount buyCoins
        // paid in.
        AppTestSupport.waitFor(() -> "300".equals(((TextView) panel.findViewById(R.id.gift_footer_umoney)).getText().toString()));
        // Preset row 1 gives a count of 10, as the next line checks.
        chooseCount(page, panel, 1);
        assertEquals("10", ((TextView) panel.findViewById(R.id.send_input_num)).getText().toString());
        send(panel);
        // 300 minus 10 roses leaves 290, so each rose costs 1; the server balance is awaited
        // first, then the panel's own refresh.
        AppTestSupport.waitFor(() -> coins("10001") == 290);
        AppTestSupport.waitFor(() -> "290".equals(((TextView) panel.findViewById(R.id.gift_footer_umoney)).getText().toString()));

        page.findViewById(R.id.layout_gift).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The gift list is opened from the page's Intent and built as a real activity, so it loads
        // its list from the server.
        Activity gifts = Robolectric.buildActivity(GiftAcitivity.class, intent).setup().get();
        ListView list = (ListView) gifts.findViewById(R.id.fragment_mygift_listview);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        // Joins every row's texts, so a failing assertion prints the whole list as its message.
        String rows = rowTexts(list);
        // seeded 9 + 99 roses, now 10 more
        assertTrue(rows, rows.contains("[玫瑰, x118]"));

        // her income per day shows the 10 U-coins of today's gift first
        AppTestSupport.logIn("13800000002", "123456");
        // The income page reads the logged-in user, so the switch to uid 10002 is awaited before
        // that page is opened.
        AppTestSupport.waitFor(() -> UserConfigManage.getInstance().getUserId() == 10002);
        UmoneyRevenueAcitivity.startActivity(page);
        Activity income = Robolectric.buildActivity(UmoneyRevenueAcitivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView days = (ListView) income.findViewById(R.id.umoney_revenue_listview);
        AppTestSupport.waitFor(() -> days.getAdapter().getCount() > 0);
        // Element 1 of the first row's texts is that day's amount; the first row is today's, so it
        // reads the 10 U-coins of the gift sent above.
        assertEquals("10", AppTestSupport.texts(days.getAdapter().getView(0, null, days)).get(1));
    }

    /**
     * Builds each row with a new view (convertView null) and appends the toString of its text
     * list, one row per line; this is the form the "[玫瑰, x118]" check matches.
     */
    private static String rowTexts(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(AppTestSupport.texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    /** The balance check before a gift: a count the U-coins cannot pay is refused in the count dialog. */
    @Test
    public void aCountAboveTheBalanceIsRefused() throws Exception {
        buyCoins();
        Activity page = openPage();
        // Grid index 1 is the gift that costs 100 each, as the final balance check in
        // aSecondGiftSendsTheCountItShows works out.
        View panel = openPanelAndChoose(page, 1);
        AppTestSupport.waitFor(() -> "300".equals(((TextView) panel.findViewById(R.id.gift_footer_umoney)).getText().toString()));
        chooseCount(page, panel, 1); // 10 crowns cost 1000
        assertEquals("选择赠送数量过大", AppTestSupport.toastText());
        // The refused count leaves the input at its default of 1.
        assertEquals("1", ((TextView) panel.findViewById(R.id.send_input_num)).getText().toString());
    }

    /** With no U-coins the server refuses the gift (status -4): the app offers to top up, nothing moves; its button checks the app's version. */
    @Test
    public void aGiftWithoutCoinsOffersATopUp() throws Exception {
        // No buyCoins here, so the sender holds 0 U-coins when the gift is sent.
        Activity page = openPage();
        View panel = openPanelAndChoose(page, 0);
        send(panel);
        // The top-up offer is a LoginDialogFragment, found by its class-name tag.
        AppTestSupport.waitFor(() -> page.getFragmentManager().findFragmentByTag(
                com.eltalin.xys.module.global.view.fragment.LoginDialogFragment.class.getName()) != null);
        DialogFragment d = (DialogFragment) page.getFragmentManager().findFragmentByTag(
                com.eltalin.xys.module.global.view.fragment.LoginDialogFragment.class.getName());
        // Idles once more so the dialog's view holds its texts before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTestSupport.texts(d.getView()).toString(), AppTestSupport.texts(d.getView()).contains("去充值"));
        assertEquals(0, coins("10001"));
        // user_gifts still holds only its 4 seeded rows, so the refused gift wrote nothing.
        assertEquals(4, backend.store().table("user_gifts").size());
        // The confirm button runs the version check, and its toast is awaited.
        d.getView().findViewById(R.id.dialog_login_confirm).performClick();
        AppTestSupport.waitFor(() -> "当前已是最新版本".equals(AppTestSupport.toastText()));
    }

    /** A second gift sent with count 2 while the first gift still shows is sent as 2, as its "X 2" says. */
    @Test
    public void aSecondGiftSendsTheCountItShows() throws Exception {
        buyCoins();
        Activity page = openPage();
        View panel = openPanelAndChoose(page, 0);
        AppTestSupport.waitFor(() -> "300".equals(((TextView) panel.findViewById(R.id.gift_footer_umoney)).getText().toString()));
        panel.findViewById(R.id.gift_footer_send).performClick(); // one rose, shown for 4 s
        // After one second the first animation is still on screen, so the second gift below is
        // chosen and sent while it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) ((ViewGroup) panel.findViewById(R.id.flow_pager)).getChildAt(0)).performItemClick(null, 1, 1);
        panel.findViewById(R.id.chat_select_num).performClick();
        AppTestSupport.waitFor(() -> countDialog(page) != null && countDialog(page).getView() != null);
        // gift_other_num opens a custom-count popup instead of a preset, which is then found as
        // the latest popup window.
        countDialog(page).getView().findViewById(R.id.gift_other_num).performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.custom_gift_num_input)).setText("2");
        input.findViewById(R.id.custom_gift_num_confirm).performClick();
        panel.findViewById(R.id.gift_footer_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The animation fragment is looked up by class name one second after the second send,
        // while it still shows the count.
        View anim = page.getFragmentManager().findFragmentByTag(GiftAnimDialogFragment.class.getName()).getView();
        assertTrue(AppTestSupport.texts(anim).toString(), AppTestSupport.texts(anim).contains("X 2"));

        // Five more seconds let the animations run out, so both gifts reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // seeded 1 gift of 小明's, now the rose and the crowns
        AppTestSupport.waitFor(() -> backend.store().where("user_gifts", "uid", "10001").size() == 3);
        JsonObject crowns = backend.store().where("user_gifts", "giftid", "2").stream()
                .filter(r -> r.get("uid").getAsInt() == 10001).findFirst().get();
        assertEquals(crowns.toString(), 2, crowns.get("num").getAsInt());
        // 300 paid in, minus 1 for the rose and 2 × 100 for the crowns, leaves 99.
        assertEquals(300 - 1 - 2 * 100, coins("10001"));
    }
}
