/*
 * Shows a panel of share targets plus a report action, and passes the share text held in its
 * public static fields to the ShareUtils singleton. onCreate starts ShareSDK, reads the optional
 * "type" extra, binds the views and fills in null text fields with defaults. A tap then picks a
 * platform, registers a result callback and, for most buttons, finishes at once. A success
 * callback posts message 1 to the handler, which reports the share for mShareTid and finishes;
 * ShareUtils also reads mShareTid and rewrites imageUrl, and onDestroy clears the text fields and
 * shareType.
 */
package com.eltalin.xys.util.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.user.view.activity.ReportActivity;
import com.eltalin.xys.module.user.view.activity.ReportImageChooseActivity;
import com.eltalin.xys.net.SystemModel;
import com.eltalin.xys.net.result.SystemModelResult;

public class ShareActivity extends BaseActivity {
	private static final String COMMEN_TITILE = "性用社";
	private static final String COMMEN_CONTENT = "性用社SayU，总有一种姿势能唤起你的冲动！";
	/**
	 * Base of the default target URL; the current user id is appended when it is used.
	 */
	private static String COMMEN_TARGET_URL = "http://webapp.share.example/app/index.html?uid=";
	/**
	 * Id sent with the share-success report, both by the handler here and by ShareUtils when it
	 * submits a share count.
	 */
	public static int mShareTid = 0;
	/**分享类型 */
	private int mShareType ;
	/**
	 * 		2 单独分享一个用户
	 * */
	public static int shareType = 0;
	/**
	 * Report ids: uid is used when shareType is 2, otherwise pid and fid identify the reported
	 * post.
	 */
	public static int uid = 0;
	public static int pid = 0;
	public static int fid = 0;
	public static String title = "";
	public static String content ="";
	public static String url = "";
	/**
	 * Image link sent with every share; ShareUtils sets it back to this same logo link after it
	 * submits a share count.
	 */
	public static String imageUrl = "http://www.share.example/logo.png";
	
	private TextView button1;
	private TextView button2;
	private TextView button3;
	private TextView button4;
	private TextView button5;
	private TextView button6;
	
	private TextView cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		ShareSDK.initSDK(this);
		// -1 means the extra is missing, and the two WeChat buttons then fall back to type 4, a
		// webpage share.
		mShareType = getIntent().getIntExtra("type", -1);

		initView();
		initOnclick();
		// Defaults apply only to null: an empty string, as onDestroy leaves it, is passed on
		// unchanged, and the WeChat text and webpage paths then reject it as a failed share.
		if(content==null){
			content = COMMEN_CONTENT;
		}
		if(title==null){
			title = COMMEN_TITILE;
		}
		if(url==null){
			// The user id is appended to the base link, so an id of 42 gives a link ending in
			// uid=42.
			url = COMMEN_TARGET_URL + UserConfigManage.getInstance().getUserId();
		}

	}

	public void initView() {
		button1 = (TextView) findViewById(R.id.button1);// 朋友圈
		button2 = (TextView) findViewById(R.id.button2);// 微信
		button3 = (TextView) findViewById(R.id.button3);// 新浪微博
		button4 = (TextView) findViewById(R.id.button4);// 空间
		button5 = (TextView) findViewById(R.id.button5);// 举报
		button6 = (TextView) findViewById(R.id.button6);// QQ分享
		cancle = (TextView) findViewById(R.id.cancle);// 取消
	}

	public void initOnclick() {
		// Moments share, with false as the first argument. With no type extra this becomes
		// weiXinShare(false, this, 4, title, content, imageUrl, url), a webpage share in which all
		// four values must be non-empty.
		button1.setOnClickListener(view -> {
			int shareType;
			if (mShareType != -1) {
				shareType = mShareType;
			} else {
				shareType = 4;
			}
			ShareUtils.getInstance().weiXinShare(false, this, shareType, title, content, imageUrl, url);
			// shareCallBack replaces the single static callback in ShareUtils, so only the latest
			// registration receives results; here it is installed after the share has started,
			// while the other buttons install it first.
			shareCallBack(WechatMoments.NAME);
			finish();
		});
		button2.setOnClickListener(view -> {
			int shareType;
			if (mShareType != -1) {
				shareType = mShareType;
			} else {
				shareType = 4;
			}
			shareCallBack(Wechat.NAME);
			ShareUtils.getInstance().weiXinShare(true, this, shareType, title, content, imageUrl, url);
			finish();
		});
		button3.setOnClickListener(view -> {
			shareCallBack(SinaWeibo.NAME);
			// Arguments are in the order sinaShare reads them: title, url, content, image.
			ShareUtils.getInstance().sinaShare(this, title, url, content, imageUrl);
			finish();
		});
		button4.setOnClickListener(view -> {
			// Six values fill qZoneShare's indexes, with the app name as the site and an empty
			// site link.
			ShareUtils.getInstance().qZoneShare(ShareActivity.this, title, url, getResources().getString(R.string.app_name), "", content, imageUrl);
			shareCallBack(QZone.NAME);
			finish();
		});
		button5.setOnClickListener(view -> {
			// shareType 2 reports a single user by uid; any other value reports a post by pid and
			// fid.
			if (shareType == 2) {
				ReportParams params = new ReportParams();
				params.setUid(uid);
				params.setType(ReportImageChooseActivity.REPORT_TYPE_PERSON_LORD);
				ReportActivity.startActivity(ShareActivity.this, params);
			} else {
				ReportParams params = new ReportParams();
				params.setType(ReportImageChooseActivity.REPORT_TYPE_POST);
				params.setPid(pid);
				params.setFid(fid);
				ReportActivity.startActivity(ShareActivity.this, params);
			}
			finish();
		});
		button6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button does not finish the activity, so it stays open until the handler's
				// success message, a touch or cancel closes it.
				shareCallBack(QQ.NAME);
				ShareUtils.getInstance().qqShare(ShareActivity.this, ShareActivity.title, ShareActivity.url, ShareActivity.content, ShareActivity.imageUrl);
			}
		});
		cancle.setOnClickListener(view -> {
			finish();
			overridePendingTransition(0, R.anim.activity_close);
		});
	}

	/**
	 * Only success posts message 1 to the handler; failure and cancel just show a toast.
	 */
	private void shareCallBack(String from){
		ShareUtils.setIShareCallBackListener(new ShareUtils.IShareCallBack() {
            @Override
            public void onShareSuccess() {
            	ToastUtil.showSystemToast(ShareActivity.this,"分享成功");
				Log.e("ageng", "成功。。。。");
            	handler.sendEmptyMessage(1);
            }

            @Override
            public void onShareFailed() {
            	ToastUtil.showSystemToast(ShareActivity.this,"分享失败");
            }

            @Override
            public void onShareCancel() {
            	ToastUtil.showSystemToast(ShareActivity.this,"分享取消");
            }
        });
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes, such as one outside the panel, acts like the
		// cancel button.
		cancle.performClick();
		return super.onTouchEvent(event);
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Log.e("ageng", "分享成功");
				// Submits the share count for mShareTid and then closes the activity.
				new SystemModel(new SystemModelResult()).requestSubmitShareSuccess(mShareTid);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the next share starts without this share's text and type.
		shareType = 0;
		content = "";
		url="";
		title="";
	}
}
