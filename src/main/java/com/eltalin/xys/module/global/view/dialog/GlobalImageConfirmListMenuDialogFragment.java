/*
 * A confirm-or-cancel menu dialog with one confirm item and one cancel item. Each reports to the
 * inherited result listener and then closes the dialog. Both TextViews are registered in mTextMaps
 * under TEXT_ITEM_1 and TEXT_CANCEL, and a touch outside also closes the dialog.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;

public class GlobalImageConfirmListMenuDialogFragment extends BaseDialogFragment  implements View.OnClickListener {

    public static final String TEXT_ITEM_1 = "text_item1";
    public static final String TEXT_CANCEL = "cancel";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_global_image_confirm_listmenu, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView item1 = (TextView) view.findViewById(R.id.dialog_confirm_bt1);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel_bt);
        mTextMaps.put(TEXT_ITEM_1, item1);
        mTextMaps.put(TEXT_CANCEL, cancel);
        cancel.setOnClickListener(this);

        view.findViewById(R.id.dialog_confirm_bt1).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel_bt).setOnClickListener(this);


        getDialog().setCanceledOnTouchOutside(true);
    }




    /**
     * The confirm branch passes TEXT_ITEM_1 as the chosen key, while cancel() takes no key.
     * dismiss follows either call, so the listener runs while the dialog is still showing. Neither
     * call is null-checked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_bt1:
                mDialogFragmentResultListener.confirm(TEXT_ITEM_1);
                break;
            case R.id.dialog_cancel_bt:
                mDialogFragmentResultListener.cancel();
                break;
        }
        dismiss();
    }
}
