/*
 * Renders chat-room messages in two layouts chosen by message direction. Outgoing messages appear
 * on the right with the local user's nickname and head image from UserConfigManage. Incoming
 * messages appear on the left with the sender's nick and avatar from the message extension.
 * Incoming messages from the sender nick "上帝" get their own styles, with a separate purple style
 * when the text contains either of two phrases. Messages arrive one at a time or in batches
 * through the two addMessage overloads, and cleanMessage empties the list.
 */
package com.eltalin.xys.adapter.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.xys.app.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class WolfGameChatAdapter extends RecyclerView.Adapter {
    /**
     * View type for incoming messages. Every other direction falls back to the base adapter's
     * type, 0, and gets the right-hand layout.
     */
    private static final int RECEIVED = 9;
    private ArrayList<ChatRoomMessage> messages = new ArrayList<>();
    private Context context;
    /**
     * Read once when the adapter is constructed; every outgoing row shows this value.
     */
    private String nickname = UserConfigManage.getInstance().getNickName();
    private String avatar;

    public WolfGameChatAdapter(String avatar) {
        this.avatar = avatar;
    }

    /**
     * A single add refreshes the whole list with notifyDataSetChanged.
     */
    public void addMessage(ChatRoomMessage message) {
        this.messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * Only the appended range is announced: with 5 messages held and 3 added, rows 5 to 7 are
     * reported as inserted starting at position 5.
     */
    public void addMessage(List<ChatRoomMessage> moreMessage) {
        int postion = this.messages.size();
        this.messages.addAll(moreMessage);
        notifyItemRangeInserted(postion, moreMessage.size());
    }

    public void cleanMessage() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Glide call in onBindViewHolder uses this context, so it must be set before any row
        // is bound. Binding always follows holder creation.
        context = parent.getContext();
        if (viewType == RECEIVED) {
            return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wolf_chat_layout, parent, false));
        } else {
            return new ChatRightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wolf_chat_layout_right, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChatRoomMessage message = messages.get(position);
        // The holder class, not the message, picks the branch. It matches the message because
        // onCreateViewHolder built the holder from this position's view type.
        if (holder instanceof ChatRightHolder) {
            ChatRightHolder chatRightViewHolder = (ChatRightHolder) holder;
            chatRightViewHolder.txtName.setText(nickname);
            chatRightViewHolder.txtContent.setText(message.getContent());
            chatRightViewHolder.txtContent.setBackgroundResource(R.drawable.border_wolf_chat_content_background_black);
            ImageLoadUtil.loadIv(UserConfigManage.getInstance().getUserHeadUrl(), chatRightViewHolder.imgAvatar);
        } else {
            ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
            chatViewHolder.txtName.setText(message.getChatRoomMessageExtension().getSenderNick());
            Log.i("文本信息左", "" + messages.get(position).getContent());
            Log.i("文本信息左", "" + messages.get(position).getFromNick());
            Log.i("文本信息左", "" + messages.get(position).getChatRoomMessageExtension());
            // Both phrase checks matter only when the sender nick is exactly "上帝". A message
            // containing either phrase from any other sender takes the last branch.
            boolean isAbstain = messages.get(position).getContent().contains("弃票");
            boolean isVoteFor = messages.get(position).getContent().contains("投给");
            boolean fromGod = message.getChatRoomMessageExtension().getSenderNick().equals("上帝");
            // Three styles apply. Vote messages get a purple background with light violet text.
            // Other messages from that nick get the default background with dark text. All
            // remaining senders get the black background with blue text. The text color is set in
            // every branch because holders are recycled.
            if ((isAbstain && fromGod) || (isVoteFor && fromGod)) {
                chatViewHolder.txtContent.setBackgroundResource(R.drawable.border_wolf_chat_content_background_purple);
                chatViewHolder.txtContent.setTextColor(Color.rgb(201, 172, 245));
            } else if (fromGod) {
                chatViewHolder.txtContent.setBackgroundResource(R.drawable.border_wolf_chat_content_background);
                chatViewHolder.txtContent.setTextColor(Color.rgb(33, 31, 29));
            } else {
                chatViewHolder.txtContent.setBackgroundResource(R.drawable.border_wolf_chat_content_background_black);
                chatViewHolder.txtContent.setTextColor(Color.rgb(108, 155, 213));
            }
            chatViewHolder.txtContent.setText(message.getContent());
            String url = message.getChatRoomMessageExtension().getSenderAvatar().replace("https", "http");
            // Images on the app's file host get a resize/crop suffix appended
            if (url.contains("files.example")) url += "@1e_1c_0i_1o_1x_70Q_100w";
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .into(chatViewHolder.imgAvatar);
            Log.e("touxiang", message.getChatRoomMessageExtension().getSenderAvatar());
            // The seat label is always hidden on received rows.
            chatViewHolder.txtSeat.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only MsgDirectionEnum.In maps to RECEIVED; outgoing messages use the base type.
        return (messages.get(position).getDirect() == MsgDirectionEnum.In) ? RECEIVED : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    private class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtContent;
        TextView txtSeat;
        ImageView imgAvatar;

        public ChatViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            txtContent = (TextView) itemView.findViewById(R.id.txt_content);
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            txtSeat = (TextView) itemView.findViewById(R.id.txt_seat);
        }
    }

    private class ChatRightHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtContent;
        ImageView imgAvatar;

        public ChatRightHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            txtContent = (TextView) itemView.findViewById(R.id.txt_content);
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
        }
    }
}
