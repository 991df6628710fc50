/*
 * Asks UserModel for a charge count and shows the outcome on the view. It also exposes the user's
 * head image URL and a static check that decides whether the charge button appears. The URL is
 * read once in the constructor, so later changes in UserConfigManage are not reflected by
 * getUserHeaderImageUrl.
 */
package com.eltalin.xys.module.user.presenter;

import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.user.view.custom.ChargeView;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.ChargeResult;
import com.eltalin.xys.net.result.UserModelResult;

public class ChargePresenter extends BasePresenter<ChargeView> {

    UserModel userModel;
    private String userHeaderImageUrl;

    public ChargePresenter() {
        userModel = new UserModel(new MyUserModelResult());
        userHeaderImageUrl = UserConfigManage.getInstance().getUserHeadUrl();
    }

    public String getUserHeaderImageUrl() {
        return userHeaderImageUrl;
    }

    public void requestChargeTime() {
        userModel.requestCharge();
    }

    class MyUserModelResult extends UserModelResult {
        @Override
        public void requestChargeResult(ChargeResult chargeResult) {
            super.requestChargeResult(chargeResult);
            // Status 1 passes the times value to the charge button, and any other status shows the
            // content as an error. showNormalView runs in both cases, and any exception thrown
            // here, including one from an unattached view, is printed, not rethrown.
            try {
                if (chargeResult.getStatus() == 1) {
                    baseView.showChargeButton(chargeResult.getTimes());
                } else {
                    baseView.showErrorView(chargeResult.getContent());
                }
                baseView.showNormalView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isOnline() {
        return !UserConfigManage.getInstance().getNoDisturb();
    }

    /**
     * 性别为 "2" 且处于在线状态（未开启免打扰）时才显示充值按钮
     */
    public static boolean shouldShowChargeButton() {
        boolean isMale = "2".equals(UserConfigManage.getInstance().getUserGender());
        return isMale && isOnline();
    }
}
