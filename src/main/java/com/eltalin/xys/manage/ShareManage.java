/*
 * Configures the Umeng social SDK controller and pushes share content to QQ, Qzone, WEIXIN,
 * WEIXIN_CIRCLE and SINA, either to one platform directly or through the SDK's platform panel. A
 * constructor registers the SSO handlers. Each shareToX or showSharePlatform call first builds a
 * content object for the platform through a setXContent helper and hands it to mController, then
 * posts the share or opens the panel. Every result comes back to ShareResultListener, which uses
 * the static mShareTid and mShareTime to report a success to the server and to broadcast a message
 * over EventBus; the static shareView methods open ShareActivity.
 */
package com.eltalin.xys.manage;

import com.eltalin.xys.reciver.MessageConst;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.bean.Keys;
import com.eltalin.xys.net.SystemModel;
import com.eltalin.xys.net.result.SystemModelResult;
import com.eltalin.xys.util.share.ShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import de.greenrobot.event.EventBus;

import org.litepal.util.LogUtil;

public class ShareManage {

    /**
     * Obtained from the SDK factory with DESCRIPTOR as its descriptor. DESCRIPTOR is declared
     * further down, but as a compile-time constant string it is already set when this instance
     * field is initialised.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
    /**
     * Image attached to every content object that the setXContent helpers build; each constructor
     * sets it once for its instance.
     */
    private UMImage mCommenShareImage;
    private SocializeListeners.SnsPostListener mShareResultListener;
    private static final String DESCRIPTOR = "性用社SayU，总有一种姿势能唤起你的冲动！";
    private static final String COMMEN_CONTENT = "性用社SayU，总有一种姿势能唤起你的冲动！";
    private static final String COMMEN_TITILE = "性用社";
    /**
     * Base of the default target URL. The current user id is appended each time it is used.
     */
    private static String COMMEN_TARGET_URL = "http://webapp.app.example/sayu/index.html?uid=";

    /**
     * Built on every call, so it carries the current user id; for user id 42 the result is
     * COMMEN_TARGET_URL followed by 42.
     */
    private static String getCommenTargetUrl() {
        return COMMEN_TARGET_URL + UserConfigManage.getInstance().getUserId();
    }
    /**
     * Sent with a successful share when it is reported to the server. It is static, so the value
     * last assigned applies to all instances.
     */
    public static int mShareTid = 0;

    /**
     * Uses the bundled launcher drawable as the share image. Sina SSO is set, and the SINA and
     * TENCENT entries are removed from the platform list, before the QQ, Qzone and WeChat handlers
     * are added.
     */
    public ShareManage(Activity activity) {
        mCommenShareImage = new UMImage(activity, R.drawable.ic_launcher_eltalin);
        mShareResultListener = new ShareResultListener();
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        addQQAndQZoneSSO(activity);
        addWXPlatfromSSO(activity);
    }
    
    /**
     * Same setup as the other constructor, but the image is loaded from imgUrl and is also set at
     * once as the controller's share media.
     */
    public ShareManage(Activity activity, String imgUrl) {
        mCommenShareImage = new UMImage(activity, imgUrl);
        mShareResultListener = new ShareResultListener();
        mController.setShareMedia(mCommenShareImage);
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        addQQAndQZoneSSO(activity);
        addWXPlatfromSSO(activity);
    }

    private void addQQAndQZoneSSO(Activity activity) {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, Keys.getValueByKeys(Keys.KeysEnum.qq_app_id), Keys.getValueByKeys(Keys.KeysEnum.qq_app_key));
        // The target URL is computed once here, so it carries the user id at construction time,
        // not at share time.
        qqSsoHandler.setTargetUrl(getCommenTargetUrl());
        qqSsoHandler.setTitle("这里是");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, Keys.getValueByKeys(Keys.KeysEnum.qq_app_id), Keys.getValueByKeys(Keys.KeysEnum.qq_app_key));
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * Registers two handlers with the same app id and secret; the second is flagged with
     * setToCircle(true) so it serves WEIXIN_CIRCLE, while the first serves WEIXIN.
     */
    private void addWXPlatfromSSO(Context context) {
        UMWXHandler wxHandler = new UMWXHandler(context, Keys.getValueByKeys(Keys.KeysEnum.wx_app_id), Keys.getValueByKeys(Keys.KeysEnum.wx_secret));
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(context, Keys.getValueByKeys(Keys.KeysEnum.wx_app_id), Keys.getValueByKeys(Keys.KeysEnum.wx_secret));
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public void showSharePlatform(Activity activity) {
        showSharePlatform(activity, COMMEN_TITILE, COMMEN_CONTENT, getCommenTargetUrl());
    }

    /**
     * Fills the content for all five platforms with the same title, text, URL and
     * mCommenShareImage before the panel opens, so whichever platform the user picks already has
     * content set.
     */
    public void showSharePlatform(Activity activity, String shareTitle, String shareContent, String shareUrl) {
        setQQContent(shareTitle, shareContent, shareUrl);
        setQzoneContent(shareTitle, shareContent, shareUrl);
        setWeixinContent(shareTitle, shareContent, shareUrl);
        setWXFriendsContent(shareTitle, shareContent, shareUrl);
        setSinaContent(shareTitle, shareContent, shareUrl);
        mController.openShare(activity, mShareResultListener);
    }

    public void shareToSina(Context context) {
        shareToSina(context, COMMEN_TITILE, COMMEN_CONTENT, getCommenTargetUrl());
    }

    public void shareToQQ(Context context) {
        shareToQQ(context, COMMEN_TITILE, COMMEN_CONTENT, getCommenTargetUrl());
    }

    public void shareToQZone(Context context) {
        shareToQZone(context, COMMEN_TITILE, COMMEN_CONTENT, getCommenTargetUrl());
    }

    public void shareToWeixin(Context context) {
        shareToWeixin(context, COMMEN_TITILE, COMMEN_CONTENT, getCommenTargetUrl());
    }

    
    /**
     * Unlike shareToWXFriends, this takes the image from the caller instead of mCommenShareImage
     * and builds the content inline.
     */
    public void shareToWeixinFriends(Context context,UMImage image,String title,String content,String url) {
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTitle(title);
        circleShareContent.setShareContent(content);
        circleShareContent.setTargetUrl(url);
        circleShareContent.setShareImage(image);
        mController.setShareMedia(circleShareContent);
        mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, mShareResultListener);
    }

    public void shareToWXFriends(Context context) {
        shareToWXFriends(context, COMMEN_TITILE, COMMEN_CONTENT, getCommenTargetUrl());
    }

    public void shareToSina(Context context, String title, String content, String shareUrl) {
        setSinaContent(title, content, shareUrl);
        mController.postShare(context, SHARE_MEDIA.SINA, mShareResultListener);
    }

    /**
     * Each setXContent helper follows the same pattern: a content object for that platform gets
     * the title, text, target URL and mCommenShareImage, then goes to mController.setShareMedia.
     */
    private void setSinaContent(String title, String content, String shareUrl) {
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareContent(content);
        sinaShareContent.setTargetUrl(shareUrl);
        sinaShareContent.setShareImage(mCommenShareImage);
        mController.setShareMedia(sinaShareContent);
    }

    public void shareToQQ(Context context, String title, String content, String shareUrl) {
        setQQContent(title, content, shareUrl);
        mController.postShare(context, SHARE_MEDIA.QQ, mShareResultListener);
    }

    private void setQQContent(String title, String content, String shareUrl) {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(shareUrl);
        qqShareContent.setShareImage(mCommenShareImage);
        mController.setShareMedia(qqShareContent);
    }

    public void shareToQZone(Context context, String title, String content, String shareUrl) {
        setQzoneContent(title, content, shareUrl);
        mController.postShare(context, SHARE_MEDIA.QZONE, mShareResultListener);
    }

    private void setQzoneContent(String title, String content, String shareUrl) {
        QZoneShareContent qzoneShareContent = new QZoneShareContent();
        qzoneShareContent.setTitle(title);
        qzoneShareContent.setShareContent(content);
        qzoneShareContent.setTargetUrl(shareUrl);
        qzoneShareContent.setShareImage(mCommenShareImage);
        mController.setShareMedia(qzoneShareContent);
    }

    public void shareToWeixin(Context context, String title, String content, String shareUrl) {
        setWeixinContent(title, content, shareUrl);
        mController.postShare(context, SHARE_MEDIA.WEIXIN, mShareResultListener);
    }

    private void setWeixinContent(String title, String content, String shareUrl) {
        WeiXinShareContent weixinShareContent = new WeiXinShareContent();
        weixinShareContent.setTitle(title);
        weixinShareContent.setShareContent(content);
        weixinShareContent.setTargetUrl(shareUrl);
        weixinShareContent.setShareImage(mCommenShareImage);
        mController.setShareMedia(weixinShareContent);
    }

    public void shareToWXFriends(Context context, String title, String content, String shareUrl) {
        setWXFriendsContent(title, content, shareUrl);
        mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, mShareResultListener);
    }

    private void setWXFriendsContent(String title, String content, String shareUrl) {
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTitle(title);
        circleShareContent.setShareContent(content);
        circleShareContent.setTargetUrl(shareUrl);
        circleShareContent.setShareImage(mCommenShareImage);
        mController.setShareMedia(circleShareContent);
    }

    /**
     * Time in milliseconds of the last completion that ShareResultListener acted on. It is static,
     * so the 2000 ms window is shared by all ShareManage instances; it starts at 0, so the first
     * completion is always handled.
     */
    static long mShareTime;

    /**
     * An inner class, so each instance belongs to a ShareManage; each constructor creates one, and
     * it is passed to every postShare and openShare.
     */
    class ShareResultListener implements SocializeListeners.SnsPostListener {

        @Override
        public void onStart() {
        }

        /**
         * 
         * @param eCode 200 success
         * ,other failed
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            LogUtil.d("ShareResultListener_onComplete_eCode == " + eCode);
            // A completion less than 2000 ms after the last handled one is dropped entirely.
            // Example: one handled at 10000, a callback at 11500 is ignored (1500 < 2000), and one
            // at 12100 is handled and resets mShareTime.
            if ((System.currentTimeMillis() - mShareTime) >= 2000) {
                mShareTime = System.currentTimeMillis();
                // Only eCode 200 submits the share to the server, along with the static mShareTid.
                if (eCode == 200) {//成功
                    SystemModel mBusiness = new SystemModel(new SystemModelResult());
                    mBusiness.requestSubmitShareSuccess(mShareTid);
                }

                // Posted for any eCode that passes the time check, not only for 200.
                Message message = Message.obtain();
                message.what = MessageConst.ShareSuccess;
                EventBus.getDefault().post(message);
            }
        }
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. ShareActivity opens with
     * the activity_open enter animation and no exit animation.
     */
    public static void shareView(Context context) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, ShareActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open, 0);
    }

    /**
     * Same as shareView(Context), but passes type as the "type" extra for ShareActivity.
     */
    public static void shareView(Context context, int type) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open, 0);
    }
}
