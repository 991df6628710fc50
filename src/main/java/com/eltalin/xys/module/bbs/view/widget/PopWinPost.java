/*
 * A popup window whose content comes from the popup_post layout, used as a list menu. setAdapter
 * looks up the menu ListView, attaches the adapter, sizes the window to wrap its content and gives
 * it a transparent background. getListViewHeight then adds up the measured heights of the rows and
 * dividers, so it needs setAdapter to have run first.
 */
package com.eltalin.xys.module.bbs.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltalin.xys.R;
import com.eltalin.xys.module.bbs.view.adapter.PopupPostAdapter;

public class PopWinPost extends PopupWindow{
    // 弹出窗体视图
    private View mainView;
    // 菜单列表
    private ListView lv;


    public PopWinPost(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the layout params declared on the layout's root element are not
        // applied.
        mainView = inflater.inflate(R.layout.popup_post, null);
        setContentView(mainView);
    }

    public View getMainView() {
        return mainView;
    }

    /**
     * 为窗体设置适配器
     */
    public void setAdapter(PopupPostAdapter adapter) {
        // 实例化
        lv = (ListView) mainView.findViewById(R.id.popup_post_lv_menu);
        // 设置适配器
        lv.setAdapter(adapter);
        // 设置窗体的控件尺寸
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// WRAP_CONTENT=-2
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置窗体的背景
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 得到ListView的高度
     */
    public int getListViewHeight() {
        // lv is only assigned in setAdapter; before that it is null here.
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            // -1 means no adapter is set, not a height.
            return -1;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so the rows on screen are left alone.
            View listItem = listAdapter.getView(i, null, lv);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // n rows have n - 1 dividers: 3 rows of 40px with 1px dividers give 120 + 2 = 122.
        totalHeight += (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        return totalHeight;
    }
}
