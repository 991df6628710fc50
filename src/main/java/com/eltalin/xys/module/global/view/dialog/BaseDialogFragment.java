/*
 * A static list tracks every dialog shown through showDialog until it is dismissed or destroyed,
 * so dismissDialog can close dialogs by class name from anywhere. Each instance holds up to four
 * caller hooks, all gated on mViewReady. A hook set before the view exists is stored and run in
 * onActivityCreated, and one set afterwards runs at once. The hooks receive the maps the subclass
 * fills, so a subclass must register its views there while building its view.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the app's dialogs. A subclass builds its view and registers the views a caller may change
 * under string keys in mTextMaps / mImageMaps / mViewMaps; the caller's hooks run once the view
 * exists (or at once, if it already does). Results go back through mDialogFragmentResultListener.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Dialogs shown through showDialog and not yet dismissed, so dismissDialog can find them by tag.
     */
    private static final List<BaseDialogFragment> sShownDialogs = new ArrayList<BaseDialogFragment>();

    /**
     * Each subclass chooses the keys, and callers use the same keys to reach a view; a key that
     * was never registered gives null from the map.
     */
    protected HashMap<String, TextView> mTextMaps = new HashMap<String, TextView>();
    protected HashMap<String, ImageView> mImageMaps = new HashMap<String, ImageView>();
    protected HashMap<String, ImageView> xImageMaps = new HashMap<String, ImageView>();
    protected HashMap<String, View> mViewMaps = new HashMap<String, View>();

    protected DialogFragmentResultListener mDialogFragmentResultListener;

    private DialogFragmentSetText mDialogFragmentSetText;
    private DialogFragmentSetText1 mDialogFragmentSetText1;
    private DialogFragmentSetImage mDialogFragmentSetImage;
    private DialogFragmentSetView mDialogFragmentSetView;

    /**
     * Becomes true in onActivityCreated, after onCreateView has filled the maps; the apply methods
     * do nothing before then.
     */
    private boolean mViewReady;

    /**
     * Creates a dialog of the given class, shows it over the activity under its class name as tag
     * and returns it. Returns null when the context is no live activity.
     */
    public static BaseDialogFragment showDialog(Context context, Class<? extends BaseDialogFragment> clazz) {
        // A context that is not an activity has no fragment manager to add the dialog to.
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        // A finishing or destroyed activity gets no dialog, and null is returned.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        BaseDialogFragment fragment;
        try {
            // Needs a public no-argument constructor; any failure to create the instance returns
            // null.
            fragment = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        // The class name is the tag, so dismissDialog(SomeDialog.class.getName()) closes it later.
        ft.add(fragment, clazz.getName());
        // Allows showing after the activity has saved its state, instead of throwing.
        ft.commitAllowingStateLoss();
        synchronized (sShownDialogs) {
            sShownDialogs.add(fragment);
        }
        return fragment;
    }

    /**
     * Dismisses every dialog shown through showDialog under this tag (the dialog's class name).
     */
    public static void dismissDialog(String tag) {
        // Matches are gathered and removed under the lock first, then dismissed after the loop.
        // Dismissing calls onDismiss, which removes from the same list and would otherwise change
        // it during iteration.
        List<BaseDialogFragment> found = new ArrayList<BaseDialogFragment>();
        synchronized (sShownDialogs) {
            for (BaseDialogFragment fragment : sShownDialogs) {
                if (tag.equals(fragment.getClass().getName())) {
                    found.add(fragment);
                }
            }
            sShownDialogs.removeAll(found);
        }
        for (BaseDialogFragment fragment : found) {
            // A fragment no longer attached to a manager is skipped, since it has nothing to be
            // dismissed from.
            if (fragment.getFragmentManager() != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewReady = true;
        // Hooks stored before the view existed run here, in this fixed order.
        applyCustomText();
        applyCustomText1();
        applyCustomImage();
        applyCustomView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        synchronized (sShownDialogs) {
            // Removal happens both here and in onDestroy, so a dialog leaves the list however it
            // ends; removing one that is already gone does nothing.
            sShownDialogs.remove(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (sShownDialogs) {
            sShownDialogs.remove(this);
        }
    }

    public void setOnDialogFragmentResultListener(DialogFragmentResultListener listener) {
        mDialogFragmentResultListener = listener;
    }

    public void setOnCustomDialogText(DialogFragmentSetText setText) {
        mDialogFragmentSetText = setText;
        // If the view is not ready yet, the hook waits for onActivityCreated; otherwise it runs
        // now. Setting a new hook replaces the old one.
        applyCustomText();
    }

    public void setOnCustomDialogText1(DialogFragmentSetText1 setText1) {
        mDialogFragmentSetText1 = setText1;
        applyCustomText1();
    }

    public void setOnCustomDialogImage(DialogFragmentSetImage setImage) {
        mDialogFragmentSetImage = setImage;
        applyCustomImage();
    }

    public void setOnCustomDialogView(DialogFragmentSetView setView) {
        mDialogFragmentSetView = setView;
        applyCustomView();
    }

    private void applyCustomText() {
        if (mViewReady && mDialogFragmentSetText != null) {
            mDialogFragmentSetText.customDialogText(mTextMaps);
        }
    }

    private void applyCustomText1() {
        if (mViewReady && mDialogFragmentSetText1 != null) {
            mDialogFragmentSetText1.customDialogText(mTextMaps, mViewMaps);
        }
    }

    private void applyCustomImage() {
        if (mViewReady && mDialogFragmentSetImage != null) {
            mDialogFragmentSetImage.customDialogImage(mImageMaps);
        }
    }

    private void applyCustomView() {
        if (mViewReady && mDialogFragmentSetView != null) {
            mDialogFragmentSetView.customDialogView(mViewMaps);
        }
    }

    /**
     * What the user chose: confirm or cancel, with whatever values the dialog hands back.
     */
    public interface DialogFragmentResultListener {
        /**
         * Each dialog decides what the strings are, for example the key of the chosen option.
         */
        void confirm(String... strings);

        void cancel(String... strings);
    }

    public interface DialogFragmentSetText {
        void customDialogText(HashMap<String, TextView> textViewMap);
    }

    public interface DialogFragmentSetText1 {
        void customDialogText(HashMap<String, TextView> textViewMap, HashMap<String, View> viewMap);
    }

    public interface DialogFragmentSetImage {
        void customDialogImage(HashMap<String, ImageView> imageViewMap);
    }

    public interface DialogFragmentSetView {
        void customDialogView(HashMap<String, View> viewMap);
    }
}
