/*
 * Keeps the listener passed to its constructor; with no request methods and an empty interface,
 * nothing is ever called.
 */
package com.eltalin.xys.net;

/**
 * No screen sends a request through this model yet; PlusModelResult implements its (empty)
 * interface.
 */
public class PlusModel {

    private PlusModelInterface mInterface;

    public PlusModel(PlusModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    public interface PlusModelInterface {

    }
}
