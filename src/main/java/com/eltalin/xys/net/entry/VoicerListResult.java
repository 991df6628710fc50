/*
 * Wraps a voice performer list reply: a status code, a line count, a text content and the list of
 * VoicerListData entries. Only toString does any work, and it limits how many entries it prints.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

/**
 * 请求声优列表网络返回对象
 *
 */
public class VoicerListResult {

    private int status;
    private int countLine;
    private String content;
    /**
     * The list is null until setData runs, and getData returns the stored list itself, so changes
     * made by the caller are seen here.
     */
    private List<VoicerListData> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCountLine() {
        return countLine;
    }

    public void setCountLine(int countLine) {
        this.countLine = countLine;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<VoicerListData> getData() {
        return data;
    }

    public void setData(List<VoicerListData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoicerListResult [");
        sb.append("status=").append(status).append(", ");
        if (this.content != null)
            sb.append("content=").append(content).append(", ");
        sb.append("countLine=").append(countLine).append(", ");
        if (data != null)
            sb.append("data=").append(data.subList(0, Math.min(data.size(), 10)));
        sb.append("]");
        return sb.toString();
    }
}
