/*
 * A four-digit code is entered into four boxes, one digit per box. The digits are kept in mCode.
 * Soft-keyboard input reaches append and deleteLast through the InputConnection, and hardware or
 * forwarded keys reach them through onKeyDown; both paths end in update, which redraws the boxes
 * and reports the code. Tapping the view focuses it and opens a numeric keyboard.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SMS code input: four boxes, one digit each. Digits are typed through the soft keyboard
 * (a tap opens it) or passed in by the screen's onKeyDown; DEL removes the last digit. Each change
 * goes to the OnCodeChangedListener with the whole code.
 */
public class PhoneCodeView extends LinearLayout {

    private static final int LENGTH = 4;

    public interface OnCodeChangedListener {
        void onCodeChanged(String code);
    }

    private final TextView[] mBoxes = new TextView[LENGTH];
    /**
     * Holds at most LENGTH digits, only '0' to '9'.
     */
    private final StringBuilder mCode = new StringBuilder();
    private OnCodeChangedListener mListener;

    public PhoneCodeView(Context context) {
        this(context, null);
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The view must take focus to get key events and a keyboard connection.
        setFocusable(true);
        setFocusableInTouchMode(true);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setBackgroundColor(0xFFEEEEEE);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            mBoxes[i] = box;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is opened only after focus is requested, so it attaches to this
                // view.
                if (imm != null) imm.showSoftInput(PhoneCodeView.this, 0);
            }
        });
    }

    public void setOnCodeChangedListener(OnCodeChangedListener listener) {
        mListener = listener;
    }

    public String getText() {
        return mCode.toString();
    }

    private void append(CharSequence text) {
        boolean changed = false;
        // Non-digits are dropped and input stops once four digits are held: typing "12a345" into
        // an empty code gives "1234".
        for (int i = 0; i < text.length() && mCode.length() < LENGTH; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                mCode.append(c);
                changed = true;
            }
        }
        // The listener is called only when a digit was actually added.
        if (changed) update();
    }

    private void deleteLast() {
        // Deleting from an empty code does nothing and sends no callback.
        if (mCode.length() == 0) return;
        mCode.deleteCharAt(mCode.length() - 1);
        update();
    }

    private void update() {
        for (int i = 0; i < LENGTH; i++) {
            // Box i shows digit i, or is cleared past the end of the code.
            mBoxes[i].setText(i < mCode.length() ? String.valueOf(mCode.charAt(i)) : "");
        }
        if (mListener != null) mListener.onCodeChanged(mCode.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Key codes 0 to 9 are consecutive, so KEYCODE_7 becomes '7'.
            append(String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_0)));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // tracked, so that the screen still goes back on key up
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor lets the input method connect to this view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the keyboard for a number layout with a Done action.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // The false argument marks this as not a full editor; typed text goes only through the two
        // overrides below.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                append(text);
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // At least one digit is removed even when the keyboard asks for 0; afterLength is
                // ignored, since there is no text after the end.
                for (int i = 0; i < Math.max(beforeLength, 1); i++) deleteLast();
                return true;
            }
        };
    }
}
