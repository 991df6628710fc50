/*
 * Lists the cities of one province, passed in as an extra together with a depth value. The cities
 * are loaded through UserModel and shown in a list. When depth is 2, tapping a city saves the
 * province and city names through MineModel and closes on success. Otherwise the tap either opens
 * ChooseDistrictActivity or returns at once with a placeholder district. The rule depends on the
 * province and city names matching the resource strings mHaiNan, mHaiKou and mZhanZhou. A district
 * result is passed back with the chosen city added.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.CityListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.City;
import com.eltalin.xys.entry.District;
import com.eltalin.xys.entry.Province;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.CityListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址控件
 */
public class ChooseCityActivity extends BaseActivity {
    /**
     * 添加收获地址
     */
    public static final int ADD_ADDRESS_CITY = 1;
    /**
     * 请求码-选择城市
     */
    public static final int CHOOSE_CITY = 19;
    /**
     * handler返回码-城市信息刷新完成
     */
    private static final int HAND_CITY_DATA_COMPLETED = 18;
    /**
     * 装载城市的集合
     */
    private List<City> mCitys = new ArrayList<>();
    /**
     * 城市列表适配器
     */
    private CityListAdapter mListAdapter;
    /**
     * 城市列表
     */
    private ListView mCityList;
    /**
     * 标签-省份
     */
    private TextView mProvinceLabel;

    //所选城市
    private City mChoosedCity;
    //所选省份
    private Province mProvince;
    //选择深度
    private int mDepth;
    /**
     * Title text for the custom action bar, read from resources.
     */
    private String mChooseCity;

    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private WeakReferenceHandler<ChooseCityActivity> mHandler = new MyWeakReferenceHandler(this);

    private String mHaiNan;
    private String mHaiKou;
    private String mZhanZhou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_citiy);

        mChooseCity = getResources().getString(R.string.activity_city_choose);
        // 自定义actionbar
        this.customCommonActionBar(mChooseCity);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // startActivity always puts both extras; initView and initData read mProvince without
        // checking it, so the province extra is required. A missing depth reads as 0 from getInt.
        if (bundle != null) {
            mProvince = (Province) bundle.getSerializable("province");
            mDepth = bundle.getInt("depth");
        }
        this.initView();
        this.initData();
    }

    private void initView() {
        mHaiNan = getResources().getString(R.string.activity_city_hainan);
        mHaiKou = getResources().getString(R.string.activity_city_haikou);
        mZhanZhou = getResources().getString(R.string.activity_city_zhanhou);
        mProvinceLabel = (TextView) findViewById(R.id.choose_province_label);
        mCityList = (ListView) findViewById(R.id.choose_city_list);
        mProvinceLabel.setText(mProvince.getRegionName());

        mListAdapter = new CityListAdapter(this, mCitys);
        mCityList.setAdapter(mListAdapter);
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择的城市
                mChoosedCity = mCitys.get(position);
                //条目的深度为2
                if (mDepth == 2) {
                    //请求设置用户的省市
                    mMineModel.requestSetPersonInfo(mProvince.getRegionName(), mChoosedCity.getRegionName());
                } else {
                    String provinceName = mProvince.getRegionName();
                    String cityName = mChoosedCity.getRegionName();
                    // Matching uses contains on the names, not equality. For a province that
                    // matches mHaiNan, only cities matching mHaiKou or mZhanZhou go on to district
                    // selection; every other province always does.
                    if (provinceName.contains(mHaiNan)) {
                        if (cityName.contains(mHaiKou) || cityName.contains(mZhanZhou)) {
                            //选择区县界面
                            ChooseDistrictActivity.startActivity(ChooseCityActivity.this, mProvince, mCitys.get(position));
                        } else {
                            // A placeholder district with name " " and id -1 means the result
                            // always carries a district extra, even when no district was chosen.
                            District district = new District(" ", -1);
                            Intent data = new Intent();
                            data.putExtra("province", mProvince);
                            data.putExtra("city", mChoosedCity);
                            data.putExtra("district", district);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    } else {
                        //选择区县界面
                        ChooseDistrictActivity.startActivity(ChooseCityActivity.this, mProvince, mCitys.get(position));
                    }
                }
            }
        });

        this.findViewById(R.id.choose_province_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 进入选择城市页面
     *
     * @param depth 当前选择页面的标签
     */
    public static void startActivity(Activity context, Province province, int depth) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("depth", depth);
        // Request code 19; a caller that chains this screen checks it in its own onActivityResult.
        context.startActivityForResult(intent, CHOOSE_CITY);
    }

    /**
     * 请求城市信息
     */
    private void initData() {
        //网络请求获取城市
        mUserModel.requestCityList(mProvince.getRegionId());
    }

    /**
     * 接收选择区县的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ChooseDistrictActivity.CHOOSE_DISTRICT:
                // Any non-null result from the district screen is forwarded as RESULT_OK, whatever
                // resultCode it came back with.
                if (data != null) {
                    if (mChoosedCity != null) {
                        // Adds the city chosen here to the intent next to what the district screen
                        // put in, so the caller reads the city from the same extra.
                        data.putExtra("city", mChoosedCity);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置个人信息结果回调
     */
    private class MyMineModelResult extends MineModelResult {
        @Override
        public void requestSetPersonInfoResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    //获取返回结果
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestCityListResult(CityListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<City> citys = result.getData();
                    if (citys != null) {
                        // Replaces the list contents in place, because the adapter holds this same
                        // list.
                        mCitys.clear();
                        mCitys.addAll(citys);
                        mHandler.sendEmptyMessage(HAND_CITY_DATA_COMPLETED);
                    }
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<ChooseCityActivity> {
        public MyWeakReferenceHandler(ChooseCityActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(ChooseCityActivity ref, Message msg) {
            //根据服务器返回code执行handler-目前都是通用的
            ref.mListAdapter.notifyDataSetChanged();
        }
    }
}
