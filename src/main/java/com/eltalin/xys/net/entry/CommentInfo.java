/*
 * Holds one comment's data as flat fields with getters and setters: four int ids, the author's
 * avatar, name, age and gender, a pfavCount counter, a dateline string, the message text, and the
 * int values isPfav and ismy. Unlike the result classes around it, it extends nothing, so it
 * carries none of StatusResult's fields, and it is not Serializable.
 */
package com.eltalin.xys.net.entry;

public class CommentInfo {
    private int fid;
    private int tid;
    private int pids;
    private int spid;
    private String avatar;
    private String author;
    private int age;
    private int gender;
    private int pfavCount;
    /**
     * dateline is kept as a String, so any ordering by time must parse it; plain string order
     * matches time order only if every value uses the same fixed-width format.
     */
    private String dateline;
    private String message;
    /**
     * isPfav and ismy are ints rather than booleans, and nothing here limits them to 0 and 1, so
     * callers compare them as numbers.
     */
    private int isPfav;
    private int ismy;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getPids() {
        return pids;
    }

    public void setPids(int pids) {
        this.pids = pids;
    }

    public int getSpid() {
        return spid;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getPfavCount() {
        return pfavCount;
    }

    public void setPfavCount(int pfavCount) {
        this.pfavCount = pfavCount;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsPfav() {
        return isPfav;
    }

    public void setIsPfav(int isPfav) {
        this.isPfav = isPfav;
    }

    public int getIsmy() {
        return ismy;
    }

    public void setIsmy(int ismy) {
        this.ismy = ismy;
    }
}
