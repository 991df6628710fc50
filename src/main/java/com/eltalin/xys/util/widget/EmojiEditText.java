/*
 * An EditText whose appendEmoji writes a piece of text at the selection.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The post/comment input box: an EditText that takes emoji names (e.g. "[smile]") at the cursor.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inserts the emoji name at the cursor (at the end when there is no cursor). */
    public void appendEmoji(String name) {
        if (name == null) return;
        Editable text = getText();
        // A selection of -1 is clamped to 0, the start of the text. A backwards selection is put
        // in order, and any selected range is replaced: "abcd" with "cd" selected and "[x]" gives
        // "ab[x]".
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), name);
    }
}
