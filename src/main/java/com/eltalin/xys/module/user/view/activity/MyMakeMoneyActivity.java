/*
 * Earnings dashboard for a voice user. It fetches page data from MineModel and fills eight text
 * views with the tariff, answer rate, call time and star stats. It also routes the user to
 * real-name or premium-voicer application flows and lets them set a per-minute tariff through a
 * dialog. Each network result lands in MyMineModelResult or MyVoicerModelResult. Those callbacks
 * store the returned data in fields and post a message code. MyWeakReferenceHandler then runs the
 * matching UI step: updateView, a page reload, checkVoicerApplyState or showCountDown. Until the
 * first page reply arrives, mMakeMoneyData is null, and the int fields read by the click handlers
 * keep their default 0.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.GuideDialogManage;
import com.eltalin.xys.manage.config.GuideConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.SetTraiffDialogFragment;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.FamousVoicerApplyResult;
import com.eltalin.xys.net.entry.MakeMoneyPageResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.VoicerCheckStatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我要赚钱界面
public class MyMakeMoneyActivity extends BaseActivity implements View.OnClickListener {

    //声优劵余额
    private TextView mSetUmoney;
    //声优劵余额下的提示文字
    private TextView mSetUmoneyDetail;
    //接听率
    private TextView mLinkRate;
    //接听率下的提示文字
    private TextView mLinkRateDetail;
    //今日通话时长
    private TextView mCallTime;
    //今日通话时长下的提示文字
    private TextView mCallTimeDetail;
    //通话评分
    private TextView mCallEvaluRate;
    //通话评分下的提示文字
    private TextView mCallEvaluRateDetail;
    //model
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    //数据bean
    private MakeMoneyPageResult.MakeMoneyData mMakeMoneyData;

    /**
     * Copied from getcTotal on each successful page load and passed to the premium application
     * page.
     */
    private int mCurrentStars;
    //是否审核中，0：未审核  1:审核中
    private int mIsCheck;
    //是否已经是优质声优
    private int mIsGoodSeiyuu;
    //请求当前用户的个人实名认证状态返回值
    private VoicerCheckStatusResult.VoicerCheckStatu mVoicerCheckStatu;
    //所有优质声优信息列表
    private List<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList> mGoodsSeiyuuList = new ArrayList<>();
    /**
     * Used only for the premium-voicer request; its reply goes to MyVoicerModelResult.
     */
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    /**
     * Set only by a successful premium request and read by showCountDown.
     */
    private FamousVoicerApplyResult mFamousVoicerApplyResult;
    /**
     * Posted after a tariff change succeeds, so the page data is fetched again.
     */
    private static final int HAND_SET_TRAFICC = 2;
    /**
     * Posted after page data is stored, so the view is refilled.
     */
    private static final int HAND_DATA_COMPLETED = 1;
    //检查个人实名认证状态 message
    private static final int HAND_CHECK_VOICER_APPLY_STATE = 3;
    /**
     * Posted after a successful premium request, so the countdown screen opens.
     */
    private static final int HAND_FAMOUS_VOICER_DATA = 4;
    /**
     * Each network callback posts here instead of changing views directly; the handler keeps only
     * a weak reference to the activity.
     */
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_makemoney);
        initView();
        initData();

        // The make-money guide overlay appears once: the flag is saved right after the overlay is
        // created, so later launches skip it.
        if (!GuideConfigManage.getInstance().getGuideStatus("guide_make_money")) {
            GuideDialogManage.getInstance().createGuideImageView(this, GuideDialogManage.GUIDE_TYPE_MAKE_MONEY);
            GuideConfigManage.getInstance().setGuideStatus("guide_make_money", true);

        }
    }

    private void initView() {

        findViewById(R.id.my_makemoney_back).setOnClickListener(this);
        findViewById(R.id.actionbar_common_code).setOnClickListener(this);
        findViewById(R.id.set_min_expense).setOnClickListener(this);
        findViewById(R.id.apply_common_voicer).setOnClickListener(this);
        findViewById(R.id.apply_famous_voicer).setOnClickListener(this);
        mSetUmoney = (TextView) findViewById(R.id.umoney_left);
        mSetUmoneyDetail = (TextView) findViewById(R.id.mywallet_umoney_text);
        mLinkRate = (TextView) findViewById(R.id.answer_call_percent);
        mLinkRateDetail = (TextView) findViewById(R.id.mywallet_finish_num);
        mCallTime = (TextView) findViewById(R.id.today_call_time_show);
        mCallTimeDetail = (TextView) findViewById(R.id.today_call_time_cost);
        mCallEvaluRate = (TextView) findViewById(R.id.star_num_show);
        mCallEvaluRateDetail = (TextView) findViewById(R.id.star_time);
    }

    /**
     * onRestart runs when the activity returns from another screen, for example after an
     * application or top-up flow, so the figures are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //返回该界面时刷新余额信息
        initData();
    }

    private void initData() {
        //请求赚钱页面的信息
        mMineModel.requestMyMakeMoneyPageData();
    }

    /**
     * 展示优质声优申请的倒计时Activity
     */

    private void showCountDown() {
        // Does nothing if no premium request has succeeded yet; otherwise it opens the countdown
        // screen with the returned avatar and time.
        if (mFamousVoicerApplyResult != null) {
            String avatar = mFamousVoicerApplyResult.getAvatar();
            int time = mFamousVoicerApplyResult.getTimes();
            FamouseVoiceCountDownActivity.startActivity(this, avatar, time);
        }

    }


    /**
     * 更新view {@link #mSetUmoney} {@link #mSetUmoneyDetail} {@link #mLinkRate} {@link #mLinkRateDetail}
     * {@link #mCallTime} {@link #mCallTimeDetail} {@link #mCallEvaluRate} {@link #mCallEvaluRateDetail}
     */
    private void updateView() {
        // Null only when no successful page reply has arrived, because the callback sets this
        // field only on status 1.
        if (mMakeMoneyData != null) {
            mSetUmoney.setText(String.valueOf(mMakeMoneyData.getVoiceTariff()));
            mSetUmoneyDetail.setText(this.getResources().getString(R.string.activity_my_make_money_current_state) + mMakeMoneyData.getGrade() +
                    this.getResources().getString(R.string.activity_my_make_money_expenses) + mMakeMoneyData.getTariff() +
                    this.getResources().getString(R.string.adapter_umoney_per_min));
            mLinkRate.setText(mMakeMoneyData.getVoiceLv() + "%");
            mLinkRateDetail.setText(this.getResources().getString(R.string.activity_my_make_money_total_calls) + mMakeMoneyData.getChatTotalCount() +
                    this.getResources().getString(R.string.activity_my_make_money_unanswer) + +mMakeMoneyData.getChatNoCount() + "个");
            // The total call time is divided by 60 before the minutes label is appended.
            mCallTime.setText(this.getResources().getString(R.string.call_total_time) + mMakeMoneyData.getChatTotalTime() / 60 + this.getResources().getString(R.string.activity_lord_personal_infomation_minutes));
            mCallTimeDetail.setText(mMakeMoneyData.getTodayChatTotalCount() + "'");
            mCallEvaluRate.setText(this.getResources().getString(R.string.stars_count_reach)
                    + mMakeMoneyData.getcTotal() + this.getResources().getString(R.string.stars_count_ke));
            mCallEvaluRateDetail.setText(String.valueOf(mMakeMoneyData.getSurplus()));

            //更新优质声优列表
            List<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList> goodsSeiyuuList = mMakeMoneyData.getGoodsSeiyuuList();
            // The premium list is replaced only when the server sends one; a null list keeps the
            // previous entries for FamoVoiceApply.
            if (goodsSeiyuuList != null) {
                mGoodsSeiyuuList.clear();
                mGoodsSeiyuuList.addAll(goodsSeiyuuList);
            }

        }
    }


    /**
     * 根据个人实名认证的状态跳转到不同的页面进行操作
     */
    public void checkVoicerApplyState() {
        //判断 个人实名认证情况状态
        int isUploadedHeadPortrait = mVoicerCheckStatu.getIsHaveFaces();
        // 0 opens the real-name application, and 1 or 2 opens the application-state screen. Any
        // other value does nothing.
        if (isUploadedHeadPortrait == 0) {
            //未认证 状态
            OrdinaryVoicerApply.startActivity(this);

        } else if (isUploadedHeadPortrait == 1
                || isUploadedHeadPortrait == 2) {
            //已认证或者 认证中 状态
            int isSeiyuu = 0;
            // Falls back to 0 if the page data has not loaded yet.
            if (mMakeMoneyData != null) {
                isSeiyuu = mMakeMoneyData.getIsSeiyuu();
            }
            MyCvApplicationStateActivity.startActivity(this, isSeiyuu);

        }
    }


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyMakeMoneyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_makemoney_back:
                //返回键
                finish();
                break;
            //邀请码
            case R.id.actionbar_common_code:
                //进入到我的邀请码页面
                MyInvitationCodeActivity.startActivity(this);
                break;
            //设置资费
            case R.id.set_min_expense:
                // The dialog is pre-filled with the current tariff, or 0 before the page data
                // loads.
                int defaultFee = 0;
                if (mMakeMoneyData != null) {
                    defaultFee = mMakeMoneyData.getVoiceTariff();
                }
                // A final copy, so the anonymous text callback can capture it.
                final int defFee = defaultFee;
                SetTraiffDialogFragment setTraiffDialog = (SetTraiffDialogFragment) BaseDialogFragment
                        .showDialog(this, SetTraiffDialogFragment.class);
                setTraiffDialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        // The dialog exposes its text views by key; "content" is the editable
                        // tariff field.
                        TextView tariffInput = textViewMap.get("content");
                        //设置默认值
                        tariffInput.setText(String.valueOf(defFee));
                        //设置光标焦点
                        tariffInput.requestFocus();
                    }
                });
                setTraiffDialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... content) {
                        // Non-numeric input is silently ignored: no request is sent and no message
                        // is shown.
                        if (Util.isNumeric(content[0])) {
                            try {
                                mMineModel.requestTarrifSetting(Integer.parseInt(content[0]));
                            } catch (NumberFormatException e) {
                                // beyond int range: dropped like other rejected input
                            }
                        }
                    }

                    @Override
                    public void cancel(String... content) {
                    }
                });
                break;
            //成为普通声优
            case R.id.apply_common_voicer:
                // Only requests the real-name status; the navigation happens later in
                // checkVoicerApplyState, through the handler.
                mMineModel.requestVoicerCheckStatus();
                break;
            case R.id.apply_famous_voicer:
                //成为优质声优 页面
                if (mIsGoodSeiyuu == 0) {
                    FamoVoiceApply.startActivity(this, mCurrentStars, mGoodsSeiyuuList, mIsCheck);
                } else if (mIsGoodSeiyuu == 1) {
                    //已是优质声优时发送优质声优请求
                    mVoicerModel.requestFamousVoicerApply(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收优质声优请求的数据
     */
    private class MyVoicerModelResult extends VoicerModelResult {

        @Override
        public void requestFamousVoicerApplyResult(FamousVoicerApplyResult mFamousVoicerApplyResult) {
            super.requestFamousVoicerApplyResult(mFamousVoicerApplyResult);
            // A null reply and a non-1 status both leave mFamousVoicerApplyResult unchanged.
            if (mFamousVoicerApplyResult != null) {
                if (mFamousVoicerApplyResult.getStatus() != 1) {
                    ToastUtil.showToast(mFamousVoicerApplyResult.getContent());
                } else {
                    // The parameter shadows the outer field, so the outer instance is named
                    // explicitly to store the reply.
                    MyMakeMoneyActivity.this.mFamousVoicerApplyResult = mFamousVoicerApplyResult;
                    mHandler.sendEmptyMessage(HAND_FAMOUS_VOICER_DATA);
                }
            }
        }
    }


    /**
     * 请求赚钱首页数据
     */
    private class MyMineModelResult extends MineModelResult {

        @Override
        public void requestMyMakeMoneyPageDataResult(MakeMoneyPageResult makeMoneyPageResult) {
            if (makeMoneyPageResult != null) {
                if (makeMoneyPageResult.getStatus() != 1) {
                    ToastUtil.showToast(makeMoneyPageResult.getContent());
                } else {
                    // The stars, premium flag and review flag are all copied here, before the
                    // handler redraws the view.
                    mMakeMoneyData = makeMoneyPageResult.getData();

                    //更新当前用户的支持星级
                    mCurrentStars = mMakeMoneyData.getcTotal();

                    //当前用户是否是优质声优，0为普通声优（默认），1为优质声优（显示绿色小球），
                    // 默认灰色为：0 普通声优没提交申请，1普通声优提交申请未通过
                    mIsGoodSeiyuu = mMakeMoneyData.getIsGoodSeiyuu();

                    //是否审核中，0：未审核  1:审核中
                    mIsCheck = mMakeMoneyData.getCheck();

                    mHandler.sendEmptyMessage(HAND_DATA_COMPLETED);
                }
            }
        }

        @Override
        public void requestTarrifSettingResult(StatusResult statusResult) {
            // On success, the message triggers initData, so the new tariff shows once the page
            // reply returns.
            super.requestTarrifSettingResult(statusResult);
            if (statusResult != null) {
                if (statusResult.getStatus() != 1) {
                    ToastUtil.showToast(statusResult.getContent());
                } else {
                    ToastUtil.showToast(MyMakeMoneyActivity.this.getResources().getString(R.string.activity_my_make_money_set_tariff_success));
                    mHandler.sendEmptyMessage(HAND_SET_TRAFICC);
                }

            }
        }

        /**
         * 获取个人实名认证状态数据
         */
        @Override
        public void requestVoicerCheckStatusResult(VoicerCheckStatusResult voicerCheckStatusResult) {
            if (voicerCheckStatusResult != null) {
                if (voicerCheckStatusResult.getStatus() != 1) {
                    ToastUtil.showToast(voicerCheckStatusResult.getContent());
                } else {
                    // Stored for checkVoicerApplyState, which runs from the handler after this
                    // message.
                    mVoicerCheckStatu = voicerCheckStatusResult.getIsAuthentication();
                    mHandler.sendEmptyMessage(HAND_CHECK_VOICER_APPLY_STATE);
                }
            }
        }
    }


    /**
     * Static handler that reaches the activity only through the weak reference passed to
     * handleMessage.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<MyMakeMoneyActivity> {

        public MyWeakReferenceHandler(MyMakeMoneyActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MyMakeMoneyActivity ref, Message msg) {
            // Each message code maps to one activity method; unknown codes are ignored.
            switch (msg.what) {
                case HAND_DATA_COMPLETED:
                    ref.updateView();
                    break;
                case HAND_SET_TRAFICC:
                    ref.initData();
                    break;
                case HAND_CHECK_VOICER_APPLY_STATE:
                    ref.checkVoicerApplyState();
                    break;
                case HAND_FAMOUS_VOICER_DATA:
                    ref.showCountDown();
                    break;

                default:
                    break;
            }
        }
    }
}
