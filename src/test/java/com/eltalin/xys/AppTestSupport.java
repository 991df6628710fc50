package com.eltalin.xys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.user.view.activity.LoginActivity;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import libcore.io.RequestParam;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * What the app's tests share: the backend stand-in the app is pointed at through its own setting,
 * and waiting for the main looper and the network while the screen settles.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, made from the external storage
     * directory of the first test that used it; Robolectric gives each test a new one.
     */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts a fresh backend stand-in and points the app at it, as DebugActivity's custom address does. */
    public static BackendServer startBackend() throws IOException {
        BackendServer server = BackendServer.start();
        RequestParam.switchIpAddress(server.getBaseUrl());
        return server;
    }

    /**
     * Logs in as a stored user the way a user does: types the phone and password into LoginActivity
     * and taps log in, then waits until the app holds the user.
     */
    public static void logIn(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a user already logged in counts only once the new login has replaced them
                return UserConfigManage.getInstance().isUserLogined()
                        && phone.equals(UserConfigManage.getInstance().getPhoneNumber());
            }
        });
    }

    /** The SMS code the backend stand-in sent to the phone (as the SMS brings it), waiting until one was sent. */
    public static String smsCode(final BackendServer backend, final String phone) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().find("sms", "phonenum", phone) != null;
            }
        });
        return backend.store().find("sms", "phonenum", phone).get("code").getAsString();
    }

    /** Runs the main looper until the condition holds (the network answers on other threads), at most 30 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not reach the expected state");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper until a shown view under root has text; on timeout fails with the texts it saw. */
    public static void waitForText(final View root, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(root).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
    }

    /** The first shown view under root whose text is text, null when there is none. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the first laid-out row of list that shows text; fails with the list's texts when none does. */
    public static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** Pulls refresh's content up past its end, as a finger does to load more; answers the refresh's footer. */
    public static View pullUp(ViewGroup refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0)); // taken from the list
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 100, 0));
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof CustomGifFooter) {
                return refresh.getChildAt(i);
            }
        }
        throw new AssertionError("no footer");
    }

    /** The texts the latest toast shows (the app's toasts carry their own view), empty when none was shown. */
    public static List<String> toastTexts() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return new ArrayList<String>();
        }
        if (toast.getView() == null) {
            List<String> texts = new ArrayList<String>();
            if (ShadowToast.getTextOfLatestToast() != null) {
                texts.add(ShadowToast.getTextOfLatestToast());
            }
            return texts;
        }
        return texts(toast.getView());
    }

    /** The text the latest toast shows (the app's toasts carry their own view), null when none was shown. */
    public static String toastText() {
        List<String> texts = toastTexts();
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
