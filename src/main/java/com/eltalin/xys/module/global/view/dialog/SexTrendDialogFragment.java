/*
 * Dialog offering three choices as text views. The middle label depends on the stored user gender.
 * A tap passes the tapped label's shown text to the result listener's confirm, and the dialog
 * closes on any click. The three constants are the keys under which the labels are registered in
 * the base class's `mTextMaps`.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;

public class SexTrendDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Keys for `mTextMaps`, not the values sent to the listener.
     */
    public static final String TEXT_ISOMERISM = "isomerism";

    public static final String TEXT_GAY = "gay";

    public static final String TEXT_BISEXUAL = "bisexual";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_marryinfo, container);
        initView(view);
        return view;
    }

    private void initView(View view){
        TextView isomerism = (TextView)view.findViewById(R.id.info_diffrent_sex);
        TextView gay = (TextView)view.findViewById(R.id.info_same_sex);
        TextView bisexual = (TextView)view.findViewById(R.id.info_all_sex);
        String userGender = UserConfigManage.getInstance().getUserGender();
        // Only a gender of "1" gets the `dialog_gay` string; any other value, including null, gets
        // `dialog_lesbian`.
        if ("1".equals(userGender)){
            gay.setText(getActivity().getResources().getString(R.string.dialog_gay));
        }else{
            gay.setText(getActivity().getResources().getString(R.string.dialog_lesbian));
        }
        mTextMaps.put(TEXT_ISOMERISM, isomerism);
        mTextMaps.put(TEXT_GAY, gay);
        mTextMaps.put(TEXT_BISEXUAL, bisexual);
        isomerism.setOnClickListener(this);
        gay.setOnClickListener(this);
        bisexual.setOnClickListener(this);
        // Touching outside closes the dialog without calling the listener.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.info_diffrent_sex:
            case R.id.info_same_sex:
            case R.id.info_all_sex:
                // The result is the shown, localized label text, not one of the key constants.
                String content = ((TextView)v).getText().toString();
                mDialogFragmentResultListener.confirm(content);
                break;
        }
        // Any click closes the dialog, after confirm for the three choices.
        dismiss();
    }
}
