/*
 * Wraps the system_config file with typed getters and setters, each getter giving its own default
 * for a key that was never written. Besides stored values, it answers device and package questions
 * straight from Android: ANDROID_ID, package name, version code and the clock. The channel and app
 * names live only in fields, so they hold only what was set since the process started.
 */
package com.eltalin.xys.manage.config;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.eltalin.xys.module.CustomeApplication;

/**
 * App-wide settings kept in "system_config": notice switches, the request sign, the message-centre
 * menu, unread counts of the circle, the password lock and what identifies this install.
 */
public class SystemConfigManage extends BaseConfigManage {

    private static final String SHARE_NAME = "system_config";

    private static final String KEY_SETTING_NOTIFY = "setting_notify";
    private static final String KEY_SETTING_VOICE = "setting_voice";
    private static final String KEY_SETTING_SHAKE = "setting_shake";
    private static final String KEY_OPEN_ACTION_TOAST = "open_action_toast";
    private static final String KEY_NOTIFY_COMPLETE_INFO = "notify_complete_info";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_MSG_CENTER_MENU = "msg_center_menu";
    private static final String KEY_UNREAD_REPLY_ME = "unread_reply_me";
    private static final String KEY_UNREAD_REFER_ME = "unread_refer_me";
    private static final String KEY_UNREAD_MY_REPLY = "unread_my_reply";
    private static final String KEY_UNREAD_SYSTEM_MSG = "unread_system_msg";
    private static final String KEY_PASSWORD_LOCK_NUM = "password_lock_num";
    private static final String KEY_HEIGH_QUALITY_FEE = "heigh_quality_fee";
    private static final String KEY_PUSH_ID = "push_id";

    private static SystemConfigManage mInstance;

    private String mChannelName;
    private String mAppName;

    private SystemConfigManage() {
        super(SHARE_NAME);
    }

    public static SystemConfigManage getInstance() {
        if (mInstance == null) {
            mInstance = new SystemConfigManage();
        }
        return mInstance;
    }

    /**
     * Notify, voice and shake all default to on until the user turns them off.
     */
    public boolean getSettingNotify() {
        return mSharePreference.getBoolean(KEY_SETTING_NOTIFY, true);
    }

    public void setSettingNotify(boolean notify) {
        setConfig(KEY_SETTING_NOTIFY, notify);
    }

    public boolean getSettingVoice() {
        return mSharePreference.getBoolean(KEY_SETTING_VOICE, true);
    }

    public void setSettingVoice(boolean voice) {
        setConfig(KEY_SETTING_VOICE, voice);
    }

    public boolean getSettingShake() {
        return mSharePreference.getBoolean(KEY_SETTING_SHAKE, true);
    }

    public void setSettingShake(boolean shake) {
        setConfig(KEY_SETTING_SHAKE, shake);
    }

    /**
     * Defaults to off.
     */
    public boolean getOpenActionToast() {
        return mSharePreference.getBoolean(KEY_OPEN_ACTION_TOAST, false);
    }

    public void setOpenActionToast(boolean open) {
        setConfig(KEY_OPEN_ACTION_TOAST, open);
    }

    public void setNotifyCompleteInfo(boolean notify) {
        setConfig(KEY_NOTIFY_COMPLETE_INFO, notify);
    }

    /**
     * An empty string, not null, while no sign has been stored.
     */
    public String getSign() {
        return mSharePreference.getString(KEY_SIGN, "");
    }

    public void setSign(String sign) {
        setConfig(KEY_SIGN, sign);
    }

    /**
     * The message-centre menu: a JSON array of the user ids pinned there, "[]" when empty.
     */
    public String getMsgCenterMenu() {
        return mSharePreference.getString(KEY_MSG_CENTER_MENU, "[]");
    }

    public void setMsgCenterMenu(String menu) {
        setConfig(KEY_MSG_CENTER_MENU, menu);
    }

    /**
     * Each unread flag set to true counts one more unread item; false clears the count.
     */
    private void setUnRead(String key, boolean unRead) {
        // Reads the stored count and writes count + 1: three true calls starting from zero give 3,
        // and a single false resets it to 0.
        setConfig(key, unRead ? mSharePreference.getInt(key, 0) + 1 : 0);
    }

    public int getUnReadReplyMe() {
        return mSharePreference.getInt(KEY_UNREAD_REPLY_ME, 0);
    }

    public void setUnReadReplyMe(boolean unRead) {
        setUnRead(KEY_UNREAD_REPLY_ME, unRead);
    }

    public int getUnReadReferMe() {
        return mSharePreference.getInt(KEY_UNREAD_REFER_ME, 0);
    }

    public void setUnReadReferMe(boolean unRead) {
        setUnRead(KEY_UNREAD_REFER_ME, unRead);
    }

    public void setUnReadMyReply(boolean unRead) {
        setUnRead(KEY_UNREAD_MY_REPLY, unRead);
    }

    public void setUnReadSystemMsg(boolean unRead) {
        setUnRead(KEY_UNREAD_SYSTEM_MSG, unRead);
    }

    /**
     * The password lock's number, null while no lock is set.
     */
    public String getPasswordLockNum() {
        // null rather than empty, so callers can tell "no lock" apart from any stored value.
        return mSharePreference.getString(KEY_PASSWORD_LOCK_NUM, null);
    }

    /**
     * Sets the password lock's number; null removes the lock.
     */
    public void setPasswordLockNum(String lockNum) {
        // Removing the key instead of storing null makes the getter fall back to its null default.
        if (lockNum == null) {
            mSharePreference.edit().remove(KEY_PASSWORD_LOCK_NUM).apply();
        } else {
            mSharePreference.edit().putString(KEY_PASSWORD_LOCK_NUM, lockNum).apply();
        }
    }

    /**
     * The extra U-coins a minute of a high quality call costs.
     */
    public int getHeighQualityFee() {
        // 0 while the key has never been written.
        return mSharePreference.getInt(KEY_HEIGH_QUALITY_FEE, 0);
    }

    public String getPushId() {
        return mSharePreference.getString(KEY_PUSH_ID, "");
    }

    public void setPushId(String pushId) {
        // Written directly rather than through setConfig, with the same apply behaviour.
        mSharePreference.edit().putString(KEY_PUSH_ID, pushId).apply();
    }

    public String getDeviceId() {
        // Read from Settings.Secure on every call and never stored in the preferences file.
        return Settings.Secure.getString(CustomeApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Time in milliseconds.
     */
    public long getStandardServerTime() {
        // The device clock; no server time is involved.
        return System.currentTimeMillis();
    }

    public String getPackageName() {
        return CustomeApplication.getContext().getPackageName();
    }

    public int getVersionCode() {
        try {
            return CustomeApplication.getContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Answers 0 when the package can't be found.
            return 0;
        }
    }

    /**
     * In memory only; null until setChannelName has been called in this process.
     */
    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }
}
