/*
 * Shows the user's gift records, one row each with a name, a count, a price and a checkbox. Only
 * the count comes from the record; the name and price are fixed string resources. The adapter
 * itself is the checkbox listener for every row. Each checkbox is tagged with its row position, so
 * check changes are recorded in a position-to-boolean map that callers read through getChooseMap.
 */
package com.eltalin.xys.module.chat.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.MineGiftResult;

import java.util.List;

public class GiftAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * May be null, in which case getCount reports no rows.
	 */
	private List<MineGiftResult.MineGift> mMineGifts;// 礼物记录列表
	private LayoutInflater mLayoutInflater;
	private Resources mRes;

	/** 购买列表是否选中 */
	private SimpleArrayMap<Integer, Boolean> mChoosedList = new SimpleArrayMap<Integer, Boolean>();

	public GiftAdapter(Context context, List<MineGiftResult.MineGift> mineGift) {
		mLayoutInflater = LayoutInflater.from(context);
		mMineGifts = mineGift;
		mRes = context.getResources();
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows.
		return null == mMineGifts ? 0 : mMineGifts.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no null check, so it relies on being called only for positions that getCount
		// reported.
		return mMineGifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GiftListViewHolder holder;
		if (convertView == null) {
			holder = new GiftListViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.gift_records_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.gift_name);
			holder.num = (EditText) convertView.findViewById(R.id.gift_num);
			holder.layoutPrice = (RelativeLayout) convertView
					.findViewById(R.id.layout_price);
			holder.price = (TextView) convertView.findViewById(R.id.gift_price);
			holder.choose = (CheckBox) convertView
					.findViewById(R.id.choose_gift_image);
			// The listener is attached once per inflated view, and the position tag set in getView
			// tells the rows apart.
			holder.choose.setOnCheckedChangeListener(this);

			convertView.setTag(holder);
		} else {
			holder = (GiftListViewHolder) convertView.getTag();
		}

		// 选中状态回调中通过tag取得对应的位置
		holder.choose.setTag(position);

		// The position tag is set above on every bind, including recycled views, so callbacks
		// report the row currently shown.
		final MineGiftResult.MineGift mineGift = mMineGifts.get(position);
		holder.name.setText(mRes.getString(R.string.adapter_flower));
		holder.num.setText(mineGift.getAssetsFlowers());
		holder.price.setText(mRes.getString(R.string.adapter_100_RMB));
		holder.position = position;

		return convertView;
	}

	static class GiftListViewHolder {
		TextView name;
		EditText num;
		RelativeLayout layoutPrice;
		TextView price;
		CheckBox choose;
		int position;
	}

	/***
	 * 获取选中礼物的列表集合
	 */
	public SimpleArrayMap<Integer, Boolean> getChooseMap() {
		// Returns the live map, keyed by row position. Rows never toggled have no entry.
		return mChoosedList;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Reads the row position that getView stored as the tag. Checking row 2 puts (2, true),
		// and unchecking it puts (2, false), so the entry stays in the map rather than being
		// removed.
		int tag = (Integer) buttonView.getTag();
		mChoosedList.put(tag, isChecked);
	}
}
