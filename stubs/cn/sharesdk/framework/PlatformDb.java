// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform (none here).
package cn.sharesdk.framework;

public class PlatformDb {

    private String mUserId;

    /** The platform's user id, or null while no account has authorised this app. */
    public String getUserId() {
        return mUserId;
    }
}
