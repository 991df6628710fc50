/*
 * Shows a two-button choice on GlobalTextConfirmDialogFragment and wires the caller's texts and
 * listeners into it. The text callback fills the content and button texts and keeps the two button
 * views. The result callback later passes those views to the caller's listeners.
 */
package com.eltalin.xys.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;

import java.util.HashMap;

/**
 * Dialogs built on the app's own dialog fragments.
 */
public class DialogUtil {

    /**
     * A two-button choice on the app's confirm dialog. The dialog has no title line, so a
     * non-empty title goes above the message. Each button calls its listener with the button
     * view, then closes the dialog; there is no other way to close it.
     */
    public static void showChooseDialog(Context context, final String title, final String message,
                                        final String confirmText, final String cancelText,
                                        final View.OnClickListener confirmListener,
                                        final View.OnClickListener cancelListener) {
        GlobalTextConfirmDialogFragment dialog = (GlobalTextConfirmDialogFragment)
                BaseDialogFragment.showDialog(context, GlobalTextConfirmDialogFragment.class);
        // When no dialog was obtained the method returns quietly, and neither listener ever runs.
        if (dialog == null) {
            return;
        }
        // The array is final so that both anonymous callbacks can share it: customDialogText fills
        // it, and confirm and cancel read from it.
        final TextView[] buttons = new TextView[2];
        dialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                // The keys content, confirm and cancel must be the ones the fragment puts into the
                // map. Example: title "Hint" and message "Delete?" give "Hint\nDelete?"; a null or
                // empty title gives "Delete?" alone.
                textViewMap.get("content").setText(TextUtils.isEmpty(title) ? message : title + "\n" + message);
                buttons[0] = textViewMap.get("confirm");
                buttons[1] = textViewMap.get("cancel");
                buttons[0].setText(confirmText);
                buttons[1].setText(cancelText);
            }
        });
        dialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... strings) {
                // A null listener is skipped, so that button only ends the dialog through the
                // fragment.
                if (confirmListener != null) {
                    confirmListener.onClick(buttons[0]);
                }
            }

            @Override
            public void cancel(String... strings) {
                if (cancelListener != null) {
                    cancelListener.onClick(buttons[1]);
                }
            }
        });
    }
}
