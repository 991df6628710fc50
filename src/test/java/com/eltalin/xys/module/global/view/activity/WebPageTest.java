/*
 * Checks which URL each web page reached from the Mine tab loads, reading it from Robolectric's
 * shadow WebView. The helper opens the Mine tab, taps a row, builds whatever activity was started
 * from its intent, and returns that WebView's last loaded URL. The logged-in case expects the
 * user's id at the end of the task URL, and the logged-out case expects no web page at all.
 */
package com.eltalin.xys.module.global.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web pages open the URL their caller gives them (Robolectric's WebView loads nothing from outside). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the Mine tab's row and builds the web page it starts; answers the URL its WebView was asked to load. */
    private static String urlOpenedFromMine(int rowId) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.main_tab_mine);
        // Rows appear only after the tab switch, so the tap waits until the row exists.
        AppTestSupport.waitFor(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(cls, intent).setup().get();
        // If the page has no view with this id, shadowOf receives null and the call fails.
        return shadowOf((WebView) web.findViewById(R.id.activity_webview_webview)).getLastLoadedUrl();
    }

    /** The service page opens without a login. */
    @Test
    public void servicePageOpensItsUrl() throws Exception {
        assertEquals("http://api.service.example/html/guide/index.php?title=service",
                urlOpenedFromMine(R.id.mine_mycenter_detail_online_service));
    }

    /** The task page is login-gated and carries the user's id. */
    @Test
    public void taskPageCarriesTheUser() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        String url = urlOpenedFromMine(R.id.mine_mycenter_detail_get_umoney);
        // Only the prefix and the uid ending are fixed, so the input value between them is not
        // checked; the URL is the failure message.
        assertTrue(url, url.startsWith("http://api.service.example/html/app/task/index.html?input=") && url.endsWith("&uid=10001"));
    }

    /** Logged out, the task row opens no web page but the login. */
    @Test
    public void taskPageAsksForLoginFirst() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.main_tab_mine);
        AppTestSupport.waitFor(() -> main.findViewById(R.id.mine_mycenter_detail_get_umoney) != null);
        main.findViewById(R.id.mine_mycenter_detail_get_umoney).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // A null intent passes, as does any started activity whose class name lacks "Web", such as
        // the login screen.
        assertTrue(String.valueOf(next), next == null || !next.getComponent().getClassName().contains("Web"));
    }
}
