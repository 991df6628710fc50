/*
 * Lists the user's shipping addresses and lets them delete, edit or add one. Server calls go
 * through UserModel, and their callbacks in MyUserModelResult update mAddressList, which the
 * adapter shares. The callbacks then post a message code to MyWeakReferenceHandler, which
 * refreshes the adapter and picks the next step. A delete first needs confirmation in a dialog. If
 * the deleted address was the default, the first remaining address is made default, and the screen
 * closes with RESULT_OK only after that request succeeds. Adding goes through
 * ChooseProvinceActivity and then AddressReceiveEditActivity.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.AddressReceiveManageAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.City;
import com.eltalin.xys.entry.District;
import com.eltalin.xys.entry.Province;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.AddressDelResult;
import com.eltalin.xys.net.entry.AddressQueryResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收货人管理地址
 * */
public class AddressReceiveManageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code used by startActivity, so the calling screen can recognise this screen's
	 * result.
	 */
	public static final int ADDRESS_RECEIVE_MANAGE = 4;
	/**
	 * Message codes that the model callbacks post to mHandler, so the adapter refresh and the
	 * follow-up steps run in handleMessage.
	 */
	private static final int HAND_ADDRESS_QUERY = 1;
	private static final int HAND_ADDRESS_SET = 2;
	private static final int HAND_ADDRESS_DELETE = 3;
	private AddressReceiveManageAdapter mAdapter;
	private ListView mListView;
	private String mAddressDelete;

	/**
	 * The callback is an inner class so it can change mAddressList and read chooseAddressId
	 * directly.
	 */
	private UserModel userModel = new UserModel(new MyUserModelResult());
	private WeakReferenceHandler<AddressReceiveManageActivity> mHandler = new MyWeakReferenceHandler(this);
	/**
	 * This same list instance is handed to the adapter, so callbacks only clear, add to or remove
	 * from it, never reassign it.
	 */
	private List<AddressQueryResult.AddressQuery> mAddressList = new ArrayList<>();
	//默认地址key
	private int addressId;
	//存放当前点击的地址id
	private int chooseAddressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_receive_manage);
		//初始化布局
		initView();
		//初始化数据
		initData();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// Read once here so the dialog text callback can set it later.
		mAddressDelete = getResources().getString(R.string.activity_address_delete_confirm);
		mListView = (ListView) findViewById(R.id.address_receive_manage_listview);
		mAdapter = new AddressReceiveManageAdapter(this, mAddressList);
		mListView.setAdapter(mAdapter);
		findViewById(R.id.address_receive_add).setOnClickListener(this);
		findViewById(R.id.actionbar_common_back).setOnClickListener(this);
		mAdapter.setAddressListener(new AddressReceiveManageAdapter.OnAddressListener() {

			//删除收获地址
			@Override
			public void deleteAddress(int addressId) {
				// At least one address must remain: with a single address only a toast is shown
				// and no request is sent.
				if (mAddressList.size() <= 1) {
					ToastUtil.showToast(getResources().getString(R.string.delete_address));
				} else {
					// Kept in a field because the confirm callback runs later, and the delete
					// result uses it again to find and remove the entry.
					chooseAddressId = addressId;
					GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment)
							GlobalTextConfirmDialogFragment.showDialog(
									AddressReceiveManageActivity.this,
									GlobalTextConfirmDialogFragment.class);
					newFragment.setOnCustomDialogText(
							new BaseDialogFragment.DialogFragmentSetText() {
								public void customDialogText(HashMap<String, TextView> textViewMap) {
									// Relies on the dialog supplying a TextView under the key
									// "content".
									textViewMap.get("content").setText(mAddressDelete);
								}
							});
					newFragment.setOnDialogFragmentResultListener(
							new BaseDialogFragment.DialogFragmentResultListener() {
								public void confirm(String... content) {
									// The reply arrives in
									// MyUserModelResult.requestAddressDelResult.
									userModel.requestAddressDel(chooseAddressId);
								}

								public void cancel(String... content) {
								}
							});
				}
			}

			/**
			 * 编辑收货地址
			 * */
			@Override
			public void editAddress(AddressQueryResult.AddressQuery addressResult) {
				//跳转到编辑页面，传递对象
				AddressReceiveEditActivity.startActivity(AddressReceiveManageActivity.this, addressResult);
			}
		});
	}

	private void initData() {
		// Also called again to reload the list after an edit returns RESULT_OK.
		userModel.requestAddressQuery();
	}

	/**
	 * 判断是否已经有默认地址
	 */
	private void seekDefaultAddress() {
		// The loop does not stop at the first match, so if several entries are flagged the last
		// one wins; if none is flagged, addressId keeps its previous value, which starts at 0.
		for (AddressQueryResult.AddressQuery addressResult : mAddressList) {
			if (addressResult.getDefault1() == 1) {
				addressId = addressResult.getAddressId();
			}
		}
	}

	/**
	 * 如果删除的是默认地址,则设置默认地址
	 */
	private void setDefaultAddress() {
		// Runs only after a successful delete with a non-empty adapter, so index 0 exists; the
		// first entry becomes the new default whatever its position means.
		AddressQueryResult.AddressQuery addressQuery = mAddressList.get(0);
		addressId = addressQuery.getAddressId();
		userModel.requestAddressSet(addressId);
	}

	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, AddressReceiveManageActivity.class);
		context.startActivityForResult(intent, ADDRESS_RECEIVE_MANAGE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_common_back://返回按钮
				finish();
				break;
			case R.id.address_receive_add://添加地址
				// Its result comes back through onActivityResult under
				// ChooseProvinceActivity.CHOOSE_PROVINCE.
				ChooseProvinceActivity.startActivity(AddressReceiveManageActivity.this, 3);
				break;

			default:
				break;
		}
	}

	/**
	 * 获取当前点击地址在集合中位置
	 */
	private int getPosition(int addressId) {
		// Linear search by address id, returning the index of the first match.
		for (int i = 0; i < mAddressList.size(); i++) {
			AddressQueryResult.AddressQuery addressQueryResult = mAddressList.get(i);
			if (addressQueryResult.getAddressId() == addressId) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case AddressReceiveEditActivity.ADDRESS_RECEIVE_EDIT:
				if (Activity.RESULT_OK == resultCode) {
					//刷新页面
					initData();
				}
				break;
			case ChooseProvinceActivity.CHOOSE_PROVINCE:
				// The boolean tells the edit screen whether any address already exists, for
				// example false when the list is empty.
				if (resultCode == Activity.RESULT_OK && data != null) {
					Province p = (Province) data.getSerializableExtra("province");
					City c = (City) data.getSerializableExtra("city");
					District d = (District) data.getSerializableExtra("district");
					AddressReceiveEditActivity.startActivity(this, p, c, d, mAddressList.size() != 0);
				}
				break;
			default:
				break;
		}
	}

	private static class MyWeakReferenceHandler extends WeakReferenceHandler<AddressReceiveManageActivity> {

		public MyWeakReferenceHandler(AddressReceiveManageActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(AddressReceiveManageActivity ref, Message msg) {
			switch (msg.what) {
				// The default is looked up again after each reload so addressId matches the new
				// list.
				case HAND_ADDRESS_QUERY://列表刷新成功
					//刷新列表
					ref.mAdapter.notifyDataSetChanged();
					//判断是否有默认地址
					ref.seekDefaultAddress();
					break;
				// A successful default change ends the delete-of-default flow and closes the
				// screen with RESULT_OK.
				case HAND_ADDRESS_SET://设置默认地址成功
					Intent setIntent = new Intent();
					ref.setResult(Activity.RESULT_OK, setIntent);
					ref.finish();
					break;
				case HAND_ADDRESS_DELETE://删除列表成功
					// For example, if address 12 is the default and 12 was deleted, both ids are
					// 12, so the first remaining address is set as default; otherwise the screen
					// closes at once. The != 0 test covers the case where no default was found.
					if (ref.chooseAddressId == ref.addressId && ref.chooseAddressId != 0) {
						//刷新列表
						ref.mAdapter.notifyDataSetChanged();
						if (ref.mAdapter.getCount() != 0) {
							ref.setDefaultAddress();
						}
					} else {
						Intent intent = new Intent();
						ref.setResult(Activity.RESULT_OK, intent);
						ref.finish();
					}
					break;
				default:
					break;
			}
		}
	}

	private class MyUserModelResult extends UserModelResult {

		@Override
		public void requestAddressQueryResult(AddressQueryResult result) {
			super.requestAddressQueryResult(result);
			// Status 1 means success; a null data list leaves the current list unchanged.
			if (result != null && result.getStatus() == 1) {
				List<AddressQueryResult.AddressQuery> addressData = result.getData();
				if (addressData != null) {
					mAddressList.clear();
					mAddressList.addAll(addressData);
					mHandler.sendEmptyMessage(HAND_ADDRESS_QUERY);
				}
			}
		}

		@Override
		public void requestAddressSetResult(StatusResult result) {
			super.requestAddressSetResult(result);
			if (result != null && result.getStatus() == 1) {
				mHandler.sendEmptyMessage(HAND_ADDRESS_SET);
			}
		}

		@Override
		public void requestAddressDelResult(AddressDelResult result) {
			super.requestAddressDelResult(result);
			if (result != null && result.getStatus() == 1) {
				// The entry is removed from the shared list before the message is posted, so
				// handleMessage already sees the shortened list.
				int position = getPosition(chooseAddressId);
				mAddressList.remove(position);
				mHandler.sendEmptyMessage(HAND_ADDRESS_DELETE);
			}
		}
	}
}
