/*
 * Shows the posting guidance screen: two text blocks filled from string resources. Each block is
 * parsed as HTML so that markup in the resource shows as styled text.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;

public class ReadMePostActivity extends BaseActivity {

	private TextView mReadmePostBottom;
	private TextView mReadmePostTop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readme_post);
		customCommonActionBar(getResources().getString(R.string.activity_post_read));
		initView();
	}

	private void initView() {
		mReadmePostTop = (TextView) findViewById(R.id.readme_post_top);
		// Html.fromHtml turns tags in the resource string into styled spans. Plain text without
		// tags passes through unchanged.
		mReadmePostTop.setText(Html.fromHtml(getResources().getString(R.string.readme_post_top)));
		mReadmePostBottom = (TextView) findViewById(R.id.readme_post_bottom);
		mReadmePostBottom.setText(Html.fromHtml(getResources().getString(R.string.readme_post_bottom)));
	}


}
