/*
 * Screen with a WebView and message input fields. initData loads a fixed page into the WebView,
 * and no click or input handling is set up for the bound fields.
 */
package com.eltalin.xys.module.wolfkill;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;

public class WolfKillWebActivity extends XYSBaseActivity {
    @BindView(R.id.web_wolfkill)
    WebView webWolfkill;
    @BindView(R.id.edt_message)
    EditText edtSend;
    @BindView(R.id.edt_hold)
    EditText edtHold;
    @BindView(R.id.txt_send)
    TextView tvSend;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wolfkill_web;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The page address is fixed, with no parameters added.
        webWolfkill.loadUrl("http://www.baidu.com");

    }

    @Override
    public void initClick() {

    }
}
