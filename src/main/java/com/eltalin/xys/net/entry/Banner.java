/*
 * Plain bean for one banner: a picture string plus a type string with an int id and a URL string
 * stored beside it.
 */
package com.eltalin.xys.net.entry;

public class Banner {
    private String pic;

    // fid, tid, http or topicList
    private String type;
    /**
     * Stored side by side with no check against type; an unset typeId reads 0 and an unset typeUrl
     * reads null.
     */
    private int typeId;
    private String typeUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
