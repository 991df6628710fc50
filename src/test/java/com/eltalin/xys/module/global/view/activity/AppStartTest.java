/*
 * Starts the app the way the launcher does, then checks MainActivity's tabs, the backend content
 * behind each tab, and the mall switch triggered through EventBus. The manifest is queried with
 * the launcher intent first, and MainActivity is then built with that same intent. The first
 * screen's texts are printed and rendered to target/start.png. Each tab check polls for a text
 * because the content loads after the click.
 */
package com.eltalin.xys.module.global.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.widget.RadioGroup;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.reciver.MessageConst;

import backend.BackendServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app starts as the manifest starts it and opens on its main screen with its tabs. Also
 * the README's start command: it prints what the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void opensOnTheMainScreenWithItsTabs() throws Exception {
        CustomeApplication app = (CustomeApplication) RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // get(0) assumes at least one launcher activity exists; with none it throws instead of
        // failing the assertion.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        final Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        assertEquals(5, tabs.getChildCount());
        // With no user choice made, the voicer tab must be the one checked at start.
        assertEquals(R.id.main_tab_voicer, tabs.getCheckedRadioButtonId());
        // MainActivity.getContext is static and must return this very instance, compared by
        // identity.
        assertTrue(MainActivity.getContext() == main);

        showsAfterLoading(main, "语音小雨");
        List<String> texts = AppTestSupport.texts(main.getWindow().getDecorView());
        System.out.println("The screen shows: " + texts);
        // The NATIVE graphics mode set on the class is what lets Robolectric draw real pixels into
        // this image.
        AppTestSupport.savePng(main, new File("target/start.png"));

        // each tab shows its screen with what the backend holds for it
        main.findViewById(R.id.main_tab_circle).performClick();
        showsAfterLoading(main, "配音交流");
        main.findViewById(R.id.main_tab_msg).performClick();
        showsAfterLoading(main, "登录后查看消息");
        main.findViewById(R.id.main_tab_mine).performClick();
        showsAfterLoading(main, "钱包");
        // "go shopping" (MessageConst.JUMP_MALL) switches to the mall tab
        Message shop = Message.obtain();
        shop.what = MessageConst.JUMP_MALL;
        EventBus.getDefault().post(shop);
        // The tab is checked right after the post, with no looper idle, so the switch must happen
        // during the post call itself.
        assertEquals(R.id.main_tab_mall, tabs.getCheckedRadioButtonId());
        showsAfterLoading(main, "降噪蓝牙耳机");
    }

    /**
     * contains on the list of texts compares whole strings, so the given text must equal the full
     * text of one view in the window.
     */
    private static void showsAfterLoading(final Activity main, final String text) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(main.getWindow().getDecorView()).contains(text);
            }
        });
    }
}
