/*
 * Opens a web page by launching this BaseWebNoCacheActivity subclass with a URL extra.
 */
package com.eltalin.xys.module.global.view.activity;

import android.content.Context;
import android.content.Intent;

import com.eltalin.xys.base.BaseWebNoCacheActivity;

/**
 * 网页界面：规则、任务、优惠券等页面，与BaseWebNoCacheActivity同一个webview界面
 */
public class BaseWebActivity extends BaseWebNoCacheActivity {

    /**
     * Puts url under the inherited EXTRAL_URL key; no new-task flag is added, so pass an Activity
     * context.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra(EXTRAL_URL, url);
        context.startActivity(intent);
    }
}
