/*
 * Implements BaseDialogFragment.DialogFragmentSetText for an instance of
 * LordPersonalInformationActivity.MyVoicerModelResult, not the activity itself, so each text map
 * from the dialog reaches that result object's _lambda$requestSendFlowerResult$155.
 */
package com.eltalin.xys.module.user.view.activity;

import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;

import java.util.HashMap;

final class LordPersonalInformationActivity$MyVoicerModelResult$$Lambda$1 implements BaseDialogFragment.DialogFragmentSetText {
    private final LordPersonalInformationActivity.MyVoicerModelResult arg$1;

    private LordPersonalInformationActivity$MyVoicerModelResult$$Lambda$1(LordPersonalInformationActivity.MyVoicerModelResult myVoicerModelResult) {
        this.arg$1 = myVoicerModelResult;
    }

    private static BaseDialogFragment.DialogFragmentSetText get$Lambda(LordPersonalInformationActivity.MyVoicerModelResult myVoicerModelResult) {
        return new LordPersonalInformationActivity$MyVoicerModelResult$$Lambda$1(myVoicerModelResult);
    }

    /**
     * Makes a fresh adapter on every call, holding the MyVoicerModelResult it was given.
     */
    public static BaseDialogFragment.DialogFragmentSetText lambdaFactory$(LordPersonalInformationActivity.MyVoicerModelResult myVoicerModelResult) {
        return new LordPersonalInformationActivity$MyVoicerModelResult$$Lambda$1(myVoicerModelResult);
    }

    /**
     * The raw HashMap is passed through as received.
     */
    public void customDialogText(HashMap hashMap) {
        this.arg$1._lambda$requestSendFlowerResult$155(hashMap);
    }
}
