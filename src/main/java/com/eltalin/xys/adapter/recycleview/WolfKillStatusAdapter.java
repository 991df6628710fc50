/*
 * Shows win counts per character role: a role icon, the number of wins and the total games for
 * each WinResult.CharacterStatus. setList copies the given entries into the adapter's own list and
 * redraws. Binding reads the entry at each position and fills the three views found when the
 * holder was created.
 */
package com.eltalin.xys.adapter.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.parser.WinResult;

import java.util.ArrayList;

public class WolfKillStatusAdapter extends RecyclerView.Adapter{

    private ArrayList<WinResult.CharacterStatus> list = new ArrayList<>();

    /**
     * Clears and refills the adapter's own list instead of keeping the argument, so later changes
     * to the caller's list do not affect the rows. Passing null throws a NullPointerException from
     * addAll.
     */
    public void setList(ArrayList<WinResult.CharacterStatus> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WinStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wolfkill_character_status, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WinResult.CharacterStatus c = list.get(position);
        WinStatusViewHolder winStatus = (WinStatusViewHolder) holder;
        winStatus.imgIcon.setImageURI(c.getRoleIcon());
        // Wins and total are appended to "" so setText gets text and not an int resource ID.
        winStatus.txtWins.setText(c.getWins() + "");
        winStatus.txtTotal.setText(c.getTotle() + "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class WinStatusViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView imgIcon;
        private TextView txtWins;
        private TextView txtTotal;
        public WinStatusViewHolder(View itemView) {
            super(itemView);
            imgIcon = (SimpleDraweeView) itemView.findViewById(R.id.img_icon);
            txtWins = (TextView) itemView.findViewById(R.id.txt_wins);
            txtTotal = (TextView) itemView.findViewById(R.id.txt_total);
        }
    }

}
