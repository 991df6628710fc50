/*
 * Binds post search results to list rows and colours the first match of the search query in each
 * post message. The owner passes new results and the query together through initData, which stores
 * both and redraws. getView reads the query from a field that only initData sets. Each row shows
 * an avatar, a shortened author name with the date, an optional circle name and a follow button.
 * Tapping a row opens PostDetailsActivity for the post's tid. Tapping the follow button goes to
 * the OnSelectPostGzClick callback with the row position, fid and favid, and the owner handles the
 * follow request.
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
import com.eltalin.xys.module.bbs.view.activity.PostDetailsActivity;
import com.eltalin.xys.net.entry.SearchDataResult;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

public class SearchPostAdapter extends BaseAdapter {
    private List<SearchDataResult.SearchpostList> searchpostList;
    private Context context;

    public SearchPostAdapter(List<SearchDataResult.SearchpostList> searchpostList, Context context){
        this.searchpostList=searchpostList;
        this.context=context;
    }

    /**
     * Current search query, set only by initData; getView uses it to find the part of each message
     * to colour.
     */
    private String text;

    public void initData(List<SearchDataResult.SearchpostList> searchpostList,String text){
        this.searchpostList=searchpostList;
        this.text=text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchpostList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchpostList.get(position);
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
            convertView= LayoutInflater.from(context).inflate(R.layout.item_search_postlist,null);
            viewholder.post_head_image=(ImageView)convertView.findViewById(R.id.post_head_image);
            viewholder.post_content=(TextView)convertView.findViewById(R.id.post_content);
            viewholder.user_info=(TextView)convertView.findViewById(R.id.user_info);
            viewholder.lord_zhuanxian=(TextView)convertView.findViewById(R.id.lord_zhuanxian);
            viewholder.lord_guanzhu=(TextView)convertView.findViewById(R.id.lord_guanzhu);
            viewholder.item_layout=(RelativeLayout)convertView.findViewById(R.id.item_layout);
            convertView.setTag(viewholder);
        }else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Every part of the row is rebound here because convertView may be a recycled row that
        // still shows another post.
        SearchDataResult.SearchpostList searchpostListItem=searchpostList.get(position);
        ImageLoadUtil.loadIv(searchpostListItem.getAvatar(),viewholder.post_head_image);

        ForegroundColorSpan colorSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.app_style));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(searchpostListItem.getMessage());
        // indexOf finds only the first match, so only that one is coloured. For the message "hello
        // world" and the query "wor", start is 6 and the span covers indices 6 to 9. With no match
        // the plain message is set, which also replaces any span left from a recycled row.
        int start = searchpostListItem.getMessage().indexOf(text);
        if(start != -1) {
            spannableStringBuilder.setSpan(colorSpan,start,text.length()+start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewholder.post_content.setText(spannableStringBuilder);
        }else{
            viewholder.post_content.setText(searchpostListItem.getMessage());
        }

        String userinfo=searchpostListItem.getAuthor();
        // Names longer than five characters are cut to the first four plus "...", so a
        // six-character name becomes four characters and an ellipsis. Names of exactly five
        // characters are kept whole.
        if(userinfo.length()>5){
            userinfo=userinfo.substring(0,4)+"...";
        }
        viewholder.user_info.setText(userinfo+"\t\t"+searchpostListItem.getDateline());


        // The circle label is shown only when isCircle is 1 and hidden otherwise, so a recycled
        // row does not keep another post's circle name.
        if(searchpostListItem.getIsCircle()==1){
            viewholder.lord_zhuanxian.setText(searchpostListItem.getCircleName());
            viewholder.lord_zhuanxian.setVisibility(View.VISIBLE);
        }else {
            viewholder.lord_zhuanxian.setVisibility(View.GONE);
        }

        // A favid of 0 shows the red not-followed button and 1 shows the grey followed one. The
        // same favid is later passed to the callback, so the owner can tell the current state.
        switch (searchpostListItem.getFavid()){
            case 0:
                viewholder.lord_guanzhu.setBackgroundResource(R.drawable.round_red_bg);
                viewholder.lord_guanzhu.setText("+ 关注");
                break;
            case 1:
                viewholder.lord_guanzhu.setBackgroundResource(R.drawable.round_hui_bg);
                viewholder.lord_guanzhu.setText("已关注");
                break;
        }



        viewholder.item_layout.setOnClickListener(v -> PostDetailsActivity.startActivity(context,searchpostListItem.getTid()));
        // The callback field is read at click time, so setOnSelectPostGzClick can be called after
        // rows exist. The position identifies the row in the current list, and favid is read from
        // the item when the tap happens.
        viewholder.lord_guanzhu.setOnClickListener(v -> onSelectPostGzClick.selectClick(position,searchpostListItem.getFid(),searchpostListItem.getFavid()));
        return convertView;
    }

    public class ViewHolder{
        ImageView post_head_image;
        TextView post_content;
        TextView user_info;
        TextView lord_zhuanxian;
        TextView lord_guanzhu;
        RelativeLayout item_layout;
    }

    public OnSelectPostGzClick onSelectPostGzClick;

    public void setOnSelectPostGzClick(OnSelectPostGzClick onSelectPostGzClick) {
        this.onSelectPostGzClick = onSelectPostGzClick;
    }

    /**
     * Implemented by the screen that owns the list to handle follow-button taps; isFav carries the
     * item's favid at the moment of the click.
     */
    public interface OnSelectPostGzClick{
        void selectClick(int position,int fid,int isFav);
    }
}
