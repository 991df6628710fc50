/*
 * Lets the user drive the other party's air cup during a connection order. Ten mode buttons map by
 * their index in MODE_IDS to mode numbers 0 to 9. Each tap sends that mode with the order id to
 * the server, and the label updates only on success. The close button asks VoicerModel to cancel
 * the connection; its callback resets the online-time status and finishes the screen. A static
 * instance lets other code close the open screen through finisActivity.
 */
package com.eltalin.xys.module.sayu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.timer.OnlineTimeManage;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;

import libcore.io.RequestParam;

/**
 * 遥控对方的空调杯：选择模式（0停止，1-8模式，9多媒体）发给对方，断开则结束本次连接
 */
public class AirCupRemoteControllActivity extends XYSBaseActivity implements View.OnClickListener {

    /**
     * Operation type passed to requestConfirmAircupConnect to end the connection.
     */
    private static final int CANCEL = 2;
    /**
     * The array index is the mode number sent, so the order must match the layout's buttons: the
     * first id sends mode 0 and the last sends mode 9.
     */
    private static final int[] MODE_IDS = {R.id.aircup_control_mode0, R.id.aircup_control_mode1, R.id.aircup_control_mode2,
            R.id.aircup_control_mode3, R.id.aircup_control_mode4, R.id.aircup_control_mode5, R.id.aircup_control_mode6,
            R.id.aircup_control_mode7, R.id.aircup_control_mode8, R.id.aircup_control_mode9};

    /**
     * Set in initData and cleared in onDestroy only while it still points to this screen, so an
     * older screen closing never clears a newer one.
     */
    private static AirCupRemoteControllActivity mInstance;

    private CallingUserInfo mUserInfo;
    private int mOrderId;
    private TextView mModeText;
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());

    public static void startActivity(Context context, CallingUserInfo userInfo, int orderId) {
        Intent intent = new Intent(context, AirCupRemoteControllActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Closes the open screen from outside; it does nothing when no screen is open or it is already
     * finishing.
     */
    public static void finisActivity() {
        if (mInstance != null && !mInstance.isFinishing()) {
            mInstance.finish();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aircup_remote_control;
    }

    @Override
    public void initData() {
        mInstance = this;
        mUserInfo = (CallingUserInfo) getIntent().getSerializableExtra("userInfo");
        // Falls back to -1 when the launcher gave no order id, and that value is then sent with
        // every request.
        mOrderId = getIntent().getIntExtra("orderId", -1);
    }

    @Override
    public void initView() {
        mModeText = (TextView) findViewById(R.id.aircup_control_mode);
        TextView name = (TextView) findViewById(R.id.aircup_control_username);
        if (mUserInfo != null) {
            name.setText("正在遥控 " + mUserInfo.getUsername() + " 的设备");
        }
    }

    @Override
    public void initClick() {
        findViewById(R.id.aircup_control_close).setOnClickListener(this);
        for (int id : MODE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Close is handled first and returns, so it never reaches the mode lookup below.
        if (v.getId() == R.id.aircup_control_close) {
            mVoicerModel.requestConfirmAircupConnect(CANCEL, mOrderId);
            return;
        }
        // A linear scan turns the clicked view id into a mode; for example, a tap on the fourth id
        // in MODE_IDS sends mode 3.
        for (int mode = 0; mode < MODE_IDS.length; mode++) {
            if (MODE_IDS[mode] == v.getId()) {
                sendMode(mode);
            }
        }
    }

    /**
     * 把模式发给对方（对方收到后切换设备模式）
     */
    private void sendMode(final int mode) {
        RequestParam param = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_aircup_function")
                .setParams("type", mode)
                .setParams("oid", mOrderId);
        HttpManage.getInstance().volleyRequestGsonResult(param, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                // A null reply is ignored, so the label keeps showing the previous mode.
                if (result == null) {
                    return;
                }
                if (result.getStatus() == 1) {
                    // The label shows the stopped text for 0 and the multimedia text for 9; 1 to 8
                    // are shown as a numbered mode.
                    mModeText.setText(mode == 0 ? "已停止" : mode == 9 ? "多媒体模式" : "模式" + mode);
                } else {
                    // On failure the label is left alone and the server's content is shown as a
                    // toast.
                    ToastUtil.showToast(result.getContent());
                }
            }
        });
    }

    private class MyVoicerModelResult extends VoicerModelResult {
        @Override
        public void requestConfirmAircupConnectResult(StatusResult result, int operateType) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                }
                // Online-time status goes back to normal before the screen finishes.
                OnlineTimeManage.getInstance().changeOnLineTimeStatus(OnlineTimeManage.STATUS_NOMALL);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }
}
