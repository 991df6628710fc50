/*
 * Binds user search results to list rows and colours the first match of the search query in each
 * nickname. New results and the query arrive together through initData, which stores them and
 * redraws. Each row shows an avatar, a follow icon, the nickname, the birth year on a
 * gender-coloured badge and the user id. Tapping a row opens LordPersonalInformationActivity for
 * the uid. Tapping the follow icon sends position, uid and isfriend to the OnSelectUserGzClick
 * callback for the owner to act on.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.net.entry.SearchDataResult;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
    private List<SearchDataResult.SearchList> searchList;
    private Context context;

    public SearchUserAdapter(List<SearchDataResult.SearchList> searchList, Context context){
        this.searchList=searchList;
        this.context=context;
    }

    /**
     * Search query set only by initData and used in getView to place the nickname highlight.
     */
    private String text;

    public void initData(List<SearchDataResult.SearchList> searchList,String text){
        this.searchList=searchList;
        this.text=text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView==null){
            viewholder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_search_userlist,null);
            viewholder.lord_head=(RoundedCornerImage)convertView.findViewById(R.id.lord_head);
            viewholder.iv_gz=(ImageView)convertView.findViewById(R.id.iv_gz);
            viewholder.user_name=(TextView)convertView.findViewById(R.id.user_name);
            viewholder.tv_age=(TextView)convertView.findViewById(R.id.tv_age);
            viewholder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
            viewholder.item_layout=(RelativeLayout)convertView.findViewById(R.id.item_layout);
            convertView.setTag(viewholder);
        }else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // All fields and listeners are rebound here because convertView may be a recycled row that
        // showed another user.
        SearchDataResult.SearchList searchListItem=searchList.get(position);
        ImageLoadUtil.loadIv(searchListItem.getAvatar(),viewholder.lord_head);

        // An isfriend of 1 or 2 shows the followed icon. A value of 0, or any other value, falls
        // to the not-followed icon, so the icon is reset on every reused row.
        switch (searchListItem.getIsfriend()){
            case 0:
                viewholder.iv_gz.setImageResource(R.drawable.seiyu_focus_on);
                break;
            case 1:
            case 2:
                viewholder.iv_gz.setImageResource(R.drawable.seiyu_has_been_focus_on);
                break;
            default:
                viewholder.iv_gz.setImageResource(R.drawable.seiyu_focus_on);
                break;
        }

        ForegroundColorSpan colorSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.app_style));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(searchListItem.getNickname());
        // Only the first occurrence is coloured: the nickname "abcab" with the query "ab" gives
        // start 0 and a span over indices 0 to 2. Without a match the plain nickname is set, which
        // replaces any span left from a recycled row.
        int start = searchListItem.getNickname().indexOf(text);
        if(start != -1) {
            spannableStringBuilder.setSpan(colorSpan,start,text.length()+start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewholder.user_name.setText(spannableStringBuilder);
        }else{
            viewholder.user_name.setText(searchListItem.getNickname());
        }


        // Gender 1 and gender 2 each pick a badge background. Other values set none here, so the
        // badge keeps the background it already has.
        switch (searchListItem.getGender()){
            case 1:
                viewholder.tv_age.setBackgroundResource(R.drawable.making_a_list_gender_man2_1);
                break;
            case 2:
                viewholder.tv_age.setBackgroundResource(R.drawable.making_a_list_gender2_1);
                break;
        }
        // The badge text is the birth year turned into a string, not an age computed from it.
        viewholder.tv_age.setText(String.valueOf(searchListItem.getBirthyear()));
        viewholder.tv_num.setText("ID:"+searchListItem.getUid());

        viewholder.item_layout.setOnClickListener(v -> LordPersonalInformationActivity.startActivity(context,searchListItem.getUid()));
        // The callback field is read at click time, so it may be set after the rows are built.
        // isfriend is read from the item when the tap happens.
        viewholder.iv_gz.setOnClickListener(v -> onSelectUserGzClick.selectUserGz(position,searchListItem.getUid(),searchListItem.getIsfriend()));
        return convertView;
    }

    public class ViewHolder{
        RoundedCornerImage lord_head;
        ImageView iv_gz;
        TextView user_name;
        TextView tv_age;
        TextView tv_num;
        RelativeLayout item_layout;
    }

    public OnSelectUserGzClick onSelectUserGzClick;

    public void setOnSelectUserGzClick(OnSelectUserGzClick onSelectUserGzClick) {
        this.onSelectUserGzClick = onSelectUserGzClick;
    }

    /**
     * Implemented by the screen that owns the list to handle follow taps; uid names the user and
     * position is the row in the current list.
     */
    public interface OnSelectUserGzClick{
        void selectUserGz(int position,int uid,int isFriend);
    }

}
