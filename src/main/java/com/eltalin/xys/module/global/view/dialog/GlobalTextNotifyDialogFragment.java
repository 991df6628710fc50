/*
 * A notice dialog with a top message and a bottom button, stored under NOTIFY_MESSAGE and
 * BOTTOM_MESSAGE in mTextMaps. The bottom button and the back key both close it. They report
 * confirm() and cancel() respectively to the result listener, but only when one is set.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;

public class GlobalTextNotifyDialogFragment extends BaseDialogFragment {
	public static final String NOTIFY_MESSAGE = "notify_message";// 顶端TextView
	public static final String BOTTOM_MESSAGE = "bottom_message";// 底部TextView

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		View view = inflater.inflate(R.layout.dialog_new_notify, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		TextView notifyText = (TextView) view
				.findViewById(R.id.dialog_new_notify_text);
		mTextMaps.put(NOTIFY_MESSAGE, notifyText);
		TextView cancelText = (TextView) view
				.findViewById(R.id.dialog_new_notify_cancel);
		mTextMaps.put(BOTTOM_MESSAGE, cancelText);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss runs before the listener here. confirm() is skipped when no listener is
				// set.
				dismiss();
				if (mDialogFragmentResultListener != null) {
					mDialogFragmentResultListener.confirm();
				}
			}
		});
		// Replaces the false set in onCreateView, so a touch outside does close this dialog.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes the back key so the dialog's own back handling does not
				// run. Other keys return false and pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					if (mDialogFragmentResultListener != null) {
						mDialogFragmentResultListener.cancel();
					}
					return true;
				}
				return false;
			}
		});
	}
}
