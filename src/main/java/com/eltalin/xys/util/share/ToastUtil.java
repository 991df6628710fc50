/*
 * Shows long-duration toasts, either directly on the calling thread or, through
 * showSystemToastOnUi, by posting the toast to a View so it runs on that view's UI thread.
 */
package com.eltalin.xys.util.share;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {
    public static void showSystemToast(Context context, String Text) {
        //通过Toast.makeText()方法来创建toast

        Toast toast = Toast.makeText(context, Text, Toast.LENGTH_LONG);
        //最后别忘记调用show方法来显示它
        toast.show();
    }

    public static void showSystemToastOnUi(final Context context, final String Text, View view) {
        //通过Toast.makeText()方法来创建toast
        view.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, Text, Toast.LENGTH_LONG);
                //最后别忘记调用show方法来显示它
                toast.show();
            }
        });
    }
}
