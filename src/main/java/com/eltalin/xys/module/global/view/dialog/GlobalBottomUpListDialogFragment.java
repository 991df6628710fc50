/*
 * A bottom-anchored menu dialog with four text items and a cancel entry. Each tap reports to the
 * inherited result listener and then closes the dialog. initView routes every item to this class's
 * onClick. It also registers the item TextViews and the third item's container view in the
 * inherited maps under the public key constants. The window gets bottom gravity and closes on an
 * outside touch.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;

public class GlobalBottomUpListDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TEXT_ITEM1 = "text_item1";
    public static final String TEXT_ITEM2 = "text_item2";
    public static final String TEXT_ITEM3_LAYOUT = "TEXT_ITEM3_LAYOUT";
    public static final String TEXT_ITEM3 = "text_item3";
    public static final String TEXT_ITEM_CENTER = "text_item_center";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_carddetails, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.dialog_list_item_cancel).setOnClickListener(this);

        TextView item1 = (TextView) view.findViewById(R.id.dialog_list_item1);
        item1.setOnClickListener(this);

        TextView item3= (TextView) view.findViewById(R.id.dialog_list_item3);
        View item3Layout=view.findViewById(R.id.dialog_list_item3_view);
        item3.setOnClickListener(this);

        TextView item2 = (TextView) view.findViewById(R.id.dialog_list_item2);
        item2.setOnClickListener(this);

        TextView itemCenter = (TextView) view.findViewById(R.id.dialog_list_item_center);
        itemCenter.setOnClickListener(this);
        mTextMaps.put(TEXT_ITEM1, item1);
        mTextMaps.put(TEXT_ITEM2, item2);
        mTextMaps.put(TEXT_ITEM3, item3);
        // The third item's container view goes into mViewMaps rather than mTextMaps, keyed by
        // TEXT_ITEM3_LAYOUT.
        mViewMaps.put(TEXT_ITEM3_LAYOUT,item3Layout);
        mTextMaps.put(TEXT_ITEM_CENTER, itemCenter);
        Dialog dialog=getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Every branch calls mDialogFragmentResultListener without a null check, so a listener must be
     * set before any item is tapped. dismiss runs after the switch for every click, after the
     * listener has returned.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_list_item1:
                mDialogFragmentResultListener.confirm(TEXT_ITEM1);
                break;
            case R.id.dialog_list_item2:
                mDialogFragmentResultListener.confirm(TEXT_ITEM2);
                break;
            // A tap on the third item reports the key TEXT_ITEM3_LAYOUT rather than TEXT_ITEM3, so
            // callers must compare against that key.
            case R.id.dialog_list_item3:
                mDialogFragmentResultListener.confirm(TEXT_ITEM3_LAYOUT);
                break;
            case R.id.dialog_list_item_cancel: //取消
                mDialogFragmentResultListener.cancel();
                break;
            case R.id.dialog_list_item_center:
                mDialogFragmentResultListener.confirm(TEXT_ITEM_CENTER);
                break;
        }
        dismiss();
    }
}
