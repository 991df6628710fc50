/*
 * Builds the rows of the order evaluation list, where the user rates and comments on each good.
 * getView keeps its own cache of one row per position instead of recycling convertView. This way
 * every rating bar and text field stays bound to its good and keeps its input while the list
 * scrolls. The screen later reads those inputs back by their tags.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.GoodOrderResult;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * One row per good of the order: image, name, star rating and comment text. The rating bar and
 * the text are tagged "evalu_rating_" + position and "evalu_text_" + position, which
 * EvaluateOrderActivity looks up on submit. Each position keeps its own row view so what the user
 * typed stays with its good.
 */
public class EvaluateOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GoodOrderResult.GoodOrder> mOrderDatas;
	/**
	 * Row views keyed by position. getView fills this and nothing clears it, so it holds every row
	 * shown so far for the adapter's lifetime.
	 */
	private SparseArray<View> mRows = new SparseArray<>();

	public EvaluateOrderAdapter(Context context, List<GoodOrderResult.GoodOrder> orderDatas) {
		mInflater = LayoutInflater.from(context);
		mOrderDatas = orderDatas;
	}

	@Override
	public int getCount() {
		return mOrderDatas == null ? 0 : mOrderDatas.size();
	}

	@Override
	public GoodOrderResult.GoodOrder getItem(int position) {
		return mOrderDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = mRows.get(position);
		// Tags and star settings are applied only when a row is first built, since that row never
		// moves to another position.
		if (row == null) {
			row = mInflater.inflate(R.layout.item_evaluate_order, parent, false);
			row.findViewById(R.id.evaluate_order_good_rating).setTag("evalu_rating_" + position);
			row.findViewById(R.id.evaluate_order_good_text).setTag("evalu_text_" + position);
			RatingBar rating = (RatingBar) row.findViewById(R.id.evaluate_order_good_rating);
			rating.setNumStars(5);
			// A step size of 1 limits the rating to whole stars, from 0 to 5.
			rating.setStepSize(1);
			mRows.put(position, row);
		}
		GoodOrderResult.GoodOrder order = getItem(position);
		if (order != null) {
			((TextView) row.findViewById(R.id.evaluate_order_good_name)).setText(order.getGoodsName());
			BitmapCache.getInstance().loadBitmaps((ImageView) row.findViewById(R.id.evaluate_order_good_image), order.getGoodsImg());
		}
		return row;
	}
}
