/*
 * Binds each FthreadInfo reply of the caller's list to a recycled item_post_details row and sends
 * avatar and praise taps to the OnPostDetailsListener the screen sets. Each bind tags the praise
 * TextView with its reply. When the screen later passes that view to notifyAnimation, the adapter
 * finds the reply from the tag and updates its praise state in place. It then redraws the count
 * and icon through the same bindPraise that getView uses. Paging works through addRefreshData,
 * which replaces the rows, and addData, which appends; both notify.
 */
package com.eltalin.xys.module.bbs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.CircleDetailListResult;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Replies (floors) of a post. A tap on the avatar or on the praise count goes to the screen's
 * OnPostDetailsListener; the screen confirms a praise with notifyAnimation.
 */
public class PostDetailsAdapter extends BaseAdapter {
    private Context context;
    /**
     * This list is shared with the constructor's caller and changed in place by addRefreshData and
     * addData.
     */
    private List<CircleDetailListResult.FthreadInfo> datas;
    /**
     * May be null; both tap handlers check it, so taps before setDetailsListener do nothing.
     */
    private OnPostDetailsListener detailsListener;

    public PostDetailsAdapter(Context context, List<CircleDetailListResult.FthreadInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setDetailsListener(OnPostDetailsListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    /**
     * Page 1: replaces the rows.
     */
    public void addRefreshData(List<CircleDetailListResult.FthreadInfo> data) {
        // Clearing before adding keeps a new first page from stacking on the old rows.
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A later page: appends the rows.
     */
    public void addData(List<CircleDetailListResult.FthreadInfo> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The praise of the row that owns praiseText succeeded: its count goes up by one, it shows as
     * praised and the text plays the animation.
     */
    public void notifyAnimation(Animation animation, TextView praiseText) {
        if (praiseText == null) {
            return;
        }
        // The tag holds the reply that getView last bound to this view.
        CircleDetailListResult.FthreadInfo data = (CircleDetailListResult.FthreadInfo) praiseText.getTag();
        if (data != null) {
            // The change is made locally, with no reload: a count of 5 becomes 6 and the icon
            // switches to the clicked one. The change is stored in the list item, so later binds
            // keep it.
            data.setIsPfav(1);
            data.setPfavCount(data.getPfavCount() + 1);
            bindPraise(praiseText, data);
        }
        // The animation plays even without a tag; only the count and icon stay as they were.
        praiseText.startAnimation(animation);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CircleDetailListResult.FthreadInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_post_details, parent, false);
            holder = new ViewHolder();
            holder.headIcon = (RoundedCornerImage) convertView.findViewById(R.id.post_details_head_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.post_details_nickname);
            holder.age = (TextView) convertView.findViewById(R.id.post_details_age);
            holder.lorder = (TextView) convertView.findViewById(R.id.post_details_lorder);
            holder.praise = (TextView) convertView.findViewById(R.id.post_details_praise);
            holder.floor = (TextView) convertView.findViewById(R.id.post_details_floor);
            holder.date = (TextView) convertView.findViewById(R.id.post_details_date);
            holder.content = (TextView) convertView.findViewById(R.id.post_details_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CircleDetailListResult.FthreadInfo data = datas.get(position);
        ImageLoader.getInstance().displayImage(data.getAvatar(), holder.headIcon, ImageUtils.option);
        holder.nickname.setText(data.getAuthor());
        holder.age.setText(String.valueOf(data.getAge()));
        // A gender of 1 gets the male badge, any other value the female one.
        if (data.getGender() == 1) {
            holder.age.setBackgroundResource(R.drawable.community_reply_list_man24_24);
        } else {
            holder.age.setBackgroundResource(R.drawable.community_reply_list_woman24_24);
        }
        // An ismy value of 1 shows the marker and any other value hides it. It is set on every
        // bind because rows are recycled.
        holder.lorder.setVisibility(data.getIsmy() == 1 ? View.VISIBLE : View.GONE);
        // The floor number and the activity_floor string are joined with no separator.
        holder.floor.setText(data.getLcnumber() + context.getResources().getString(R.string.activity_floor));
        holder.date.setText(data.getDateline());
        holder.content.setText(data.getMessage());
        // The tag must be set here, before any tap, so that notifyAnimation can find the reply.
        holder.praise.setTag(data);
        bindPraise(holder.praise, data);

        // The lambdas capture this bind's data; rebinding a recycled row sets new listeners, so
        // taps never reach an older reply.
        holder.headIcon.setOnClickListener(v -> {
            if (detailsListener != null) {
                detailsListener.onClickHead(data.getAuthorid());
            }
        });
        holder.praise.setOnClickListener(v -> {
            if (detailsListener != null) {
                // The tapped view is passed back so the screen can hand it to notifyAnimation once
                // its request succeeds.
                detailsListener.onPraise(data.getPid(), (TextView) v);
            }
        });
        return convertView;
    }

    /**
     * Shared by getView and notifyAnimation so both draw the same way. Any getIsPfav above 0 shows
     * the clicked icon on the left; 0 or less shows the plain one.
     */
    private void bindPraise(TextView praiseText, CircleDetailListResult.FthreadInfo data) {
        praiseText.setText(String.valueOf(data.getPfavCount()));
        praiseText.setCompoundDrawablesWithIntrinsicBounds(data.getIsPfav() > 0
                ? R.drawable.post_details_good_click : R.drawable.post_details_good, 0, 0, 0);
    }

    static class ViewHolder {
        RoundedCornerImage headIcon;
        TextView nickname;
        TextView age;
        TextView lorder;
        TextView praise;
        TextView floor;
        TextView date;
        TextView content;
    }

    /**
     * Callbacks of a reply row.
     */
    public interface OnPostDetailsListener {
        /**
         * onPraise gets the reply's pid with its praise view; onClickHead gets the reply author's
         * id.
         */
        void onPraise(int pid, TextView praiseText);

        void onClickHead(int authorid);
    }
}
