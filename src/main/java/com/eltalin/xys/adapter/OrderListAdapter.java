/*
 * Binds goods orders to rows of item_order_list and chooses, per order status, the label of the
 * status line, the text of the two buttons and the listener method each tap reaches. Every bind
 * replaces the click listeners of the good area and of the visible buttons with new ones that
 * capture the current order id, so a recycled row never reports the order it showed before. Taps
 * are dropped while no OnOrderListListener is set. The listener field is read at tap time, so a
 * listener set later also serves rows already on screen.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.GoodOrderListResult;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * Orders of the order list: status, good, count, total and the buttons the status allows
 * (orderStatus 1 unpaid: pay / delete; 2 unsent: refund; 3 sent: logistics / confirm receipt;
 * 4 received: logistics / evaluate; anything else: delete). Every tap hands the order id to the
 * screen's OnOrderListListener.
 */
public class OrderListAdapter extends BaseAdapter {
	/**
	 * Order status codes matched in getView; any other value, for example 0 or 5, falls to the
	 * default branch.
	 */
	private static final int STATUS_NO_PAY = 1;
	private static final int STATUS_NO_SEND = 2;
	private static final int STATUS_NO_RECEIVE = 3;
	private static final int STATUS_NOT_EVALUE = 4;

	private LayoutInflater mInflater;
	private List<GoodOrderListResult.GoodsOrder> mOrders;
	private OnOrderListListener mListener;

	public OrderListAdapter(Context context, List<GoodOrderListResult.GoodsOrder> orders) {
		mInflater = LayoutInflater.from(context);
		mOrders = orders;
	}

	public void setOnOrderListListener(OnOrderListListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mOrders == null ? 0 : mOrders.size();
	}

	@Override
	public GoodOrderListResult.GoodsOrder getItem(int position) {
		return mOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated without a parent, and its eight views are looked up once and
			// kept in the ViewHolder tag for reuse.
			convertView = mInflater.inflate(R.layout.item_order_list, null);
			holder = new ViewHolder();
			holder.status = (TextView) convertView.findViewById(R.id.order_list_status);
			holder.goodLayout = convertView.findViewById(R.id.order_list_good_layout);
			holder.image = (ImageView) convertView.findViewById(R.id.order_list_good_image);
			holder.name = (TextView) convertView.findViewById(R.id.order_list_good_name);
			holder.num = (TextView) convertView.findViewById(R.id.order_list_good_num);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.order_list_total_price);
			holder.btnFirst = (TextView) convertView.findViewById(R.id.order_list_btn_first);
			holder.btnSecond = (TextView) convertView.findViewById(R.id.order_list_btn_second);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodOrderListResult.GoodsOrder order = getItem(position);
		if (order == null) {
			return convertView;
		}
		// Copied into a final local so the anonymous listeners below capture the id of this bind
		// rather than reading the order later.
		final int orderId = order.getOrderId();
		BitmapCache.getInstance().loadBitmaps(holder.image, order.getGoodsImg());
		holder.name.setText(order.getGoodsName());
		// Count and total are built by string concatenation: a goods number of 2 becomes "x2", and
		// the total price gets a ¥ prefix.
		holder.num.setText("x" + order.getGoodsNum());
		holder.totalPrice.setText("¥" + order.getTotalPrice());
		holder.goodLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.clickOrderItem(orderId);
				}
			}
		});
		// Reset before the switch because status 2 and the default branch hide the second button;
		// without this, a recycled row that last showed such an order would keep it hidden.
		holder.btnSecond.setVisibility(View.VISIBLE);
		switch (order.getOrderStatus()) {
			case STATUS_NO_PAY:
				holder.status.setText("待付款");
				holder.btnFirst.setText("付款");
				holder.btnSecond.setText("删除订单");
				holder.btnFirst.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickToPay(orderId);
						}
					}
				});
				holder.btnSecond.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickDeleteOrder(orderId);
						}
					}
				});
				break;
			case STATUS_NO_SEND:
				holder.status.setText("待发货");
				holder.btnFirst.setText("退款");
				// With only one action, the second button is hidden, and its previous listener,
				// left in place, receives no taps while the button is gone.
				holder.btnSecond.setVisibility(View.GONE);
				holder.btnFirst.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickRefund(orderId);
						}
					}
				});
				break;
			case STATUS_NO_RECEIVE:
				holder.status.setText("待收货");
				holder.btnFirst.setText("确认收货");
				holder.btnSecond.setText("查看物流");
				// Here the first button confirms receipt and the second shows logistics.
				holder.btnFirst.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickConfirmRecive(orderId);
						}
					}
				});
				holder.btnSecond.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickLogistical(orderId);
						}
					}
				});
				break;
			case STATUS_NOT_EVALUE:
				holder.status.setText("待评价");
				holder.btnFirst.setText("评价");
				holder.btnSecond.setText("查看物流");
				holder.btnFirst.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickToEvaluate(orderId);
						}
					}
				});
				holder.btnSecond.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickLogistical(orderId);
						}
					}
				});
				break;
			// Covers finished orders and any status code outside 1 to 4, offering only deletion
			// through the first button.
			default:
				holder.status.setText("已完成");
				holder.btnFirst.setText("删除订单");
				holder.btnSecond.setVisibility(View.GONE);
				holder.btnFirst.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.clickDeleteOrder(orderId);
						}
					}
				});
				break;
		}
		return convertView;
	}

	/**
	 * Every callback receives only the order id, so the screen must look up anything else about
	 * the order itself.
	 */
	public interface OnOrderListListener {
		void clickToPay(int orderId);

		void clickToEvaluate(int orderId);

		void clickRefund(int orderId);

		void clickOrderItem(int orderId);

		void clickLogistical(int orderId);

		void clickDeleteOrder(int orderId);

		void clickConfirmRecive(int orderId);
	}

	/**
	 * Holds the views found once per inflated row; goodLayout is a plain View because only its
	 * click is used.
	 */
	private static class ViewHolder {
		private TextView status;
		private View goodLayout;
		private ImageView image;
		private TextView name;
		private TextView num;
		private TextView totalPrice;
		private TextView btnFirst;
		private TextView btnSecond;
	}
}
