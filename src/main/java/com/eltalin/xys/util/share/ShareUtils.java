/*
 * Sends share content to WeChat friends, WeChat Moments, Sina Weibo, QQ and QZone through ShareSDK
 * platforms, taking each share's fields as positional string arguments. Callers use the lazily
 * created singleton; weiXinShare chooses a text, image or webpage path by type code, while the
 * other platforms each have one method. Platform results go to a PlatformActionListener that
 * forwards them to the static IShareCallBack when one is set and otherwise posts a message to
 * mHandler. Most paths also reset ShareActivity.imageUrl to its logo link and submit a share count
 * for ShareActivity.mShareTid as soon as the share starts, before its result is known.
 */
package com.eltalin.xys.util.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.eltalin.xys.R;
import com.eltalin.xys.net.SystemModel;
import com.eltalin.xys.net.result.SystemModelResult;

import java.util.HashMap;

/**
 * 第三方平台分享
 */
public class ShareUtils {

    /**
     * Built on the first getInstance call and reused afterwards, so listener and mHandler belong
     * to that one instance.
     */
    private static ShareUtils mShareUtils;

    /**
     * Minimum argument counts: text needs title and content; image needs a value at index 2, the
     * image link; web needs title, content, image link and page link; QQ needs title, title link,
     * text and image.
     */
    private static final int SHARE_TEXT_MIN_LEN = 2;
    private static final int SHARE_IMAGE_MIN_LEN = 3;
    private static final int SHARE_WEB_MIN_LEN = 4;
    private static final int SHARE_QQ_MIN_LEN = 4;
    /**
     * Checked by qZoneShare, which reads shareData[0] to shareData[5].
     */
    private static final int SHARE_QZONE_MIN_LEN = 6;


    public static ShareUtils getInstance() {
        if (mShareUtils == null) {
            mShareUtils = new ShareUtils();
        }
        return mShareUtils;
    }

    /**平台分享结果回调*/
    public interface IShareCallBack{

        /**分享成功*/
        void onShareSuccess();
        /**分享失败*/
        void onShareFailed();
        /**分享取消*/
        void onShareCancel();
    }

    /**
     * Static, so one registration serves every later share until it is replaced; ShareActivity
     * installs a new one on each tap.
     */
    private static IShareCallBack mIShareCallBack ;

    /**设置平台分享结果回调接口*/
    public static void setIShareCallBackListener(IShareCallBack callBackListener){
        mIShareCallBack = callBackListener;
    }

    /**
     * Used by the image, web, Weibo, QQ and QZone paths; with no callback set, results are posted
     * to mHandler as what 1 for success, 3 for error and 2 for cancel.
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if(mIShareCallBack==null){
                mHandler.sendEmptyMessage(1);
            }else{
                mIShareCallBack.onShareSuccess();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if(mIShareCallBack==null){
                mHandler.sendEmptyMessage(3);
            }else{
                mIShareCallBack.onShareFailed();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if(mIShareCallBack==null){
                mHandler.sendEmptyMessage(2);
            }else{
                mIShareCallBack.onShareCancel();
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };


    /**
     * 微信分享文本信息
     */
    private void weixinTxtShare(boolean isWeixin, Context context, String... text) {
        // A missing context or fewer than two values fails with onShareFailed when a callback is
        // set, or with a toast otherwise; every value, including any beyond the second, must also
        // be non-empty.
        if (context == null || text.length < SHARE_TEXT_MIN_LEN) {
            if(mIShareCallBack==null){
                ToastUtil.showSystemToast(context, "分享失败");
            }else{
                mIShareCallBack.onShareFailed();
            }
            return;
        } else {
            for (int i = 0; i < text.length; i++) {
                String textStr = text[i];
                if (TextUtils.isEmpty(textStr)) {
                    if(mIShareCallBack==null){
                        ToastUtil.showSystemToast(context, "分享失败");
                    }else{
                        mIShareCallBack.onShareFailed();
                    }
                    return;
                }
            }

            //分享对象标题
            String title = text[0];
            //分享对象具体内容
            String contentS = text[1];

            WechatHelper.ShareParams sp = null;
            if (isWeixin) {
                sp = new Wechat.ShareParams();
            } else {
                sp = new WechatMoments.ShareParams();
            }

            sp.title = title;
            sp.text = contentS;
            sp.setShareType(Platform.SHARE_TEXT);
            Platform plat = null;
            if (isWeixin) {
                plat = ShareSDK.getPlatform(Wechat.NAME);
            } else {
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
            }
            // The share count is submitted right after share is called, whatever the platform
            // later reports.
            plat.share(sp);

            //统计分享次数
            ShareActivity.imageUrl="http://www.share.example/logo.png";
            new SystemModel(new SystemModelResult()).requestSubmitShareSuccess(ShareActivity.mShareTid);
        }
    }

    /**
     * 微信分享图片
     */
    private void weiXinImgShare(boolean isWeiXin, Context context, String... args) {
        // Three values are required even though only the title at index 0 and the image link at
        // index 2 are read.
        if (context == null || args.length < SHARE_IMAGE_MIN_LEN) {
            if(mIShareCallBack==null){
                ToastUtil.showSystemToast(context, "分享失败");
            }else{
                mIShareCallBack.onShareFailed();
            }
            return;
        } else {

            //分享对象标题
            String title = args[0];
            //分享图片网络地址
            String imgUrl = args[2];

            // An empty image link shows a failure toast but does not stop the share; the launcher
            // icon bitmap is sent in its place.
            if (TextUtils.isEmpty(imgUrl)) {
                ToastUtil.showSystemToast(context, "分享失败");
            }

            WechatHelper.ShareParams sp = null;
            if (isWeiXin) {
                sp = new Wechat.ShareParams();
            } else {
                sp = new WechatMoments.ShareParams();
            }
            sp.title = title;
            if (TextUtils.isEmpty(imgUrl)) {
                sp.imageData = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher_momo)).getBitmap();
            } else {
                if (imgUrl.contains("http://") || imgUrl.contains("https://")) {
                    sp.imageUrl = imgUrl;
                }
            }

            sp.setShareType(Platform.SHARE_IMAGE);
            Platform plat = null;
            if (isWeiXin) {
                plat = ShareSDK.getPlatform(Wechat.NAME);
            } else {
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
            }
            plat.setPlatformActionListener(listener);
            plat.share(sp);
        }
    }

    /**
     * 微信分享网页
     */
    private void weiXinWebShare(boolean isWeixin, Context context, String... args) {
        if (context == null || args.length < SHARE_WEB_MIN_LEN) {
            if(mIShareCallBack==null){
                ToastUtil.showSystemToast(context, "分享失败");
            }else{
                mIShareCallBack.onShareFailed();
            }
            return;
        } else {
            // Every value must be non-empty; for example, an empty content passed from
            // ShareActivity fails here before any platform is looked up.
            for (int i = 0; i < args.length; i++) {
                String tempStr = args[i];
                if (TextUtils.isEmpty(tempStr)) {
                    if(mIShareCallBack==null){
                        ToastUtil.showSystemToast(context, "分享失败");
                    }else{
                        mIShareCallBack.onShareFailed();
                    }
                    return;
                }
            }

            // 分享对象标题
            String title = args[0];
            // 分享对象具体内容
            String contentS = args[1];
            // 分享图片网络地址
            String imgUrl = args[2];
            // 分享网页网络地址
            String urlAdr = args[3];

            WechatHelper.ShareParams sp = null;
            if (isWeixin) {
                sp = new Wechat.ShareParams();
            } else {
                sp = new WechatMoments.ShareParams();
            }

            sp.title = title;
            if (TextUtils.isEmpty(imgUrl)) {
                sp.imageData = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher_momo)).getBitmap();
            } else {
                if (imgUrl.contains("http://") || imgUrl.contains("https://")) {
                    sp.imageUrl = imgUrl;
                }
            }

            sp.text = contentS;

            if (urlAdr.contains("http://") || urlAdr.contains("https://")) {
                sp.url = urlAdr;
            }

            sp.setShareType(Platform.SHARE_WEBPAGE);
            Platform plat = null;

            if (isWeixin) {
                plat = ShareSDK.getPlatform(Wechat.NAME);
            } else {
                plat = ShareSDK.getPlatform(WechatMoments.NAME);
            }

            // The share goes ahead only when WeChat is installed, and the count is submitted
            // before share is called; otherwise a toast says WeChat is not installed and no
            // callback fires.
            if (plat.isClientValid()) {
                plat.setPlatformActionListener(listener);
                ShareActivity.imageUrl="http://www.share.example/logo.png";
                new SystemModel(new SystemModelResult()).requestSubmitShareSuccess(ShareActivity.mShareTid);
                plat.share(sp);
            } else {
                com.eltalin.xys.util.ToastUtil.showToast("未安装微信");
            }

        }
    }

    /**
     * 微信分享
     *
     * @param type         分享类型 1.文本信息 2.图片信息 4.网页信息
     * @param isWeiXin     true为微信好友 false为微信朋友圈
     * @param mContext     上下文
     * @param shareContent 分享内容
     */
    public void weiXinShare(boolean isWeiXin, Context mContext, int type, String... shareContent) {
        // Any other type value, such as 3 or -1, does nothing and triggers no callback. Example:
        // type 4 with (title, content, imageUrl, url) reaches weiXinWebShare with four values.
        switch (type) {
            case 1:
                // 文本
                weixinTxtShare(isWeiXin, mContext, shareContent);
                break;
            case 2:
                // 图片
                weiXinImgShare(isWeiXin, mContext, shareContent);
                break;
            case 4:
                // 网页
                weiXinWebShare(isWeiXin, mContext, shareContent);
                break;
        }
    }

    /**
     * 新浪微博分享网页
     *
     * @param shareContent
     */
    public void sinaShare(Context mContext, String... shareContent) {
        // There is no length check, so fewer than four values throws
        // ArrayIndexOutOfBoundsException.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        String title = shareContent[0];
        String url = shareContent[1];
        String contentS = shareContent[2];
        String imgUrl = shareContent[3];

        // Title and content both go through setText, so a non-empty content replaces the title;
        // the title becomes the text only when content is empty.
        if (!TextUtils.isEmpty(title)) {
            sp.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            sp.setUrl(url);
        }
        if (!TextUtils.isEmpty(contentS)) {
            sp.setText(contentS);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        }
        Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);

        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(mIShareCallBack==null){
                    mHandler.sendEmptyMessage(1);
                }else{
                    mIShareCallBack.onShareSuccess();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if(mIShareCallBack==null){
                    mHandler.sendEmptyMessage(3);
                }else{
                    mIShareCallBack.onShareFailed();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(mIShareCallBack==null){
                    mHandler.sendEmptyMessage(2);
                }else{
                    mIShareCallBack.onShareCancel();
                }
            }
        });
        // This registration replaces the one set just above and is the one in effect when share
        // runs; both route results the same way.
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
        ShareActivity.imageUrl="http://www.share.example/logo.png";
        new SystemModel(new SystemModelResult()).requestSubmitShareSuccess(ShareActivity.mShareTid);
    }

    /**
     * QQ分享
     *
     * @param shareData
     */
    public void qqShare(Context mContext, String... shareData) {
        // A missing context or fewer than four values fails through the callback or a toast, and
        // nothing is shared.
        if (mContext == null || shareData.length < SHARE_QQ_MIN_LEN) {
            if(mIShareCallBack==null){
                ToastUtil.showSystemToast(null, "分享失败");
            }else{
                mIShareCallBack.onShareFailed();
            }
        } else {
            String title = shareData[0];
            // A title longer than 30 chars or text longer than 40 chars only shows a limit toast:
            // no callback fires and nothing is shared. Lengths are String.length counts, so the
            // default content of 22 chars passes, while a 35-char title is rejected.
            if (title.length() > 30) {
                ToastUtil.showSystemToast(mContext, "分享的标题超过限制");

            } else {
                // titleUrl是标题的网络链接，QQ和QQ空间等使用
                String titleUrl = shareData[1];
                String text = shareData[2];
                if (text.length() > 40) {
                    ToastUtil.showSystemToast(mContext, "分享的内容超过限制");
                } else {
                    String imgUrl = shareData[3];
                    QQ.ShareParams sp = new QQ.ShareParams();

                    sp.setTitle(title);
                    sp.setTitleUrl(titleUrl);
                    sp.setText(text);
                    sp.setImageUrl(imgUrl);

                    Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
                    qq.setPlatformActionListener(listener);
                    qq.share(sp);
                    ShareActivity.imageUrl="http://www.share.example/logo.png";
                    new SystemModel(new SystemModelResult()).requestSubmitShareSuccess(ShareActivity.mShareTid);
                }
            }
        }
    }

    /**
     * qq空间
     *
     * @param mContext
     * @param shareData
     */
    public void qZoneShare(Context mContext, String... shareData) {
        // Six values are required; from ShareActivity they are the title, url, app name, an empty
        // site link, content and image, so siteUrl is sent empty.
        if (mContext == null || shareData.length < SHARE_QZONE_MIN_LEN) {
            if(mIShareCallBack==null){
                ToastUtil.showSystemToast(null, "分享失败");
            }else{
                mIShareCallBack.onShareFailed();
            }
        } else {
            // Unlike qqShare, no title or text length limits are checked here.
            String title = shareData[0];
            // titleUrl是标题的网络链接，仅在qq空间使用
            String titleUrl = shareData[1];
            // site是分享此内容的网站名称，仅在qq空间使用
            String site = shareData[2];
            // siteUrl是分享此内容的网站地址，仅在qq空间使用
            String siteUrl = shareData[3];
            String text = shareData[4];
            String imgUrl = shareData[5];

            QZone.ShareParams sp = new QZone.ShareParams();
            sp.setTitle(title);
            sp.setTitleUrl(titleUrl);
            sp.setSite(site);
            sp.setSiteUrl(siteUrl);
            sp.setText(text);
            sp.setImageUrl(imgUrl);

            Platform qqzone = ShareSDK.getPlatform(mContext, QZone.NAME);
            qqzone.setPlatformActionListener(listener);
            qqzone.share(sp);

            ShareActivity.imageUrl="http://www.share.example/logo.png";
            new SystemModel(new SystemModelResult()).requestSubmitShareSuccess(ShareActivity.mShareTid);
        }
    }
}
