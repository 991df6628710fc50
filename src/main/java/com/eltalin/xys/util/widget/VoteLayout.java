/*
 * Rebuilds a list of check boxes from a poll's options each time updateLayout runs, carrying over
 * which indexes were checked before. mOptions mirrors the children in order, so getPositionList
 * can read the checked indexes without walking the view tree.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.eltalin.xys.net.entry.CircleDetailHeadResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The vote block of a post: one check box per poll option. Once the user has voted (isPoll 1)
 * the boxes can no longer be changed. getPositionList gives the indexes of the checked options.
 */
public class VoteLayout extends LinearLayout {

    private final List<CheckBox> mOptions = new ArrayList<>();

    public VoteLayout(Context context) {
        this(context, null);
    }

    public VoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void updateLayout(CircleDetailHeadResult.PollData pollData) {
        // Read before the boxes are cleared, so checks survive a refresh by index: if option 2 was
        // checked, the new option 2 is checked too, whatever its text.
        List<Integer> checked = getPositionList();
        removeAllViews();
        mOptions.clear();
        // Null data or a null option list leaves the block empty.
        if (pollData == null || pollData.getPollList() == null) return;
        List<CircleDetailHeadResult.PollData.PollList> list = pollData.getPollList();
        for (int i = 0; i < list.size(); i++) {
            CheckBox box = new CheckBox(getContext());
            box.setText(list.get(i).getPolloption());
            box.setChecked(checked.contains(i));
            // Boxes are enabled only when isPoll is 0.
            box.setEnabled(pollData.getIsPoll() == 0);
            mOptions.add(box);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public List<Integer> getPositionList() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mOptions.size(); i++) {
            if (mOptions.get(i).isChecked()) positions.add(i);
        }
        return positions;
    }
}
