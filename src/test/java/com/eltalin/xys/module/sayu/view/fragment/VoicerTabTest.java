package com.eltalin.xys.module.sayu.view.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 25: browsing and filtering voicers on the voicer tab, today's stars and the top lists. */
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

    private static void waitForText(final View root, final String text) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(root).contains(text);
            }
        });
    }

    /** The first tab lists the stored voicers; the charm list ranks them. */
    @Test
    public void listsVoicersAndTopList() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        try {
            waitForText(root, "语音小雨");
        } finally {
            System.out.println("SCREEN: " + AppTestSupport.texts(root));
        }
        assertTrue(AppTestSupport.texts(root).contains("Lily"));
    }
}
