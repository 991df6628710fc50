/*
 * Binds receiving-address entries to ListView rows. A row is inflated only when no recycled view
 * is passed in; otherwise the ViewHolder stored in its tag is reused. The list is held by
 * reference, so the owning screen changes it and then calls notifyDataSetChanged. Taps on edit and
 * delete go to the OnAddressListener set through setAddressListener. Until a listener is set,
 * those taps do nothing.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.AddressQueryResult;

import java.util.List;

/**
 * Receiving addresses: name, phone, address, a default mark, and edit / delete buttons that hand
 * the address on to the screen.
 */
public class AddressReceiveManageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * This is the caller's own list, not a copy. When it is null, getCount reports zero rows, so
	 * getItem is never reached.
	 */
	private List<AddressQueryResult.AddressQuery> mAddressList;
	private OnAddressListener mAddressListener;

	public AddressReceiveManageAdapter(Context context, List<AddressQueryResult.AddressQuery> addressList) {
		mInflater = LayoutInflater.from(context);
		mAddressList = addressList;
	}

	public void setAddressListener(OnAddressListener addressListener) {
		mAddressListener = addressListener;
	}

	@Override
	public int getCount() {
		return mAddressList == null ? 0 : mAddressList.size();
	}

	@Override
	public AddressQueryResult.AddressQuery getItem(int position) {
		return mAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the layout is built once here and then
			// rebound for every position it is recycled to.
			convertView = mInflater.inflate(R.layout.item_address_receive_manage, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.address_receive_name);
			holder.tel = (TextView) convertView.findViewById(R.id.address_receive_tel);
			holder.address = (TextView) convertView.findViewById(R.id.address_receive_address);
			holder.defaultMark = (TextView) convertView.findViewById(R.id.address_receive_default);
			holder.edit = (TextView) convertView.findViewById(R.id.address_receive_edit);
			holder.delete = (TextView) convertView.findViewById(R.id.address_receive_delete);
			// The fixed labels are written only at inflation, and a recycled row keeps them.
			holder.defaultMark.setText("默认地址");
			holder.edit.setText("编辑");
			holder.delete.setText("删除");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entry is final so that the click handlers below capture this bind's address. Both
		// handlers are replaced on every bind, so a recycled row never reports the address it
		// showed before.
		final AddressQueryResult.AddressQuery address = getItem(position);
		holder.name.setText(address.getName());
		holder.tel.setText(address.getTel());
		holder.address.setText(address.getAddress());
		// The mark shows only when getDefault1() is exactly 1. Any other value, including 0, sets
		// it to GONE, so the row gives up the mark's space.
		holder.defaultMark.setVisibility(address.getDefault1() == 1 ? View.VISIBLE : View.GONE);
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAddressListener != null) {
					mAddressListener.editAddress(address);
				}
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAddressListener != null) {
					// Delete passes only the address id, while edit passes the whole entry.
					mAddressListener.deleteAddress(address.getAddressId());
				}
			}
		});
		return convertView;
	}

	/**
	 * Implemented by the screen. Both calls come from taps on the row's buttons.
	 */
	public interface OnAddressListener {
		void deleteAddress(int addressId);

		void editAddress(AddressQueryResult.AddressQuery addressResult);
	}

	private static class ViewHolder {
		private TextView name;
		private TextView tel;
		private TextView address;
		private TextView defaultMark;
		private TextView edit;
		private TextView delete;
	}
}
