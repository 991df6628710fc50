/*
 * Response holder with two parts: a Data object with profile fields and an isvip flag, and a list
 * of Vippower entries. Each entry has text, an icon, a link and two int flags. Every field is
 * plain storage with no checks. The getters return the stored objects themselves, so changes made
 * through a returned list show up in the bean.
 */
package com.eltalin.xys.module.user.bean;

import com.eltalin.xys.net.entry.StatusResult;
import java.util.List;

public class VipCenterInfoBean extends StatusResult {

    private Data data;
    /**
     * Null when never set; a null list and an empty list are different states that callers may
     * need to handle separately.
     */
    private List<Vippower> vippower;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public List<Vippower> getVippower() {
        return vippower;
    }

    public void setVippower(List<Vippower> vippower) {
        this.vippower = vippower;
    }

    public static class Data {

        private String avatar;
        private String nickname;
        private String desc;
        /**
         * Int flag that defaults to 0; the shown code gives it no fixed range.
         */
        private int isvip;
        private String title;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of the vippower list; alias, icon, title, desc and url are strings kept without
     * any parsing.
     */
    public static class Vippower {

        private String alias;
        private String icon;
        private String title;
        private String desc;
        private String url;
        /**
         * isbutton and isopen are int flags that are each 0 until set; nothing here ties them to
         * each other or to url.
         */
        private int isbutton;
        private int isopen;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIsbutton() {
            return isbutton;
        }

        public void setIsbutton(int isbutton) {
            this.isbutton = isbutton;
        }

        public int getIsopen() {
            return isopen;
        }

        public void setIsopen(int isopen) {
            this.isopen = isopen;
        }
    }
}
