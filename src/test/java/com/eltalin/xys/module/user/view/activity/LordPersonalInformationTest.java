/*
 * Opens a user's personal page the way an avatar tap does, as logged-in user 10001 against a local
 * backend, and checks following, remark names, hide and blacklist switches, the ratings screen and
 * the playing of media in posts. Each screen is built from the Intent the previous one started,
 * and the test waits for data loaded from the backend before it asserts. Results are checked in
 * two places: on screen through the text helper, and in the backend's follows and hideme tables.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.sayu.view.activity.InfoMoreActivity;
import com.eltalin.xys.util.video.VideoPlayActivity;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** A user's page (LordPersonalInformationActivity): follow, remark, hide, more info, ratings. */
@RunWith(RobolectricTestRunner.class)
public class LordPersonalInformationTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Every test runs as user 10001, so follows and hides are stored under uid 10001.
        AppTestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the page of a user the way an avatar does, and waits until it shows the user's name. */
    private static Activity openPage(Activity from, int uid, final String name) throws Exception {
        // The page's own start method builds the Intent, so the uid extra comes out the same as in
        // the app; the Intent is read back and built, and the test waits for the user's name to
        // show in the title.
        LordPersonalInformationActivity.startActivity(from, uid);
        Intent intent = shadowOf(from).getNextStartedActivity();
        final Activity page = Robolectric.buildActivity(LordPersonalInformationActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> name.equals(text(page, R.id.tv_title)));
        return page;
    }

    /**
     * A bare activity that serves only as the caller for starting a page.
     */
    private static Activity anyScreen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first follows row of uid whose rel equals the given value, or null when the user
     * does not follow that one.
     */
    private JsonObject follow(String uid, String rel) {
        for (JsonObject r : backend.store().where("follows", "uid", uid)) {
            if (r.get("rel").getAsString().equals(rel)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Runs the looper so the confirm dialog fragment is attached, then clicks its confirm button;
     * this is needed to unfollow or to accept the blacklist.
     */
    private static void confirmDialog(Activity a) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getFragmentManager()
                .findFragmentByTag(GlobalTextConfirmDialogFragment.class.getName());
        dialog.getView().findViewById(R.id.dialog_confirm_confirm_button).performClick();
    }

    /** Open another user's page, follow and unfollow, and each is stored. */
    @Test
    public void followsAndUnfollowsAUser() throws Exception {
        final Activity page = openPage(anyScreen(), 10003, "Lily");
        assertEquals("关注", text(page, R.id.lord_focus_text));
        page.findViewById(R.id.lord_personal_focus).performClick();
        // The label changes only after the backend confirms, and a follows row from 10001 to 10003
        // exists by then.
        AppTestSupport.waitFor(() -> "已关注".equals(text(page, R.id.lord_focus_text)));
        assertNotNull(follow("10001", "10003"));

        page.findViewById(R.id.lord_personal_focus).performClick();
        // Unfollowing asks for confirmation first, while following does not.
        confirmDialog(page);
        AppTestSupport.waitFor(() -> "关注".equals(text(page, R.id.lord_focus_text)));
        assertNull(follow("10001", "10003"));
    }

    /** Follow state is read from the server: a followed user's page shows it, and shows the unfollow after a reopen. */
    @Test
    public void followStateIsReadBackOnReopen() throws Exception {
        Activity from = anyScreen();
        // User 10002 is already followed in the backend's data, so the label reads as followed as
        // soon as the page loads.
        final Activity page = openPage(from, 10002, "语音小雨");
        assertEquals("已关注", text(page, R.id.lord_focus_text));
        page.findViewById(R.id.lord_personal_focus).performClick();
        confirmDialog(page);
        AppTestSupport.waitFor(() -> "关注".equals(text(page, R.id.lord_focus_text)));
        // Opening the page again from the same caller shows the state reloaded from the backend,
        // not state kept in the first page.
        Activity again = openPage(from, 10002, "语音小雨");
        assertEquals("关注", text(again, R.id.lord_focus_text));
    }

    /** More info: a remark name set in MarkNickNameActivity and the hide switches are stored and shown again. */
    @Test
    public void moreInfoSetsRemarkAndHides() throws Exception {
        Activity page = openPage(anyScreen(), 10003, "Lily");
        page.findViewById(R.id.lord_more).performClick();
        Intent more = shadowOf(page).getNextStartedActivity();
        assertEquals(InfoMoreActivity.class.getName(), more.getComponent().getClassName());
        // The controller is kept so the More screen can be paused and resumed later, which makes
        // it show the remark and switches again.
        ActivityController<InfoMoreActivity> controller = Robolectric.buildActivity(InfoMoreActivity.class, more).setup();
        final InfoMoreActivity info = controller.get();
        AppTestSupport.waitFor(() -> "Lily".equals(text(info, R.id.tv_nickname)));
        assertEquals("不让她看我的帖子", text(info, R.id.tv_text1));

        info.findViewById(R.id.rl_beizhu).performClick();
        final Activity mark = Robolectric.buildActivity(MarkNickNameActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) mark.findViewById(R.id.mark_username_edittext)).setText("百合");
        mark.findViewById(R.id.mark_username_submit_button).performClick();
        AppTestSupport.waitFor(mark::isFinishing);

        info.findViewById(R.id.cb_nolook).performClick();
        // Ticking the switch writes a hideme row for 10001; the test waits for it before it
        // reloads the screen.
        AppTestSupport.waitFor(() -> !backend.store().where("hideme", "uid", "10001").isEmpty());
        // Pausing and resuming makes the screen read its data again, so the remark set in
        // MarkNickNameActivity shows up.
        controller.pause().resume();
        AppTestSupport.waitFor(() -> "百合".equals(text(info, R.id.tv_beizhu)));
        assertTrue(((android.widget.CheckBox) info.findViewById(R.id.cb_nolook)).isChecked());
        // Only the ticked switch changes; the other hide switch stays off.
        assertTrue(!((android.widget.CheckBox) info.findViewById(R.id.cb_menolook)).isChecked());
    }

    /** The honour row opens the ratings screen, which shows the user's grade from the server. */
    @Test
    public void honourOpensRatings() throws Exception {
        // The logged-in user's own page shows the edit label where the More button is on other
        // users' pages.
        Activity page = openPage(anyScreen(), 10001, "我的资料");
        assertEquals("编辑", text(page, R.id.lord_more));
        page.findViewById(R.id.lord_person_honor).performClick();
        final Activity ratings = Robolectric.buildActivity(PersonalRatings.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> text(ratings, R.id.activity_personal_ratings_name).length() > 0);
        assertEquals("初来乍到", text(ratings, R.id.activity_personal_ratings_name));
    }

    /** A user's post with a video: tapping play on their page opens the video player with that video, behind it its picture. */
    @Test
    public void playsThePostsVideo() throws Exception {
        JsonObject video = new JsonObject();
        video.addProperty("path", "/files/clip.mp4");
        video.addProperty("pic", "/files/post1.png");
        video.addProperty("duration", "6");
        // A video object is added to thread 1 before the page opens, so the post list renders it
        // with its duration and play button.
        backend.store().find("threads", "tid", "1").add("video", video);
        final Activity page = openPage(anyScreen(), 10002, "语音小雨");
        AppTestSupport.waitFor(() -> !text(page, R.id.item_cardlist_show_video_duration).isEmpty());
        page.findViewById(R.id.item_cardlist_show_video_play).performClick();
        // The player is started from the application context, so its Intent is read from the
        // application's shadow rather than the page's.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("path"), play.getStringExtra("path").endsWith("/files/clip.mp4"));
        final Activity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        AppTestSupport.waitFor(() -> ((ImageView) player.findViewById(R.id.video_play_pic)).getDrawable() != null);
    }

    /** A user's post with a voice: a tap plays it, a second tap stops it, and a tap after it played to its end plays it again. */
    @Test
    public void playsAndStopsThePostsVoice() throws Exception {
        final java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<ShadowMediaPlayer>();
        // Every source gets a 5000 ms duration so that preparing succeeds, and the listener
        // collects the shadow of each MediaPlayer the app creates.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        backend.store().find("threads", "tid", "1").addProperty("attachmentV", backend.getBaseUrl() + "/files/voice.amr");
        backend.store().find("threads", "tid", "1").addProperty("soundLength", 5);
        final Activity page = openPage(anyScreen(), 10002, "语音小雨");
        AppTestSupport.waitFor(() -> page.findViewById(R.id.item_cardlist_player).isShown());
        page.findViewById(R.id.item_cardlist_player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        page.findViewById(R.id.item_cardlist_player).performClick();
        // A second tap stops playback and releases the player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        page.findViewById(R.id.item_cardlist_player).performClick();
        // The third tap makes a new player; 6 seconds of looper time is more than the 5-second
        // clip, so it plays to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        page.findViewById(R.id.item_cardlist_player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fourth tap plays once more with a third player: one player per tap that starts
        // playback, which is three in all.
        assertEquals(3, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
    }

    /** On a followed user's More page, ticking blacklist and pressing Cancel keeps the follow. */
    @Test
    public void cancellingBlacklistKeepsTheFollow() throws Exception {
        Activity from = anyScreen();
        Activity page = openPage(from, 10002, "语音小雨");
        page.findViewById(R.id.lord_more).performClick();
        final InfoMoreActivity info = Robolectric.buildActivity(InfoMoreActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> "语音小雨".equals(text(info, R.id.tv_nickname)));
        info.findViewById(R.id.cb_hmd).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) info.getFragmentManager()
                .findFragmentByTag(GlobalTextConfirmDialogFragment.class.getName());
        // Cancelling the blacklist dialog leaves the box unticked, and no unfollow is sent.
        dialog.getView().findViewById(R.id.dialog_confirm_cancel_button).performClick();
        assertFalse(((CheckBox) info.findViewById(R.id.cb_hmd)).isChecked());

        Activity again = openPage(from, 10002, "语音小雨");
        assertEquals("已关注", text(again, R.id.lord_focus_text));
        // The reopened page and the backend row both show that the follow from 10001 to 10002 is
        // still there.
        assertNotNull(follow("10001", "10002"));
    }
}
