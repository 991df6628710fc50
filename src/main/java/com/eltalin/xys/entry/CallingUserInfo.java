/*
 * Carries one user's details for a call: account and profile fields, voice tariff, a blacklist
 * flag, an icon status and two order ids. Being Serializable, it can be put in a Bundle, but
 * writing it fails with NotSerializableException unless the IconStatu it holds is serializable
 * too.
 */
package com.eltalin.xys.entry;

import com.eltalin.xys.net.entry.IconStatu;
import java.io.Serializable;

public class CallingUserInfo implements Serializable {

    private int uid;
    private String voipaccount;
    private String username;
    private String avatar;
    private String adress;
    /**
     * age is an Integer, unlike the other numbers, so it can be null, and unboxing a null into an
     * int throws NullPointerException.
     */
    private Integer age;
    private String gender;
    private String phonenum;
    /**
     * isBlack is an int flag and is 0 until set.
     */
    private int isBlack;
    private int voiceTariff;
    private String suggest;
    /**
     * The nested object is serialized along with this one.
     */
    private IconStatu icon;
    /**
     * Two separate order ids, each 0 until set; nothing here links them.
     */
    private int quickOrderId;
    private int nomalOrderId;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVoipaccount() {
        return voipaccount;
    }

    public void setVoipaccount(String voipaccount) {
        this.voipaccount = voipaccount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getVoiceTariff() {
        return voiceTariff;
    }

    public void setVoiceTariff(int voiceTariff) {
        this.voiceTariff = voiceTariff;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public IconStatu getIcon() {
        return icon;
    }

    public void setIcon(IconStatu icon) {
        this.icon = icon;
    }

    public int getQuickOrderId() {
        return quickOrderId;
    }

    public void setQuickOrderId(int quickOrderId) {
        this.quickOrderId = quickOrderId;
    }

    public int getNomalOrderId() {
        return nomalOrderId;
    }

    public void setNomalOrderId(int nomalOrderId) {
        this.nomalOrderId = nomalOrderId;
    }
}
