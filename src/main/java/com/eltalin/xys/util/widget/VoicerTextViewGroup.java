/*
 * Fills a FlowLayout with one TextView per choice of a VoicerOption and highlights at most one of
 * them. setAttributes stores the ids used for the starting choice and only takes effect for a
 * later addTextViews, which rebuilds all children every time. A tap re-colours every child and
 * reports the tapped choice's id together with the option's title to the listener.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltalin.xys.module.global.view.dialog.VoicerFilterDialogFragment;
import com.eltalin.xys.net.entry.VoicerFilterOptionsResult;

import java.util.List;

/**
 * The choices of one voicer filter group, as tags that wrap onto lines. One choice is selected:
 * at first the one whose id is among the ids given to setAttributes (the current title, age,
 * tariff and address ids), then the one the user taps. A tap reports the choice's id and the
 * group's title.
 */
public class VoicerTextViewGroup extends FlowLayout {

    public interface TextViewGroupListener {
        void selectOptions(int chioce, String value);
    }

    private static final int COLOR_NORMAL = Color.DKGRAY;
    private static final int COLOR_SELECTED = Color.rgb(255, 112, 130);

    /**
     * Empty until setAttributes is called, so no choice starts selected.
     */
    private int[] mSelectedIds = new int[0];
    private TextViewGroupListener mListener;

    public VoicerTextViewGroup(Context context) {
        super(context);
    }

    public VoicerTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttributes(int titleId, int ageId, int tariffId, int addressId) {
        // The four ids are pooled: a choice matches if its id equals any of them, whichever group
        // it belongs to.
        mSelectedIds = new int[]{titleId, ageId, tariffId, addressId};
    }

    public void setTextListener(TextViewGroupListener listener) {
        mListener = listener;
    }

    public void addTextViews(final VoicerFilterDialogFragment.VoicerOption option) {
        // Rebuilds from scratch, so a second call drops the earlier tags and their selection.
        removeAllViews();
        List<VoicerFilterOptionsResult.FilterData.Option> choices = option.getOption();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        boolean selectedOne = false;
        for (final VoicerFilterOptionsResult.FilterData.Option choice : choices) {
            final TextView text = new TextView(getContext());
            text.setText(choice.getName());
            text.setGravity(Gravity.CENTER);
            text.setPadding(pad * 2, pad, pad * 2, pad);
            // Only the first matching choice is selected: with ids {3, 7, 0, 0} and choices 7 then
            // 3, only 7 lights up, because selectedOne is already true when 3 is reached.
            boolean selected = !selectedOne && isSelectedId(choice.getId());
            selectedOne |= selected;
            select(text, selected);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast assumes every child is one of these TextViews; the tapped one is
                    // selected and all others cleared, even when the tapped one was already
                    // selected.
                    for (int i = 0; i < getChildCount(); i++) select((TextView) getChildAt(i), getChildAt(i) == v);
                    if (mListener != null) mListener.selectOptions(choice.getId(), option.getTitle());
                }
            });
            // Half the padding as margin on every side, so neighbouring tags end up a full padding
            // apart.
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
            addView(text, lp);
        }
    }

    private boolean isSelectedId(int id) {
        for (int selected : mSelectedIds) if (selected == id) return true;
        return false;
    }

    /**
     * Selection shows two ways: the view's selected state and the text colour.
     */
    private static void select(TextView text, boolean selected) {
        text.setSelected(selected);
        text.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
