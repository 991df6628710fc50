/*
 * Resets process-wide static state before each test's application starts, and cancels outstanding
 * Volley requests when it ends. onCreate walks a fixed list of class names and nulls each one's
 * non-final object statics. It then writes chosen values into single static fields of library and
 * app classes and resets NimPeer. Only after all of that does it call the real onCreate, so the
 * app starts from the same state every time. onTerminate reaches HttpManage's instance and queue
 * by reflection before the real onTerminate runs. Any reflective failure is rethrown as
 * IllegalStateException, so a renamed class or field fails the test instead of passing quietly.
 */
package com.eltalin.xys.module;

import com.android.volley.RequestQueue;
import com.eltalin.xys.manage.HttpManage;
import com.netease.nimlib.sdk.NimPeer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's Application for tests (Robolectric takes a "Test" class beside the manifest's one).
 * Robolectric creates a new Application for every test but keeps the classes loaded, so the
 * process-wide state a real start begins without is cleared first: the singletons that hold the old
 * context or old data, Glide's view tag, EventBus's subscribers,
 * ButterKnife's click lock and the IM stand-in.
 */
public class TestCustomeApplication extends CustomeApplication {

    /**
     * Classes handed to clearStatics. Only their object-typed, non-final statics are nulled;
     * primitive statics in these classes keep whatever the last test left. Each name is loaded
     * with Class.forName, so a name missing from the classpath makes onCreate throw.
     */
    private static final String[] SINGLETONS = {
            "com.eltalin.xys.manage.HttpManage",
            "com.eltalin.xys.manage.config.SystemConfigManage",
            "com.eltalin.xys.manage.config.UserConfigManage",
            "com.eltalin.xys.manage.config.NetworkConfigManage",
            "com.eltalin.xys.manage.config.GuideConfigManage",
            "com.eltalin.xys.manage.config.ParamsConfigManage",
            "com.eltalin.xys.manage.config.SearchConfigMange",
            "com.eltalin.xys.manage.avchat.WYCloundManage",
            "com.eltalin.xys.manage.avchat.WYCChatManage",
            "com.eltalin.xys.manage.avchat.WYCVoiceManage",
            "com.eltalin.xys.manage.avchat.SoundPlayer",
            "com.eltalin.xys.manage.NotifyManage",
            "com.eltalin.xys.manage.CountDownVoicePlayManage",
            "com.eltalin.xys.manage.VoicePlayManage",
            "com.eltalin.xys.manage.timer.OnlineTimeManage",
            "com.eltalin.xys.manage.timer.AircupConnectTimeManage",
            "com.eltalin.xys.manage.timer.ValidNumTimerManager",
            "com.eltalin.xys.manage.AirCupManage",
            "com.eltalin.xys.tools.IMMessageDBHelper",
            "com.eltalin.xys.tools.AssistantMsgDBHelper",
            "com.telnora.CloudI",
            "com.telnora.CloudIDeviceManager",
            "libcore.io.BitmapCache",
            "com.xys.app.http.HttpUtils",
            "com.xys.app.utils.BaseAppExitUtils",
            "org.litepal.tablemanager.Connector",
            "com.eltalin.xys.util.ToastUtil",
            "com.eltalin.xys.tools.VoicerHistorySearchHelper",
    };

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                // Class.forName also runs a class's static initializer if it has not run yet. Any
                // object statics that initializer sets are nulled straight after.
                clearStatics(Class.forName(name));
            }
            // Glide's ViewTarget keeps its tag flag and tag id in statics; they go back to false
            // and null.
            Class<?> viewTarget = Class.forName("com.bumptech.glide.request.target.ViewTarget");
            set(viewTarget, "isTagUsedAtLeastOnce", false);
            set(viewTarget, "tagId", null);
            set(Class.forName("de.greenrobot.event.EventBus"), "defaultInstance", null);
            // ButterKnife drops clicks until the looper re-enables them; a test that ended on a click leaves them off
            set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
            set(Class.forName("com.eltalin.xys.module.user.view.activity.LoginCheckCodeInputActivity"), "uid", -1);
            set(Class.forName("com.eltalin.xys.module.user.view.activity.PersonalDynamicActivity"), "isVip", 0);
            set(Class.forName("com.eltalin.xys.reciver.KeepAliveReceiver"), "mHandClosed", false);
            // Both connection states are set back to -1. clearStatics would skip these, since they
            // are primitive ints.
            Class<?> network = Class.forName("com.eltalin.xys.reciver.NetWorkChangeBroadcastReceiver");
            set(network, "mobileNetConnectState", -1);
            set(network, "wifiNetConnectState", -1);
        } catch (ReflectiveOperationException e) {
            // Reaching here means a class or field name above no longer matches the code. Failing
            // stops the application from starting with state left by an earlier test.
            throw new IllegalStateException(e);
        }
        // NimPeer is reset before super.onCreate, so the app's own start already sees the reset
        // state.
        NimPeer.reset();
        super.onCreate();
    }

    /**
     * Robolectric ends every test with onTerminate: the test's Volley requests are cancelled there, as
     * their late answers (errors once the backend stand-in stops) would reach the next test's screens
     * and toasts, even before its application exists.
     */
    @Override
    public void onTerminate() {
        try {
            stopRequests();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Requests are stopped before the real onTerminate runs.
        super.onTerminate();
    }

    /**
     * mNetUtil is HttpManage's static instance. When it is null no queue was ever made, and
     * nothing is done. Otherwise every request is cancelled, since the filter accepts all of them,
     * and then the queue's dispatchers are stopped.
     */
    private static void stopRequests() throws ReflectiveOperationException {
        Field instance = HttpManage.class.getDeclaredField("mNetUtil");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field queue = HttpManage.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            RequestQueue old = (RequestQueue) queue.get(instance.get(null));
            old.cancelAll(request -> true);
            old.stop();
        }
    }

    /** Clears the class's static fields that hold objects (its instance, a cached context or database). */
    private static void clearStatics(Class<?> c) throws IllegalAccessException {
        // Only fields declared by c itself are visited, not inherited ones. Final and primitive
        // fields are skipped, because setting null on them would throw.
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    /**
     * Writes value into c's static field whatever its access. A primitive field takes the boxed
     * value (false, -1, 0) by unwrapping. A missing field throws NoSuchFieldException.
     */
    private static void set(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
