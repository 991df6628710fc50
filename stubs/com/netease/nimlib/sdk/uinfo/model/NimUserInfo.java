// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.uinfo.model.NimUserInfo.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;

/** The IM profile of one account; extension is the JSON text the app stores there. */
public class NimUserInfo implements Serializable {
    private final String account;
    private final String name;
    private final String avatar;
    private final GenderEnum gender;
    private final String signature;
    private final String extension;

    /**
     * The SDK's NimUserInfo is an interface whose objects the SDK fills in, while this stub is
     * built directly and holds only these six fields.
     */
    public NimUserInfo(String account, String name, String avatar, GenderEnum gender, String signature, String extension) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.signature = signature;
        this.extension = extension;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public String getExtension() {
        return extension;
    }
}
