/*
 * Shows the players of a finished game, one row per Player, from the list handed to setPlayers.
 * onCreateViewHolder inflates the row layout, and the holder finds its four views once.
 * onBindViewHolder then fills each row from the Player at that position: avatar, death overlay,
 * seat number and identity image. getItemCount follows the list's size, so what is shown changes
 * only through setPlayers.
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
import com.eltalin.xys.module.wolfkill.home.Player;

import java.util.ArrayList;

public class WolfKillResultAdapter extends RecyclerView.Adapter{

    private ArrayList<Player> players = new ArrayList<>();


    /**
     * Keeps the caller's list itself, not a copy, so later edits to it reach the screen only after
     * another notify; a null list makes getItemCount throw.
     */
    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WolfkillResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_wolf_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Player player = players.get(position);
        WolfkillResultViewHolder wolfkillResultViewHolder = (WolfkillResultViewHolder) holder;
        wolfkillResultViewHolder.imgAvatar.setImageURI(player.getAvatar());
        // Any positive death value shows the overlay. Both branches set visibility because a
        // recycled holder keeps whatever state its previous row left.
        if(player.getDeath() > 0){
            wolfkillResultViewHolder.rlDeath.setVisibility(View.VISIBLE);
        } else {
            wolfkillResultViewHolder.rlDeath.setVisibility(View.GONE);
        }
        // Appending "" turns the seat into text, so setText does not take a number as a string
        // resource ID.
        wolfkillResultViewHolder.txtSeat.setText(player.getSeat() + "");

        wolfkillResultViewHolder.imgIdentity.setImageResource(player.getIdentityImage());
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
        public WolfkillResultViewHolder(View itemView) {
            super(itemView);
            imgAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_avatar);
            rlDeath = (RelativeLayout) itemView.findViewById(R.id.rl_death);
            txtSeat = (TextView) itemView.findViewById(R.id.txt_seat);
            imgIdentity = (ImageView) itemView.findViewById(R.id.img_identity);
        }
    }
}
