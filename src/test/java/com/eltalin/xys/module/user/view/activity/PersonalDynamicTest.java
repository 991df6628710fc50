/*
 * Drives the logged-in user's own post list through Robolectric against a local backend that is
 * started before each test and stopped after it. It checks that posts are listed newest first,
 * that the row menu deletes a post, and that only a VIP can open the list of who viewed a post.
 * myPosts logs in, goes from the Mine tab to the posts screen and waits until the wrapped adapter
 * holds the expected count. rows and row read that adapter. readPost and payVip put state on the
 * server (a view record, a paid VIP order) that later screens read, so the tests rely on a freshly
 * seeded store.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.activity.DynamicBrowserActivity;
import com.eltalin.xys.module.bbs.view.activity.PostDetailsActivity;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.net.UserModel;

import backend.BackendServer;
import backend.Payments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My posts (PersonalDynamicActivity from the Mine tab): list, delete; who viewed a post, only for a VIP. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDynamicTest {

    /**
     * A new backend for each test; its store is queried directly to see what the screens sent or
     * removed.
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

    /**
     * Idling the main looper after the Mine tab click lets the tab's views be built before the
     * posts entry inside it is clicked. The recorded intent then builds a real
     * PersonalDynamicActivity. Waiting for an exact count keeps assertions off a list that is
     * still loading; a count the server never reaches makes waitFor fail.
     */
    private static Activity myPosts(String phone, final int count) throws Exception {
        AppTestSupport.logIn(phone, "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_mycenter_circle_dynamics).performClick();
        final Activity posts = Robolectric.buildActivity(PersonalDynamicActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> rows(posts).getCount() == count);
        return posts;
    }

    /**
     * The ListView's adapter is a HeaderViewListAdapter, so the posts adapter is unwrapped first,
     * and position 0 of the result is the first post rather than a header.
     */
    private static BaseAdapter rows(Activity posts) {
        ListView list = (ListView) posts.findViewById(R.id.personal_dynamic_list);
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(Activity posts, int position) {
        // Builds a fresh row view with no convertView, so clicks on it reach the same listeners
        // the adapter attaches to real rows.
        return rows(posts).getView(position, null, (ListView) posts.findViewById(R.id.personal_dynamic_list));
    }

    /** The logged-in user opens post tid (PostDetailsActivity) and waits for its text. */
    private static void readPost(int tid, String text) throws Exception {
        // PostDetailsActivity.startActivity needs an activity to start from, so a bare one is
        // built; the intent it records is then built directly.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PostDetailsActivity.startActivity(from, tid);
        Activity post = Robolectric.buildActivity(PostDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.waitForText(post.getWindow().getDecorView(), text);
    }

    /** Orders a month of VIP as the pay screen does (the payment stand-in leaves it unpaid), then marks it paid. */
    private void payVip() throws Exception {
        // The callback is ignored; the test waits until the order appears as the only row in
        // pay_orders, reads that row's orderid and passes it to Payments.payOrder to mark it paid
        // on the server.
        new UserModel().SubmitVipPay(1, 1, result -> { });
        AppTestSupport.waitFor(() -> backend.store().table("pay_orders").size() == 1);
        Payments.payOrder(backend.store(), backend.store().table("pay_orders").get(0).getAsJsonObject().get("orderid").getAsInt());
    }

    /** My posts are listed newest first, and deleting one through its menu removes it. */
    @Test
    public void listsAndDeletesMyPosts() throws Exception {
        // Row 0 must hold the newer of the two posts, which is what proves newest-first order.
        final Activity posts = myPosts("13800000001", 2);
        assertEquals("我最喜欢低沉的大叔音", ((TextView) row(posts, 0).findViewById(R.id.personal_dynamic_descript)).getText().toString());

        // The more icon opens a PopupWindow; the latest one the application recorded is that menu,
        // and item 0 of its list is the delete entry.
        row(posts, 0).findViewById(R.id.personal_dynamic_more_icon).performClick();
        PopupWindow menu = shadowOf(posts.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.popup_post_lv_menu);
        View delete = items.getAdapter().getView(0, null, items);
        delete.performClick();
        AppTestSupport.waitFor(() -> rows(posts).getCount() == 1);
        // Deletion is checked twice: the list drops from 2 rows to 1, and tid 8, the former top
        // row, is gone from the threads table.
        assertNull(backend.store().find("threads", "tid", "8"));
    }

    /**
     * Viewers: anyone but a VIP gets only the notice; a VIP opens the list of who viewed the post,
     * which holds another user's reading of it but not the author's own.
     */
    @Test
    public void viewersOnlyForAVip() throws Exception {
        // A second account reads post 3 first, and its session is then cleared, so the following
        // login is as the post's author.
        AppTestSupport.logIn("13800000003", "123456");
        readPost(3, "今天心情不太好，有人聊聊吗？");
        UserConfigManage.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
        Activity posts = myPosts("13800000001", 2);
        // Row 1 is post 3, the older post. Its viewers area is visible even to a non-VIP, but
        // tapping it only shows the members-only toast and starts no screen.
        View viewed = row(posts, 1).findViewById(R.id.personal_dynamic_llyt_browser);
        assertEquals(View.VISIBLE, viewed.getVisibility());
        viewed.performClick();
        assertTrue(AppTestSupport.toastTexts().contains("只有会员才能查看"));
        assertNull(shadowOf(posts).getNextStartedActivity());

        // After paying, the author is still logged in and reads post 3 again, so this reading is
        // the author's own; the viewer list checked below must leave it out.
        payVip();
        readPost(3, "今天心情不太好，有人聊聊吗？");
        posts = myPosts("13800000001", 2);
        // isVip is a static field on the activity that is set once VIP status loads; a click made
        // before it reaches 1 would still take the non-VIP branch.
        AppTestSupport.waitFor(() -> PersonalDynamicActivity.isVip == 1);
        row(posts, 1).findViewById(R.id.personal_dynamic_llyt_browser).performClick();
        Intent intent = shadowOf(posts).getNextStartedActivity();
        final Activity viewers = Robolectric.buildActivity(DynamicBrowserActivity.class, intent).setup().get();
        final ListView list = (ListView) viewers.findViewById(R.id.lv_record);
        // The adapter can still be null while the viewers are loading, so the wait checks it
        // before expecting three entries; the other reader's name must then appear in the list.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        AppTestSupport.waitForText(list, "Lily");
    }
}
