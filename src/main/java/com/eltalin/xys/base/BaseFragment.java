/*
 * Gives fragments getParentActivity(), which returns getActivity(), and so is null while the
 * fragment is detached.
 */
package com.eltalin.xys.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 说明：Fragment基类
 */
public class BaseFragment extends Fragment {

    public Activity getParentActivity() {
        return getActivity();
    }
}
