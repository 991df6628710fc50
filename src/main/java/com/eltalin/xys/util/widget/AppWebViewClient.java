/*
 * Sits between a WebView and its Activity. Page start and finish show and hide the shared
 * GlobalLoadingDialogFragment. shouldOverrideUrlLoading sorts each followed link by its scheme:
 * web links load in place, and any other link goes to an ACTION_VIEW intent, after which the
 * listener is told to finish.
 */
package com.eltalin.xys.util.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;

/**
 * The WebViewClient of the app's web screens: shows the loading dialog while a page loads,
 * keeps http(s) links in the web view, and hands any other link (tel:, mailto:, an app's own
 * scheme) to the system; that ends the web page's task, so the listener's finish() is called.
 */
public class AppWebViewClient extends WebViewClient {

    public interface WebViewListener {
        void finish();
    }

    private final Activity mActivity;
    private final WebViewListener mListener;

    public AppWebViewClient(Activity activity, WebViewListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!mActivity.isFinishing()) GlobalLoadingDialogFragment.startLoadingDialog(mActivity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Stopped without checking the activity, so a page that finishes after the screen has
        // closed still clears the dialog.
        GlobalLoadingDialogFragment.stopLoadingDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView handle a null URL itself.
        if (url == null) return false;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            return true;
        }
        if (mListener != null) mListener.finish();
        return true;
    }
}
