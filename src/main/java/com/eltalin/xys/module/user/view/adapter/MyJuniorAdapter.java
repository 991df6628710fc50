/*
 * Adds nothing to RevenueJuniorAdapter: the constructor hands context and the RevenueJunior list
 * straight to it, so all binding and counting come from the parent.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;

import com.eltalin.xys.adapter.RevenueJuniorAdapter;
import com.eltalin.xys.net.entry.RevenueJuniorResult;

import java.util.List;

/**
 * The user's juniors on MyJuniorActivity. They are the same rows of RevenueJuniorResult that
 * RevenueJuniorAdapter shows (avatar, name, earnings brought in), so it is that adapter under the
 * name this screen uses.
 */
public class MyJuniorAdapter extends RevenueJuniorAdapter {

    public MyJuniorAdapter(Context context, List<RevenueJuniorResult.RevenueJunior> list) {
        super(context, list);
    }
}
