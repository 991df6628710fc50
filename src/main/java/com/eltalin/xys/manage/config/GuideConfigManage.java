/*
 * Remembers whether each guide, named by a KEY_GUIDE_* key, has been marked as done, keeping each
 * flag both in a field and in the guide_config preference file. The fields are loaded once, when
 * the singleton is built. getGuideStatus answers from those fields, and setGuideStatus updates a
 * field and writes the same value through setConfig. Keys are matched against the constants by
 * equals; any other key is ignored on write and reads as false.
 */
package com.eltalin.xys.manage.config;

import org.litepal.util.LogUtil;

public class GuideConfigManage extends BaseConfigManage {


    private static final String SHARE_NAME = "guide_config";

    /**
     * 指引: 语音界面
     * */
    public static final String KEY_GUIDE_VOIP = "guide_voip";


    /**
     * 指引: 聊天界面
     * */
    public static final String KEY_GUIDE_CHAT = "guide_chat";


    /**
     * 指引: 我的界面的items(女)
     * */
    public static final String KEY_GUIDE_MINE_MENU_FEMALE = "guide_mine_menu_female";

    /**
     * 指引: 我的界面的items(男)
     * */
    public static final String KEY_GUIDE_MINE_MENU_MALE = "guide_mine_menu_male";

    /**
     * 指引: 赚钱界面
     * */
    public static final String KEY_GUIDE_MAKE_MONEY = "guide_make_money";

    /**
     * 指引: 赚钱界面点击进入领主中心
     * */
    public static final String KEY_GUIDE_LORD_CENTER = "guide_lord_center";


    /**
     * 指引: 帖子是否可以评分
     * */
    public static final String KEY_GUIDE_POST_CAN_EVALUE = "guide_post_can_evalue";



    /**
     * 指引: 首页连接气息杯
     * */
    public static final String KEY_GUIDE_CONNECT_AIRCUP = "guide_connect_aircup";


    /**
     * 指引: 气息杯连接成功首次进入设置本地模式
     * */
    public static final String KEY_GUIDE_CONNECT_AIRCUP_LOCAL = "guide_connect_aircup_local";


    /**
     * 指引: 气息杯远程模式首次选择咪声和开房
     * */
    public static final String KEY_GUIDE_AIRCUP_REMOTE_MODECHOOSE = "guide_aircup_modechoose";


    /**
     * 指引: 气息杯本地模式首次选择
     * */
    public static final String KEY_GUIDE_AIRCUP_LOCAL = "guide_aircup_local";


    /**
     * 指引: 气息杯暂停震动
     * */
    public static final String KEY_GUIDE_AIRCUP_PAUSE_SHOCK = "guide_aircup_pause_shock";


    /**
     * 指引: 赠送礼物
     * */
    public static final String KEY_GUIDE_GIFT = "guide_gift";



    /**
     * Java runs these initializers after the superclass constructor, so mSharePreference is
     * already set when they read it; false, the default, means the guide has not been marked.
     */
    private boolean mGuidedVoip = mSharePreference.getBoolean(KEY_GUIDE_VOIP, false);
    private boolean mGuidedChat = mSharePreference.getBoolean(KEY_GUIDE_CHAT, false);
    private boolean mGuidedMineMenuFemale = mSharePreference.getBoolean(KEY_GUIDE_MINE_MENU_FEMALE, false);
    private boolean mGuidedMineMenuMale = mSharePreference.getBoolean(KEY_GUIDE_MINE_MENU_MALE, false);
    private boolean mGuidedMakeMoney = mSharePreference.getBoolean(KEY_GUIDE_MAKE_MONEY, false);
    private boolean mGuidedLordCenter = mSharePreference.getBoolean(KEY_GUIDE_LORD_CENTER, false);
    private boolean mGuidePostCanEvalue = mSharePreference.getBoolean(KEY_GUIDE_POST_CAN_EVALUE, false);


    private boolean mGuideConnectAircup = mSharePreference.getBoolean(KEY_GUIDE_CONNECT_AIRCUP, false);
    private boolean mGuideConnectAircupLocal = mSharePreference.getBoolean(KEY_GUIDE_CONNECT_AIRCUP_LOCAL, false);
    private boolean mGuideAircupRmoteModeChoose = mSharePreference.getBoolean(KEY_GUIDE_AIRCUP_REMOTE_MODECHOOSE, false);
    private boolean mGuideAircupPauseShock = mSharePreference.getBoolean(KEY_GUIDE_AIRCUP_PAUSE_SHOCK, false);
    private boolean mGuideAircupLocal = mSharePreference.getBoolean(KEY_GUIDE_AIRCUP_LOCAL, false);
    private boolean mGuideGift = mSharePreference.getBoolean(KEY_GUIDE_GIFT, false);


    private static GuideConfigManage mInstance;



    /**
     * getInstance always passes SHARE_NAME here, which ties the singleton to the guide_config
     * file.
     */
    protected GuideConfigManage(String shareName) {
        super(shareName);
    }


    public static GuideConfigManage getInstance() {
        if (mInstance == null) {
            // The singleton is created on the first call, and later calls return the cached
            // instance, whose fields hold the values loaded at that time.
            mInstance = new GuideConfigManage(SHARE_NAME);
        }

        return mInstance;
    }


    /**
     * Compares the key with each constant using equals, so a null key throws NullPointerException
     * and matching is case-sensitive. For example, setGuideStatus(KEY_GUIDE_GIFT, true) sets
     * mGuideGift and writes guide_gift=true, while an unknown key changes nothing and writes
     * nothing.
     */
    public void setGuideStatus(String key, boolean isGuide) {
        LogUtil.d("key == " + key + ",  guided == " + isGuide);
        boolean isConstain = false;
        if (key.equals(KEY_GUIDE_VOIP)) {
            isConstain = true;
            mGuidedVoip = isGuide;


        } else if (key.equals(KEY_GUIDE_CHAT)) {
            isConstain = true;
            mGuidedChat = isGuide;

        } else if (key.equals(KEY_GUIDE_MINE_MENU_FEMALE)) {
            isConstain = true;
            mGuidedMineMenuFemale = isGuide;

        } else if (key.equals(KEY_GUIDE_MINE_MENU_MALE)) {
            isConstain = true;
            mGuidedMineMenuMale = isGuide;

        } else if (key.equals(KEY_GUIDE_MAKE_MONEY)) {
            isConstain = true;
            mGuidedMakeMoney = isGuide;


        } else if (key.equals(KEY_GUIDE_LORD_CENTER)) {
            isConstain = true;
            mGuidedLordCenter = isGuide;

        } else if (key.equals(KEY_GUIDE_POST_CAN_EVALUE)) {
            isConstain = true;
            mGuidePostCanEvalue = isGuide;

        } else if (key.equals(KEY_GUIDE_CONNECT_AIRCUP)) {
            isConstain = true;
            mGuideConnectAircup = isGuide;

        } else if (key.equals(KEY_GUIDE_CONNECT_AIRCUP_LOCAL)) {
            isConstain = true;
            mGuideConnectAircupLocal = isGuide;

        } else if (key.equals(KEY_GUIDE_AIRCUP_REMOTE_MODECHOOSE)) {
            isConstain = true;
            mGuideAircupRmoteModeChoose = isGuide;

        } else if (key.equals(KEY_GUIDE_AIRCUP_PAUSE_SHOCK)) {
            isConstain = true;
            mGuideAircupPauseShock = isGuide;

        } else if (key.equals(KEY_GUIDE_AIRCUP_LOCAL)) {
            isConstain = true;
            mGuideAircupLocal = isGuide;
            LogUtil.d("mGuideAircupLocal == " + true);


        } else if (key.equals(KEY_GUIDE_GIFT)) {
            isConstain = true;
            mGuideGift = isGuide;
            LogUtil.d("mGuideAircupLocal == " + true);


        }
        // Writing only on a match keeps unknown keys out of the preference file; the field has
        // already been updated by this point, so getGuideStatus returns the new value right away.
        if (isConstain) {
            setConfig(key, isGuide);
        }

    }



    /**
     * Reads only the cached field and never the preference file, so a value written to
     * guide_config by other code after the singleton was built is not seen. An unknown key returns
     * false, the same as an unmarked guide, and a null key throws.
     */
    public boolean getGuideStatus(String key) {
        boolean guided = false;
        if (key.equals(KEY_GUIDE_VOIP)) {
            guided = mGuidedVoip;
        } else if (key.equals(KEY_GUIDE_CHAT)) {
            guided = mGuidedChat;
        } else if (key.equals(KEY_GUIDE_MINE_MENU_FEMALE)) {
            guided = mGuidedMineMenuFemale;
        } else if (key.equals(KEY_GUIDE_MINE_MENU_MALE)) {
            guided = mGuidedMineMenuMale;
        }  else if (key.equals(KEY_GUIDE_MAKE_MONEY)) {
            guided = mGuidedMakeMoney;
        }  else if (key.equals(KEY_GUIDE_LORD_CENTER)) {
            guided = mGuidedLordCenter;
        } else if (key.equals(KEY_GUIDE_POST_CAN_EVALUE)) {
            guided = mGuidePostCanEvalue;
        } else if (key.equals(KEY_GUIDE_CONNECT_AIRCUP)) {
            guided = mGuideConnectAircup;
        } else if (key.equals(KEY_GUIDE_CONNECT_AIRCUP_LOCAL)) {
            guided = mGuideConnectAircupLocal;
        } else if (key.equals(KEY_GUIDE_AIRCUP_REMOTE_MODECHOOSE)) {
            guided = mGuideAircupRmoteModeChoose;
        } else if (key.equals(KEY_GUIDE_AIRCUP_PAUSE_SHOCK)) {
            guided = mGuideAircupPauseShock;
        } else if (key.equals(KEY_GUIDE_AIRCUP_LOCAL)) {
            guided = mGuideAircupLocal;

        } else if (key.equals(KEY_GUIDE_GIFT)) {
            guided = mGuideGift;
        }
        return guided;
    }


}
