/*
 * Shows the applicant's avatar and counts down the remaining review time. startActivity passes the
 * avatar and a time in seconds, and onCreate reads them. initView loads the avatar through
 * BitmapCache and starts MyCountDownTimer, whose ticks write formatTime's text once per second.
 * onDestroy cancels the timer.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import libcore.io.BitmapCache;

/**
 * 审核期间
 */
public class FamouseVoiceCountDownActivity extends BaseActivity implements View.OnClickListener {

    private String mAvatar;
    private int mTime;
    private RoundedCornerImage mAvatarImage;
    private TextView mTimeText;
    private TextView mFamousVoicerText;
    /**
     * Created and started in initView, and kept so that onDestroy can cancel it.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famouse_voice_countdown);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            mAvatar = bundle.getString("avatar");
            mTime = bundle.getInt("time");
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.famouse_voice_back).setOnClickListener(this);
        mAvatarImage = (RoundedCornerImage)findViewById(R.id.voicer_avatar);
        mTimeText = (TextView)findViewById(R.id.voicer_time);
        mFamousVoicerText = (TextView)findViewById(R.id.way_to_famous_voicer);
        mFamousVoicerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mFamousVoicerText.setOnClickListener(this);
        BitmapCache.getInstance().loadBitmaps(mAvatarImage, mAvatar);

        // Converts seconds to milliseconds. The long literal makes the multiplication happen in
        // long, so a large seconds count cannot overflow int.
        long ms = mTime * 1000L;
        myCountDownTimer = new MyCountDownTimer(ms, 1000);
        myCountDownTimer.start();

    }
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down; for example, 61500 ms displays as 61
            // seconds.
            mTimeText.setText(String.valueOf(formatTime((int) (millisUntilFinished / 1000))));
        }

        @Override
        public void onFinish() {
        }
    }
    /**
     * Turns a seconds count, despite the parameter name, into HHH:MM:SS with hours padded to three
     * digits. For example, 3725 gives ho=1, mi=2 and se=5, so "001:02:05", and 360000 gives
     * "100:00:00".
     */
    private String formatTime(int ms){
        String format;
        int ho = ms /(60*60);
        int mi = (ms- ho*60*60)/60;
        int se = ms - ho*60*60-mi*60;

        String hos;
        String mis;
        String ses;

        if (ho<10){
            hos = "00"+ho;
        }else if(ho>=10 && ho<100){
            hos = "0"+ho;
        }else hos = String.valueOf(ho);

        if (mi<10){
            mis = "0"+mi;
        }else mis = String.valueOf(mi);

        if (se<10){
            ses = "0"+se;
        }else ses = String.valueOf(se);

        format = hos+":"+mis+":"+ses;
        return format;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.famouse_voice_back:
                finish();
                break;
            case R.id.way_to_famous_voicer:
                BaseWebActivity.startActivity(this,"http://www.voiceapp.example/guide/bestvoicer_rule.html");
                break;
        }
    }

    public  static void startActivity(Context context,String avatar,int time) {
        Intent intent = new Intent(context, FamouseVoiceCountDownActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("time",time);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing into the destroyed activity's views.
        if (myCountDownTimer != null){
            myCountDownTimer.cancel();
        }
    }
}
