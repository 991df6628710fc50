/*
 * Implements BaseDialogFragment.DialogFragmentSetImage without holding any object; each image map
 * goes to the static MyVoicerModelResult._lambda$requestSendFlowerResult$156.
 */
package com.eltalin.xys.module.user.view.activity;

import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;

import java.util.HashMap;

final class LordPersonalInformationActivity$MyVoicerModelResult$$Lambda$2 implements BaseDialogFragment.DialogFragmentSetImage {
    /**
     * Created once, when the class is initialised, and shared by every caller.
     */
    private static final LordPersonalInformationActivity$MyVoicerModelResult$$Lambda$2 instance = new LordPersonalInformationActivity$MyVoicerModelResult$$Lambda$2();

    private LordPersonalInformationActivity$MyVoicerModelResult$$Lambda$2() {
    }

    /**
     * Every call returns that same shared instance rather than a new object.
     */
    public static BaseDialogFragment.DialogFragmentSetImage lambdaFactory$() {
        return instance;
    }

    public void customDialogImage(HashMap hashMap) {
        LordPersonalInformationActivity.MyVoicerModelResult._lambda$requestSendFlowerResult$156(hashMap);
    }
}
