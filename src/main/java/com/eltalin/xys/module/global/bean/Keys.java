/*
 * getValueByKeys maps each KeysEnum constant to its fixed string through a switch.
 */
package com.eltalin.xys.module.global.bean;

/**
 * App ids and keys of the outside share, login and pay services. Placeholders here, like
 * WXLoginManage's own WEICHAT_APP_ID.
 */
public class Keys {

    public enum KeysEnum {
        qq_app_id, qq_app_key, wx_app_id, wx_secret
    }

    /**
     * Every constant has its own case, so the default null is only a guard; a null key throws
     * NullPointerException at the switch.
     */
    public static String getValueByKeys(KeysEnum key) {
        switch (key) {
            case qq_app_id:
                return "QQ_APP_ID_PLACEHOLDER";
            case qq_app_key:
                return "QQ_APP_KEY_PLACEHOLDER";
            case wx_app_id:
                return "WX_APP_ID_PLACEHOLDER";
            case wx_secret:
                return "WX_SECRET_PLACEHOLDER";
            default:
                return null;
        }
    }
}
