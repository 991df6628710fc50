// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. Payment is not done here: pay() answers in Alipay's
// result format that the user cancelled (resultStatus 6001), unless a test has set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String sAnswer = UNPAID;

    /**
     * The activity is ignored here, while the SDK's PayTask uses it to open Alipay's payment
     * screen.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the real call; answers the result string. */
    public String pay(String orderInfo) {
        return sAnswer;
    }

    /** For tests only: the result pay() answers from now on (null restores the unpaid answer). */
    public static void setAnswerForTest(String result) {
        sAnswer = result != null ? result : UNPAID;
    }
}
