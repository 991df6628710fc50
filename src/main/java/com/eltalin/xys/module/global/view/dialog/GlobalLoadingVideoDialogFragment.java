/*
 * The same blocking loader pattern as GlobalLoadingDialogFragment, but it inflates
 * dialog_video_loading. Neither the back key nor an outside touch closes it, and its image's
 * background frame animation starts once the view is built. Callers open it with
 * startLoadingDialog and close it with stopLoadingDialog.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalin.xys.R;

public class GlobalLoadingVideoDialogFragment extends BaseDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are set before inflation, so stopLoadingDialog or another dismiss call is
        // what closes it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_video_loading, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView loadingImage = (ImageView) view.findViewById(R.id.dialog_loading_image);
        // The cast assumes an AnimationDrawable background on dialog_loading_image in the video
        // layout.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.start();
    }

    public static void startLoadingDialog(Activity activity) {
        showDialog(activity, GlobalLoadingVideoDialogFragment.class);
    }

    /**
     * Keyed by the class name, so it needs no reference to the Activity that showed it.
     */
    public static void stopLoadingDialog() {
        dismissDialog(GlobalLoadingVideoDialogFragment.class.getName());
    }
}
