/*
 * Base for voicer list adapters. Subclasses read mVoicerListAdapterListener directly. It stays
 * null until setVoicerListAdapterListener is called, so each use has to check for null first.
 */
package com.eltalin.xys.adapter;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Base of the voicer list adapters: holds the listener that row clicks are handed to.
 */
public abstract class BaseVoicerAdapter extends BaseAdapter {

    protected VoicerListAdapterListener mVoicerListAdapterListener;

    public void setVoicerListAdapterListener(VoicerListAdapterListener listener) {
        mVoicerListAdapterListener = listener;
    }

    public interface VoicerListAdapterListener {
        void clickHead(int index);

        void clickVoice(int index);

        void clickVoice(int index, View view);

        void clickVoice1(int index);

        void clickCallOut(int index);
    }
}
