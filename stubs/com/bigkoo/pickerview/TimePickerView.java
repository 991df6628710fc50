// Stand-in for Android-PickerView's com.bigkoo.pickerview.TimePickerView: a dialog with year / month / day wheels
// (android.widget.NumberPicker); its confirm button hands the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog mDialog;
    private final NumberPicker mYear, mMonth, mDay;
    private OnTimeSelectListener mListener;

    /**
     * The type is never read: the wheels are always year, month and day, while the library's
     * TimePickerView lays out different wheels for each Type.
     */
    public TimePickerView(Context context, Type type) {
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button submit = new Button(context);
        submit.setText("确定");
        bar.addView(cancel);
        bar.addView(submit);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        mYear = new NumberPicker(context);
        mMonth = new NumberPicker(context);
        mDay = new NumberPicker(context);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay.setMinValue(1);
        Calendar now = Calendar.getInstance();
        mYear.setMinValue(1900);
        mYear.setMaxValue(2100);
        wheels.addView(mYear);
        wheels.addView(mMonth);
        wheels.addView(mDay);
        root.addView(bar);
        root.addView(wheels);
        mDialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(fixDays);
        mMonth.setOnValueChangedListener(fixDays);
        setTime(now.getTime());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
                    mListener.onTimeSelect(c.getTime());
                }
            }
        });
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The years the year wheel offers. */
    public void setRange(int startYear, int endYear) {
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
        updateDays();
    }

    /** The date the wheels show. */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        mYear.setValue(c.get(Calendar.YEAR));
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        updateDays();
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
