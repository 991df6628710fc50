/*
 * Collects a rating and an optional comment for the other party. initView registers the avatar and
 * the name for the caller, keeps the three rating choices and the comment box in fields, and
 * routes every tap to onClick. onClick either records a choice through select, or reports the
 * result and closes. A tap outside does not close it, so the user has to submit or close.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * Rates the other party after a call. The caller fills the avatar ("head") and the name ("name").
 * Submit reports confirm(rating, comment): rating "3" excellent, "2" contented, "1" not my dish,
 * "" when none was chosen. Close reports cancel.
 */
public class EvaluationDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView mExcellent;
    private TextView mContented;
    private TextView mNotMyDish;
    private EditText mComment;
    /**
     * Empty until a choice is tapped, and submit sends it as is, so the listener gets "" when no
     * rating was picked.
     */
    private String mRating = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_evaluation, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mImageMaps.put("head", (ImageView) view.findViewById(R.id.dialog_evaluation_head));
        mTextMaps.put("name", (TextView) view.findViewById(R.id.dialog_evaluation_name));
        mExcellent = (TextView) view.findViewById(R.id.dialog_evaluation_excellent);
        mContented = (TextView) view.findViewById(R.id.dialog_evaluation_contented);
        mNotMyDish = (TextView) view.findViewById(R.id.dialog_evaluation_not_my_dish);
        mComment = (EditText) view.findViewById(R.id.dialog_evaluation_comment);
        mExcellent.setOnClickListener(this);
        mContented.setOnClickListener(this);
        mNotMyDish.setOnClickListener(this);
        view.findViewById(R.id.dialog_evaluation_submit).setOnClickListener(this);
        view.findViewById(R.id.dialog_evaluation_close).setOnClickListener(this);
    }

    /**
     * Each call marks only the chosen view as selected and clears the other two, so at most one
     * shows as selected. Tapping the same choice again keeps it selected.
     */
    private void select(TextView chosen, String rating) {
        mRating = rating;
        mExcellent.setSelected(chosen == mExcellent);
        mContented.setSelected(chosen == mContented);
        mNotMyDish.setSelected(chosen == mNotMyDish);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_evaluation_excellent:
                select(mExcellent, "3");
                break;
            case R.id.dialog_evaluation_contented:
                select(mContented, "2");
                break;
            case R.id.dialog_evaluation_not_my_dish:
                select(mNotMyDish, "1");
                break;
            case R.id.dialog_evaluation_submit:
                // The comment is sent untrimmed and may be empty; e.g. tapping excellent and then
                // submitting with a blank box sends ("3", "").
                mDialogFragmentResultListener.confirm(mRating, mComment.getText().toString());
                dismiss();
                break;
            case R.id.dialog_evaluation_close:
                // Close reports cancel even if a rating was already chosen; the chosen rating is
                // not sent.
                mDialogFragmentResultListener.cancel();
                dismiss();
                break;
        }
    }
}
