/*
 * Drives the post detail screen end to end against a BackendServer started fresh for each test.
 * Most tests open MainActivity, follow the circle tab's row to PostDetailsActivity, act on that
 * screen and then check the server's store. Each next screen is built by Robolectric from the
 * intent the previous one started, after its class name is asserted. Network replies arrive
 * asynchronously, so checks on the store or screen go through AppTestSupport.waitFor or
 * waitForText. buyCoins, coins and tip set up balances and drive the tip dialog. Store changes
 * made in one step carry on to later steps of the same test.
 */
package com.eltalin.xys.module.bbs.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.user.view.activity.TipHistoryActivity;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.module.global.view.activity.MainActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Reading a post from a post row: replying and liking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PostDetailsTest {

    /**
     * Replaced in every setUp and stopped in every tearDown.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the post of the circle tab's recommend row that shows text. */
    private static Activity openPostFromCircleTab(String text) throws Exception {
        // setup() takes the activity through its lifecycle to resumed, so its views exist. The
        // started intent is then built into a PostDetailsActivity rather than launched. The
        // class-name assertion makes a wrong target fail here rather than later.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_circle).performClick();
        // The circle list is filled from the server asynchronously, so the row's text is awaited
        // before the row is clicked.
        AppTestSupport.waitForText(main.getWindow().getDecorView(), text);
        ListView list = (ListView) main.findViewById(R.id.circle_recommend_list);
        AppTestSupport.clickRow(list, text);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity post = Robolectric.buildActivity(PostDetailsActivity.class, next).setup().get();
        AppTestSupport.waitForText(post.getWindow().getDecorView(), text); // the post's head, which its praise, tip and tipper avatars need
        return post;
    }

    /** A logged-in user opens a post, replies to it and likes it; both reach the store. */
    @Test
    public void readsRepliesToAndLikesAPost() throws Exception {
        // Replying and liking are done as a logged-in user.
        AppTestSupport.logIn("13800000001", "123456");
        final Activity post = openPostFromCircleTab("分享一个练习气息的小方法：每天读一段绕口令。");
        View root = post.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "学到了，谢谢分享");

        ((EditText) post.findViewById(R.id.card_details_comment_text)).setText("我也试试");
        post.findViewById(R.id.card_details_submit_bt).performClick();
        AppTestSupport.waitForText(root, "我也试试");

        final TextView praise = (TextView) post.findViewById(R.id.head_card_details_praise_text);
        // The count shown before the click is read first. The screen raises it at once, which is
        // checked without waiting; for example "4" before must read "5" right after the click.
        int before = Integer.parseInt(praise.getText().toString());
        // Like rows under uid 10001 are counted before the click, so the wait below looks for
        // exactly one new row.
        final int likes = backend.store().where("recommends", "uid", "10001").size();
        post.findViewById(R.id.head_card_details_praise).performClick();
        assertEquals(String.valueOf(before + 1), praise.getText().toString());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().where("recommends", "uid", "10001").size() == likes + 1;
            }
        });
    }

    /** A floor of a post opens its comments (CircleCommentDetailsActivity), which show the replies to it. */
    @Test
    public void floorOpensItsComments() throws Exception {
        Activity post = openPostFromCircleTab("新人报到，擅长温柔御姐音，欢迎来听！");
        AppTestSupport.waitForText(post.getWindow().getDecorView(), "声音好好听！");
        ListView floors = (ListView) post.findViewById(R.id.card_details_list);
        // Clicking a reply row starts CircleCommentDetailsActivity. Its replies load
        // asynchronously; afterwards two of the replies must appear and a third text must not.
        AppTestSupport.clickRow(floors, "声音好好听！");
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(CircleCommentDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity comments = Robolectric.buildActivity(CircleCommentDetailsActivity.class, next).setup().get();
        View root = comments.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "谢谢你～");
        assertTrue(AppTestSupport.texts(root).contains("不客气"));
        assertTrue(!AppTestSupport.texts(root).contains("欢迎欢迎"));
    }

    /** Tapping the post itself at the top of its replies stays on the post and opens nothing. */
    @Test
    public void tappingThePostHeadOpensNothing() throws Exception {
        Activity post = openPostFromCircleTab("新人报到，擅长温柔御姐音，欢迎来听！");
        AppTestSupport.waitForText(post.getWindow().getDecorView(), "声音好好听！");
        ListView floors = (ListView) post.findViewById(R.id.card_details_list);
        // The first row carries the post's own text. Clicking it must start no activity and must
        // leave the post screen open.
        AppTestSupport.clickRow(floors, "新人报到，擅长温柔御姐音，欢迎来听！");
        assertTrue(shadowOf(post).getNextStartedActivity() == null);
        assertTrue(!post.isFinishing());
    }

    /**
     * The poll's answer rules: voting with no option chosen sends nothing; a chosen option is
     * stored once; the post then shows the user as having voted, and a second tap sends no vote.
     */
    @Test
    public void votesInAPollOncePerUser() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity post = openPostFromCircleTab("周末一起开黑吗？大家更喜欢哪个游戏？");
        AppTestSupport.waitForText(post.getWindow().getDecorView(), "王者荣耀");
        TextView take = (TextView) post.findViewById(R.id.head_card_details_take_vote);
        assertEquals("投票", take.getText().toString());
        // With no option chosen, the tap only shows a toast and the button keeps its label.
        take.performClick();
        assertEquals("请选择投票选项", AppTestSupport.toastText());
        assertEquals("投票", take.getText().toString());

        ViewGroup options = (ViewGroup) post.findViewById(R.id.card_details_vote_layout);
        // Child 1 is the second option, and the store records it as option 2, so option numbers
        // count from one.
        options.getChildAt(1).performClick();
        take.performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().where("poll_votes", "uid", "10001").size() == 1;
            }
        });
        assertEquals(2, backend.store().where("poll_votes", "uid", "10001").get(0).get("option").getAsInt());

        // Opening the post again rebuilds the screen from the server. It now shows the voted label
        // and the first option disabled.
        Activity again = openPostFromCircleTab("周末一起开黑吗？大家更喜欢哪个游戏？");
        AppTestSupport.waitForText(again.getWindow().getDecorView(), "已投票");
        ViewGroup shown = (ViewGroup) again.findViewById(R.id.card_details_vote_layout);
        assertTrue(!shown.getChildAt(0).isEnabled());
        again.findViewById(R.id.head_card_details_take_vote).performClick();
        // The callable returns true at once. The assertion after it is what checks that the second
        // tap added no vote row.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        assertEquals(1, backend.store().where("poll_votes", "uid", "10001").size());
    }

    /** 小明 buys 300 U-coins with the order the charge screen sends; the provider marks it paid. */
    private void buyCoins() throws Exception {
        // The order is placed through UserModel directly rather than through the charge screen.
        // Its row in pay_orders appears asynchronously and is awaited before paying.
        new UserModel(new UserModelResult()).requestSubmitPayUcoin(2, 1, null);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().where("pay_orders", "uid", "10001").isEmpty();
            }
        });
        // get(0) pays the first order under uid 10001. The test then expects that user's balance
        // to read 300.
        Payments.payOrder(backend.store(), backend.store().where("pay_orders", "uid", "10001").get(0).get("orderid").getAsInt());
    }

    /**
     * Reads the balance straight from the store's users row, not from any screen. An unknown uid
     * makes find return null, and the get call then throws.
     */
    private int coins(String uid) {
        return backend.store().find("users", "uid", uid).get("umoney").getAsInt();
    }

    /** Types amount into the tip dialog that the click opened and confirms it. */
    private static void tip(View opener, String amount) throws Exception {
        // The latest dialog is remembered before the click. The wait then accepts only a dialog
        // shown after it that holds the amount input, never one left from an earlier tip.
        final Dialog before = ShadowDialog.getLatestDialog();
        opener.performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.findViewById(R.id.dialog_umoney_award_input) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_umoney_award_input)).setText(amount);
        // Confirm is clicked without waiting; callers wait for the outcome themselves.
        dialog.findViewById(R.id.dialog_umoney_award_confirm).performClick();
    }

    /**
     * Tipping: U-coins bought through a paid order are tipped to the post's author; a tip
     * above the balance is refused and moves nothing.
     */
    @Test
    public void tipsTheAuthorWithinTheBalance() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // After buyCoins the tipper holds 300. The author's balance is read so the later change
        // can be measured.
        buyCoins();
        assertEquals(300, coins("10001"));
        final int author = coins("10003");
        Activity post = openPostFromCircleTab("分享一个练习气息的小方法：每天读一段绕口令。");
        AppTestSupport.waitForText(post.getWindow().getDecorView(), "学到了，谢谢分享");

        // A tip of 500 is above the 300 balance. The refusal toast is awaited, and the balance
        // must still read 300.
        tip(post.findViewById(R.id.head_card_details_award), "500");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "U币余额不足".equals(AppTestSupport.toastText());
            }
        });
        assertEquals(300, coins("10001"));

        // A tip of 100 fits the balance: the tipper goes from 300 to 300 - 100 = 200, and the
        // author gains the same 100.
        tip(post.findViewById(R.id.head_card_details_award), "100");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Holding the store's monitor keeps this read from interleaving with any code that
                // also synchronizes on the store.
                synchronized (backend.store()) {
                    return coins("10001") == 200;
                }
            }
        });
        assertEquals(author + 100, coins("10003"));
    }

    /**
     * TipHistoryActivity from a post's tipper avatars: it lists the tips; with no U-coins the
     * tip button offers charging; with coins, 0 is refused on the screen and a positive tip counts.
     */
    @Test
    public void tipHistoryListsTipsAndChecksTheAmount() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity post = openPostFromCircleTab("新人报到，擅长温柔御姐音，欢迎来听！");
        Activity history = openTipHistory(post);
        View root = history.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "1人打赏");
        // The dialog opened by the tip button is recognised by its confirm button, whose label is
        // then checked. It is the charging offer, since no coins have been bought yet in this
        // test.
        final Dialog before = ShadowDialog.getLatestDialog();
        history.findViewById(R.id.give_tip_button).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.findViewById(R.id.dialog_login_confirm) != null;
            }
        });
        assertEquals("立即充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_confirm)).getText().toString());

        // After the purchase the post and its history are opened again, so both screens are
        // rebuilt from the server.
        buyCoins();
        Activity post2 = openPostFromCircleTab("新人报到，擅长温柔御姐音，欢迎来听！");
        Activity history2 = openTipHistory(post2);
        View root2 = history2.getWindow().getDecorView();
        AppTestSupport.waitForText(root2, "1人打赏");
        // Tip rows are counted before both attempts, so exactly one new row is expected after
        // them.
        final int sends = backend.store().table("thread_sends").size();
        // The 0 tip is refused on the screen with a toast, checked without waiting. The 50 tip
        // raises the tipper count from 1 to 2, adds one thread_sends row and leaves 300 - 50 =
        // 250.
        tip(history2.findViewById(R.id.give_tip_button), "0");
        assertEquals("请选择打赏金额", AppTestSupport.toastText());
        tip(history2.findViewById(R.id.give_tip_button), "50");
        AppTestSupport.waitForText(root2, "2人打赏");
        assertEquals(sends + 1, backend.store().table("thread_sends").size());
        assertEquals(250, coins("10001"));
    }

    /**
     * The post head's tipper avatars start TipHistoryActivity. The class is checked, and the
     * screen is built from that intent.
     */
    private static Activity openTipHistory(Activity post) {
        post.findViewById(R.id.head_card_details_head_icons).performClick();
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(TipHistoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TipHistoryActivity.class, next).setup().get();
    }

    /** The author deletes his own post from the post's menu; it leaves the store and the screen closes. */
    @Test
    public void authorDeletesOwnPost() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        final Activity post = openPostFromCircleTab("今天心情不太好，有人聊聊吗？");
        AppTestSupport.waitForText(post.getWindow().getDecorView(), "怎么啦？可以和我说说");
        post.findViewById(R.id.card_details_more).performClick();
        // The post menu is found as the application's latest PopupWindow. Its rows are made
        // through the adapter's getView rather than taken from the list's children.
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.popup_post_lv_menu);
        View delete = null;
        // The last row whose texts include the delete label is kept. If none matches, delete stays
        // null and the click below throws.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (AppTestSupport.texts(row).contains("删除")) {
                delete = row;
            }
        }
        delete.performClick();
        // Deleting finishes the screen; after that, thread 3 must be absent from the store.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        assertTrue(backend.store().find("threads", "tid", "3") == null);
    }

    /**
     * A post's share button opens ShareActivity; sharing to WeChat through the ShareSDK
     * stand-in is not done (no client): the screen says so and no share is reported to the server.
     */
    @Test
    public void shareToWeChatIsNotDoneAndNotReported() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity post = openPostFromCircleTab("分享一个练习气息的小方法：每天读一段绕口令。");
        AppTestSupport.waitForText(post.getWindow().getDecorView(), "学到了，谢谢分享");
        post.findViewById(R.id.head_card_details_share).performClick();
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(com.eltalin.xys.util.share.ShareActivity.class.getName(), next.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(com.eltalin.xys.util.share.ShareActivity.class, next).setup().get();
        // button2 is the WeChat target. With no client installed, the toast is shown and the share
        // screen finishes at once.
        share.findViewById(R.id.button2).performClick();
        assertEquals("未安装微信", AppTestSupport.toastText());
        assertTrue(share.isFinishing());
        // The sleep and the immediately true wait give time for any share report to arrive. The
        // shares table is then checked to be empty.
        Thread.sleep(300);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        assertTrue(backend.store().table("shares").size() == 0);
    }

    /** Reporting from the share panel of a board's post row names that row's post. */
    @Test
    public void boardRowShareReportsItsOwnPost() throws Exception {
        // This runs as the second account, and board 2 is opened directly instead of through the
        // main tabs.
        AppTestSupport.logIn("13800000002", "123456");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostCardsListActivity.class).putExtra("fid", 2);
        Activity board = Robolectric.buildActivity(PostCardsListActivity.class, intent).setup().get();
        AppTestSupport.waitForText(board.getWindow().getDecorView(), "今天心情不太好，有人聊聊吗？");
        ListView rows = (ListView) board.findViewById(R.id.postcards_list);
        // The share button of the list's last visible row is clicked. button5 then starts a screen
        // whose intent carries ReportParams, which must name pid 3 and fid 2, the row's own post
        // and board.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.item_cardlist_share).performClick();
        Activity share = Robolectric.buildActivity(com.eltalin.xys.util.share.ShareActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.button5).performClick();
        com.eltalin.xys.entry.ReportParams report = (com.eltalin.xys.entry.ReportParams)
                shadowOf(share).getNextStartedActivity().getSerializableExtra("reportParams");
        assertEquals(3, report.getPid());
        assertEquals(2, report.getFid());
    }
}
