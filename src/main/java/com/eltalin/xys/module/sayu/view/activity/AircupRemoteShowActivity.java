/*
 * Shown while the other party drives this user's air cup: who is in control, the current mode, and
 * an elapsed-time counter fed by AircupConnectTimeManage. Mode changes come in through the static
 * changeShowStatus, which routes them to the open instance. Disconnecting asks VoicerModel to
 * cancel the order. On its reply the local mode is set to 0, the timer is stopped and online
 * status is reset, and then the screen closes. The time listener is registered in initData and
 * removed in onDestroy, so the shared timer only feeds a live screen.
 */
package com.eltalin.xys.module.sayu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.AirCupManage;
import com.eltalin.xys.manage.timer.OnlineTimeManage;
import com.eltalin.xys.manage.timer.AircupConnectTimeManage;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;

/**
 * 自己的空调杯正被对方遥控：显示对方、当前模式和连接时长，可断开
 */
public class AircupRemoteShowActivity extends XYSBaseActivity implements AircupConnectTimeManage.AircupConnectTimeListener {

    private static final int CANCEL = 2;

    /**
     * The open screen used by the static entry points; it is cleared in onDestroy only if it is
     * still this one.
     */
    private static AircupRemoteShowActivity mInstance;

    private CallingUserInfo mUserInfo;
    private int mOrderId;
    private TextView mModeText;
    private TextView mTimeText;
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    public static void startActivity(Context context, CallingUserInfo userInfo, int orderId) {
        Intent intent = new Intent(context, AircupRemoteShowActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    public static void finishActivity() {
        if (mInstance != null && !mInstance.isFinishing()) {
            mInstance.finish();
        }
    }

    /**
     * 对方切换了模式
     */
    public static void changeShowStatus(int type) {
        if (mInstance != null && !mInstance.isFinishing()) {
            mInstance.showMode(type);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aircup_remote_show;
    }

    @Override
    public void initData() {
        // Set before the timer listener is registered, so the static entry points can reach this
        // screen as soon as it exists.
        mInstance = this;
        mUserInfo = (CallingUserInfo) getIntent().getSerializableExtra("userInfo");
        mOrderId = getIntent().getIntExtra("orderId", -1);
        // Registered before the timer may be started, so the first tick of a new order reaches
        // this screen.
        AircupConnectTimeManage.getmInstance().registAircupConnectTimeListener(this, true);
        // The timer starts only when it is not already counting this order, so reopening the
        // screen for the same order keeps the elapsed time instead of resetting it.
        if (AircupConnectTimeManage.getmInstance().getOrderId() != mOrderId) {
            AircupConnectTimeManage.getmInstance().startTimer(mOrderId);
        }
    }

    @Override
    public void initView() {
        mModeText = (TextView) findViewById(R.id.aircup_show_mode);
        mTimeText = (TextView) findViewById(R.id.aircup_show_time);
        TextView name = (TextView) findViewById(R.id.aircup_show_username);
        if (mUserInfo != null) {
            name.setText(mUserInfo.getUsername() + " 正在遥控你的设备");
        }
        // Catches up with the current mode, since a change made before this screen opened was not
        // delivered to it.
        showMode(AirCupManage.mCurrentAircupMode);
    }

    @Override
    public void initClick() {
        findViewById(R.id.aircup_show_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoicerModel.requestConfirmAircupConnect(CANCEL, mOrderId);
            }
        });
    }

    private void showMode(int type) {
        // Same labels as on the controlling side: 0 is stopped, 9 is multimedia, and any other
        // value is shown as a numbered mode.
        mModeText.setText(type == 0 ? "已停止" : type == 9 ? "多媒体模式" : "模式" + type);
    }

    @Override
    public void onTimeChanged(final int time) {
        // The text is posted to the UI thread, so the view is only touched there, whatever thread
        // the timer calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Seconds shown as minutes:seconds, each padded to two digits: 125 gives 02:05;
                // from 6000 seconds the minutes take three digits, as in 100:00.
                mTimeText.setText(String.format("%02d:%02d", time / 60, time % 60));
            }
        });
    }

    private class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestConfirmAircupConnectResult(StatusResult result, int operateType) {
            // Any non-null reply ends the connection on this side, even a failure after its
            // message is shown; a null reply keeps the screen open.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
                // The mode is reset, the timer stopped and online status reset, in that order,
                // before finish.
                AirCupManage.getInstance().changeAricupMode(0);
                AircupConnectTimeManage.getmInstance().stopTimer();
                OnlineTimeManage.getInstance().changeOnLineTimeStatus(OnlineTimeManage.STATUS_NOMALL);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener here stops the shared timer from calling into a destroyed screen.
        AircupConnectTimeManage.getmInstance().registAircupConnectTimeListener(this, false);
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }
}
