/*
 * Gives subclasses an activity-style way to set up a fragment. onCreateView creates an empty
 * FrameLayout and then calls installViews, where the subclass calls setContentView and
 * findViewById against that frame. Both helpers depend on the frame, so they only work from
 * installViews onward.
 */
package com.xys.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base fragment of the com.xys.app module: keeps its activity in mActivity and builds its view in
 * installViews, which sets the layout through setContentView.
 */
public abstract class BSFragment extends Fragment {

    protected Activity mActivity;
    private FrameLayout mContentLayout;

    public abstract void installViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is read through getActivity rather than taken from the context parameter.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame must exist before installViews runs, because setContentView inflates into it.
        mContentLayout = new FrameLayout(inflater.getContext());
        installViews();
        return mContentLayout;
    }

    /**
     * Shows the layout as this fragment's content.
     */
    public void setContentView(int layoutId) {
        // Clearing first means a second call replaces the layout instead of stacking it on the
        // first.
        mContentLayout.removeAllViews();
        LayoutInflater.from(mContentLayout.getContext()).inflate(layoutId, mContentLayout, true);
    }

    /**
     * Finds a view in this fragment's content.
     */
    public View findViewById(int id) {
        // Searches only inside this fragment's frame, not the whole activity.
        return mContentLayout.findViewById(id);
    }
}
