/*
 * Receives a province and a city from the intent, shows them as a label, requests that city's
 * districts and lists their names, and returns all three regions as the result when a row is
 * tapped. The data goes from requestDistrictListResult into mDistricts, then a message to mHandler
 * makes handleMessage rebuild mDistrictNames, which is the list the ArrayAdapter was built on, and
 * notify the adapter. Names are copied in the same order as the districts, so a tapped position is
 * also an index into mDistricts. An empty district list finishes the screen at once instead of
 * showing an empty list.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.City;
import com.eltalin.xys.entry.District;
import com.eltalin.xys.entry.Province;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.DistrictListResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区县: the last step of the region picker; hands province, city and district back to
 * ChooseCityActivity under request code 3.
 */
public class ChooseDistrictActivity extends BaseActivity {
    /**
     * 请求码-选择区县 (ChooseCityActivity reads the result under 3)
     */
    public static final int CHOOSE_DISTRICT = 3;
    /**
     * The only message mHandler is ever sent, so handleMessage does not check msg.what.
     */
    private static final int HAND_DISTRICT_DATA_COMPLETED = 1;

    /**
     * Kept parallel to mDistrictNames: entry i of the names is the region name of entry i here.
     */
    private List<District> mDistricts = new ArrayList<>();
    private List<String> mDistrictNames = new ArrayList<>();
    private ArrayAdapter<String> mListAdapter;
    private Province mProvince;
    private City mCity;

    /**
     * Results of the district request arrive in MyUserModelResult.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());
    private WeakReferenceHandler<ChooseDistrictActivity> mHandler = new MyWeakReferenceHandler(this);

    public static void startActivity(Activity context, Province province, City city) {
        Intent intent = new Intent(context, ChooseDistrictActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        // The caller reads the chosen regions in its onActivityResult under CHOOSE_DISTRICT.
        context.startActivityForResult(intent, CHOOSE_DISTRICT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_district);
        customCommonActionBar("选择区县");
        // Both extras are required, because the label and the district request dereference them
        // with no null check.
        mProvince = (Province) getIntent().getSerializableExtra("province");
        mCity = (City) getIntent().getSerializableExtra("city");

        TextView label = (TextView) findViewById(R.id.choose_district_label);
        label.setText(mProvince.getRegionName() + " " + mCity.getRegionName());
        ListView districtList = (ListView) findViewById(R.id.choose_district_list);
        // The adapter keeps this same mDistrictNames list object, so the handler must clear and
        // refill it in place rather than assign a new list.
        mListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mDistrictNames);
        districtList.setAdapter(mListAdapter);
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("province", mProvince);
                data.putExtra("city", mCity);
                // The position indexes mDistricts directly, which is correct only while mDistricts
                // and mDistrictNames have the same length and order.
                data.putExtra("district", mDistricts.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Sent after the adapter and the listener are set up, so a result finds them ready
        // whenever it arrives.
        mUserModel.requestDistrictList(mCity.getRegionId());
    }

    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestDistrictListResult(DistrictListResult result) {
            if (result != null) {
                // A status other than 1 only shows the server's message and leaves the current
                // list unchanged.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getData() != null && result.getData().isEmpty()) {
                    // a city without districts returns as ChooseCityActivity returns one: a blank
                    // district with id -1
                    Intent data = new Intent();
                    data.putExtra("province", mProvince);
                    data.putExtra("city", mCity);
                    data.putExtra("district", new District(" ", -1));
                    setResult(RESULT_OK, data);
                    finish();
                } else if (result.getData() != null) {
                    // Clearing before addAll makes a repeated result replace the districts rather
                    // than append to them.
                    mDistricts.clear();
                    mDistricts.addAll(result.getData());
                    // The names are rebuilt in handleMessage and not here, so the adapter's list
                    // changes in the same place where the adapter is notified.
                    mHandler.sendEmptyMessage(HAND_DISTRICT_DATA_COMPLETED);
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<ChooseDistrictActivity> {
        public MyWeakReferenceHandler(ChooseDistrictActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(ChooseDistrictActivity ref, Message msg) {
            // Rebuilt from scratch on every message: three districts give three names at positions
            // 0, 1 and 2.
            ref.mDistrictNames.clear();
            for (District district : ref.mDistricts) {
                ref.mDistrictNames.add(district.getRegionName());
            }
            ref.mListAdapter.notifyDataSetChanged();
        }
    }
}
