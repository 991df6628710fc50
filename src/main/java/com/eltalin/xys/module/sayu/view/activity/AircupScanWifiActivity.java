/*
 * Finds nearby air cups over BLE and connects to one. Then it either returns, for the user's own
 * device, or asks the server to open a remote-control request to the chat partner. Scan hits pass
 * through the LeScanCallback into parallel device and version lists shown by DeviceAdapter. A row
 * tap stops scanning and connects by address and version through CloudIDeviceManager. One static
 * DeviceListener, registered once per process, routes connect and disconnect events to whichever
 * instance is open. If AirCupManage already has a connected device, scanning is skipped and the
 * connected path runs at once.
 */
package com.eltalin.xys.module.sayu.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.CallingUserInfo;
import com.eltalin.xys.manage.AirCupManage;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.util.ToastUtil;
import com.telnora.CloudIDeviceManager;
import com.telnora.DeviceListener;
import com.telnora.common.BleDevice;
import com.telnora.exception.BleNotSupportedException;

import java.util.ArrayList;
import java.util.List;

import libcore.io.RequestParam;

/**
 * 连接空调杯：扫描附近的设备并连接；isSelf 为自己的设备（连接后即返回），
 * 否则连接后向聊天对象（userInfo）发起遥控请求，等待对方同意（AirCupRemoteRequestActivity）
 */
public class AircupScanWifiActivity extends XYSBaseActivity {

    /**
     * Target of the static connect listener; set in initData and cleared in onDestroy only while
     * it is still this screen.
     */
    private static AircupScanWifiActivity mInstance;
    /**
     * Registered at most once; every later screen reuses it through mInstance.
     */
    private static DeviceListener sConnectListener;

    private CallingUserInfo mUserInfo;
    private boolean mIsSelf;
    private TextView mStatus;
    /**
     * mDevices and mVersions are parallel lists: index i of each belongs to the same device, so
     * both are always added to and cleared together.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private final List<String> mVersions = new ArrayList<>();
    private DeviceAdapter mAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True only while a scan started here is running; it guards stopLeScan so a stop is issued at
     * most once per start.
     */
    private boolean mScanning;

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Advertisements with no version that can be parsed are dropped, so only devices that
            // report one reach the list.
            final String version = BleDevice.parseDeviceVersion(scanRecord);
            if (TextUtils.isEmpty(version)) {
                return;
            }
            // List changes and the adapter refresh are posted to the UI thread, where the adapter
            // reads the lists.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device seen again is skipped, so repeated advertisements add no duplicate
                    // rows and its version stays the first one seen.
                    if (!mDevices.contains(device)) {
                        mDevices.add(device);
                        mVersions.add(version);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    public static void startActivity(Context context, CallingUserInfo userInfo, boolean isSelf) {
        Intent intent = new Intent(context, AircupScanWifiActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("isSelf", isSelf);
        context.startActivity(intent);
    }

    public static void finishActivity() {
        if (mInstance != null && !mInstance.isFinishing()) {
            mInstance.finish();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_aircup_scan;
    }

    @Override
    public void initData() {
        mInstance = this;
        mUserInfo = (CallingUserInfo) getIntent().getSerializableExtra("userInfo");
        mIsSelf = getIntent().getBooleanExtra("isSelf", false);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        AirCupManage.getInstance();
        // Registered before initView, so a connection made from this screen's list is reported to
        // it.
        registConnectListener();
    }

    @Override
    public void initView() {
        mStatus = (TextView) findViewById(R.id.aircup_scan_status);
        ListView list = (ListView) findViewById(R.id.aircup_scan_list);
        mAdapter = new DeviceAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scanning stops before connecting. A true return from connect only changes the
                // status text; the connected path runs later, when the listener reports the
                // connection.
                stopScan();
                try {
                    // One position indexes both parallel lists, so the address and its advertised
                    // version come from the same scan hit.
                    if (CloudIDeviceManager.getInstance().connect(mDevices.get(position).getAddress(), mVersions.get(position))) {
                        mStatus.setText("正在连接设备…");
                    } else {
                        mStatus.setText("连接失败，请重试");
                    }
                } catch (BleNotSupportedException e) {
                    ToastUtil.showToast("不支持BLE");
                }
            }
        });
        // With a device already connected, no scan starts and the connected handling runs straight
        // away.
        if (AirCupManage.getInstance().hasDeviceConnected()) {
            onDeviceConnected();
        } else {
            startScan();
        }
    }

    @Override
    public void initClick() {
        findViewById(R.id.aircup_scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.aircup_scan_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
    }

    private void startScan() {
        // With Bluetooth off, enabling it is requested and nothing else happens; the user must tap
        // start again to scan.
        if (!AirCupManage.getInstance().isBluteToothEnabled()) {
            AirCupManage.getInstance().requestEnableBluteTooth();
            mStatus.setText("请先打开蓝牙");
            return;
        }
        // Old results are cleared and any running scan is stopped before a new one, so two scans
        // never feed the same callback.
        mDevices.clear();
        mVersions.clear();
        mAdapter.notifyDataSetChanged();
        stopScan();
        // Whether the scan began decides both mScanning and the status text.
        mScanning = mBluetoothAdapter.startLeScan(mScanCallback);
        mStatus.setText(mScanning ? "正在搜索附近的设备…" : "搜索失败，请重试");
    }

    private void stopScan() {
        if (mScanning) {
            mBluetoothAdapter.stopLeScan(mScanCallback);
            mScanning = false;
        }
    }

    /**
     * 设备已连接：自己的设备直接返回；为对方连接时发起遥控请求
     */
    private void onDeviceConnected() {
        mStatus.setText("设备已连接");
        // For the user's own device, or with no partner to ask, the connection is reported and the
        // screen closes with no request.
        if (mIsSelf || mUserInfo == null) {
            ToastUtil.showToast("设备已连接");
            finish();
            return;
        }
        RequestParam param = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_aircup_connect")
                .setParams("touid", mUserInfo.getUid());
        HttpManage.getInstance().volleyRequestGsonResult(param, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                // A null reply is ignored, so the screen stays showing the connected status.
                if (result == null) {
                    return;
                }
                // 成功时 content 为本次请求的订单号
                if (result.getStatus() == 1 && result.getContent() != null && result.getContent().matches("\\d+")) {
                    // Reached only on success with all-digit content; for example "1234" opens the
                    // request screen as an outgoing connection for order 1234. A success with
                    // other content falls to the toast branch and shows that content.
                    AirCupRemoteRequestActivity.startActivity(AircupScanWifiActivity.this, mUserInfo,
                            AirCupRemoteRequestActivity.CONNECT_OUT, Integer.parseInt(result.getContent()));
                } else {
                    ToastUtil.showToast(result.getContent());
                }
            }
        });
    }

    /**
     * CloudIDeviceManager 不能注销监听，故只注册一次，转给当前打开的页面
     */
    private static void registConnectListener() {
        // Already registered: nothing new is made, and events keep going to whichever screen
        // mInstance names.
        if (sConnectListener != null) {
            return;
        }
        // Reads the static mInstance when an event arrives, so events go to the newest open screen
        // and are dropped when none is open.
        sConnectListener = new DeviceListener() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                if (mInstance != null && !mInstance.isFinishing()) {
                    mInstance.onDeviceConnected();
                }
            }

            @Override
            public void onDeviceDisConnected(BluetoothDevice device) {
                if (mInstance != null && !mInstance.isFinishing()) {
                    // A disconnect only changes the status text; the list and scan state stay as
                    // they are.
                    mInstance.mStatus.setText("设备已断开");
                }
            }

            // Button and sensor events are not used on this screen and are ignored.
            @Override
            public void onTelnoraButtonClicked(BleDevice.DeviceMode deviceMode) {
            }

            @Override
            public void onSensorDataReceived(int type, double data) {
            }
        };
        // sConnectListener is assigned before this attempt, so later calls do not try again after
        // a failure here; only a toast is shown.
        try {
            CloudIDeviceManager.getInstance().registerListener(sConnectListener);
        } catch (BleNotSupportedException e) {
            ToastUtil.showToast("不支持BLE");
        }
    }

    @Override
    protected void onDestroy() {
        // The scan is stopped before the instance is cleared, so the callback no longer fills this
        // screen's lists.
        stopScan();
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Lists the same mDevices the scan fills. getView reuses convertView but has no holder, so it
     * looks up the name view on every bind.
     */
    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_aircup_scan_item, parent, false);
            }
            BluetoothDevice device = mDevices.get(position);
            // A device with no name gets a fallback label, followed by its address.
            String name = device.getName();
            ((TextView) convertView.findViewById(R.id.aircup_scan_item_name)).setText(
                    (TextUtils.isEmpty(name) ? "空调杯" : name) + "  " + device.getAddress());
            return convertView;
        }
    }
}
