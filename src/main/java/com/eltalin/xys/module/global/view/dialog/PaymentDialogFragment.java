/*
 * Bottom sheet for choosing a payment method. onCreateView routes all four buttons to onClick and
 * pins the window to the bottom. onClick reports the chosen method by name, or cancel, to the
 * shared result listener, and then closes the dialog.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalin.xys.R;

/**
 * Bottom sheet to choose how to pay. The chosen way goes to confirm as "alipay", "wechatpay" or
 * "unionpay"; cancel reports cancel.
 */
public class PaymentDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment, container);
        view.findViewById(R.id.dialog_payment_alipay).setOnClickListener(this);
        view.findViewById(R.id.dialog_payment_wechatpay).setOnClickListener(this);
        view.findViewById(R.id.dialog_payment_unionpay).setOnClickListener(this);
        view.findViewById(R.id.dialog_payment_cancel).setOnClickListener(this);
        // Places the dialog window at the bottom edge of the screen instead of the centre.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_payment_alipay:
                mDialogFragmentResultListener.confirm("alipay");
                break;
            case R.id.dialog_payment_wechatpay:
                mDialogFragmentResultListener.confirm("wechatpay");
                break;
            case R.id.dialog_payment_unionpay:
                mDialogFragmentResultListener.confirm("unionpay");
                break;
            case R.id.dialog_payment_cancel:
                mDialogFragmentResultListener.cancel();
                break;
        }
        // This runs after every branch, so each tap, whether on a method or on cancel, closes the
        // dialog after reporting.
        dismiss();
    }
}
