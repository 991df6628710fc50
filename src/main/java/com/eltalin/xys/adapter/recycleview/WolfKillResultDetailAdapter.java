/*
 * Lists the players of one game's detailed result, one row per GameResultDetail.Player. The row
 * shows avatar, death overlay, seat, identity image and nickname. setPlayers swaps the backing
 * list and refreshes everything. onCreateViewHolder inflates the detail row layout and resolves
 * its five views once per holder. onBindViewHolder reads the entry at the position and writes each
 * view, so rows stay correct when holders are reused.
 */
package com.eltalin.xys.adapter.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.module.wolfkill.bean.GameResultDetail;

import java.util.ArrayList;

public class WolfKillResultDetailAdapter extends RecyclerView.Adapter{

    private ArrayList<GameResultDetail.Player> players = new ArrayList<>();


    /**
     * Stores the caller's list by reference, not a copy; a null list makes getItemCount throw a
     * NullPointerException.
     */
    public void setPlayers(ArrayList<GameResultDetail.Player> players) {
        this.players = players;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WolfkillResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wolf_result_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameResultDetail.Player player = players.get(position);
        WolfkillResultViewHolder wolfkillResultViewHolder = (WolfkillResultViewHolder) holder;
        wolfkillResultViewHolder.imgAvatar.setImageURI(player.getAvatar());

        // Only a value of exactly 1 marks the player dead; 0, 2 or any other value hides the
        // overlay. Both branches are set so a recycled row never keeps an old overlay.
        if(player.getIsdie() == 1){
            wolfkillResultViewHolder.rlDeath.setVisibility(View.VISIBLE);
        } else {
            wolfkillResultViewHolder.rlDeath.setVisibility(View.GONE);
        }
        // The empty-string concatenation makes setText receive text rather than an int that would
        // be looked up as a resource ID.
        wolfkillResultViewHolder.txtSeat.setText(player.getSeat() + "");
        wolfkillResultViewHolder.imgIdentity.setImageResource(player.getIdentityImage());
        wolfkillResultViewHolder.tvNickName.setText(player.getNickname());
    }

    @Override
    public int getItemCount() {
        return players.size();
    }


    private class WolfkillResultViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView imgAvatar;
        private RelativeLayout rlDeath;
        private TextView txtSeat;
        private ImageView imgIdentity;
        private TextView tvNickName;
        public WolfkillResultViewHolder(View itemView) {
            super(itemView);
            imgAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_avatar);
            rlDeath = (RelativeLayout) itemView.findViewById(R.id.rl_death);
            txtSeat = (TextView) itemView.findViewById(R.id.txt_seat);
            imgIdentity = (ImageView) itemView.findViewById(R.id.img_identity);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }
}
