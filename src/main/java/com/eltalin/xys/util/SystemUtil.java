/*
 * Static wrappers over Android system services for storage, telephony, manifest metadata, device
 * identity, task and process lookup, screen wake and permission checks. Each method fetches its
 * service from the context it is given, and no state is kept between calls. getProcessName blocks
 * the calling thread until the current pid appears in the running process list. hasPermission
 * reports its result through ToastUtil as well as returning it.
 */
package com.eltalin.xys.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;
import org.litepal.util.LogUtil;

public class SystemUtil {

    /**
     * 判断还有无内存卡
     */
    public static boolean hasSDcard() {
        // True only when the state is exactly MEDIA_MOUNTED, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 根据Telephony获取手机串码
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device id needs the phone-state permission, and without it the platform
        // throws a SecurityException.
        return TelephonyMgr.getDeviceId();
    }

    public static String getMetaDataByKey(Context context, String key) {
        String str = null;
        try {
            // GET_META_DATA fills appInfo.metaData from the meta-data entries of the manifest's
            // application element.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // getString yields null for an absent key, and a NameNotFoundException also leaves str
            // null.
            str = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Builds a JSON string with "mac" and "device_id". device_id falls back from the telephony id
     * to the Wi-Fi MAC, then to Settings.Secure.ANDROID_ID. Each fallback runs only when the
     * previous value is null or empty. For example, with an empty telephony id and MAC "m", both
     * fields hold "m".
     */
    public static String getDeviceInfo(Context context) {
        String device_id = null;
        String mac = null;
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
            // "mac" is stored before the fallbacks, so it holds the raw MAC even when device_id
            // later takes the same value.
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 是否应用处于后台 true后台 false 前台
     *
     * @param context
     * @return
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task, and its top activity decides background versus
        // foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Another package on top means this app is in the background. An empty task list falls
            // through to false, which counts as foreground.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前应用置于最前
     *
     * @param context
     * @return
     */
    public static boolean moveTaskToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Scans up to 15 recent tasks and moves forward the first one whose top activity belongs
        // to this package. Returns false if none matches.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(15);
        for (int i = 0; i < tasks.size(); i++) {
            ActivityManager.RunningTaskInfo task = tasks.get(i);
            String packageName = task.topActivity.getPackageName();
            LogUtil.d("packageName == " + packageName);
            if (packageName.equals(context.getPackageName())) {
                LogUtil.d("moveTastToFront...");
                am.moveTaskToFront(task.id, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * 唤醒锁屏
     *
     * @param context
     */
    public static void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // disableKeyguard dismisses a non-secure lock screen, and "unLock" only labels the lock.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. The lock is released right
        // after, so the screen then follows its normal timeout.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }

    /**
     * 灭屏
     *
     * @param context
     */
    public static void sleepScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
        wl.acquire();
        wl.release();
    }

    /**
     * 获取当前进程
     *
     * @param context
     * @return
     */
    public static final String getProcessName(Context context) {
        String processName = null;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Polls until the current pid is found, sleeping 100 ms between scans. There is no time
        // limit, so the caller's thread waits as long as it takes.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    // break leaves only the inner for loop, and the check below then returns the
                    // found name.
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            //等了100毫秒重试
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                // An interrupt is printed and polling continues.
                ex.printStackTrace();
            }
        }
    }


    public final static boolean hasPermission(Context context,String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED. The check uses the fixed package
        // "com.eltalin.xys", not the context's package, and every call also shows a toast.
        boolean flag = context.getPackageManager().checkPermission(permission,"com.eltalin.xys") == PackageManager.PERMISSION_GRANTED;
        if (flag){
            ToastUtil.showToast("有权限。。。。");
        }else {
            ToastUtil.showToast("没有权限。。。。");
        }
        return flag;
    }
}
