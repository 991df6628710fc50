/*
 * Lets a user spend stars on one of the offered goods to apply as a famous voicer, and shows the
 * state of that application. The launching screen passes the star count, the goods list and a
 * check flag through the intent; onCreate copies them, and initView sets the apply button from the
 * flag. The apply button opens FamousVoicerApplyDialogFragment with the same stars and list, and
 * choosing an entry sends its id to VoicerModel. A successful response is stored in
 * mFamousVoicerApplyResult and handed to applyResult through MyWeakReferenceHandler. applyResult
 * then either locks the button as under review or opens FamouseVoiceCountDownActivity.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.FamousVoicerApplyDialogFragment;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.FamousVoicerApplyResult;
import com.eltalin.xys.net.entry.MakeMoneyPageResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名声优申请
 */
public class FamoVoiceApply extends BaseActivity implements View.OnClickListener {

    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    private int mCurrentStars;
    /**
     * Goods offered for exchange; the positions reported by the dialog index into this same list.
     */
    private List<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList> mGoodsSeiyuuList = new ArrayList<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList>();
    /**
     * Flag from the caller. 0 enables the apply button, 1 disables it and shows the checking text,
     * and any other value leaves the layout's defaults.
     */
    private int mIsChecked;
    private Button mBecomeFamousVoicer;
    private TextView mFamoReasonButton;
    /**
     * Last successful apply response; the model callback writes it and applyResult reads it on the
     * handler.
     */
    private FamousVoicerApplyResult mFamousVoicerApplyResult;
    private static final int HAND_FAMOUS_VOICER_DATA = 1;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famose_voicer_apply);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            mCurrentStars = bundle.getInt("currentStars");
            // The keys match startActivity, and the list comes back as the Serializable that was
            // put in there.
            mGoodsSeiyuuList.addAll((List<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList>)bundle.getSerializable("goodsSeiyuuList"));
            mIsChecked = bundle.getInt("isChecked");
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.famose_voicer_back).setOnClickListener(this);
        mBecomeFamousVoicer = (Button)findViewById(R.id.become_famose_voicer_button);
        mBecomeFamousVoicer.setOnClickListener(this);
        findViewById(R.id.become_famose_voicer_reason_button).setOnClickListener(this);
        mFamoReasonButton = (TextView)findViewById(R.id.become_famose_voicer_reason_button);
        mFamoReasonButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if(mIsChecked == 0) {
            mBecomeFamousVoicer.setText(getResources().getString(R.string.fast_famous_voicer));
            mBecomeFamousVoicer.setEnabled(true);
        }else if(mIsChecked == 1){
            mBecomeFamousVoicer.setText(getResources().getString(R.string.adapter_is_checking));
            mBecomeFamousVoicer.setEnabled(false);
        }
    }

    private void applyResult(){
        if (mFamousVoicerApplyResult !=null){
            // check follows the same meaning as mIsChecked. 1 locks the button as under review, 0
            // opens the countdown screen with the avatar and the time in seconds, and any other
            // value changes nothing.
            int check = mFamousVoicerApplyResult.getCheck();
            String avatar = mFamousVoicerApplyResult.getAvatar();
            int time = mFamousVoicerApplyResult.getTimes();
            if (check==1){
                mBecomeFamousVoicer.setText(getResources().getString(R.string.adapter_is_checking));
                mBecomeFamousVoicer.setEnabled(false);
            }else if (check == 0){
                FamouseVoiceCountDownActivity.startActivity(this, avatar, time);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.famose_voicer_back:
                finish();
                break;
            case R.id.become_famose_voicer_button:
                showApplyDialog();
                break;
            case R.id.become_famose_voicer_reason_button:
                BaseWebActivity.startActivity(this,"http://www.voiceapp.example/guide/bestvoicer_rule.html");
                break;
        }
    }
    private void showApplyDialog() {
        // The dialog receives the stars and the list as arguments. Its star label is filled
        // through the text callback, and the user's choice comes back through onExchange.
        FamousVoicerApplyDialogFragment famousVoicerApplyDialogFragment = (FamousVoicerApplyDialogFragment) BaseDialogFragment.showDialog(this, FamousVoicerApplyDialogFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("currentStars", mCurrentStars);
        // The cast holds because the field is always an ArrayList.
        bundle.putSerializable("goodsSeiyuuList", (Serializable) mGoodsSeiyuuList);
        famousVoicerApplyDialogFragment.setArguments(bundle);
        famousVoicerApplyDialogFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> hashMap) {
                TextView starNum = hashMap.get("star_num");
                // Fills the dialog's star_num label with the current star count.
                starNum.setText(String.valueOf(mCurrentStars));
            }
        });
        famousVoicerApplyDialogFragment.setOnExchangeListener(new FamousVoicerApplyDialogFragment.OnExchangeListener() {
            @Override
            public void onExchange(int position) {
                // position indexes the list sent to the dialog. Only a non-null entry's id is
                // sent, and the response arrives in MyVoicerModelResult.
                MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList goodsSeiyuuList = mGoodsSeiyuuList.get(position);
                if (goodsSeiyuuList != null) {
                    mVoicerModel.requestFamousVoicerApply(goodsSeiyuuList.getId());
                }
            }
        });
    }

    /**
     * The list passed in must be Serializable or the cast throws; the extra keys match the ones
     * read in onCreate.
     */
    public static void startActivity(Activity context, int currentStars, List<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList> mGoodsSeiyuuList, int isChecked) {
        Intent intent = new Intent(context, FamoVoiceApply.class);
        intent.putExtra("currentStars", currentStars);
        intent.putExtra("goodsSeiyuuList", (Serializable)mGoodsSeiyuuList);
        intent.putExtra("isChecked", isChecked);
        context.startActivity(intent);
    }
    private class MyVoicerModelResult extends VoicerModelResult{
        @Override
        public void requestFamousVoicerApplyResult(FamousVoicerApplyResult result) {
            super.requestFamousVoicerApplyResult(result);
            // A null response is ignored. A status other than 1 shows the server text and leaves
            // the button unchanged. Status 1 stores the result and defers applyResult to the
            // handler.
            if (result != null){
                if (result.getStatus() !=1){
                    ToastUtil.showToast(result.getContent());
                }else {
                    mFamousVoicerApplyResult = result;
                    mHandler.sendEmptyMessage(HAND_FAMOUS_VOICER_DATA);
                }
            }
        }
    }
    static class MyWeakReferenceHandler extends WeakReferenceHandler<FamoVoiceApply> {

        public MyWeakReferenceHandler(FamoVoiceApply ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(FamoVoiceApply ref, Message msg) {
            switch (msg.what) {
                case HAND_FAMOUS_VOICER_DATA:
                    ref.applyResult();
                    break;
            }
        }
    }
}
