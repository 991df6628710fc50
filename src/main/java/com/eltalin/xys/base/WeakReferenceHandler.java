/*
 * Subclasses implement the two-argument handleMessage and receive the owner already unwrapped, so
 * they never need a strong field of their own that would pin it.
 */
package com.eltalin.xys.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so a pending message does not keep a finished activity;
 * messages that arrive after the owner is gone are dropped.
 */
public abstract class WeakReferenceHandler<T> extends Handler {
    private final WeakReference<T> mReference;

    public WeakReferenceHandler(T ref) {
        mReference = new WeakReference<T>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local, so the owner cannot be collected between the null check and the
        // forwarded call.
        T ref = mReference.get();
        if (ref != null) {
            handleMessage(ref, msg);
        }
    }

    protected abstract void handleMessage(T ref, Message msg);
}
