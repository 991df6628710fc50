/*
 * Shows a dialog anchored to the bottom of the screen with a cancel choice and two delete choices
 * for chat records. The delete choices are reported through OnDeleteCallback; cancel only
 * dismisses.
 */
package com.eltalin.xys.module.chat.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;

public class RoamChatListDeleteDialogFragment extends BaseDialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and applies the app's custom dialog style.
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remove_chat_record, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Expects the fragment to be shown as a dialog, so that getDialog already returns its
        // window when the view is created.
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // A tap outside the panel dismisses it, as the cancel item does.
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.dialog_list_item_cancel).setOnClickListener(v -> dismiss());
        // The delete options do not dismiss the dialog. setCallback must be called before either
        // option is tapped; a dialog rebuilt after recreation reports to its activity instead.
        if (callback == null && getActivity() instanceof OnDeleteCallback) {
            callback = (OnDeleteCallback) getActivity();
        }
        view.findViewById(R.id.dialog_list_item_center).setOnClickListener(v -> {
            if (callback != null) callback.onDeleteMobile();
        });

        view.findViewById(R.id.dialog_list_item2).setOnClickListener(v -> {
            if (callback != null) callback.onDeleteRoam();
        });
    }

    public void setCallback(OnDeleteCallback callback) {
        this.callback = callback;
    }

    /**
     * Null until setCallback runs or the activity is adopted; while it stays null, delete taps do
     * nothing.
     */
    private OnDeleteCallback callback;

    public interface OnDeleteCallback {
        void onDeleteMobile();

        void onDeleteRoam();
    }
}
