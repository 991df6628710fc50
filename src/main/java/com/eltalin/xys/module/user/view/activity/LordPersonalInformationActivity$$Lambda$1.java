/*
 * Adapts View.OnClickListener to a LordPersonalInformationActivity: each instance holds one
 * activity and passes every click, with its view, to that activity's _lambda$initClick$145.
 */
package com.eltalin.xys.module.user.view.activity;

import android.view.View;

final class LordPersonalInformationActivity$$Lambda$1 implements View.OnClickListener {
    private final LordPersonalInformationActivity arg$1;

    private LordPersonalInformationActivity$$Lambda$1(LordPersonalInformationActivity lordPersonalInformationActivity) {
        this.arg$1 = lordPersonalInformationActivity;
    }

    private static View.OnClickListener get$Lambda(LordPersonalInformationActivity lordPersonalInformationActivity) {
        return new LordPersonalInformationActivity$$Lambda$1(lordPersonalInformationActivity);
    }

    /**
     * Each call returns a new listener, so two calls give two distinct objects bound to the same
     * activity.
     */
    public static View.OnClickListener lambdaFactory$(LordPersonalInformationActivity lordPersonalInformationActivity) {
        return new LordPersonalInformationActivity$$Lambda$1(lordPersonalInformationActivity);
    }

    public void onClick(View view) {
        this.arg$1._lambda$initClick$145(view);
    }
}
