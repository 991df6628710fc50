/*
 * Base FragmentActivity that forwards its lifecycle to the shared BaseController and reports
 * resume and pause to Umeng analytics. It also fills in a common action bar. Message events posted
 * on EventBus reach onEventMainThread here, which passes them through the controller to BaseEvent.
 */
package com.eltalin.xys.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 说明：基类
 */
public class BaseFragmentActivity extends FragmentActivity{
	private BaseController mBaseController = BaseController.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so subclasses call
		// setContentView only after this super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉顶部标题栏
		mBaseController.onCreate(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBaseController.onDestroy(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// mIsTop lives on the singleton controller, so every activity built on this base sets and
		// clears the same flag.
		mBaseController.mIsTop = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mBaseController.mIsTop = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);   //com.umeng 统计onResume
		mBaseController.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mBaseController.onPause(this);
	}
	
	public void onEventMainThread(Message message) {
		mBaseController.onEventMainThread(this, message);
	}
	/**
	 * 自定义的Actionbar
	 * @param actionBarName
	 */
	public void customCommonActionBar(String actionBarName) {
		// Either view may be absent from the layout. Each is wired only if found, so a layout
		// without the common bar is skipped silently.
		View actionbarBack = findViewById(R.id.actionbar_common_back);
		if (actionbarBack != null) {
			actionbarBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		View actName = findViewById(R.id.actionbar_common_name);
		if (actName != null) {
			TextView actionbarName = (TextView) actName;
			actionbarName.setText(actionBarName);
		}
	}
}
