package com.eltalin.xys.module.sayu.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;

import backend.BackendServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Browsing and filtering voicers on the voicer tab, today's stars and the top lists. */
@RunWith(RobolectricTestRunner.class)
public class VoicerTabTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitFor(condition);
    }

    /** The voicer tab lists the stored voicers under today's recommended ones; the filter by tariff keeps those it lets through; a recommended voicer's call calls that voicer. */
    @Test
    public void listsAndFiltersVoicers() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "语音小雨");
        assertTrue(AppTestSupport.texts(root).containsAll(Arrays.asList("Lily", "30U币/分钟", "在线", "勿扰")));
        // today's recommended voicers, above the list's rows
        final ListView list = (ListView) main.findViewById(R.id.voicer_normal_list);
        waitFor(() -> AppTestSupport.texts(list.getChildAt(0)).containsAll(Arrays.asList("语音小雨", "Lily")));

        main.findViewById(R.id.voicer_filter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppTestSupport.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "20U币及以下") != null);
        Dialog filter = ShadowDialog.getLatestDialog();
        AppTestSupport.viewWithText(filter.getWindow().getDecorView(), "20U币及以下").performClick();
        filter.findViewById(R.id.dialog_voicer_filter_confirm).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(AppTestSupport.texts(list.getChildAt(1)).contains("Lily"));

        // the strip's first call button calls 语音小雨 at her tariff, though the filtered list now starts with Lily
        list.getChildAt(0).findViewById(R.id.current_call).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != filter
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_out_normal) != null);
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("（30U币/分钟）"));
    }

    /**
     * The channel tab lists a channel's voicers; the second one's voice shows its stop sign while it plays;
     * a pull past the last page ends the loading footer.
     */
    @Test
    public void channelListsItsVoicers() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        backend.store().find("channel_members", "uid", "10002").addProperty("channelid", 1); // both voicers in the first channel
        backend.store().find("users", "uid", "10003").addProperty("voiceFile", backend.getBaseUrl() + "/files/lily.amr");
        AppTestSupport.logIn("13800000001", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitForText(main.getWindow().getDecorView(), "语音小雨");
        main.findViewById(R.id.special_channel_title).performClick();
        waitFor(() -> main.findViewById(R.id.voicer_special_list) != null && main.findViewById(R.id.voicer_special_list).isShown()
                && ((GridView) main.findViewById(R.id.voicer_special_list)).getChildCount() > 1);
        View voice = main.findViewById(R.id.voicer_special_list).findViewWithTag("blinkIcon_1");
        voice.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.sayu_sound_violet_stop, shadowOf(voice.getBackground()).getCreatedFromResId());
        View footer = AppTestSupport.pullUp((ViewGroup) main.findViewById(R.id.voicer_special_refresh_view));
        waitFor(() -> footer.getVisibility() == View.GONE);
    }

    /** The charm list of all time ranks the voicers by the charm their gifts won, each of the top three with its own medal. */
    @Test
    public void showsTheCharmTopList() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "语音小雨");
        main.findViewById(R.id.voicer_page_base_tab_charm).performClick();
        waitFor(() -> main.findViewById(R.id.topvoice_menu_type3) != null && main.findViewById(R.id.topvoice_menu_type3).isShown());
        main.findViewById(R.id.topvoice_menu_type3).performClick();
        final View first = main.findViewById(R.id.topvoice_number1_area);
        waitFor(() -> AppTestSupport.texts(first).contains("语音小雨"));
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.topvoice_number2_area)).contains("Lily"));
        assertEquals(R.drawable.making_ranking_champion, medal(first));
        assertEquals(R.drawable.making_ranking_runner, medal(main.findViewById(R.id.topvoice_number2_area)));
        assertEquals(R.drawable.making_ranking_third, medal(main.findViewById(R.id.topvoice_number3_area)));
    }

    private static int medal(View area) {
        return shadowOf(((ImageView) area.findViewById(R.id.topvoice_tag_img)).getDrawable()).getCreatedFromResId();
    }
}
