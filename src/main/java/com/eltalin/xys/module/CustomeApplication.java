/*
 * Application subclass that sets up the app's SDKs and shared singletons each time a process
 * starts. onCreate runs its steps in a fixed order. First come the audio converter, the Glide tag
 * id, NIMClient with the saved login and options, Fresco and Logger, in every process. Next, only
 * when the process name equals the package name, come the NIM observers, attachment parser,
 * notification switches, Unicorn customer service and runtime receivers. Last come the crash
 * handler, CloudI, analytics, OkHttpFinal and the image loader. The constructor stores the
 * instance so the static getters can return it from anywhere.
 */
package com.eltalin.xys.module;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.forlong401.log.transaction.log.manager.LogManager;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.eltalin.xys.reciver.NetWorkChangeBroadcastReceiver;
import com.eltalin.xys.reciver.KeepAliveReceiver;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.parser.CustomAttachParser;
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.manage.avchat.WYCVoiceManage;
import com.eltalin.xys.manage.avchat.WYCloundManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.LoadingImageDialogFragment;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.SystemUtil;
import com.umeng.analytics.MobclickAgent;
import com.telnora.CloudI;
import com.xys.app.base.BSApplication;

import java.io.File;

import libcore.io.BitmapCache;

import org.litepal.LitePalApplication;

public class CustomeApplication  extends BSApplication {

    /**
     * Set in the constructor, so getContext and getInstance can return it even before onCreate
     * runs; both getters return this same object.
     */
    private static CustomeApplication mInstance;



    /**
     * Resolved once when the class loads; the two paths below are built on it, so the image cache
     * lives at root + /imageSelect/ImgCache.
     */
    private static final String DEFAULT_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DEFAULT_FOLDER_PATH = DEFAULT_ROOT + "/imageSelect";
    public static final String DEFAULT_IMAGE_CACHE_PATH = DEFAULT_FOLDER_PATH+"/ImgCache";
    /**
     * Public slot for a loading dialog; it starts as null and no code here assigns it.
     */
    public LoadingImageDialogFragment newFragment;

    /**
     * CustomApplication 初始化
     */
    public CustomeApplication(){
        super();
         newFragment = null;
        mInstance = this;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes kept in secondary
        // dex files can be found when the SDKs below load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The converter loads its binaries asynchronously; success needs no action and a failure
        // is only printed, so start-up goes on either way.
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
                error.printStackTrace();
            }
        });

        // Gives Glide its own view tag id so the plain View tag stays free; this must happen
        // before any Glide ViewTarget is created, which is why it runs this early.
        ViewTarget.setTagId(R.id.glide_tag);

        // Runs before the main-process check, so every process initializes the NIM client;
        // loginInfo() may hand it null when no saved credentials exist.
        NIMClient.init(this, loginInfo(), options());



        Fresco.initialize(this);
        Logger.init("XYS")
                .hideThreadInfo()
                .methodCount(2)
                .logLevel(LogLevel.FULL);
        // Application.onCreate runs once in every process of the app, so work that must exist only
        // once, such as observers, the attachment parser and receivers, is limited to the process
        // named after the package.
        if (inMainProcess()) {

            WYCloundManage.getInstance().registGlobalObserver(true);
            WYCVoiceManage.getInstance().registCallObserver(true);
            WYCChatManage.getInstance().registIMObserver(true);
            // 主进程初始化

            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

            // Whether notifications are shown follows the saved user setting, read once at
            // start-up.
            boolean notify = SystemConfigManage.getInstance().getSettingNotify();
            NIMClient.toggleNotification(notify);
            YSFOptions qiyuOptions = qiyuOptions();
            Unicorn.init(this ,SystemUtil.getMetaDataByKey(this,"qiyu_appkey"), qiyuOptions, new UnicornImageLoader() {
                @Nullable
                @Override
                public Bitmap loadImageSync(String uri, int width, int height) {
                    return null;
                }

                @Override
                public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
                    // Images are fetched through BitmapCache with a Glide target; the listener is
                    // told only when a bitmap arrives, and a null listener is skipped.
                    BitmapCache.getInstance().loadBitmaps(uri, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            if (listener != null) {
                                listener.onLoadComplete(resource);
                            }
                        }
                    });
                }
            });
            Unicorn.toggleNotification(true);//设置后台通知接受
            NetWorkChangeBroadcastReceiver.initNetState(this);
            // SCREEN_ON/OFF reach only a receiver registered at run time
            IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            screen.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(new KeepAliveReceiver(), screen);
        }
        // Registered in every process after the main-process block; onTerminate unregisters it.
        LogManager.getManager(getApplicationContext()).registerCrashHandler();


        CloudI.getInstance().init(this);
        CloudI.getInstance().setDebugMode(true);
        MobclickAgent.setDebugMode(false);
        initUmeng();
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());
        initImageLoader();
    }

    private void initUmeng(){
        MobclickAgent.UMAnalyticsConfig umConfig;

        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(getApplicationContext());
        // Without a channel written into the APK, the method returns here: analytics are never
        // started and no channel name is stored.
        if (channelInfo == null || channelInfo.getChannel() == null) {
            return;
        }
        String channelName =  channelInfo.getChannel();
        String channelExtra =channelInfo.getExtraInfo();
        // Stored globally so other code can read the channel that is also passed to the analytics
        // config below.
        SystemConfigManage.getInstance().setChannelName(channelName);

        // The analytics app key comes from the manifest meta-data entry UMENG_APPKEY.
        String metaDataKey = SystemUtil.getMetaDataByKey(this, "UMENG_APPKEY");
        umConfig = new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), metaDataKey, channelName, MobclickAgent.EScenarioType.E_UM_NORMAL, true);
        MobclickAgent.startWithConfigure(umConfig);
    }


    private void initImageLoader()
    {
        // Loader threads get NORM_PRIORITY - 2, that is 5 - 2 = 3. The memory cache gets 8% of the
        // app's available memory and keeps one size per image URI. LIFO serves the newest requests
        // first. The disk cache under DEFAULT_IMAGE_CACHE_PATH has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(new File(DEFAULT_IMAGE_CACHE_PATH)))//自定义缓存路径
                .memoryCacheSizePercentage(8)
                .memoryCacheExtraOptions(480, 800) // max width, max height
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new BaseImageDownloader(this) )
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    private YSFOptions qiyuOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new com.qiyukf.unicorn.api.StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = MainActivity.class; // 点击通知栏跳转到该Activity
        String appName = SystemUtil.getMetaDataByKey(this, "com.eltalin.xys.app_name");
        // Falls back to the app_name string resource when the manifest meta-data entry is absent.
        if (appName == null) {
            appName = getResources().getString(R.string.app_name);
        }
        // Side effect: the resolved name is stored globally, and since this method is only called
        // from the main-process block, only that process stores it.
        SystemConfigManage.getInstance().setAppName(appName);
        options.statusBarNotificationConfig.contentTitle = appName;
        // Ring and vibrate follow the saved user settings as they stand at start-up.
        options.statusBarNotificationConfig.ring = SystemConfigManage.getInstance().getSettingVoice();
        options.statusBarNotificationConfig.vibrate = SystemConfigManage.getInstance().getSettingShake();
        return options;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        LogManager.getManager(getApplicationContext()).unregisterCrashHandler();
    }


    /**
     * The default main process is named after the package, while extra processes carry a different
     * name, so an exact match identifies the main one.
     */
    private boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }


    /**
     * 获取Application对象
     */
    public static Context getContext(){
        return mInstance;
    }

    /**
     * 获取mApplication对象
     */
    public static CustomeApplication getInstance(){
        return mInstance;
    }


    /**
     * Notifications open MainActivity, SDK files go under external storage/package/nim, and
     * attachments are preloaded. Thumbnails are half the screen width, so a 1080 px wide screen
     * gives 540.
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();
        com.netease.nimlib.sdk.StatusBarNotificationConfig config = new com.netease.nimlib.sdk.StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.drawable.ic_launcher_eltalin;
        options.statusBarNotificationConfig = config;

        String sdkPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim";
        options.sdkStorageRootPath = sdkPath;

        options.preloadAttach = true;
        options.thumbnailSize = DimenUtil.getScreenWidth(this) / 2;
        return options;
    }

    /**
     * Rebuilds the credentials saved at the last login; it returns null when the token is missing
     * or the user id is the -1 marker.
     */
    private LoginInfo loginInfo() {
        int  account = UserConfigManage.getInstance().getUserId();
        String token = UserConfigManage.getInstance().getWycPwd();
        if(token!=null && account != -1){
            // 从本地读取上次登录成功时保存的用户登录信息
            return new LoginInfo(String.valueOf(account),token);
        }else{
            return null;
        }
    }

}
