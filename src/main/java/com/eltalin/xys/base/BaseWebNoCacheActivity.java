/*
 * Full-screen WebView activity that loads the intent's url with the cache bypassed, and with
 * JavaScript, DOM storage, database storage and geolocation enabled. Geolocation requests are
 * answered through a native allow or deny dialog. Back walks the WebView history. When no history
 * remains, it stops the global loading dialog and finishes. The AppWebViewClient finish callback
 * does the same.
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
import com.eltalin.xys.util.widget.AppWebViewClient;

/**
 * 无缓存的webview
 *
 */
public class BaseWebNoCacheActivity extends BaseActivity {

    private String mUrl;
    private WebView mWebView;
    /**
     * Intent key shared by startActivity and onCreate for the page address.
     */
    protected static final String EXTRAL_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mUrl = getIntent().getStringExtra(EXTRAL_URL);
        initView();
    }
    

    /**
     * The url is the only input; onCreate reads it back under EXTRAL_URL.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, BaseWebNoCacheActivity.class);
        intent.putExtra(EXTRAL_URL, url);
        context.startActivity(intent);
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.activity_webview_webview);
        WebSettings webSettings = mWebView.getSettings();
        // LOAD_NO_CACHE sends every load to the network instead of using cached copies, which sets
        // this class apart from BaseWebDialogActivity.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);// 是否可用JavaScript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        //启用数据库存储
        webSettings.setDatabaseEnabled(true);
        // Private app directory named database; its path becomes the geolocation database path.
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
				// promptGeolocation answers the callback itself, from the dialog buttons or at
				// once when the activity is finishing.
				promptGeolocation(origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
        // The finish callback stops the global loading dialog before closing, the same as the
        // back-key path.
        mWebView.setWebViewClient(new AppWebViewClient(this, new AppWebViewClient.WebViewListener() {
            @Override
            public void finish() {
            	GlobalLoadingDialogFragment.stopLoadingDialog();
            	BaseWebNoCacheActivity.this.finish();
            }

        }));
        mWebView.getSettings().setGeolocationEnabled(true); 
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    private void promptGeolocation(final String origin, final GeolocationPermissions.Callback callback) {
        // A finishing activity cannot show a dialog, so the request is denied at once and the
        // answer is not retained.
        if (isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // The dialog cannot be cancelled, so the page always gets an answer from one of the two
        // buttons.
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                // Returning true consumes the back press, so the activity stays open while history
                // remains.
                return true;
            } else {
            	GlobalLoadingDialogFragment.stopLoadingDialog();
                this.finish();
            }
        }
        // After a closing back press, super.onKeyDown still runs, and its result is returned for
        // back and for every other key.
        return super.onKeyDown(keyCode, event);
    }
}
