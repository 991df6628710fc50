/*
 * Holds request codes for activities started for a result; only visibility selection is defined.
 */
package com.eltalin.xys.module.bbs.bean;

public class ActivityRequestCode {
    /**
     * 可见范围选择
     */
    public final static int VISIBLE_SELECT_ACTIVITY = 0;
}
