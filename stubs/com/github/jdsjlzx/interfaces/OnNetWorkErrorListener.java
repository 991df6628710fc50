// Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.OnNetWorkErrorListener: retry after a failed load.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
