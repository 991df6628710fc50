/*
 * Response type pairing a top-level avatar and nickname with a data list of VipProductBean.Data
 * items, reusing the user module's product entry type instead of declaring its own.
 */
package com.eltalin.xys.module.chat.bean;

import com.eltalin.xys.module.user.bean.VipProductBean;
import com.eltalin.xys.net.entry.StatusResult;
import java.util.List;

public class VipSendProductBean extends StatusResult {

    private String avatar;
    private String nickname;
    /**
     * setData stores the given list reference and getData returns that same reference.
     */
    private List<VipProductBean.Data> data;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<VipProductBean.Data> getData() {
        return data;
    }

    public void setData(List<VipProductBean.Data> data) {
        this.data = data;
    }
}
