/*
 * Dialog with one text field and two buttons. Cancel calls the result listener's cancel, and
 * confirm passes the field's raw text to confirm; both then dismiss. The field is also registered
 * in the base class's `mTextMaps` under "content".
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eltalin.xys.R;

public class SetTraiffDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_tariff, container);
        initView(view);
        return view;
    }

    private void initView(View view){
        final EditText tariffInput = (EditText)view.findViewById(R.id.dialog_set_tariff_input);
        // Registers the field under the key "content" in the base class map.
        mTextMaps.put("content",tariffInput);
        Button cancel = (Button)view.findViewById(R.id.dialog_set_tariff_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFragmentResultListener.cancel();
                dismiss();
            }
        });
        Button confirm = (Button)view.findViewById(R.id.dialog_set_tariff_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed unchanged, so it may be empty or non-numeric.
                mDialogFragmentResultListener.confirm(tariffInput.getText().toString());
                dismiss();
            }
        });
    }
}
