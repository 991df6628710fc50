/*
 * Binds the user's collected goods to list rows showing a picture, a name and a price with a yuan
 * sign in front. It keeps the caller's list by reference, so the owning screen changes that list
 * and then calls notifyDataSetChanged. Each bind sets the row and delete click handlers again, so
 * a recycled row always reports the goods it now shows. The handlers pass only the goods id to the
 * listener, and nothing is sent while no listener is set.
 */
package com.eltalin.xys.module.mall.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.CollectionList;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * The user's favourite goods. A tap on a row opens the goods, a tap on delete asks the screen to
 * remove it; both go to the screen's OnGoodsCollectionListener.
 */
public class GoodsCollectionListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getCount, getItem and getView all read it live, so the
     * owner's changes show after notifyDataSetChanged.
     */
    private List<CollectionList.CollectionGoods> datas;
    /**
     * May stay null; the click handlers read it when a tap happens, so a listener set after rows
     * are drawn still gets later taps.
     */
    private OnGoodsCollectionListener onGoodsCollectionListener;

    public GoodsCollectionListAdapter(Context context, List<CollectionList.CollectionGoods> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnGoodsCollectionListener(OnGoodsCollectionListener onGoodsCollectionListener) {
        this.onGoodsCollectionListener = onGoodsCollectionListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when an item is removed and do not identify
        // goods.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row has its views looked up by id; a recycled row already carries
        // its ViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_collection, parent, false);
            holder = new ViewHolder();
            holder.item = convertView.findViewById(R.id.goods_collection_item);
            holder.img = (ImageView) convertView.findViewById(R.id.goods_collection_img);
            holder.name = (TextView) convertView.findViewById(R.id.goods_collection_name);
            holder.price = (TextView) convertView.findViewById(R.id.goods_collection_price);
            holder.delete = (TextView) convertView.findViewById(R.id.goods_collection_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured for the click lambdas, so each tap reports the goods bound in this call, not
        // whatever sits at that position later.
        final CollectionList.CollectionGoods data = datas.get(position);
        ImageLoadUtil.loadIv(data.getGoodsImg(), holder.img);
        holder.name.setText(data.getGoodsName());
        holder.price.setText("¥" + data.getPrice());
        // The handlers are replaced on every bind, which drops those left from the item this view
        // showed before.
        holder.item.setOnClickListener(v -> {
            if (onGoodsCollectionListener != null) {
                onGoodsCollectionListener.toDetailPage(data.getGoodsId());
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (onGoodsCollectionListener != null) {
                onGoodsCollectionListener.deleteCollection(data.getGoodsId());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        View item;
        ImageView img;
        TextView name;
        TextView price;
        TextView delete;
    }

    /**
     * Implemented by the owning screen; both calls carry the goods id, not the position, so the
     * screen must find the entry in its own list itself.
     */
    public interface OnGoodsCollectionListener {
        void toDetailPage(int goodsId);

        void deleteCollection(int goodsId);
    }
}
