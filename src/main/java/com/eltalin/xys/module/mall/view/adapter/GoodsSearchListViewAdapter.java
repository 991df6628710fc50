/*
 * Shows keyword search results as rows with a picture, a name and a yuan-prefixed price, reading
 * straight from a list owned by the caller. Rows are reused through a ViewHolder stored in each
 * view's tag, so each view id is looked up once per inflated row. The adapter keeps no click
 * handling and no state beyond the list.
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
import com.eltalin.xys.net.entry.SearchKeyWordResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Goods found by a keyword search: picture, name and price.
 */
public class GoodsSearchListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; a new search result must be put into this same list and then
     * notifyDataSetChanged called, or the rows stay stale.
     */
    private List<SearchKeyWordResult.SearchResult> datas;

    public GoodsSearchListViewAdapter(Context context, List<SearchKeyWordResult.SearchResult> datas) {
        this.context = context;
        this.datas = datas;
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
        // The position is the id, so an id means nothing once the results change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row skips inflation and the findViewById calls and takes its holder from the
        // tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_search, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.goods_search_img);
            holder.name = (TextView) convertView.findViewById(R.id.goods_search_name);
            holder.price = (TextView) convertView.findViewById(R.id.goods_search_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchKeyWordResult.SearchResult data = datas.get(position);
        ImageLoadUtil.loadIv(data.getGoodsImg(), holder.img);
        holder.name.setText(data.getGoodsName());
        // The price is shown as returned, with only the currency sign put in front.
        holder.price.setText("¥" + data.getPrice());
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
    }
}
