/*
 * Carries one voice performer entry from a list reply, mostly as plain fields with get and set
 * pairs. The voip and mybill fields hold nested objects. isPaly is client-side state that starts
 * false, and no other member in this class reads or changes it. toString always prints the int
 * fields, but prints a reference field only when it is non-null.
 */
package com.eltalin.xys.net.entry;

/**
 * 列表声优数据
 *
 */
public class VoicerListData {

    private int uid;
    // 1-有新音频
    private int news;
    // 1-女性，2-男性，3-情侣
    private int gender;
    /**
     * voiceTariff is stored as a raw int with no range or unit check.
     */
    private int voiceTariff;
    // 预留(根据时间判断声优是否在线) "ON"-在线,"OFF"-离线,"RELAX"-在忙
    private String isOnline;
    // 声优主题
    private String title;
    // 地址
    private String address;
    /**
     * duration is kept apart from voiceSeconds, and neither setter relates the two.
     */
    private int duration;
    // 声优用户名
    private String username;
    // 头像地址
    private String avatar;
    /**
     * VoipData does not override toString, so when voip is non-null this class's toString prints
     * Object's default class-name-and-hash form for it.
     */
    private VoipData voip;
    /**
     * stars, age and isBlack are stored as given, and each setter accepts any int.
     */
    private int stars;
    private int age;
    private int isBlack;
    // 声优等级
    private int voiceLv;
    // 好声优
    private int goodseiyuu;
    // 新声优
    private int newUser;
    //好评率
    private int haoLv;
    //音频地址
    private String voiceFile;
    //音频时长
    private int voiceSeconds;
    //会员等级
    private int membership;
    //用户等级
    private int userLv;
    //主播个性等
    private String suggest;
    //声优头衔图片
    private String vipicon;
    //主播头衔内容
    private MyBill mybill;
    /**列表是否已经播放过**/
    private boolean isPaly = false;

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

    public MyBill getMybill() {
        return mybill;
    }

    public void setMybill(MyBill mybill) {
        this.mybill = mybill;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVoiceTariff() {
        return voiceTariff;
    }

    public void setVoiceTariff(int voiceTariff) {
        this.voiceTariff = voiceTariff;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * The voiceLv getter and setter sit apart in the class, with the suggest pair between them;
     * both still read and write the same field.
     */
    public int getVoiceLv() {
        return voiceLv;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setVoiceLv(int voiceLv) {
        this.voiceLv = voiceLv;
    }

    public int getGoodseiyuu() {
        return goodseiyuu;
    }

    public void setGoodseiyuu(int goodseiyuu) {
        this.goodseiyuu = goodseiyuu;
    }

    public int getNewUser() {
        return newUser;
    }

    /**
     * userLv, like membership, has accessors but is left out of toString.
     */
    public int getUserLv() {
        return userLv;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public int getHaoLv() {
        return haoLv;
    }

    public void setHaoLv(int haoLv) {
        this.haoLv = haoLv;
    }

    public String getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public VoipData getVoip() {
        return voip;
    }

    public void setVoip(VoipData voip) {
        this.voip = voip;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(int voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    /**
     * The getter and setter follow the boolean bean pattern isPaly()/setPaly(), so tools that use
     * those conventions see a property named "paly".
     */
    public boolean isPaly() {
        return isPaly;
    }

    public void setPaly(boolean paly) {
        isPaly = paly;
    }

    @Override
    public String toString() {
        // membership, userLv, suggest, vipicon, mybill and isPaly are not written here, so log
        // output will not show them.
        final StringBuilder sb = new StringBuilder("VoicerListData [");
        sb.append("uid=").append(uid).append(", ");
        sb.append("news=").append(news).append(", ");
        sb.append("gender=").append(gender).append(", ");
        sb.append("voiceTariff=").append(voiceTariff).append(", ");
        // Each null reference skips its whole "name=value, " segment; with isOnline null,
        // "voiceTariff=5, " is followed directly by "title=...".
        if (this.isOnline != null)
            sb.append("isOnline=").append(isOnline).append(", ");
        if (this.title != null)
            sb.append("title=").append(title).append(", ");
        if (this.address != null)
            sb.append("address=").append(address).append(", ");
        sb.append("duration=").append(duration).append(", ");
        if (this.username != null)
            sb.append("username=").append(username).append(", ");
        // When voip is non-null it is added through StringBuilder.append(Object), which calls its
        // toString.
        if (this.voip != null)
            sb.append("voip=").append(voip).append(", ");
        sb.append("stars=").append(stars).append(", ");
        sb.append("age=").append(age).append(", ");
        sb.append("isBlack=").append(isBlack).append(", ");
        if (avatar != null)
            sb.append("avatar=").append(avatar).append(", ");
        sb.append("voiceLv=").append(voiceLv).append(", ");
        sb.append("goodseiyuu=").append(goodseiyuu).append(", ");
        sb.append("newUser=").append(newUser).append(", ");
        sb.append("haoLv=").append(haoLv).append(", ");
        if (voiceFile != null)
            sb.append("voiceFile=").append(voiceFile).append(", ");
        // voiceSeconds is always written last and closes the bracket, so the ", " after every
        // earlier segment is never left at the end.
        sb.append("voiceSeconds=").append(voiceSeconds).append("]");
        return sb.toString();
    }
}
