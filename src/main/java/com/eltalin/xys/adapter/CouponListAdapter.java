/*
 * Binds coupon entries to recycled rows, keeping each row's views in a ViewHolder tag. The list is
 * held by reference, and a null list counts as empty. Picking a coupon is left to the list's item
 * clicks; getItem returns the coupon at the tapped position.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.CouponResult;

import java.util.List;

/**
 * Coupons of the user: amount, name and end date per row; the screen returns the tapped coupon.
 */
public class CouponListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CouponResult.Coupon> mCouponList;

	public CouponListAdapter(Context context, List<CouponResult.Coupon> couponList) {
		mInflater = LayoutInflater.from(context);
		mCouponList = couponList;
	}

	@Override
	public int getCount() {
		return mCouponList == null ? 0 : mCouponList.size();
	}

	@Override
	public CouponResult.Coupon getItem(int position) {
		return mCouponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_coupon_list, null);
			holder = new ViewHolder();
			holder.money = (TextView) convertView.findViewById(R.id.coupon_money);
			holder.name = (TextView) convertView.findViewById(R.id.coupon_name);
			holder.endTime = (TextView) convertView.findViewById(R.id.coupon_end_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponResult.Coupon coupon = getItem(position);
		// A null coupon is skipped, and the recycled row keeps its previous amount, name and date.
		if (coupon != null) {
			// The amount is shown exactly as getMoney returns it, with a ¥ sign in front and no
			// number formatting: 5 becomes ¥5.
			holder.money.setText("¥" + coupon.getMoney());
			holder.name.setText(coupon.getCouponName());
			// The end time text is shown exactly as it came, with no date parsing or formatting.
			holder.endTime.setText(coupon.getEndTime());
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView money;
		private TextView name;
		private TextView endTime;
	}
}
