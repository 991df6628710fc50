/*
 * Implements BaseDialogFragment.DialogFragmentSetText for one LordPersonalInformationActivity,
 * passing each text map the dialog supplies to that activity's _lambda$isFocusOrNoFocus$154.
 */
package com.eltalin.xys.module.user.view.activity;

import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;

import java.util.HashMap;

final class LordPersonalInformationActivity$$Lambda$10 implements BaseDialogFragment.DialogFragmentSetText {
    private final LordPersonalInformationActivity arg$1;

    private LordPersonalInformationActivity$$Lambda$10(LordPersonalInformationActivity lordPersonalInformationActivity) {
        this.arg$1 = lordPersonalInformationActivity;
    }

    private static BaseDialogFragment.DialogFragmentSetText get$Lambda(LordPersonalInformationActivity lordPersonalInformationActivity) {
        return new LordPersonalInformationActivity$$Lambda$10(lordPersonalInformationActivity);
    }

    /**
     * Builds a fresh adapter for the given activity on each call; nothing is cached.
     */
    public static BaseDialogFragment.DialogFragmentSetText lambdaFactory$(LordPersonalInformationActivity lordPersonalInformationActivity) {
        return new LordPersonalInformationActivity$$Lambda$10(lordPersonalInformationActivity);
    }

    /**
     * The raw HashMap goes through unchanged, so the activity method sees exactly what the dialog
     * passed.
     */
    public void customDialogText(HashMap hashMap) {
        this.arg$1._lambda$isFocusOrNoFocus$154(hashMap);
    }
}
