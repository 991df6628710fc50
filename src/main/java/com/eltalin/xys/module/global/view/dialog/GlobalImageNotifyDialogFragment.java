/*
 * A notice dialog with an image and one acknowledge button. Neither the back key nor a touch
 * outside closes it. The button's TextView is stored in mTextMaps under IMAGE_NOTIFY_IKNOW_TEXT
 * and the image in mImageMaps under IMAGE_NOTIFY_IMAGE. The button calls confirm() on the result
 * listener and then dismisses.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;

public class GlobalImageNotifyDialogFragment extends BaseDialogFragment {

    public static final String IMAGE_NOTIFY_IKNOW_TEXT = "image_notify_iknow_text";
    public static final String IMAGE_NOTIFY_IMAGE = "image_notify_image";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Blocks back-press and outside-touch dismissal, which leaves the button as the way to
        // close it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_famous_voicer_apply, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView cancelButton = (TextView) view.findViewById(R.id.dialog_famous_voicer_apply_cancel);
        mTextMaps.put(IMAGE_NOTIFY_IKNOW_TEXT, cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not null-checked, so a result listener must be set before the button is tapped.
                mDialogFragmentResultListener.confirm();
                dismiss();
            }
        });

        ImageView imageContent = (ImageView) view.findViewById(R.id.dialog_famous_voicer_apply_icon);
        mImageMaps.put(IMAGE_NOTIFY_IMAGE, imageContent);
    }
}
