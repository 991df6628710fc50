/*
 * Drives the list of chat background choices. Index 0 of the list is a null placeholder that
 * stands for "no background", and the real backgrounds follow it. Each real cell shows its
 * thumbnail. The full image is then looked up in the image loader's disk cache, and the result
 * decides the cell's behaviour. If the full image is missing, a tap downloads and caches it, then
 * refreshes the list. If it is cached, a tap stores its path under "chat_background_uri" and
 * closes three settings screens by name. selectUrl decides which cell carries the chosen mark.
 */
package com.eltalin.xys.module.chat.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eltalin.xys.R;
import com.eltalin.xys.base.ActivityManager;
import com.eltalin.xys.module.chat.bean.ChatBackgroundBean;
import com.eltalin.xys.util.ImageUtils;
import com.eltalin.xys.util.SharedPreferenceUtil;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 聊天更换背景
 */
public class ChatBackgroundSelectAdapter extends BaseAdapter {

    /**
     * The constructor puts a null at index 0, so real backgrounds always start at index 1.
     */
    private List<ChatBackgroundBean.Data> datas = new ArrayList<>();
    private Context context;
    /**
     * Path of the background currently in use. When it is null or empty, the blank-state mark goes
     * on the first cell instead of on any image.
     */
    private String selectUrl;

    public ChatBackgroundSelectAdapter(Context context, String selectUrl) {
        // Reserves the first cell for the "no background" option. getView never reads the item at
        // position 0, so this null is never dereferenced.
        datas.add(0, null);
        this.context = context;
        this.selectUrl = selectUrl;
    }

    public void setData(List<ChatBackgroundBean.Data> datas) {
        // Appends after the placeholder without clearing or removing duplicates, so calling this
        // twice adds both lists.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count includes the placeholder, so three backgrounds report 4.
        return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the null placeholder.
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and its children are looked up only once. Recycled views reuse the
        // holder stored as their tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_chat_background_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imgBackground = (RoundedCornerImage) convertView.findViewById(R.id.roundRectImageView);
            viewHolder.rlytState = (RelativeLayout) convertView.findViewById(R.id.rlyt_state);
            viewHolder.imgState = (ImageView) convertView.findViewById(R.id.iv_state);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.rlytCommon = (RelativeLayout) convertView.findViewById(R.id.rlyt_common);
            viewHolder.rlytFirst = (RelativeLayout) convertView.findViewById(R.id.rlyt_first);
            viewHolder.rlytBlankState = (RelativeLayout) convertView.findViewById(R.id.rlyt_blank_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            viewHolder.rlytCommon.setVisibility(View.GONE);
            viewHolder.rlytFirst.setVisibility(View.VISIBLE);
            // The blank-state mark shows that no background is chosen.
            if (TextUtils.isEmpty(selectUrl)) {
                viewHolder.rlytBlankState.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rlytBlankState.setVisibility(View.GONE);
            }
            viewHolder.rlytFirst.setOnClickListener(v -> {
                // An empty string here means no custom background. The three named screens are
                // then closed so the choice takes effect.
                SharedPreferenceUtil.setSharedStringData("chat_background_uri", "");
                ActivityManager.finishActivityByName("module.chat.view.activity.ChatSettingActivity");
                ActivityManager.finishActivityByName("module.chat.view.activity.ChatBackgroundSettingActivity");
                ActivityManager.finishActivityByName("module.chat.view.activity.ChatBackgroundSelectActivity");
            });
        } else {
            viewHolder.rlytCommon.setVisibility(View.VISIBLE);
            viewHolder.rlytFirst.setVisibility(View.GONE);
            final ChatBackgroundBean.Data data = datas.get(position);
            // The cell shows the small thumbnail, while the full image path is what gets cached
            // and saved as the choice.
            ImageLoader.getInstance().displayImage(data.getImgThumb(), viewHolder.imgBackground, ImageUtils.option);
            // The disk cache maps the full image path to a file, and whether that file exists
            // decides between the download and select branches.
            File file = ImageLoader.getInstance().getDiskCache().get(data.getImgPath());
            // Shows the download icon, and a tap fetches the full image instead of selecting it.
            if (!file.exists()) {
                viewHolder.imgState.setImageResource(R.drawable.chat_screen_downlowd);
                viewHolder.rlytState.setVisibility(View.VISIBLE);
    			viewHolder.imgBackground.setOnClickListener(v -> {
                    ImageLoader.getInstance().loadImage(data.getImgPath(), ImageUtils.option, new ImageLoadingListener() {
            				@Override
            				public void onLoadingStarted(String imageUri, View view) {
            					// While loading, the state text replaces the icon.
            					viewHolder.tvState.setVisibility(View.VISIBLE);
            					viewHolder.imgState.setVisibility(View.GONE);
            				}

            				@Override
            				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            					// Restores the download icon so the user can tap again.
            					viewHolder.tvState.setVisibility(View.GONE);
            					viewHolder.imgState.setVisibility(View.VISIBLE);
            				}

            				@Override
            				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            					viewHolder.rlytState.setVisibility(View.GONE);
                                try {
                                    // Saves the bitmap under the same URI that the existence check
                                    // uses. notifyDataSetChanged then rebinds the cell, which now
                                    // takes the cached branch and gets the select listener. If
                                    // saving throws, the refresh is skipped.
                                    ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage);
                                    notifyDataSetChanged();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
            				}

            				@Override
            				public void onLoadingCancelled(String imageUri, View view) {
            					// A cancelled load returns the cell to its download state, the
            					// same as a failure.
            					viewHolder.tvState.setVisibility(View.GONE);
            					viewHolder.imgState.setVisibility(View.VISIBLE);
            				}

            			});
                });
            } else {
                // For example, if selectUrl is "a.jpg", only the cell whose full image path is
                // "a.jpg" shows the chosen mark. Every other cell hides rlytState explicitly so
                // that recycled views drop an earlier mark.
                if(!TextUtils.isEmpty(selectUrl) && selectUrl.equals(data.getImgPath())){
                    viewHolder.rlytState.setVisibility(View.VISIBLE);
                    viewHolder.imgState.setImageResource(R.drawable.chat_screen_record_choice);
                }else{
                    viewHolder.rlytState.setVisibility(View.GONE);
                }
                viewHolder.imgBackground.setOnClickListener(v -> {
                    // Stores the full image path, not the thumbnail, as the chosen background.
                    SharedPreferenceUtil.setSharedStringData("chat_background_uri", data.getImgPath());
                    ActivityManager.finishActivityByName("module.chat.view.activity.ChatSettingActivity");
                    ActivityManager.finishActivityByName("module.chat.view.activity.ChatBackgroundSettingActivity");
                    ActivityManager.finishActivityByName("module.chat.view.activity.ChatBackgroundSelectActivity");
                });
            }
        }
        return convertView;
    }


    /**
     * Caches one inflated cell's child views so that getView does not search for them again.
     */
    public class ViewHolder {
        RoundedCornerImage imgBackground;
        RelativeLayout rlytState;
        RelativeLayout rlytCommon;
        RelativeLayout rlytFirst;
        RelativeLayout rlytBlankState;
        ImageView imgState;
        TextView tvState;
    }


}
