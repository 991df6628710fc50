/*
 * Screen that adds a delivery address or edits an existing one. The two static startActivity
 * methods choose the mode by what they put in the intent: edit passes the address fields, add
 * passes the region objects and whether an address already exists. onCreate reads that mode back
 * and fills or hides the form to match. onClick validates the form and sends an update or an add
 * request through UserModel. Both replies go through MyUserModelResult to saved, which closes the
 * screen with RESULT_OK on success.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.entry.City;
import com.eltalin.xys.entry.District;
import com.eltalin.xys.entry.Province;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.AddressAddResult;
import com.eltalin.xys.net.entry.AddressQueryResult;
import com.eltalin.xys.net.entry.AddressUpdateResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

/**
 * 编辑收货地址: adds an address in the region chosen with the region picker, or edits an existing
 * one (name, phone and the address line). A saved address returns RESULT_OK under request code 1,
 * on which AddressReceiveManageActivity reloads its list.
 */
public class AddressReceiveEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 请求码-编辑地址 (AddressReceiveManageActivity reloads on RESULT_OK under 1)
     */
    public static final int ADDRESS_RECEIVE_EDIT = 1;

    private EditText mName;
    private EditText mTel;
    private EditText mDetail;
    private CheckBox mDefault;

    /** the address being edited; null when adding */
    private AddressQueryResult.AddressQuery mAddress;
    /**
     * The region chosen before opening, in add mode; all three stay null in edit mode.
     */
    private Province mProvince;
    private City mCity;
    private District mDistrict;

    /**
     * Replies to requests made through this model arrive in MyUserModelResult.
     */
    private UserModel mUserModel = new UserModel(new MyUserModelResult());

    /**
     * 编辑已有地址
     */
    public static void startActivity(Activity context, AddressQueryResult.AddressQuery address) {
        Intent intent = new Intent(context, AddressReceiveEditActivity.class);
        // Only the id, name, tel and address line are passed, not the region, and this is why edit
        // mode hides the region and the default box.
        intent.putExtra("addressId", address.getAddressId());
        intent.putExtra("name", address.getName());
        intent.putExtra("tel", address.getTel());
        intent.putExtra("address", address.getAddress());
        context.startActivityForResult(intent, ADDRESS_RECEIVE_EDIT);
    }

    /**
     * 新增地址
     *
     * @param hasAddress whether the user already has an address; the first one is always the default
     */
    public static void startActivity(Activity context, Province province, City city, District district, boolean hasAddress) {
        Intent intent = new Intent(context, AddressReceiveEditActivity.class);
        // onCreate uses this extra to tell add mode from edit mode, so a null province would be
        // read back as edit mode.
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("district", district);
        intent.putExtra("hasAddress", hasAddress);
        context.startActivityForResult(intent, ADDRESS_RECEIVE_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_receive_edit);
        mName = (EditText) findViewById(R.id.address_edit_name);
        mTel = (EditText) findViewById(R.id.address_edit_tel);
        mDetail = (EditText) findViewById(R.id.address_edit_detail);
        mDefault = (CheckBox) findViewById(R.id.address_edit_default);
        TextView region = (TextView) findViewById(R.id.address_edit_region);
        findViewById(R.id.address_edit_save).setOnClickListener(this);

        Intent intent = getIntent();
        mProvince = (Province) intent.getSerializableExtra("province");
        // No province extra means edit mode. mAddress then holds only the id, which is all onClick
        // needs for the update request.
        if (mProvince == null) {
            customCommonActionBar("编辑收货地址");
            mAddress = new AddressQueryResult.AddressQuery();
            // Defaults to 0 when the extra is missing.
            mAddress.setAddressId(intent.getIntExtra("addressId", 0));
            mName.setText(intent.getStringExtra("name"));
            mTel.setText(intent.getStringExtra("tel"));
            mDetail.setText(intent.getStringExtra("address"));
            region.setVisibility(View.GONE);
            mDefault.setVisibility(View.GONE);
        } else {
            customCommonActionBar("新增收货地址");
            mCity = (City) intent.getSerializableExtra("city");
            mDistrict = (District) intent.getSerializableExtra("district");
            // mCity is dereferenced here, so add mode needs a city. Example: province "A", city
            // "B" and a district with a blank name give "A B " with a trailing space, because the
            // district part trims to empty but its separator stays.
            region.setText(mProvince.getRegionName() + " " + mCity.getRegionName() + " " + getDistrictName());
            // For the first address the default box is checked and locked, so the add request
            // always sends 1 for it.
            if (!intent.getBooleanExtra("hasAddress", false)) {
                mDefault.setChecked(true);
                mDefault.setEnabled(false);
            }
        }
    }

    /**
     * The city picker hands back a district with id -1 and a blank name where a city has no districts.
     */
    private String getDistrictName() {
        // Returns "" for a null district, and trim also turns the picker's blank name into "".
        return mDistrict == null ? "" : mDistrict.getRegionName().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.address_edit_save) {
            String name = mName.getText().toString().trim();
            String tel = mTel.getText().toString().trim();
            String detail = mDetail.getText().toString().trim();
            // The inputs are trimmed first, so a field holding only spaces counts as empty and
            // blocks the request.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(detail)) {
                ToastUtil.showToast("请填写完整的收货信息");
                return;
            }
            // A non-null mAddress marks edit mode, and the update request carries no default flag.
            if (mAddress != null) {
                mUserModel.requestAddressUpdate(mAddress.getAddressId(), name, tel, detail);
            } else {
                // Sends 1 when the default box is checked, else 0.
                mUserModel.requestAddressAdd(name, tel, mProvince.getRegionName(), mCity.getRegionName(),
                        getDistrictName(), detail, mDefault.isChecked() ? 1 : 0);
            }
        }
    }

    private void saved(StatusResult result) {
        if (result != null) {
            // Status 1 is success. Any other status shows the server's content and keeps the
            // screen open for another try, and a null result does nothing.
            if (result.getStatus() != 1) {
                ToastUtil.showToast(result.getContent());
            } else {
                // The result must be set before finish to reach the calling activity's
                // onActivityResult.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Both reply types are passed to saved as StatusResult, so add and update share the same
     * success and error handling.
     */
    private class MyUserModelResult extends UserModelResult {
        @Override
        public void requestAddressAddResult(AddressAddResult result) {
            saved(result);
        }

        @Override
        public void requestAddressUpdateResult(AddressUpdateResult result) {
            saved(result);
        }
    }
}
