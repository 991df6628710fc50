/*
 * Shows a paged list of past game results, one row per GameResultHistory: a result label and color
 * chosen from its score type, the role icon, an experience line, the duration and the start time.
 * Callers append each fetched page with addHistories, which also advances the page counter they
 * read back through getCurrentPage when requesting the next page. Tapping a row passes that
 * record's sid to the registered OnItemClickListener, if one is set.
 */
package com.eltalin.xys.adapter.recycleview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.GameResult;

import java.util.ArrayList;

public class PlayHistoryAdapter extends RecyclerView.Adapter {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<GameResult.GameResultHistory> histories = new ArrayList<>();
    /**
     * Counts addHistories calls, not rows. It starts at 0 and rises by one per call, even when the
     * appended list is empty.
     */
    private int currentPage = 0;

    public PlayHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so passing the same page twice shows its rows twice. A null
     * list throws from addAll before the counter moves.
     */
    public void addHistories(ArrayList<GameResult.GameResultHistory> histories) {
        this.histories.addAll(histories);
        notifyDataSetChanged();
        currentPage++;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getItemViewType(int position) {
        // The last data position reports TYPE_FOOTER and every other position reports TYPE_NORMAL.
        // onCreateViewHolder inflates the same row layout for both, so with three histories,
        // position 2 is still bound as a result row.
        if (position == this.getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PlayHistoryViewHolder playHistoryViewHolder = (PlayHistoryViewHolder) holder;

        final GameResult.GameResultHistory gameResultHistory = histories.get(position);

        // Score types 0 to 3 each set a label and a color. Any other value sets neither, so a
        // recycled holder keeps the label of the row it showed before.
        switch (gameResultHistory.getScoreType()) {
            case 0:
                playHistoryViewHolder.txtResult.setText("失败");
                playHistoryViewHolder.txtResult.setTextColor(ContextCompat.getColor(context, R.color.num33));
                break;

            case 1:
                playHistoryViewHolder.txtResult.setText("胜利");
                playHistoryViewHolder.txtResult.setTextColor(ContextCompat.getColor(context, R.color.num14));
                break;
            case 2:
                playHistoryViewHolder.txtResult.setText("逃跑");
                playHistoryViewHolder.txtResult.setTextColor(ContextCompat.getColor(context, R.color.num39));
                break;
            case 3:
                playHistoryViewHolder.txtResult.setText("离线");
                playHistoryViewHolder.txtResult.setTextColor(ContextCompat.getColor(context, R.color.num36));
                break;
        }

        playHistoryViewHolder.imgAvatar.setImageURI(gameResultHistory.getRoleIcon());

        // Only types 0 and 1 show an experience amount. The highlight span starts one past the
        // first space: for exp 25 the text is "获得游戏经验值: 25", the space is at index 8, so indices 9
        // to 11, the number, take the color.
        if (gameResultHistory.getScoreType() == 0 || gameResultHistory.getScoreType() == 1) {
            String content = "获得游戏经验值: " + gameResultHistory.getExp();
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.num34)), content.indexOf(" ") + 1, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            playHistoryViewHolder.tvExp.setText(spannableString);
        } else if (gameResultHistory.getScoreType() == 2) {
            playHistoryViewHolder.tvExp.setText("中途退场无经验值获得");
        } else {
            // Cleared explicitly because holders are reused and may still hold a previous row's
            // experience text.
            playHistoryViewHolder.tvExp.setText("");
        }
        playHistoryViewHolder.txtGameDuration.setText("游戏" + gameResultHistory.getLongTime() + "分钟");
        playHistoryViewHolder.txtGameStartTime.setText(gameResultHistory.getStartTime());

        // A new listener is set on every bind, capturing the record shown, so a tap reports that
        // row's sid. Nothing happens while no listener is registered.
        playHistoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(gameResultHistory.getSid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No extra footer row is added, so the count equals the number of stored histories.
        return histories.size();
    }

    private class PlayHistoryViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imgAvatar;
        private TextView txtResult;
        private TextView txtGameStartTime;
        private TextView txtGameDuration;
        private TextView tvExp;

        public PlayHistoryViewHolder(View itemView) {
            super(itemView);
            imgAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_avatar);
            txtResult = (TextView) itemView.findViewById(R.id.txt_result);
            txtGameStartTime = (TextView) itemView.findViewById(R.id.txt_game_time);
            txtGameDuration = (TextView) itemView.findViewById(R.id.txt_game_duration);
            tvExp = (TextView) itemView.findViewById(R.id.tv_exp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives only the sid of the tapped history, not its position or record.
     */
    public interface OnItemClickListener {
        void onItemClick(int sid);
    }
}
