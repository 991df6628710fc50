/*
 * Lists voicer search results, each with an avatar, a nickname and a follow icon. The current
 * keyword is painted in a highlight colour inside the nickname. updateKeyWords only replaces the
 * stored keyword, so the new highlighting appears when rows are next bound. Row taps and follow
 * taps are sent to a VoicerSearchAdapterListener through the Integer position tags set in getView.
 * A tap on the follow icon of an entry already marked as a friend shows a toast instead.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.SayuSearchResult.SayuSearch;
import com.eltalin.xys.util.ToastUtil;

import java.util.List;

import libcore.io.BitmapCache;

public class VoicerSearchAdapter extends BaseAdapter implements OnClickListener {

    private LayoutInflater mInflater;

    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    private List<SayuSearch> mSayuSearchList;
    private VoicerSearchAdapterListener mVoicerSearchAdapterListener;

    //辅助字体设置
    private SpannableStringBuilder mBuilder;
    private ForegroundColorSpan mRedSpan;
    //进行判断与设置的keywords
    private String mKeyWords;

    /**
     * Starts with an empty keyword and resolves the highlight colour from resources once.
     */
    public VoicerSearchAdapter(Context context, List<SayuSearch> mSearch) {
        mKeyWords = "";
        mInflater = LayoutInflater.from(context);
        mSayuSearchList = mSearch;
        mRedSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_global_25));
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    public int getCount() {
        return mSayuSearchList == null ? 0 : mSayuSearchList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSayuSearchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Click listeners are attached once when the row is inflated; onClick recovers the row
            // from the position tags.
            convertView = mInflater.inflate(R.layout.item_voicer_search_list, null);
            holder = new ViewHolder();

            holder.headImg = (ImageView) convertView.findViewById(R.id.voice_search_item_head);
            holder.username = (TextView) convertView.findViewById(R.id.voice_search_item_name);
            holder.attationIcon = (ImageView) convertView.findViewById(R.id.voice_search_item_icon);
            holder.mBgView = convertView.findViewById(R.id.voice_search_item_bgview);

            holder.attationIcon.setOnClickListener(this);
            holder.mBgView.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SayuSearch sayuSearch = mSayuSearchList.get(position);
        mBitmapCache.loadBitmaps(holder.headImg, sayuSearch.getAvatar());

        //根据keywords进行字体抉择
        mBuilder.clear();
        mBuilder.append(sayuSearch.getNickname());
        // The span covers the first match only, e.g. nickname "moonlight" with keyword "light"
        // gives start 4 and spans 4 to 9. With no match, the plain nickname is set.
        int start = sayuSearch.getNickname().indexOf(mKeyWords);
        if (start == -1) {
            holder.username.setText(sayuSearch.getNickname());
        } else {
            mBuilder.setSpan(mRedSpan, start, mKeyWords.length() + start,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.username.setText(mBuilder);
        }

        // Only isfriend 0 shows the follow icon; any other value shows the already-followed icon.
        if (sayuSearch.getIsfriend() == 0) {
            holder.attationIcon.setImageResource(R.drawable.seiyu_focus_on);
        } else {
            holder.attationIcon.setImageResource(R.drawable.seiyu_has_been_focus_on);
        }

        holder.mBgView.setTag(position);
        holder.attationIcon.setTag(position);

        return convertView;
    }

    /**
     * Only stores the keyword; callers must refresh the list for the new highlighting to appear.
     */
    public void updateKeyWords(String keyWords) {
        mKeyWords = keyWords;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.voice_search_item_bgview:
                // The tag holds a boxed Integer from getView, and the cast unboxes it.
                int position = (int) view.getTag();
                if (mVoicerSearchAdapterListener != null) {
                    mVoicerSearchAdapterListener.clickHead(position);
                }
                break;
            case R.id.voice_search_item_icon:
                position = (int) view.getTag();
                // A value of 1 means already followed, so a toast is shown. Otherwise addFriends
                // is called when a listener is set.
                if (mSayuSearchList.get(position).getIsfriend() == 1) {
                    ToastUtil.showToast("您已经关注Ta");
                } else {
                    if (mVoicerSearchAdapterListener != null) {
                        mVoicerSearchAdapterListener.addFriends(position);
                    }
                }
                break;
            default:
                break;
        }
    }


    private static class ViewHolder {
        private ImageView headImg;
        private TextView username;
        private ImageView attationIcon;
        private View mBgView;
    }

    /**
     * Until this is called, row taps do nothing, while an already-followed icon still shows its
     * toast.
     */
    public void setOnVoicerSearchAdapterListener(VoicerSearchAdapterListener listener) {
        mVoicerSearchAdapterListener = listener;
    }

    public interface VoicerSearchAdapterListener {
        void clickHead(int position);

        void addFriends(int position);
    }


}
