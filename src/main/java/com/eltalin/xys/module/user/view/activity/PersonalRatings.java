/*
 * Shows the signed-in user's grade: the screen lays out its views, loads an upgrade web page
 * chosen by the user's gender, then asks MineModel for the community class. The MyMineModelResult
 * callback keeps the returned UserGrade and posts HAND_GET_RATINGS to the handler. The handler
 * then calls setPersonalRatings, which fills the avatar, honor text, credit numbers, progress bar
 * and level icons from that grade. A failed status shows the server's content as a toast instead,
 * and the back key walks the web page history before leaving the screen.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.CommunityClassResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import libcore.io.BitmapCache;

public class PersonalRatings extends BaseActivity {

    private RoundedCornerImage mHeadPortaint;
    private TextView mName, mLeftExperience, mRatings;
    private ProgressBar mUpdateProgress;
    private SimpleDraweeView mCurrentLevel, mNextLevel;
    private TextView ratingCurrent, ratingNeed;
    private WebView ratingWeb;

    private String mLeft;
    private String mNextGrade;
    /**
     * Written by the result callback and read by setPersonalRatings through the handler; it stays
     * null until a request returns status 1.
     */
    private CommunityClassResult.UserGrade mUserGrade;
    /**
     * 获取用户评级
     */
    private static final int HAND_GET_RATINGS = 1;

    /**
     * Opens this screen with no extras, since everything it shows is fetched after it starts.
     */
    public static void startActivity(Activity context) {
        Intent mIntent = new Intent(context, PersonalRatings.class);
        context.startActivity(mIntent);
    }

    private BitmapCache mBitmapCache = BitmapCache.getInstance();
    /**
     * Built during field initialization with an inner result class, so every MineModel callback
     * from this instance writes into this activity's fields.
     */
    private MineModel mMineModel = new MineModel(new MyMineModelResult());

    /**
     * Grade results go through this handler's message queue, so setPersonalRatings runs from a
     * posted message rather than directly inside the model callback.
     */
    private WeakReferenceHandler<PersonalRatings> mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<PersonalRatings> {

        public MyWeakReferenceHandler(PersonalRatings ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(PersonalRatings ref, Message msg) {
            switch (msg.what) {
                case HAND_GET_RATINGS:
                    ref.setPersonalRatings();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_ratings);
        customCommonActionBar(getResources().getString(R.string.activity_personal_grade));
        // initView must run before initData, because a fast response leads to setPersonalRatings,
        // which uses the views assigned in initView.
        initView();
        initData();
    }

    /**
     * View Initialize
     */
    private void initView() {

         mLeft = getResources().getString(R.string.activity_personal_left);
         mNextGrade = getResources().getString(R.string.activity_personal_next_grade);

        mHeadPortaint = (RoundedCornerImage) findViewById(R.id.activity_personal_ratings_headportaint);
        mName = (TextView) findViewById(R.id.activity_personal_ratings_name);
        mLeftExperience = (TextView) findViewById(R.id.activity_personal_ratings_desc);
        mUpdateProgress = (ProgressBar) findViewById(R.id.activity_personal_ratings_progress);
        mCurrentLevel = (SimpleDraweeView) findViewById(R.id.activity_personal_ratings_current);
        ratingCurrent = (TextView) findViewById(R.id.rating_current_num);
        ratingNeed = (TextView) findViewById(R.id.rating_need_num);
        mNextLevel = (SimpleDraweeView) findViewById(R.id.activity_personal_ratings_next);
        ratingWeb = (WebView) findViewById(R.id.rating_webview);

        WebSettings webSettings = ratingWeb.getSettings();
        // With LOAD_CACHE_ELSE_NETWORK the WebView shows a cached copy even if it has expired, and
        // goes to the network only when no cached copy exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        ratingWeb.getSettings().setGeolocationEnabled(true);
        ratingWeb.getSettings().setDomStorageEnabled(true);
        String gender = UserConfigManage.getInstance().getUserGender();
        // The gender string is appended as-is as the type query parameter, so the page served
        // depends on the stored gender value.
        ratingWeb.loadUrl("https://api.ratings.example/html/hierarchy/upgrade.html?type="+gender);

        ratingWeb.getSettings().setSupportZoom(true);
        ratingWeb.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        mMineModel.requestCommunityClass();
    }

    private void setPersonalRatings() {
        // A status-1 response may still carry no grade, so the screen keeps its layout defaults in
        // that case.
        if (mUserGrade != null) {
            BitmapCache.getInstance().loadBitmaps(mHeadPortaint, mUserGrade.getAvatar());
            mName.setText(mUserGrade.getHonor());
            mLeftExperience.setText(String.valueOf(mUserGrade.getCreditsDiffer()));
            ratingCurrent.setText(String.valueOf(mUserGrade.getCredits()));
            ratingNeed.setText(String.valueOf(mUserGrade.getCreditsLower()));
            // The bar spans the gap between the two credit bounds, and progress is that span minus
            // the credits still missing; for example, lower 500, higher 200 and differ 100 give
            // max 300 and progress 200.
            mUpdateProgress.setMax(mUserGrade.getCreditsLower() - mUserGrade.getCreditsHigher());
            mUpdateProgress.setProgress(mUserGrade.getCreditsLower() - mUserGrade.getCreditsHigher()
                    - mUserGrade.getCreditsDiffer());
            // Uri.parse throws on null, so each icon is set only when the server sent a URL for
            // it.
            if (mUserGrade.getStarsIcon() != null) {
                mCurrentLevel.setImageURI(Uri.parse(mUserGrade.getStarsIcon()));
            }
            if (mUserGrade.getLowerIcon() != null) {
                mNextLevel.setImageURI(Uri.parse(mUserGrade.getLowerIcon()));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the WebView history; only when the page cannot go back does the
        // activity's normal key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ratingWeb.canGoBack()) {
            ratingWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyMineModelResult extends MineModelResult {
        @Override
        public void requestCommunityClassResult(CommunityClassResult result) {
            // A null result is ignored with no message; any status other than 1 shows the server's
            // content as a toast and leaves the current display unchanged.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mUserGrade = result.getUserGrade();
                    mHandler.sendEmptyMessage(HAND_GET_RATINGS);
                }
            }
        }
    }
}
