/*
 * Extends StatusResult with one threadInfo record and four share values. threadInfo is typed as
 * CirclePostListResult.ThemeInfo, not any ThreadInfo class, so it holds a name, icon, description
 * and favorite and post counters. The share fields repeat those of CircleDetailHeadResult but
 * share no parent type beyond StatusResult.
 */
package com.eltalin.xys.net.entry;

public class CirclePostListHeadResult extends StatusResult {
    private CirclePostListResult.ThemeInfo threadInfo;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private int shareNumber;

    public CirclePostListResult.ThemeInfo getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(CirclePostListResult.ThemeInfo threadInfo) {
        this.threadInfo = threadInfo;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(int shareNumber) {
        this.shareNumber = shareNumber;
    }
}
