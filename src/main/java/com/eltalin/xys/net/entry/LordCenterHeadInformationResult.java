/*
 * Holds a profile page response: share text fields and an int flag at the top level, and a
 * LordInformation bean with the profile itself. LordInformation nests two more beans, a Label
 * under the field icon and a Voipaccount under voipaccount, so the structure is three levels deep
 * and each level is null until set. No method computes anything; every getter returns the stored
 * value as is, so callers must check each nested reference before descending into it.
 */
package com.eltalin.xys.net.entry;

public class LordCenterHeadInformationResult extends StatusResult {

    /**
     * An int rather than a boolean; 0 when never set.
     */
    private int chickenOpen;
    /**
     * Null until setData runs; every profile value below lives inside this object.
     */
    private LordInformation data;
    /**
     * The three share strings are independent of the profile data and are not built from it here.
     */
    private String shareContent;
    private String shareTitle;
    private String shareUrl;

    public int getChickenOpen() {
        return chickenOpen;
    }

    public void setChickenOpen(int chickenOpen) {
        this.chickenOpen = chickenOpen;
    }

    public LordInformation getData() {
        return data;
    }

    public void setData(LordInformation data) {
        this.data = data;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Mixes ints and Strings for values that look numeric, such as visitorTotal and totaltime; the
     * String ones need parsing before any arithmetic, and the int ones cannot tell an unset value
     * from 0.
     */
    public static class LordInformation {

        /**
         * affectivestatus, color, constellation and honor are plain nullable Strings; nothing here
         * limits their values.
         */
        private String affectivestatus;
        private int charm;
        private String color;
        private String constellation;
        /**
         * gender is an int in this bean but a String in LoginResult.UserLoginInfo.
         */
        private int gender;
        private String honor;
        /**
         * The field is named icon but holds a Label, the nested type that groups eleven ints plus
         * vipicon; getIcon returns that whole object, or null.
         */
        private LordInformation.Label icon;
        /**
         * isBlack, isFav and isHideTotalTime are int flags, so they default to 0 and callers must
         * compare them numerically.
         */
        private int isBlack;
        private int isFav;
        private int isHideTotalTime;
        private String lzavatar;
        private String lzavatarbig;
        private String lzname;
        private String lzstarsIcon;
        private String mylabeList;
        /**
         * nowreside, nowyear, starRating and suggest are plain Strings with no validation or
         * trimming; each is null until set.
         */
        private String nowreside;
        private String nowyear;
        private String starRating;
        private String suggest;
        /**
         * totaltime is a String here while Label keeps a separate int totaltime, so the two are
         * distinct values that this code never reconciles.
         */
        private String totaltime;
        private int tuhao;
        private String ul;
        private String visitorTotal;
        /**
         * A MyBill reference, null until setMybill runs; it is the only field whose type is
         * neither primitive, String nor one of this class's nested beans.
         */
        private MyBill mybill;
        private String voiceFile;
        /**
         * voiceLv is declared both here and in Label; the two are separate fields and nothing
         * keeps them equal.
         */
        private int voiceLv;
        /**
         * voiceTariff is a String here but an int in MakeMoneyPageResult.MakeMoneyData.
         */
        private String voiceTariff;
        /**
         * Primitive int; 0 when never set, so an absent value and a zero value read the same.
         */
        private int voiceseconds;
        /**
         * Holds a Voipaccount bean whose own string field is also named voipaccount, so reading
         * the account string takes getVoipaccount().getVoipaccount(), with a null check on the
         * outer call.
         */
        private LordInformation.Voipaccount voipaccount;
        /**
         * weibofeng, weiboguan and zans are primitive ints, each 0 until set.
         */
        private int weibofeng;
        private int weiboguan;
        private int zans;

        public String getAffectivestatus() {
            return affectivestatus;
        }

        public void setAffectivestatus(String affectivestatus) {
            this.affectivestatus = affectivestatus;
        }

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        /**
         * Returns the stored Label without copying it, or null; changes made through the returned
         * object show up in this bean too.
         */
        public LordInformation.Label getIcon() {
            return icon;
        }

        public void setIcon(LordInformation.Label icon) {
            this.icon = icon;
        }

        public int getIsBlack() {
            return isBlack;
        }

        public void setIsBlack(int isBlack) {
            this.isBlack = isBlack;
        }

        public int getIsFav() {
            return isFav;
        }

        public void setIsFav(int isFav) {
            this.isFav = isFav;
        }

        public int getIsHideTotalTime() {
            return isHideTotalTime;
        }

        public void setIsHideTotalTime(int isHideTotalTime) {
            this.isHideTotalTime = isHideTotalTime;
        }

        public String getLzavatar() {
            return lzavatar;
        }

        public void setLzavatar(String lzavatar) {
            this.lzavatar = lzavatar;
        }

        public String getLzavatarbig() {
            return lzavatarbig;
        }

        public void setLzavatarbig(String lzavatarbig) {
            this.lzavatarbig = lzavatarbig;
        }

        public String getLzname() {
            return lzname;
        }

        public void setLzname(String lzname) {
            this.lzname = lzname;
        }

        public String getLzstarsIcon() {
            return lzstarsIcon;
        }

        public void setLzstarsIcon(String lzstarsIcon) {
            this.lzstarsIcon = lzstarsIcon;
        }

        public String getMylabeList() {
            return mylabeList;
        }

        public void setMylabeList(String mylabeList) {
            this.mylabeList = mylabeList;
        }

        public String getNowreside() {
            return nowreside;
        }

        public void setNowreside(String nowreside) {
            this.nowreside = nowreside;
        }

        public String getNowyear() {
            return nowyear;
        }

        public void setNowyear(String nowyear) {
            this.nowyear = nowyear;
        }

        public String getStarRating() {
            return starRating;
        }

        public void setStarRating(String starRating) {
            this.starRating = starRating;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public String getTotaltime() {
            return totaltime;
        }

        public void setTotaltime(String totaltime) {
            this.totaltime = totaltime;
        }

        public int getTuhao() {
            return tuhao;
        }

        public void setTuhao(int tuhao) {
            this.tuhao = tuhao;
        }

        public String getUl() {
            return ul;
        }

        public void setUl(String ul) {
            this.ul = ul;
        }

        public String getVisitorTotal() {
            return visitorTotal;
        }

        public void setVisitorTotal(String visitorTotal) {
            this.visitorTotal = visitorTotal;
        }

        public MyBill getMybill() {
            return mybill;
        }

        public void setMybill(MyBill mybill) {
            this.mybill = mybill;
        }

        public String getVoiceFile() {
            return voiceFile;
        }

        public void setVoiceFile(String voiceFile) {
            this.voiceFile = voiceFile;
        }

        public int getVoiceLv() {
            return voiceLv;
        }

        public void setVoiceLv(int voiceLv) {
            this.voiceLv = voiceLv;
        }

        public String getVoiceTariff() {
            return voiceTariff;
        }

        public void setVoiceTariff(String voiceTariff) {
            this.voiceTariff = voiceTariff;
        }

        public int getVoiceseconds() {
            return voiceseconds;
        }

        public void setVoiceseconds(int voiceseconds) {
            this.voiceseconds = voiceseconds;
        }

        /**
         * Returns the nested bean, not the account string; reaching the string takes a second
         * getVoipaccount call on the result.
         */
        public LordInformation.Voipaccount getVoipaccount() {
            return voipaccount;
        }

        public void setVoipaccount(LordInformation.Voipaccount voipaccount) {
            this.voipaccount = voipaccount;
        }

        public int getWeibofeng() {
            return weibofeng;
        }

        public void setWeibofeng(int weibofeng) {
            this.weibofeng = weibofeng;
        }

        public int getWeiboguan() {
            return weiboguan;
        }

        public void setWeiboguan(int weiboguan) {
            this.weiboguan = weiboguan;
        }

        public int getZans() {
            return zans;
        }

        public void setZans(int zans) {
            this.zans = zans;
        }

        /**
         * Groups eleven int fields and one String, vipicon; being static, it can be created
         * without a LordInformation instance.
         */
        public static class Label {

            /**
             * The three numbered callsayutotal fields are separate ints with no array or list
             * behind them, so adding a fourth means a new field plus its accessors.
             */
            private int callsayutotal1;
            private int callsayutotal2;
            private int callsayutotal3;
            private int goodseiyuu;
            private int haoLv;
            /**
             * money is an int here, while amounts elsewhere in this package, such as moneys and
             * price, are Strings.
             */
            private int money;
            private int newuser;
            private int totaltime;
            private int userLv;
            private int voiceLv;
            private int membership;
            /**
             * The only String in Label; null until setVipicon runs.
             */
            private String vipicon;

            public int getCallsayutotal1() {
                return callsayutotal1;
            }

            public void setCallsayutotal1(int callsayutotal1) {
                this.callsayutotal1 = callsayutotal1;
            }

            public int getCallsayutotal2() {
                return callsayutotal2;
            }

            public void setCallsayutotal2(int callsayutotal2) {
                this.callsayutotal2 = callsayutotal2;
            }

            public int getCallsayutotal3() {
                return callsayutotal3;
            }

            public void setCallsayutotal3(int callsayutotal3) {
                this.callsayutotal3 = callsayutotal3;
            }

            public int getGoodseiyuu() {
                return goodseiyuu;
            }

            public void setGoodseiyuu(int goodseiyuu) {
                this.goodseiyuu = goodseiyuu;
            }

            public int getHaoLv() {
                return haoLv;
            }

            public void setHaoLv(int haoLv) {
                this.haoLv = haoLv;
            }

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public int getNewuser() {
                return newuser;
            }

            public void setNewuser(int newuser) {
                this.newuser = newuser;
            }

            public int getTotaltime() {
                return totaltime;
            }

            public void setTotaltime(int totaltime) {
                this.totaltime = totaltime;
            }

            public int getUserLv() {
                return userLv;
            }

            public void setUserLv(int userLv) {
                this.userLv = userLv;
            }

            public int getVoiceLv() {
                return voiceLv;
            }

            public void setVoiceLv(int voiceLv) {
                this.voiceLv = voiceLv;
            }

            public int getMembership() {
                return membership;
            }

            public void setMembership(int membership) {
                this.membership = membership;
            }

            public String getVipicon() {
                return vipicon;
            }

            public void setVipicon(String vipicon) {
                this.vipicon = vipicon;
            }
        }

        /**
         * Pairs an int uid with a String account; static, so it can be built without an enclosing
         * instance.
         */
        public static class Voipaccount {

            private int uid;
            private String voipaccount;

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
        }
    }
}
