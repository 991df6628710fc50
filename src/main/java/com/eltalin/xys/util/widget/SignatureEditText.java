/*
 * Subclasses EditText only to place its text at the top start corner instead of centred
 * vertically; this is set in the two-argument constructor, which the one-argument one delegates
 * to.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * The multi-line input of the personal signature screen; the text starts at the top left.
 */
public class SignatureEditText extends EditText {

    public SignatureEditText(Context context) {
        this(context, null);
    }

    public SignatureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.START);
    }
}
