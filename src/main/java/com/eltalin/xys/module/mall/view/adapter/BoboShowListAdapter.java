/*
 * Binds a list of BoboShow records to rows that each have a cover, a title, a play control and a
 * goods button. Rows are reused through a ViewHolder kept in the view's tag. Click listeners are
 * set again on every bind, so a reused row acts on the record it now shows. The adapter does no
 * navigation itself. It only passes the video source or the goods id to the listener, and taps are
 * ignored while none is set.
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
import com.eltalin.xys.net.entry.BoboShowResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * Video shows of goods: a tap on the cover plays the video, a tap on the button opens the goods.
 * Both go to the screen's OnBoboShowListClickListener.
 */
public class BoboShowListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied. getCount and getView read it live, so the owner must call
     * notifyDataSetChanged after changing it.
     */
    private List<BoboShowResult.BoboShow> datas;
    /**
     * May stay null, and taps are then ignored.
     */
    private OnBoboShowListClickListener onBoboShowListClickListener;

    public BoboShowListAdapter(Context context, List<BoboShowResult.BoboShow> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnBoboShowListClickListener(OnBoboShowListClickListener onBoboShowListClickListener) {
        this.onBoboShowListClickListener = onBoboShowListClickListener;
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bobo_show, parent, false);
            holder = new ViewHolder();
            holder.play = convertView.findViewById(R.id.bobo_show_play);
            holder.cover = (ImageView) convertView.findViewById(R.id.bobo_show_cover);
            holder.title = (TextView) convertView.findViewById(R.id.bobo_show_title);
            holder.turnTo = (TextView) convertView.findViewById(R.id.bobo_show_turn_to);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both listeners below are replaced on every bind. A recycled row therefore reports the
        // data of the record now bound to it.
        final BoboShowResult.BoboShow data = datas.get(position);
        ImageLoadUtil.loadIv(data.getCover(), holder.cover);
        holder.title.setText(data.getTitle());
        holder.play.setOnClickListener(v -> {
            if (onBoboShowListClickListener != null) {
                onBoboShowListClickListener.onClickPlay(data.getSrc());
            }
        });
        holder.turnTo.setOnClickListener(v -> {
            if (onBoboShowListClickListener != null) {
                onBoboShowListClickListener.onClickTurnTo(data.getGoodsId());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        View play;
        ImageView cover;
        TextView title;
        TextView turnTo;
    }

    /**
     * onClickTurnTo receives the record's goods id, and onClickPlay receives its video source.
     */
    public interface OnBoboShowListClickListener {
        void onClickTurnTo(int goodsId);

        void onClickPlay(String src);
    }
}
