/*
 * Drives feedback and app recommendations under Robolectric against a local BackendServer. Most
 * tests log in as 13800000001, open FeadbackActivity either through the Mine tab and settings or
 * directly, then check the feedback, uploads and app_recommend tables. The photo step calls
 * onActivityResult with the extras PhotoLoaderActivity returns, so no picker screen is built. The
 * helpers next and click chain screens, waiting for each started intent and draining the main
 * looper after every click. Teardown resets Glide's static tag fields and setUp clears any saved
 * login, so state does not pass between tests.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.activity.PhotoLoaderActivity;
import com.google.gson.JsonObject;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback (submit with a photo, records, a record's details, deleting one) and app recommendations. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Started for each test and stopped in tearDown; assertions read its feedback, uploads and
     * app_recommend tables.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Clears any saved login; the recommendations test never logs in, so it runs logged out.
        UserConfigManage.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // Glide's ViewTarget keeps these two fields as statics, which outlive a test; reflection
        // sets them back to null and false.
        for (String name : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
            java.lang.reflect.Field f = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
        }
    }

    /**
     * The array lets the waiting lambda hand the started intent out; the activity is then built
     * from the class named in that intent and run through setup.
     */
    private static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Draining the main looper runs whatever the click posted before the test moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity openMine() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_mine);
        return main;
    }

    private static String rowText(ListView list, int position, int id) {
        // A freshly inflated row, made with no recycled view, so the text matches the adapter's
        // current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Settings, feedback: a photo the picker hands back is uploaded, the text is sent, the server keeps both. */
    @Test
    public void submitsFeedbackWithAPhoto() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity main = openMine();
        click(main, R.id.mine_mycenter_msg_setting);
        Activity settings = next(main);
        click(settings, R.id.system_settings_feedback);
        final Activity feedback = next(settings);

        // A real 8 by 8 PNG gives the upload a file that exists and decodes.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo.getPath());
        // what the photo picker (PhotoLoaderActivity) hands back
        ((FeadbackActivity) feedback).onActivityResult(PhotoLoaderActivity.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(PhotoLoaderActivity.EXTRA_SELECTED_IMAGES, chosen));
        // Waiting for the uploads row makes sure the photo is on the server before the text is
        // sent with it.
        AppTestSupport.waitFor(() -> !backend.store().where("uploads", "uid", "10001").isEmpty());

        ((EditText) feedback.findViewById(R.id.feadback_text)).setText("语音通话时声音断断续续的");
        click(feedback, R.id.feadback_submit_button);
        // Two feedback rows for uid 10001 are seeded, so a third means this submission was stored.
        AppTestSupport.waitFor(() -> backend.store().where("feedback", "uid", "10001").size() == 3);
        List<JsonObject> rows = backend.store().where("feedback", "uid", "10001");
        // The newest row is taken as the last one where returns; the message is matched only by
        // its start, since the stored text may have more after it.
        JsonObject sent = rows.get(rows.size() - 1);
        assertTrue(sent.get("message").getAsString().startsWith("语音通话时声音断断续续的"));
        assertEquals(1, sent.getAsJsonArray("images").size());
    }

    /** Under ten characters nothing is sent. */
    @Test
    public void tooShortFeedbackIsNotSent() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity feedback = Robolectric.buildActivity(FeadbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feadback_text)).setText("太短了");
        // The button is disabled for short text, and the click below checks that a click anyway
        // sends nothing.
        assertTrue(!feedback.findViewById(R.id.feadback_submit_button).isEnabled());
        feedback.findViewById(R.id.feadback_submit_button).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at the two seeded rows.
        assertEquals(2, backend.store().where("feedback", "uid", "10001").size());
    }

    /** The record list, a record's details with the answer, then deleting the record. */
    @Test
    public void recordsDetailsAndDelete() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity feedback = Robolectric.buildActivity(FeadbackActivity.class).setup().get();
        click(feedback, R.id.actionbar_feadback_history);
        final Activity records = next(feedback);
        final ListView list = (ListView) records.findViewById(R.id.fadeback_record_listview);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("通话有时会断开", rowText(list, 0, R.id.fade_back_record_item_content));

        // performItemClick runs the list's item listener as a tap on the first record would, which
        // opens the detail screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = next(records);
        final ListView messages = (ListView) detail.findViewById(R.id.fadeback_record_detail_listview);
        AppTestSupport.waitFor(() -> messages.getAdapter().getCount() == 2);
        // The second message in the detail is the answer to the record.
        assertEquals("感谢反馈，我们正在处理", rowText(messages, 1, R.id.fadeback_detail_content));

        // The long-click listener is called directly to bring up the delete confirmation dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        // The dialog helper from LoginTest finds the confirm dialog by its class name and presses
        // its confirm button.
        LoginTest.clickInDialog(records, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        AppTestSupport.waitFor(() -> backend.store().where("feedback", "uid", "10001").isEmpty());
        // The row must leave the list as well as the server.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /** The Mine tab's app recommendations list the server's rows. */
    @Test
    public void listsAppRecommendations() throws Exception {
        Activity main = openMine();
        click(main, R.id.mine_mycenter_detail_app_recommendation);
        Activity apps = next(main);
        final ListView list = (ListView) apps.findViewById(R.id.app_recommendation_list);
        // The expected count is read from the table itself, so the test follows whatever rows are
        // seeded.
        final int stored = backend.store().table("app_recommend").size();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == stored);
        assertEquals("声音日记", rowText(list, 0, R.id.app_recommendation_name));
    }
}
