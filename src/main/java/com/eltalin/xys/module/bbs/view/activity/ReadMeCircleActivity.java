/*
 * Shows the rules screen for one circle. The circle name comes from the "fname" intent extra and
 * goes in a header line, with a fixed numbered list of ten rules below it. startActivity is the
 * matching entry point that puts that extra in place.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;

public class ReadMeCircleActivity extends BaseActivity {

	private TextView mCircleRule;
	private TextView circleRuleName;
	/**
	 * Stays null when the activity is opened without extras or without the "fname" key.
	 */
	private String mFname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readme_circle);
		customCommonActionBar(getResources().getString(R.string.activity_circle_rules));
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the intent carries no extras. That case is guarded here so
		// the name simply remains unset.
		if (bundle != null) {
			mFname = bundle.getString("fname");
		}
		initView();
	}

	private void initView() {
		mCircleRule = (TextView) findViewById(R.id.readme_ciclerule_bottom);
		circleRuleName = (TextView) findViewById(R.id.readme_circlerule_name);
		circleRuleName.setText(mFname);
		// The rule text is a literal in the code, not a resource. Each numbered rule is separated
		// by a carriage return and line feed.
		mCircleRule.setText("1.不能发表违反宪法确定的基本原则的内容的;\r\n" +
				"2.不得发表含有法律、行政法规禁止的其他内容的;\r\n" +
				"3.不能发表有侮辱攻击他人和带有政治性攻击帖子和评论;\r\n" +
				"4.不能发表无意义的数据、字母等恶意刷屏的帖子和评论;\r\n" +
				"5.严禁发表淫秽、色情信息和小广告诱导用户帖子和评论;\r\n" +
				"6.不能发表带有(微信、QQ、电话......)联系方式帖子和评论;\r\n" +
				"7.帖子、回复均不得漏点哦;\r\n" +
				"8.帖子、回复不得带有链接;\r\n" +
				"9.不能同一个内容发布两个版块,短时间内连续发帖恶意灌水行为;\r\n" +
				"10.发表特点内容,以版面无关、帖子主题无关的,上传内容无关图片等帖子行为;");
	}

	/**
	 * Writes the circle name under the same "fname" key that onCreate reads back.
	 */
	public static void startActivity(Context context, String fname) {
		Intent intent = new Intent(context, ReadMeCircleActivity.class);
		intent.putExtra("fname", fname);
		context.startActivity(intent);
	}
}
