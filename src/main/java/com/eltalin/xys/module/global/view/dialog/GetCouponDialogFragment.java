/*
 * Tells the user how many coupons they received. onCreateView reads the serialized list from the
 * arguments, puts its size into a sentence and closes on the button or on a tap outside.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.eltalin.xys.R;

/**
 * Tells the user that confirming an order earned coupons. The "coupons" argument is the list the
 * server sent; the dialog shows how many there are. The button closes it.
 */
public class GetCouponDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_coupon, container);
        TextView countText = (TextView) view.findViewById(R.id.dialog_get_coupon_count);
        Bundle data = getArguments();
        // No arguments or no list counts as zero. Only the size is used, so the type of the list's
        // elements does not matter here; e.g. a list of 3 items puts 3 in the sentence.
        List<?> coupons = data == null ? null : (List<?>) data.getSerializable("coupons");
        int count = coupons == null ? 0 : coupons.size();
        countText.setText("恭喜获得" + count + "张优惠券");
        view.findViewById(R.id.dialog_get_coupon_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }
}
