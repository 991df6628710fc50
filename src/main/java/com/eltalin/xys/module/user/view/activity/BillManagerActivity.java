/*
 * Lists the badges the user holds and lets each row change a setting. getData sends
 * xys_seiyuu_mybill with type "0" and hands the result to BillAdapter. selectOnclick sends the
 * same action with type "1" plus daytype and status, and on success reloads through getData.
 * setStatus switches between the list and mErrorTv; tapping mErrorTv retries getData, and the
 * rules text opens a web page in BaseWebActivity.
 */
package com.eltalin.xys.module.user.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.user.view.adapter.BillAdapter;
import com.eltalin.xys.net.entry.MyBillDataResponse;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import libcore.io.RequestParam;

//勋章管理
public class BillManagerActivity extends BaseActivity implements View.OnClickListener, BillAdapter.OnSelectOnclick {

  private TextView mErrorTv;
  private ListView mLvBill;
  private BillAdapter adapter;

  private List<MyBillDataResponse.BillData> list;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billmanager);
    String title = "勋章管理";
    customCommonActionBar(title);
    initView();
  }

  public void initView() {
    mErrorTv = (TextView) findViewById(R.id.tv_error);
    mLvBill = (ListView) findViewById(R.id.bill_listview);
    mErrorTv.setOnClickListener(this);
    list = new ArrayList<>();
    adapter = new BillAdapter(list, this);
    mLvBill.setAdapter(adapter);
    adapter.setOnSelectOnclick(this);
    findViewById(R.id.tv_guize).setOnClickListener(this);
    // The offline message is shown first, but getData still runs, and a later response can replace
    // that message.
    if (!NetworkUtil.isNetAvailable(this)) {
      setStatus(true, "网络未连接\n请检查您的网络设置");
    }
    getData();
  }

  public void getData() {
    RequestParam params = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_mybill").setParams("type", "0");
    HttpManage.getInstance().volleyRequestGsonResult(params, MyBillDataResponse.class, new HttpManage.RequestResultListener() {
      @Override
      public void result(Object object) {
        MyBillDataResponse result = (MyBillDataResponse) object;
        // A non-1 status and a null data list both end in the same "no badges yet" message.
        if (result.getStatus() != 1) {
          setStatus(true, "您暂时还没有获得勋章\n赶快去争夺排名吧");
        } else if(result.getData() == null){
                setStatus(true, "您暂时还没有获得勋章\n赶快去争夺排名吧");
        }else{
                list.clear();
                // The field now points at the response's list, and adapter.initData receives it; a
                // successful but empty list still shows the empty message through the size check
                // below.
                list = result.getData();
                adapter.initData(list);
                setStatus(list.size() == 0, "您暂时还没有获得勋章\n赶快去争夺排名吧");
        }
      }
    });
  }

  /**
   * show true shows the message and hides the list, false does the reverse; the text is set in
   * both cases.
   */
  public void setStatus(boolean show, String content) {
    mErrorTv.setVisibility(show ? View.VISIBLE : View.GONE);
    mErrorTv.setText(content);
    mLvBill.setVisibility(show ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_guize:
        BaseWebActivity.startActivity(this, "http://api.medal-host.example/html/app/medal/index.html");
        break;
      case R.id.tv_error:
        getData();
        break;
    }
  }

  @Override
  public void selectOnclick(int position, int id, int check) {
    // daytype carries the row's id and status its check value; type "1" marks this as a change
    // rather than the type "0" fetch in getData.
    RequestParam params = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_seiyuu_mybill").
            setParams("daytype", id).setParams("status", check).setParams("type", "1");
    HttpManage.getInstance().volleyRequestGsonResult(params, MyBillDataResponse.class, new HttpManage.RequestResultListener() {
      @Override
      public void result(Object object) {
        MyBillDataResponse result = (MyBillDataResponse) object;
        if (result.getStatus() != 1) {
          ToastUtil.showToast(result.getContent());

        } else {
          getData();
        }
      }
    });
  }
}
