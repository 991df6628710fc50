/*
 * Wraps user_config and ties it to the IM login in WYCloundManage. initUserLoginInfo stores a
 * login answer in one batch and, for a complete profile, calls startLoginServer, which logs in
 * with the stored id and password. clearUserInfo wipes every key and logs out. Login state comes
 * only from the stored user id: the default -1 means logged out, which is also the state after a
 * clear. confirmLoginStatu gates features on that state by opening LoginActivity.
 */
package com.eltalin.xys.manage.config;

import android.content.Context;
import android.content.Intent;

import com.eltalin.xys.manage.avchat.WYCloundManage;
import com.eltalin.xys.module.user.view.activity.LoginActivity;
import com.eltalin.xys.net.entry.LoginResult;

/**
 * The logged-in user's account and profile, kept in "user_config". A user id of -1 means nobody is
 * logged in.
 */
public class UserConfigManage extends BaseConfigManage {

    private static final String SHARE_NAME = "user_config";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_WYC_PWD = "wyc_pwd";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_USER_HEAD_URL = "user_head_url";
    private static final String KEY_USER_GENDER = "user_gender";
    private static final String KEY_USER_AGE = "user_age";
    private static final String KEY_USER_GRADE = "user_grade";
    private static final String KEY_USER_TAG = "user_tag";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_CHARMING_VALUE = "charming_value";
    private static final String KEY_REMAIN_UMONEY = "remain_umoney";
    private static final String KEY_NO_DISTURB = "no_disturb";
    private static final String KEY_GOLOAD = "goload";
    private static final String KEY_GIFT_INFO = "gift_info";
    private static final String KEY_GIFT_PATH = "gift_path";
    private static final String KEY_GIFT_VERSION = "gift_version";

    private static UserConfigManage mInstance;

    private UserConfigManage() {
        super(SHARE_NAME);
    }

    public static UserConfigManage getInstance() {
        if (mInstance == null) {
            mInstance = new UserConfigManage();
        }
        return mInstance;
    }

    /**
     * Saves a login answer and, for a complete profile, logs in to the IM server.
     */
    public void initUserLoginInfo(Context context, LoginResult.UserLoginInfo info) {
        initUserLoginInfo(context, info, true);
    }

    /**
     * Saves a login answer. complete is false while the profile still lacks a step of the
     * registration: the user is then not logged in yet, and the caller sets the user id to -1.
     */
    public void initUserLoginInfo(Context context, LoginResult.UserLoginInfo info, boolean complete) {
        // One editor writes all these fields, so apply commits them together; grade,
        // charming_value, remain_umoney and the remaining keys keep their old values.
        mSharePreference.edit()
                .putInt(KEY_USER_ID, info.getUid())
                .putString(KEY_WYC_PWD, info.getWycpwd())
                .putString(KEY_NICK_NAME, info.getUsername())
                .putString(KEY_USER_HEAD_URL, info.getAvatar())
                .putString(KEY_USER_GENDER, info.getGender())
                .putInt(KEY_USER_AGE, info.getAge())
                .putString(KEY_USER_TAG, info.getTitle())
                .putString(KEY_PHONE_NUMBER, info.getPhonenum())
                .apply();
        if (complete) {
            // apply has already updated the in-memory values, so startLoginServer reads the new id
            // and password right away.
            startLoginServer(context);
        }
    }

    /**
     * Logs in to the IM server with the saved account, when there is one.
     */
    public void startLoginServer(Context context) {
        // Needs a user id other than -1 and a stored password; without both, no login is
        // attempted.
        if (isUserLogined() && getWycPwd() != null) {
            WYCloundManage.getInstance().logIn(getUserId(), getWycPwd());
        }
    }

    public void clearUserInfo(Context context) {
        // clear removes every key, no-disturb and gift entries included, so all getters return
        // their defaults and isUserLogined becomes false.
        mSharePreference.edit().clear().apply();
        WYCloundManage.getInstance().logOut();
    }

    public boolean isUserLogined() {
        return getUserId() != -1;
    }

    /**
     * True when a user is logged in; otherwise opens the login screen and answers false.
     */
    public boolean confirmLoginStatu(Context context) {
        if (isUserLogined()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public int getUserId() {
        // -1 is the logged-out marker that isUserLogined tests against.
        return mSharePreference.getInt(KEY_USER_ID, -1);
    }

    public void setUserId(int userId) {
        setConfig(KEY_USER_ID, userId);
    }

    public String getWycPwd() {
        return mSharePreference.getString(KEY_WYC_PWD, null);
    }

    public String getNickName() {
        return mSharePreference.getString(KEY_NICK_NAME, null);
    }

    public void setNickName(String nickName) {
        setConfig(KEY_NICK_NAME, nickName);
    }

    public String getUserHeadUrl() {
        return mSharePreference.getString(KEY_USER_HEAD_URL, null);
    }

    public void setUserHeadUrl(String headUrl) {
        setConfig(KEY_USER_HEAD_URL, headUrl);
    }

    /**
     * "1" or "2", empty while not chosen.
     */
    public String getUserGender() {
        return mSharePreference.getString(KEY_USER_GENDER, "");
    }

    public void setUserGender(String gender) {
        setConfig(KEY_USER_GENDER, gender);
    }

    public int getUserAge() {
        // -1 while no age has been stored.
        return mSharePreference.getInt(KEY_USER_AGE, -1);
    }

    public void setUserAge(int age) {
        setConfig(KEY_USER_AGE, age);
    }

    public int getUserGrade() {
        return mSharePreference.getInt(KEY_USER_GRADE, 0);
    }

    public void setUserGrade(int grade) {
        setConfig(KEY_USER_GRADE, grade);
    }

    public String getUserTag() {
        return mSharePreference.getString(KEY_USER_TAG, null);
    }

    public void setUserTag(String tag) {
        setConfig(KEY_USER_TAG, tag);
    }

    public String getPhoneNumber() {
        return mSharePreference.getString(KEY_PHONE_NUMBER, null);
    }

    public void setPhoneNumber(String phoneNumber) {
        setConfig(KEY_PHONE_NUMBER, phoneNumber);
    }

    public int getCharmingValue() {
        return mSharePreference.getInt(KEY_CHARMING_VALUE, 0);
    }

    public void setCharmingValue(int charmingValue) {
        setConfig(KEY_CHARMING_VALUE, charmingValue);
    }

    public int getRemainUmoney() {
        return mSharePreference.getInt(KEY_REMAIN_UMONEY, 0);
    }

    public void setRemainUmoney(int remainUmoney) {
        setConfig(KEY_REMAIN_UMONEY, remainUmoney);
    }

    public boolean getNoDisturb() {
        return mSharePreference.getBoolean(KEY_NO_DISTURB, false);
    }

    public void setNoDisturb(boolean noDisturb) {
        setConfig(KEY_NO_DISTURB, noDisturb);
    }

    /**
     * Whether a voicer channel loads its list as soon as it is created; on unless turned off.
     */
    public boolean getGoload() {
        return mSharePreference.getBoolean(KEY_GOLOAD, true);
    }

    /**
     * null until stored; this class has only getters for the three gift keys.
     */
    public String getGiftIno() {
        return mSharePreference.getString(KEY_GIFT_INFO, null);
    }

    public String getGiftPath() {
        return mSharePreference.getString(KEY_GIFT_PATH, null);
    }

    public String getGiftVersion() {
        return mSharePreference.getString(KEY_GIFT_VERSION, null);
    }
}
