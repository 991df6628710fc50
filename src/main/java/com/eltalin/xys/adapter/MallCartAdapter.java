/*
 * Binds cart rows and keeps each good's selection and count on the shared CartGoods objects, so
 * the screen's total and the select-all state come from the same list. Row taps change the model
 * first, then redraw or call the MallCartListener. Select-all goes the other way, through
 * setCheckBoxStatus. checkIsAllSelected reports back after each single change.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.CartListResult;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * Cart rows: select box, image, name, price, count with minus / plus, and delete. Selection
 * changes ask the screen to recompute the total and report whether every row is selected; count
 * changes and deletes are handed to the screen, which sends them to the server.
 */
public class MallCartAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CartListResult.CartGoods> mCartGoods;
	private MallCartListener mCartListener;

	public MallCartAdapter(Context context, List<CartListResult.CartGoods> cartGoods) {
		mInflater = LayoutInflater.from(context);
		mCartGoods = cartGoods;
	}

	public void setCartListener(MallCartListener cartListener) {
		mCartListener = cartListener;
	}

	/**
	 * Selects or clears every row (the select-all box).
	 */
	public void setCheckBoxStatus(boolean isChecked) {
		// Null entries are skipped. The list itself must not be null here, unlike in getCount.
		for (CartListResult.CartGoods good : mCartGoods) {
			if (good != null) {
				good.setSelected(isChecked);
			}
		}
		// Redraws every visible row so each check box shows the new state.
		notifyDataSetChanged();
	}

	/**
	 * Tells the screen whether every row is selected (false for an empty cart).
	 */
	public void checkIsAllSelected() {
		// Starts true only for a non-empty list, and a null entry does not count as unselected.
		// For example, two goods with one cleared gives false, and an empty cart gives false.
		boolean all = !mCartGoods.isEmpty();
		for (CartListResult.CartGoods good : mCartGoods) {
			if (good != null && !good.isSelected()) {
				all = false;
				break;
			}
		}
		if (mCartListener != null) {
			mCartListener.isAllSelected(all);
		}
	}

	@Override
	public int getCount() {
		return mCartGoods == null ? 0 : mCartGoods.size();
	}

	@Override
	public CartListResult.CartGoods getItem(int position) {
		return mCartGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_mall_cart, null);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.mall_cart_check);
			holder.image = (ImageView) convertView.findViewById(R.id.mall_cart_image);
			holder.name = (TextView) convertView.findViewById(R.id.mall_cart_name);
			holder.price = (TextView) convertView.findViewById(R.id.mall_cart_price);
			holder.minus = (TextView) convertView.findViewById(R.id.mall_cart_minus);
			holder.num = (TextView) convertView.findViewById(R.id.mall_cart_num);
			holder.plus = (TextView) convertView.findViewById(R.id.mall_cart_plus);
			holder.delete = (TextView) convertView.findViewById(R.id.mall_cart_delete);
			holder.minus.setText("-");
			holder.plus.setText("+");
			holder.delete.setText("删除");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CartListResult.CartGoods good = getItem(position);
		if (good == null) {
			return convertView;
		}
		BitmapCache.getInstance().loadBitmaps(holder.image, good.getGoodsImg());
		holder.name.setText(good.getGoodsName());
		// The price is shown with two decimals, e.g. 12.5 becomes "¥12.50".
		holder.price.setText("¥" + String.format("%.2f", good.getPrice()));
		holder.num.setText(String.valueOf(good.getNum()));
		holder.check.setChecked(good.isSelected());
		// Listeners are reset on each bind so they act on this row's good, because the holder's
		// views move between positions.
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs, the box has already toggled. Its state is copied to
				// the good before the total is recomputed and the select-all state is checked.
				good.setSelected(holder.check.isChecked());
				if (mCartListener != null) {
					mCartListener.calculateSelectedPrice();
				}
				checkIsAllSelected();
			}
		});
		holder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the count never goes below one; removing goes through delete
				if (good.getNum() > 1) {
					// E.g. a count of 3 becomes 2, and a count of 1 ignores the tap.
					changeCount(good, good.getNum() - 1);
				}
			}
		});
		holder.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCount(good, good.getNum() + 1);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCartListener != null) {
					mCartListener.removeGood(good);
				}
			}
		});
		return convertView;
	}

	/**
	 * Updates the count locally and redraws before telling the screen, so the row shows the new
	 * count at once. The screen then gets the new count and the good's item id.
	 */
	private void changeCount(CartListResult.CartGoods good, int count) {
		good.setNum(count);
		notifyDataSetChanged();
		if (mCartListener != null) {
			mCartListener.updateGoodCount(count, good.getItemId());
		}
	}

	public interface MallCartListener {
		void removeGood(CartListResult.CartGoods good);

		void editGood(CartListResult.CartGoods good);

		void isAllSelected(boolean isSelected);

		void calculateSelectedPrice();

		void updateGoodCount(int count, int itemId);
	}

	private static class ViewHolder {
		private CheckBox check;
		private ImageView image;
		private TextView name;
		private TextView price;
		private TextView minus;
		private TextView num;
		private TextView plus;
		private TextView delete;
	}
}
