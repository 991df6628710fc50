/*
 * Shows a short toast from any thread by posting it to the main looper with the application
 * context.
 */
package com.xys.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.xys.app.config.AppConfig;

/**
 * Short toasts of the com.xys.app module, shown on the main thread through AppConfig.application.
 */
public class ToastUtil {

    public static void showMessage(final String message) {
        // Null or "" shows nothing. Blank text such as " " is still shown.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is always posted, even when already on the main thread, so it appears after
        // the current work finishes. A new Handler is created on each call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppConfig.application, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
