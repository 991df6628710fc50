// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.attachment.ImageAttachment.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/** An image file: its local path and, once uploaded, its URL. */
public class ImageAttachment implements MsgAttachment {
    private String path;
    private String url;
    private long size;

    public ImageAttachment(String path, String url, long size) {
        this.path = path;
        this.url = url;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    /** The thumbnail is the image itself here. */
    public String getThumbPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject o = new JSONObject().put("url", url).put("size", size);
            if (!send) {
                o.put("path", path);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
