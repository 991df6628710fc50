/*
 * Logs screen-on and screen-off broadcasts, and on screen-off sets the shared static flag
 * mHandClosed to true, which this class never sets back to false.
 */
package com.eltalin.xys.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

public class KeepAliveReceiver extends BroadcastReceiver
{
    



    /**
     * 是否是手动按下锁屏键
     */
    public static boolean mHandClosed = false;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Actions are compared case-insensitively, and any other action is ignored.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON"))
        {
            Logger.d("******************屏幕打开******************");
        }
        else if (intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF"))
        {//屏幕关闭时将 mHandClosed 标志置为 true
            Logger.d("******************屏幕关闭******************");
            mHandClosed = true;
        }
    }
}
