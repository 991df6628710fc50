/*
 * Holds the server base addresses and the endpoint URLs built from them, and getUrl maps a URLType
 * to one of those endpoint fields.
 */
package com.eltalin.xys.http;

public class URLConstant {
    /**
     * 此处显示测试地址还是正式地址
     */
    public static final String REAL_BASE_URL = "https://main.example/262";
    public static final String TEST_BASE_URL = "https://test.example/1/206";
    /**
     * The endpoint fields are concatenated once during class initialisation, so assigning BASE_URL
     * later does not change USER_URL or the others.
     */
    public static String BASE_URL = REAL_BASE_URL;

    public static String USER_URL = BASE_URL + "/interface/interface.php";

    public static String BBS_URL = BASE_URL + "/interface/discuz.php";

    public static String CV_URL = BASE_URL + "/interface/interface.php";

    public static String CAT_URL = BASE_URL + "/interface/shop.php";

    public static String GAME_URL = BASE_URL + "/interface/game.php";

    /**
     * Not built from BASE_URL, so the real/test switch does not affect it.
     */
    public static String TOP_URL = "https://main.example/246/interface/discuz.php";

    public enum URLType {
        userUrl, bbsUrl, cvUrl, catUrl, topUrl, gameUrl
    }

    public static String getUrl(URLType urlType) {
        // Every URLType has a case, so a non-null type always returns one of the fields; a null
        // type throws NullPointerException at the switch.
        String mUrl = "";
        switch (urlType) {
            case userUrl:
                mUrl = USER_URL;
                break;
            case bbsUrl:
                mUrl = BBS_URL;
                break;
            case cvUrl:
                mUrl = CV_URL;
                break;
            case catUrl:
                mUrl = CAT_URL;
                break;

            case topUrl:
                mUrl = TOP_URL;
                break;

            case gameUrl:
                mUrl = GAME_URL;
                break;
        }
        return mUrl;
    }
}
