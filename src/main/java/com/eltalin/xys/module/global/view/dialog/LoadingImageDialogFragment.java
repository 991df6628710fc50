/*
 * Covers part of the screen while a page loads, and offers a retry when loading fails.
 * onCreateView reads the state and the free top and bottom strips from the arguments. It then
 * shows either the progress view or the notice, and sizes the dialog window to fit between the
 * strips. The host learns of a retry tap through the OnListChangedListener set with
 * setOnListChangedListener.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * Covers a page while its data loads. Arguments: "vid" 1 while loading, 2 after the data failed to
 * load, 3 with no network; "startY" and "endY" are the strips left free at the top and bottom.
 * In states 2 and 3 a tap on the notice asks the listener to reload.
 */
public class LoadingImageDialogFragment extends BaseDialogFragment {
    /**
     * Values the "vid" argument can take.
     */
    public static final int VID_LOADING = 1;
    public static final int VID_LOAD_FAIL = 2;
    public static final int VID_NO_NETWORK = 3;

    private OnListChangedListener mOnListChangedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle data = getArguments();
        int vid = VID_LOADING;
        int startY = 0;
        int endY = 0;
        if (data != null) {
            // With no arguments or no "vid" the dialog shows the loading state; with no arguments
            // both strips are 0 and the window covers the full height.
            vid = data.getInt("vid", VID_LOADING);
            startY = data.getInt("startY");
            endY = data.getInt("endY");
        }
        View view = inflater.inflate(R.layout.dialog_loading_image, container);
        View progress = view.findViewById(R.id.dialog_loading_image_progress);
        TextView notice = (TextView) view.findViewById(R.id.dialog_loading_image_notice);
        if (vid == VID_LOADING) {
            progress.setVisibility(View.VISIBLE);
            notice.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
            notice.setVisibility(View.VISIBLE);
            // Any vid other than 1 and 3, including 2 and unknown values, shows the load-failed
            // text.
            notice.setText(vid == VID_NO_NETWORK ? "网络不可用，点击重试" : "加载失败，点击重试");
            notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set the tap does nothing, and in either case this handler
                    // does not close the dialog.
                    if (mOnListChangedListener != null) {
                        mOnListChangedListener.onReload();
                    }
                }
            });
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.y = startY;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Worked example: heightPixels 1920, startY 200 and endY 100 give a window 1620 tall,
        // placed 200 from the top, which leaves both strips uncovered.
        params.height = getResources().getDisplayMetrics().heightPixels - startY - endY;
        window.setAttributes(params);
        return view;
    }

    public void setOnListChangedListener(OnListChangedListener onListChangedListener) {
        mOnListChangedListener = onListChangedListener;
    }

    public interface OnListChangedListener {
        void onReload();
    }
}
