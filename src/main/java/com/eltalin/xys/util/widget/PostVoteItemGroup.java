/*
 * Keeps a vertical list of vote option rows, each a single-line input plus a remove button, and
 * never lets it drop below two rows. Every row is built in add(), which the constructor calls
 * twice. Each add or remove renumbers all input hints through updateHints and then reports the new
 * child count to the listener. The listener can only be set after construction, so the two initial
 * adds report to no one.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * The option rows of a new vote: each row an EditText (id post_vote_choose_item_text) and a
 * remove button. It starts with two rows; add() appends one, a row can be removed while more than
 * two are left. Each change reports the row count, and a tap on an input reports that view.
 */
public class PostVoteItemGroup extends LinearLayout {

    /**
     * Floor on the row count: the constructor creates this many rows, and the remove button does
     * nothing once the count is at it.
     */
    private static final int MIN_ITEMS = 2;

    public interface PostVoteItemChangeListener {
        void childChanged(int childSize);

        void childClicked(View v);
    }

    private PostVoteItemChangeListener mListener;

    public PostVoteItemGroup(Context context) {
        this(context, null);
    }

    public PostVoteItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < MIN_ITEMS; i++) add();
    }

    public void setOnPostVoteItemChangeListener(PostVoteItemChangeListener listener) {
        mListener = listener;
    }

    public void add() {
        final LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        EditText text = new EditText(getContext());
        // Every row's input gets this same id; updateHints finds each input by searching inside
        // its own row, so the id only has to be unique within a row.
        text.setId(R.id.post_vote_choose_item_text);
        text.setSingleLine(true);
        // Saving is off because all inputs share one id, and rows sharing an id would overwrite
        // one another's saved state.
        text.setSaveEnabled(false);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.childClicked(v);
            }
        });
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView remove = new TextView(getContext());
        remove.setText("×");
        remove.setTextSize(20);
        // 8 dp converted to pixels; at density 2 this gives 16 px of padding on every side of the
        // remove button.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        remove.setPadding(pad, pad, pad, pad);
        remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at least MIN_ITEMS rows: with two rows the tap is ignored, and with three
                // it removes this row and leaves two.
                if (getChildCount() > MIN_ITEMS) {
                    removeView(row);
                    // Renumbers the remaining rows: removing the first of three rows turns the old
                    // second and third hints into 1 and 2.
                    updateHints();
                    if (mListener != null) mListener.childChanged(getChildCount());
                }
            }
        });
        row.addView(remove, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateHints();
        if (mListener != null) mListener.childChanged(getChildCount());
    }

    /**
     * Sets each row's hint to the fixed text followed by its 1-based position; the cast assumes
     * every child is a row built by add().
     */
    private void updateHints() {
        for (int i = 0; i < getChildCount(); i++) {
            ((EditText) getChildAt(i).findViewById(R.id.post_vote_choose_item_text)).setHint("选项" + (i + 1));
        }
    }
}
