/*
 * Shows a waiting page with a tip message passed in the launch intent. It plays a rocket slide-in,
 * and when the slide ends it reveals the text, the close button and a second animation. It also
 * asks VoicerModel for a random tip, whose callback fills the notify line. A static flag keeps
 * startActivity from launching a second page while one exists, and the page finishes itself 30
 * seconds after setup or when the close button is pressed.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.DimenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WaitHQTalkActivity extends Activity {
    /**
     * Shared by all instances: startActivity sets it before launching, and onDestroy clears it;
     * while it is true, further startActivity calls do nothing.
     */
    private static boolean mIsRunning = false;

    private ImageView mRoundedAnim;
    private ImageView mRocketAnim;
    private TextView mTitle;
    private TextView mContent;
    private TextView mNotifyText;
    private Button mCloseButton;
    /**
     * A field initializer runs before onCreate, so the model and its callback exist before
     * initData sends the request.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private String mTipMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_hq_talk);
        // Read before initView, which shows it; it is null if the intent carried no "tipMsg"
        // extra.
        mTipMsg = getIntent().getStringExtra("tipMsg");
        // initView runs first so mNotifyText is already found when the tip result arrives to set
        // it.
        initView();
        initData();
    }

    /**
     * The flag turns true as soon as the launch is requested, before the activity is actually
     * created.
     */
    public static void startActivity(Context ctx,String tipMsg){
        if (!mIsRunning){
            mIsRunning = true;
            Intent intent = new Intent(ctx,WaitHQTalkActivity.class);
            intent.putExtra("tipMsg",tipMsg);
            ctx.startActivity(intent);
        }
    }

    private void initView(){
        mRoundedAnim = (ImageView) findViewById(R.id.rounded_anim);
        mRocketAnim = (ImageView) findViewById(R.id.rocket_anim);
        mTitle = (TextView) findViewById(R.id.hq_talk_title);

        mNotifyText = (TextView) findViewById(R.id.hq_talk_notify);
        mContent = (TextView) findViewById(R.id.hq_talk_content);
        // A missing tip is shown as empty text rather than passed on as null.
        if (mTipMsg == null){
            mTipMsg = "";
        }
        mContent.setText(mTipMsg);

        mCloseButton = (Button) findViewById(R.id.hq_talk_close_page);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Animation roundedAnim = AnimationUtils.loadAnimation(this,R.anim.anim_wait_hq_talk_rounded);
        int screenWidth = DimenUtil.getScreenWidth(this);
        // Moves from one screen width left and one screen width down to the view's own place; with
        // width 1080 that is (-1080, 1080) to (0, 0), over 1500 ms, speeding up.
        TranslateAnimation trnaslateAnim = new TranslateAnimation(-screenWidth,0,screenWidth,0);
        trnaslateAnim.setInterpolator(new AccelerateInterpolator());
        trnaslateAnim.setDuration(1500);
        mRocketAnim.startAnimation(trnaslateAnim);
        trnaslateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The rounded animation, the texts and the button are shown only once the rocket
                // has arrived.
                mRocketAnim.setVisibility(View.VISIBLE);
                mRoundedAnim.startAnimation(roundedAnim);
                mTitle.setVisibility(View.VISIBLE);
                mContent.setVisibility(View.VISIBLE);
                mNotifyText.setVisibility(View.VISIBLE);
                mCloseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // timer task to exit the wait page
        Timer t = new Timer();
        // The task runs on the Timer's own thread 30000 ms after setup and calls finish from
        // there.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                WaitHQTalkActivity.this.finish();
            }
        }, 30000);
    }

    private void initData(){
        mVoicerModel.requestRandomTips(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the next startActivity call launch the page again.
        mIsRunning = false;
    }

    class MyVoicerModelResult extends VoicerModelResult{
        @Override
        public void requestRandomTipsResult(StatusResult result) {
            // Only status 1 counts as a usable tip; a null result or any other status leaves the
            // notify text as it was.
            if(result!=null&&result.getStatus() == 1){
                mNotifyText.setText(result.getContent());
            }
        }
    }
}
