/*
 * Shows a paged contact list for inviting, with an optional footer row whose text and clickability
 * follow a load state set by the caller. addContacts appends pages and counts them in currentPage.
 * A tap on the footer passes that count to OnFooterClickListener, so the caller can request the
 * next page and move the footer through the loading and no-more states with setFooterState.
 * Tapping a contact row hands its holder and record to OnItemClickListener. getRvRealHeight
 * estimates the list's pixel height from the row count.
 */
package com.eltalin.xys.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.MyFansResult;
import com.eltalin.xys.util.DimenUtil;
import com.xys.app.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class WolfKillInviteAdapter extends RecyclerView.Adapter {
    /**
     * Footer states: idle with more possibly available, a load in progress, and nothing left to
     * load.
     */
    public final static int STATE_FOOTER_UNLOADING = 100;
    public final static int STATE_FOOTER_LOADING = 101;
    public final static int STATE_FOOTER_CAN_NOT_LOAD = 102;

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private List<MyFansResult.WeiboInfo> contactList = new ArrayList<>();
    private Context context;
    private int currentPage = 0;
    private int footerState = STATE_FOOTER_UNLOADING;
    private OnItemClickListener onItemClickListener;
    private OnFooterClickListener onFooterClickListener;
    /**
     * When true, getItemCount adds one row after the contacts and the last position becomes the
     * footer type. Changing it does not notify the adapter.
     */
    private boolean hasFooter = true;

    public WolfKillInviteAdapter(Context context) {
        this.context = context;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * Every call increases currentPage by one, so it counts appended pages starting from 0, empty
     * ones included.
     */
    public void addContacts(List<MyFansResult.WeiboInfo> datas) {
        contactList.addAll(datas);
        notifyDataSetChanged();
        currentPage++;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Rebinds every row, not just the footer, so the new state shows at once.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    /**
     * Contact rows count 70dp each and the footer 40dp. With 3 contacts and a footer, getItemCount
     * is 4, giving 3 times 70dp plus 40dp, 250dp in pixels. Without a footer, 3 contacts give
     * 210dp.
     */
    public int getRvRealHeight() {
        if (hasFooter) {
            return (getItemCount() - 1) * DimenUtil.dp2px(context, 70) + DimenUtil.dp2px(context, 40);
        } else {
            return getItemCount() * DimenUtil.dp2px(context, 70);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type from getItemViewType picks the footer layout or the contact layout.
        return viewType == TYPE_FOOTER ? new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.footer_recyclerview, viewGroup, false)) :
                new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wolf_kill_invite, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            MyFansResult.WeiboInfo followInfo = contactList.get(position);
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            ImageLoadUtil.loadIvWithRound(followInfo.getAvatar(), holder.ivIcon, 5f);
            holder.tvName.setText(followInfo.getUserName());
            holder.tvGenderAge.setText(followInfo.getAge() + "");
            if (followInfo.getGender() == 1) {
                holder.tvGenderAge.setBackgroundResource(R.drawable.community_reply_list_man24_24);
            } else {
                holder.tvGenderAge.setBackgroundResource(R.drawable.community_reply_list_woman24_24);
            }
            if (followInfo.getSuggest() != null && !followInfo.getSuggest().isEmpty()) {
                holder.tvTips.setText(followInfo.getSuggest());
            } else {
                holder.tvTips.setText(context.getString(R.string.adapter_none_signature));
            }
            // The checkbox is reset on every bind, so a recycled row never shows another contact
            // as chosen. Any checked state lasts only until the row is rebound.
            holder.cbChoose.setChecked(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the contact at the position captured at bind time and passes the
                    // holder too, so the listener can reach the row's checkbox.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(holder, contactList.get(position));
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            switch (footerState) {
                case STATE_FOOTER_UNLOADING:
                    // A count of 1 means only the footer exists and there are no contacts. In that
                    // case the footer shows an empty-list message and ignores taps instead of
                    // offering to load more.
                    if (getItemCount() == 1) {
                        footerViewHolder.tvWolfkillFooter.setText("您暂时还没有相关联系人!");
                        footerViewHolder.itemView.setClickable(false);
                    } else {
                        footerViewHolder.tvWolfkillFooter.setText(context.getString(R.string.adapter_footer_load_more));
                        footerViewHolder.itemView.setClickable(true);
                    }
                    break;
                case STATE_FOOTER_LOADING:
                    footerViewHolder.tvWolfkillFooter.setText(context.getString(R.string.adapter_footer_loading));
                    footerViewHolder.itemView.setClickable(false);
                    break;
                // Only the text changes here; clickability stays as the previous state left it.
                case STATE_FOOTER_CAN_NOT_LOAD:
                    footerViewHolder.tvWolfkillFooter.setText(context.getString(R.string.adapter_footer_no_more));
                    break;
            }
        }
    }

    public List<MyFansResult.WeiboInfo> getDatas() {
        return contactList;
    }

    @Override
    public int getItemCount() {
        // The footer row is counted only when hasFooter is true. With no contacts and a footer,
        // the count is 1.
        return hasFooter ? contactList.size() + 1 : contactList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a footer, every position, including the last, is a contact row.
        if (position == getItemCount() - 1 && hasFooter) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvGenderAge;
        public TextView tvTips;
        public CheckBox cbChoose;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_contacts_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_contacts_name);
            tvGenderAge = (TextView) itemView.findViewById(R.id.tv_contacts_gender_age);
            tvTips = (TextView) itemView.findViewById(R.id.tv_contacts_tips);
            cbChoose = (CheckBox) itemView.findViewById(R.id.cb_contacts_choose);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWolfkillFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvWolfkillFooter = (TextView) itemView.findViewById(R.id.tv_wolfkill_footer);
            // The listener is attached once, at creation, and reads currentPage at tap time. It
            // therefore reports the count after the latest addContacts call.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFooterClickListener != null)
                        onFooterClickListener.onFooterClick(view, currentPage);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder holder, MyFansResult.WeiboInfo info);
    }

    /**
     * Receives the footer view and the number of pages appended so far.
     */
    public interface OnFooterClickListener {
        void onFooterClick(View view, int currentPage);
    }
}
