/*
 * Registers as a broadcast receiver whose onReceive ignores every intent it gets.
 */
package com.eltalin.xys.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
