/*
 * Activity with a dialog-styled layout that loads the intent's url into a WebView with JavaScript,
 * DOM storage, database storage and geolocation enabled. Location requests from the page are
 * answered through a native allow or deny dialog. Back first steps through the WebView history.
 * When no history remains, it stops the loading dialog, may finish one of two other screens chosen
 * by the isSeiyuu extra, and finishes itself. AppWebViewClient can also end the activity through
 * its finish callback.
 */
package com.eltalin.xys.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.user.view.activity.MyCvApplicationStateActivity;
import com.eltalin.xys.module.user.view.activity.OrdinaryVoicerApply;
import com.eltalin.xys.util.widget.AppWebViewClient;

/**
 * dialog风格的webview
 *
 */
public class BaseWebDialogActivity extends BaseActivity {

    private String mUrl;
    private WebView mWebView;
    protected static final String EXTRAL_URL = "url";
    protected static final String isyuu = "isSeiyuu";
    private int isSei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webview);
        mUrl = getIntent().getStringExtra(EXTRAL_URL);
        // A missing extra gives -1, which matches neither 1 nor 2 in onKeyDown, so back then
        // closes only this activity.
        isSei = getIntent().getIntExtra(isyuu, -1);
        initView();
    }


    /**
     * isSeiyuu selects which other screen back also closes: 1 for OrdinaryVoicerApply, 2 for
     * MyCvApplicationStateActivity, and any other value for none.
     */
    public static void startActivity(Context context, String url, int isSeiyuu) {
        Intent intent = new Intent(context, BaseWebDialogActivity.class);
        intent.putExtra(EXTRAL_URL, url);
        intent.putExtra(isyuu, isSeiyuu);
        context.startActivity(intent);
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.dialog_webview_wb);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否可用JavaScript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        //启用数据库存储
        webSettings.setDatabaseEnabled(true);
        // Private app directory named database; its path becomes the geolocation database path
        // below.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE)
				.getPath();
        //启用地理定位 
        webSettings.setGeolocationEnabled(true);
		//设置定位的数据库路径 
        webSettings.setGeolocationDatabasePath(dir);
		//启用DOM存储
        webSettings.setDomStorageEnabled(true); 
        mWebView.loadUrl(mUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// promptGeolocation answers the callback itself, either from the dialog buttons or
				// at once when the activity is finishing.
				promptGeolocation(origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
        // AppWebViewClient calls finish on this listener when the page should close; the global
        // loading dialog is stopped before the activity finishes.
        mWebView.setWebViewClient(new AppWebViewClient(this, new AppWebViewClient.WebViewListener() {
            @Override
            public void finish() {
            	GlobalLoadingDialogFragment.stopLoadingDialog();
                BaseWebDialogActivity.this.finish();
            }

        }));
        mWebView.getSettings().setGeolocationEnabled(true); 
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    private void promptGeolocation(final String origin, final GeolocationPermissions.Callback callback) {
        // A finishing activity cannot show a dialog, so the request is denied at once; the last
        // argument false means the answer is not retained.
        if (isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // The dialog cannot be cancelled, so the page always gets its answer through one of the
        // two buttons.
        new AlertDialog.Builder(this)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setCancelable(false)
                .show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press that the WebView consumes counts as handled here. Every other key, and
        // a back press that closes the screen, still goes to super.onKeyDown.
        boolean isHandleBackEvent = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                isHandleBackEvent = true;
            } else {
            	GlobalLoadingDialogFragment.stopLoadingDialog();
            	// Finishes another screen through its static instance field before this one
            	// closes, chosen by the isSeiyuu extra.
            	if (isSei == 1) {
            		OrdinaryVoicerApply.mInstance.finish();
				}else if (isSei == 2) {
					MyCvApplicationStateActivity.instance.finish();
				}
                this.finish();
            }
        }
        if (!isHandleBackEvent) {
            isHandleBackEvent = super.onKeyDown(keyCode, event);
        }
        return isHandleBackEvent;
    }
}
