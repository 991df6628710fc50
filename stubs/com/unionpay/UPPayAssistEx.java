// Stand-in for the UnionPay plugin's com.unionpay.UPPayAssistEx. Payment is not done here: startPay hands the
// activity (through its onActivityResult, request code 10, on the main thread) a "pay_result" of "cancel",
// unless a test has set another answer.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static volatile String sAnswer = "cancel";

    /**
     * Ignores spId, sysProvider, orderInfo and mode and always returns 0; the UnionPay plugin
     * starts a real payment from orderInfo and mode.
     */
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent().putExtra("pay_result", sAnswer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return 0;
    }

    /** For tests only: the pay_result startPay answers from now on ("success", "fail" or "cancel"; null restores "cancel"). */
    public static void setAnswerForTest(String payResult) {
        sAnswer = payResult != null ? payResult : "cancel";
    }
}
