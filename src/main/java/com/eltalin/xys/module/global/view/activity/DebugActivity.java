/*
 * A debug screen that shows build and device facts (package name, request base address, version
 * code, device id, channel name) and lets a tester change how requests and pages behave. initView
 * fills the labels, binds the three fields and registers this activity as click listener on each
 * tappable control, and onClick dispatches on the view id. The server label is computed by
 * comparing the shared static RequestParam.BASE_URL with two fixed addresses, and it is recomputed
 * after every address switch. That way it reflects whatever switchIpAddress actually stored, not
 * what was typed.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.user.view.activity.MyPasswordLock;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.YoumengDeviceUtil;
import com.eltalin.xys.util.share.ShareActivity;

import libcore.io.RequestParam;

/**
 * 测试开关
 */
public class DebugActivity extends Activity implements View.OnClickListener {

    private TextView mCurrentIpAddress;
    private EditText mCustomeIpAddress;
    private EditText mCustomeWebViewUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        initView();

        MyPasswordLock.startActivity(this, 5);
    }

    public void test(View v){
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated activity_debug
     * layout.
     */
    private void initView() {
        TextView tv = (TextView) findViewById(R.id.debug_package_name);
        tv.setText("包名：" + SystemConfigManage.getInstance().getPackageName());

        tv = (TextView) findViewById(R.id.current_ipaddress);
        tv.setText("IP：" + RequestParam.BASE_URL);

        tv = (TextView) findViewById(R.id.version_code);
        tv.setText("版本号：" + SystemConfigManage.getInstance().getVersionCode());

        tv = (TextView) findViewById(R.id.device_num);
        // The device id label is the only label that is also clickable; tapping it copies the
        // value.
        tv.setOnClickListener(this);
        tv.setText("唯一设备号：" + YoumengDeviceUtil.getDeviceInfo(this));

        tv = (TextView) findViewById(R.id.channel_name);
        tv.setText("渠道名称:" + SystemConfigManage.getInstance().getChannelName());

        findViewById(R.id.debug_open_action_switch).setOnClickListener(this);

        mCurrentIpAddress = (TextView) findViewById(R.id.server_current_ipaddress);
        mCustomeIpAddress = (EditText)  findViewById(R.id.custom_current_ipaddress);

        // Exact string match only: BASE_URL equal to the first address shows "production server",
        // equal to the second shows "test server", and any other value, including a trailing slash
        // variant or a typed address, shows "custom server".
        if ("https://server.example/262".equals(RequestParam.BASE_URL)) {
            mCurrentIpAddress.setText("当前是正式服");
        } else if("https://test-server.example/1/206".equals(RequestParam.BASE_URL)) {
            mCurrentIpAddress.setText("当前是测试服");
        } else {
            mCurrentIpAddress.setText("当前是自定义服");
        }

        mCustomeWebViewUrl = (EditText)  findViewById(R.id.custom_current_webviewurl);



        findViewById(R.id.custom_ipaddress_button).setOnClickListener(this);
        findViewById(R.id.switch_ipaddress_button).setOnClickListener(this);

        findViewById(R.id.debug_wx_login).setOnClickListener(this);
        findViewById(R.id.debug_qq_login).setOnClickListener(this);

        findViewById(R.id.debug_share_panl).setOnClickListener(this);

        findViewById(R.id.custom_webviewurl_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_num: {
                // Reads the id again instead of the label text, so the clipboard gets the bare
                // value without the "唯一设备号：" prefix.
                String deviceNum = YoumengDeviceUtil.getDeviceInfo(this);
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("deviceId", deviceNum);
                clipboard.setPrimaryClip(clip);
                ToastUtil.showToast("已复制到剪切板 " + deviceNum);
                break;
            }

            case R.id.debug_open_action_switch: {
                // Toggles by reading the stored flag and writing its negation; nothing on screen
                // shows the new state, only the toast.
                SystemConfigManage.getInstance().setOpenActionToast(!SystemConfigManage.getInstance().getOpenActionToast());
                ToastUtil.showToast("切换成功");
                break;
            }

            case R.id.custom_webviewurl_bt: {
                // The field's text is passed as is, so an empty field passes an empty string.
                BaseWebActivity.startActivity(this, mCustomeWebViewUrl.getText().toString());
                break;
            }

            case R.id.custom_ipaddress_button: {
                String ipAddress = mCustomeIpAddress.getText().toString();
                // The raw text from the custom address field is handed to switchIpAddress; the
                // label below reads BASE_URL again afterwards, so it shows the outcome of the
                // switch rather than the input.
                RequestParam.switchIpAddress(ipAddress);

                if ("https://server.example/262".equals(RequestParam.BASE_URL)) {
                    mCurrentIpAddress.setText("当前是正式服");
                } else if("https://test-server.example/1/206".equals(RequestParam.BASE_URL)) {
                    mCurrentIpAddress.setText("当前是测试服");
                } else {
                    mCurrentIpAddress.setText("当前是自定义服");
                }
                break;
            }
            case R.id.switch_ipaddress_button: {
                // Passes null instead of a typed address, leaving the choice of server to
                // switchIpAddress; the label is then derived from BASE_URL in the same way.
                RequestParam.switchIpAddress(null);
                if ("https://server.example/262".equals(RequestParam.BASE_URL)) {
                    mCurrentIpAddress.setText("当前是正式服");
                } else if("https://test-server.example/1/206".equals(RequestParam.BASE_URL)) {
                    mCurrentIpAddress.setText("当前是测试服");
                } else {
                    mCurrentIpAddress.setText("当前是自定义服");
                }
                break;
            }

            case R.id.debug_share_panl: {
                // The static url is assigned before shareView runs, so it is already in place when
                // the panel opens.
                ShareActivity.url = "https://www.baidu.com/img/bd_logo1.png";
                ShareManage.shareView(this);
                break;
            }
        }
    }
}
