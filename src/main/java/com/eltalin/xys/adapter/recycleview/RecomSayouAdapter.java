/*
 * Lists recommended users with avatar, name, an age badge whose background follows gender, and an
 * invite button whose text and style follow the user's invite state. setSayous replaces the whole
 * list, while onInviate updates a single row after an invite. Taps on the invite button go to the
 * registered OnItemClickListener with the row's adapter position. Taps on the avatar build and
 * show a GiftPopupWindow for that user.
 */
package com.eltalin.xys.adapter.recycleview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.wolfkill.home.RecomSayoResult;
import com.eltalin.xys.module.wolfkill.room.GiftPopupWindow;

import java.util.ArrayList;

public class RecomSayouAdapter extends RecyclerView.Adapter {
    /**
     * setSayous replaces this by reference, so the caller's list becomes the adapter's backing
     * list.
     */
    private ArrayList<RecomSayoResult.RecomSayou> sayous = new ArrayList<>();
    private Context context;
    private OnItemClickListener clickListener;
    /**
     * Holds only the popup created by the latest avatar tap; each tap builds a new one.
     */
    private GiftPopupWindow giftPopupWindow;

    public RecomSayouAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SayouViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recom_sayou_layout, parent, false));
    }

    /**
     * Only a row whose hasInviate() is false is changed: setIsReq(0) is applied and just that
     * position is rebound. A row already invited is neither changed nor redrawn.
     */
    public void onInviate(int position) {
        if (!sayous.get(position).hasInviate()) {
            sayous.get(position).setIsReq(0);
            notifyItemChanged(position);
        }
    }

    public void setSayous(ArrayList<RecomSayoResult.RecomSayou> sayous) {
        this.sayous = sayous;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecomSayoResult.RecomSayou sayou = sayous.get(position);
        SayouViewHolder sayouViewHolder = (SayouViewHolder) holder;
        sayouViewHolder.txtName.setText(sayou.getNickname());
        sayouViewHolder.imgAvatar.setImageURI(sayou.getAvatar());
        // The position captured at bind time picks the user whose uid is passed, and
        // MainActivity.getContext() is passed alongside the adapter's own context.
        sayouViewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftPopupWindow = new GiftPopupWindow(sayous.get(position).getUid(), context, MainActivity.getContext());
                giftPopupWindow.HallMainInfo();
            }
        });
        // Appending an empty string turns the age into a String before it reaches setText.
        sayouViewHolder.txtAge.setText(sayou.getAge() + "");
        if (sayou.isMale()) {
            sayouViewHolder.txtAge.setBackground(ContextCompat.getDrawable(context, R.drawable.making_a_list_gender_man2_1));
        } else {
            sayouViewHolder.txtAge.setBackground(ContextCompat.getDrawable(context, R.drawable.making_a_list_gender2_1));
        }
        // Each branch sets the text, the text color and the background together, so a recycled
        // button never mixes styles from the two states.
        if (sayou.hasInviate()) {
            sayouViewHolder.btnInviate.setText("已邀请");
            sayouViewHolder.btnInviate.setTextColor(ContextCompat.getColor(context, R.color.num4));
            sayouViewHolder.btnInviate.setBackground(ContextCompat.getDrawable(context, R.drawable.border_has_inviate));
        } else {
            sayouViewHolder.btnInviate.setText("邀请一起玩");
            sayouViewHolder.btnInviate.setTextColor(ContextCompat.getColor(context, R.color.num32));
            sayouViewHolder.btnInviate.setBackground(ContextCompat.getDrawable(context, R.drawable.border_inviate));
        }
    }

    @Override
    public int getItemCount() {
        return sayous.size();
    }

    private class SayouViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView imgAvatar;
        private TextView txtName;
        private TextView txtAge;
        private Button btnInviate;
        private Button btn_inviate;

        public SayouViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            txtAge = (TextView) itemView.findViewById(R.id.txt_age);
            btnInviate = (Button) itemView.findViewById(R.id.btn_inviate);
            imgAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_avatar);
            btn_inviate = (Button) itemView.findViewById(R.id.btn_inviate);
            // The holder itself listens to the button. It reports getAdapterPosition(), the row's
            // position at tap time, together with the row's root view rather than the button.
            btn_inviate.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (RecomSayouAdapter.this.clickListener != null) {
                RecomSayouAdapter.this.clickListener.onClick(itemView, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
