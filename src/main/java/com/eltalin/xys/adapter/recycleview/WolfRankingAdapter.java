/*
 * Builds a win-count leaderboard whose first row is a header showing the top three players,
 * followed by ordinary ranked rows. setPlayerWins splits the incoming list: the first three
 * entries go into topThree for the header, and two are removed from the front of the list.
 * getItemViewType marks position 0 as the header. onBindViewHolder fills the header from topThree
 * and every other row from playerWins at the same position. Row taps go to one
 * OnItemClickListener, and each of the three header avatars has its own listener that receives the
 * topThree list.
 */
package com.eltalin.xys.adapter.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.wolfkill.bean.wolfRankingTopBean;
import com.xys.app.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class WolfRankingAdapter extends RecyclerView.Adapter {
    /**
     * After setPlayerWins this is the caller's list with its first two entries removed; its size
     * is the item count, so position 0 is taken by the header.
     */
    private List<wolfRankingTopBean.Data> playerWins = new ArrayList<>();
    /**
     * Holds the first three entries of the list last given to setPlayerWins, in order. The header
     * binding and the three avatar listeners read it.
     */
    private List<wolfRankingTopBean.Data> topThree = new ArrayList<>();
    /**
     * The header's view type. Other rows get the default type returned by the superclass.
     */
    private static final int HEADER_TYPE = 6;
    private static final int NO_DATA = 7;
    /**
     * Notified for taps on ordinary rows. Nothing is called while it is null.
     */
    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * One listener per header avatar. Each is called with the header's adapter position and the
     * topThree list.
     */
    private HeadOneClickListener headOneClickListener;
    private HeadTwoClickListener headTwoClickListener;
    private HeadThreeClickListener headThreeClickListener;

    public void setHeadOneClickListener(HeadOneClickListener clickListener) {
        this.headOneClickListener = clickListener;
    }

    public void setHeadTwoClickListener(HeadTwoClickListener clickListener) {
        this.headTwoClickListener = clickListener;
    }

    public void setHeadThreeClickListener(HeadThreeClickListener clickListener) {
        this.headThreeClickListener = clickListener;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setPlayerWins(List<wolfRankingTopBean.Data> list) {
        // The caller's list is kept and changed in place, so the caller sees the two removals. It
        // must hold at least three entries, or get throws IndexOutOfBoundsException.
        playerWins = list;
        topThree.clear();
        // Copies positions 0, 1 and 2 before the removals below shift the list.
        for (int i = 0; i < 3; i++) {
            topThree.add(playerWins.get(i));
        }

        // Removing index 0 twice drops the first two entries. For ranks A, B, C, D, E the list
        // becomes C, D, E: position 0 (C) is covered by the header, and D and E show at positions
        // 1 and 2.
        playerWins.remove(0);
        playerWins.remove(0);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header type gets the three-player layout; every other type uses the ordinary
        // row layout.
        if (viewType == HEADER_TYPE) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_header_layout, parent, false));
        }
        return new WolfRankingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_king, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides the branch, so a header holder always
        // reads topThree.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            //头部信息Header
            headerViewHolder.txtFirst.setText("胜场:" + topThree.get(0).getWins());
            // Indices 1 and 2 of topThree are the second- and third-placed entries, shown in the
            // second and third header slots.
            headerViewHolder.txtSecond.setText("胜场:" + topThree.get(1).getWins());
            headerViewHolder.txtThird.setText("胜场:" + topThree.get(2).getWins());
            ImageLoadUtil.loadCircle(topThree.get(0).getAvatar(), headerViewHolder.head1View, 0);
            ImageLoadUtil.loadCircle(topThree.get(1).getAvatar(), headerViewHolder.head2View, 0);
            ImageLoadUtil.loadCircle(topThree.get(2).getAvatar(), headerViewHolder.head3View, 0);


        } else {

            // The same position indexes playerWins directly. Because two entries were removed from
            // the front, position p holds what was index p+2 in the original list.
            wolfRankingTopBean.Data playerWin = playerWins.get(position);
            wolfRankingTopBean.Data.Badge badge = playerWin.getBadge();
            WolfRankingViewHolder rankingViewHolder = (WolfRankingViewHolder) holder;
            ImageLoadUtil.loadIv(playerWin.getAvatar(),rankingViewHolder.headView);
            rankingViewHolder.username.setText(playerWin.getNickname() + "");
            // The gender must be a numeric string, or parseInt throws NumberFormatException. A
            // value of 1 picks one background, and any other number picks the other.
            int gender = Integer.parseInt(playerWin.getGender());
            if(gender == 1){
                rankingViewHolder.genderAge.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
            }else {
                rankingViewHolder.genderAge.setBackgroundResource(R.drawable.making_a_list_gender2_1);
            }
            rankingViewHolder.genderAge.setText( playerWin.getAge() + "");
            // The shown rank is position + 3. Position 1, which is original index 3, shows 4,
            // right after the three header places. The + "" turns the number into text.
            rankingViewHolder.topvoice_number.setText(position + 3 + "");

            rankingViewHolder.item_topvoice_meili.setText("胜场:" + playerWin.getWins());


            //是否是官方
            if (badge.getOfficial() == 1) {
                // Each badge flag shows its icon only when it equals 1. Every icon is also set
                // back to GONE when the flag is not 1, because recycled rows keep the visibility
                // of their previous binding.
                rankingViewHolder.iv_office.setVisibility(View.VISIBLE);
            } else {
                rankingViewHolder.iv_office.setVisibility(View.GONE);
            }
            //是否是新人
            if (badge.getNewuser() == 1) {
                rankingViewHolder.iv_new.setVisibility(View.VISIBLE);
            } else {
                rankingViewHolder.iv_new.setVisibility(View.GONE);
            }
            //是否是音王
            if (badge.getTotaltime() == 1) {
                rankingViewHolder.iv_buddha.setVisibility(View.VISIBLE);
            } else {
                rankingViewHolder.iv_buddha.setVisibility(View.GONE);
            }
            //是否是百豪
            if (badge.getCallsayutotal1() == 1) {
                rankingViewHolder.iv_bai.setVisibility(View.VISIBLE);
            } else {
                rankingViewHolder.iv_bai.setVisibility(View.GONE);
            }
            //是否是千豪
            if (badge.getCallsayutotal2() == 1) {
                rankingViewHolder.iv_thousand.setVisibility(View.VISIBLE);
            } else {
                rankingViewHolder.iv_thousand.setVisibility(View.GONE);
            }
            //是否是万豪
            if (badge.getCallsayutotal3() == 1) {
                rankingViewHolder.iv_ten_thousand.setVisibility(View.VISIBLE);
            } else {
                rankingViewHolder.iv_ten_thousand.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts the header too, since the header sits on position 0 of playerWins. For an
        // original list of five entries this gives 3: the header and two rows.
        return playerWins.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever playerWins holds there.
        if (position == 0) {
            return HEADER_TYPE;
        }
        // Every other position uses the superclass's default type, which onCreateViewHolder treats
        // as an ordinary row.
        return super.getItemViewType(position);
    }

    /**
     * The holder for an ordinary ranked row. It looks up its views once and forwards taps on the
     * row container to the adapter's click listener.
     */
    private class WolfRankingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rl_talk_king;
        //胜场
        private TextView item_topvoice_meili;
        //头像
        private ImageView headView;
        //位置
        private TextView topvoice_number;
        //名字
        private TextView username;
        //性别年龄
        private TextView genderAge;
        //崭新
        private ImageView iv_new;
        //等级
        private ImageView iv_stars;
        //贵族
        private ImageView iv_diamond;
        //音王
        private ImageView iv_buddha;
        //百豪
        private ImageView iv_bai;
        //千豪
        private ImageView iv_thousand;
        //万豪
        private ImageView iv_ten_thousand;
        //官方
        private ImageView iv_office;
        //土豪
        private ImageView iv_level;
        //名人
        private ImageView iv_famous;
        //財
        private ImageView iv_money;

        private ImageView ivVip;

        private TextView tv_level;

        private TextView txtWins;
        public WolfRankingViewHolder(View itemView) {
            super(itemView);
            item_topvoice_meili = (TextView) itemView.findViewById(R.id.item_topvoice_meili);
            rl_talk_king = (RelativeLayout) itemView.findViewById(R.id.rl_talk_king);
            headView = (ImageView) itemView.findViewById(R.id.item_topvoice_header);

            username = (TextView) itemView.findViewById(R.id.item_topvoice_username);
            genderAge = (TextView) itemView.findViewById(R.id.item_topvoice_age);
            topvoice_number = (TextView) itemView.findViewById(R.id.item_topvoice_number);
            iv_new = (ImageView) itemView.findViewById(R.id.iv_new);
            iv_stars = (ImageView) itemView.findViewById(R.id.iv_stars);
            iv_diamond = (ImageView) itemView.findViewById(R.id.iv_diamond);
            iv_buddha = (ImageView) itemView.findViewById(R.id.iv_buddha);
            iv_bai = (ImageView) itemView.findViewById(R.id.iv_bai);
            iv_thousand = (ImageView) itemView.findViewById(R.id.iv_thousand);
            iv_ten_thousand = (ImageView) itemView.findViewById(R.id.iv_ten_thousand);
            iv_office = (ImageView) itemView.findViewById(R.id.iv_office);
            iv_level = (ImageView) itemView.findViewById(R.id.iv_level);
            iv_famous = (ImageView) itemView.findViewById(R.id.iv_famous);
            iv_money = (ImageView) itemView.findViewById(R.id.iv_money);
            ivVip = (ImageView) itemView.findViewById(R.id.item_topvoice_vip);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
            // The listener is attached to the row's container, so only taps inside that layout
            // reach onClick.
            rl_talk_king.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition is the position in the adapter, header included. A row that
                // shows rank 4 reports position 1, and playerWins.get(position) gives its entry.
                clickListener.onClick(itemView, getAdapterPosition());
            }
        }
    }


    /**
     * The holder for the header row. It finds the three avatars and three win labels, and wires
     * each avatar to its own adapter-level listener.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView head1View, head2View, head3View;
        //胜场
        private TextView txtFirst, txtSecond, txtThird;

        private RelativeLayout rl_ranking_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            head1View = (ImageView) itemView.findViewById(R.id.img_first);
            head2View = (ImageView) itemView.findViewById(R.id.img_second);
            head3View = (ImageView) itemView.findViewById(R.id.img_third);
            txtFirst = (TextView) itemView.findViewById(R.id.txt_win_no_one);
            txtSecond = (TextView) itemView.findViewById(R.id.txt_win_no_two);
            txtThird = (TextView) itemView.findViewById(R.id.txt_win_no_three);
            rl_ranking_header = (RelativeLayout) itemView.findViewById(R.id.rl_ranking_header);

            // The avatar listeners read the adapter's listener fields when the tap happens, so a
            // listener set after the header was created is still used.
            head1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headOneClickListener != null) {
                        // Passes the topThree list itself, so the receiver sees the current top
                        // three entries and can index them as 0, 1 and 2.
                        headOneClickListener.onClick(itemView, getAdapterPosition(), topThree);
                    }
                }
            });
            head2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headTwoClickListener != null) {
                        headTwoClickListener.onClick(itemView, getAdapterPosition(), topThree);
                    }
                }
            });
            head3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headThreeClickListener != null) {
                        headThreeClickListener.onClick(itemView, getAdapterPosition(), topThree);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(itemView, getAdapterPosition());
            }
        }
    }

    /**
     * Receives the tapped item view and its adapter position. Position 0 is the header, and
     * positions from 1 up match playerWins indices.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * The three header interfaces share the same signature; they differ only in which avatar
     * triggers them.
     */
    public interface HeadOneClickListener {
        void onClick(View v, int position, List<wolfRankingTopBean.Data> players);
    }

    public interface HeadTwoClickListener {
        void onClick(View v, int position, List<wolfRankingTopBean.Data> players);
    }

    public interface HeadThreeClickListener {
        void onClick(View v, int position, List<wolfRankingTopBean.Data> players);
    }
}
