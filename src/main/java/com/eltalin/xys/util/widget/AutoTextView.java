/*
 * A TextSwitcher that alternates between two single-line TextViews made by makeView. next installs
 * fresh translate animations, and the caller's following setText runs them: the old line slides up
 * by its own height while the new one rises from one height below. The animations stay set
 * afterwards, so later setText calls roll too, even without another next.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A one-line text that rolls upwards to its next text: call next() and then setText(...).
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long DURATION = 400;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setSingleLine(true);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        return t;
    }

    /** Sets the roll-up animations for the following setText. */
    public void next() {
        // Y values are fractions of the view's own height: 1 to 0 enters from below and 0 to -1
        // leaves upward, each over 400 ms.
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    private Animation roll(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(DURATION);
        return a;
    }
}
