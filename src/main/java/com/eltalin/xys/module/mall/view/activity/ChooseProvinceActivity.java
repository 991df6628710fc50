/*
 * Loads the province list into a ProvinceListAdapter and starts ChooseCityActivity for the tapped
 * province, passing on the depth from the intent. When that screen returns RESULT_OK, its intent
 * becomes this screen's own result and the screen closes. requestProvinceListResult fills
 * mProvinces, the same list the adapter holds, so the handler only has to notify the adapter. A
 * cancelled city step leaves this screen open so another province can be chosen.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.ProvinceListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.Province;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.ProvinceListResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份: the first step of the region picker. The chosen province goes on to ChooseCityActivity
 * with the caller's depth (2: set the user's own region, 3: a receiving address); the city screen's
 * result is handed back to the caller as it is.
 */
public class ChooseProvinceActivity extends BaseActivity {
    /**
     * 请求码-选择省份 (PersonalInfoActivity and AddressReceiveManageActivity read the result under 2)
     */
    public static final int CHOOSE_PROVINCE = 2;
    /**
     * The only message sent; handleMessage ignores msg.what.
     */
    private static final int HAND_PROVINCE_DATA_COMPLETED = 1;

    /**
     * Shared by reference with mListAdapter, so it is always refilled in place and never replaced.
     */
    private List<Province> mProvinces = new ArrayList<>();
    private ProvinceListAdapter mListAdapter;
    private int mDepth;

    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private WeakReferenceHandler<ChooseProvinceActivity> mHandler = new MyWeakReferenceHandler(this);

    /**
     * 进入选择省份页面
     *
     * @param depth 选择深度, passed on to ChooseCityActivity
     */
    public static void startActivity(Activity context, int depth) {
        Intent intent = new Intent(context, ChooseProvinceActivity.class);
        intent.putExtra("depth", depth);
        context.startActivityForResult(intent, CHOOSE_PROVINCE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_province);
        customCommonActionBar("选择省份");
        // A missing depth reads as 0 and is passed on unchanged.
        mDepth = getIntent().getIntExtra("depth", 0);

        ListView provinceList = (ListView) findViewById(R.id.choose_province_list);
        mListAdapter = new ProvinceListAdapter(this, mProvinces);
        provinceList.setAdapter(mListAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city screen is started from this activity, so its result comes back to
                // onActivityResult below.
                ChooseCityActivity.startActivity(ChooseProvinceActivity.this, mProvinces.get(position), mDepth);
            }
        });
        mUserModel.requestProvinceList();
    }

    /**
     * 接收选择城市的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, which keeps this list on screen
        // after backing out of the city step.
        if (requestCode == ChooseCityActivity.CHOOSE_CITY && resultCode == RESULT_OK) {
            // data is handed on unchanged, so the caller gets exactly the extras the city step put
            // in it.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestProvinceListResult(ProvinceListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getData() != null) {
                    // The list is cleared and refilled in place because the adapter holds this
                    // list object.
                    mProvinces.clear();
                    mProvinces.addAll(result.getData());
                    // The adapter is notified in handleMessage, after the list has already been
                    // refilled here.
                    mHandler.sendEmptyMessage(HAND_PROVINCE_DATA_COMPLETED);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<ChooseProvinceActivity> {
        public MyWeakReferenceHandler(ChooseProvinceActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(ChooseProvinceActivity ref, Message msg) {
            ref.mListAdapter.notifyDataSetChanged();
        }
    }
}
