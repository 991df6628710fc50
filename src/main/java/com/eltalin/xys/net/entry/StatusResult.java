/*
 * Base that most answer classes here extend. They inherit an int status, which reads 0 until set,
 * and a content string, which stays null until set.
 */
package com.eltalin.xys.net.entry;

/**
 * Plain status answer of the backend: status code and message.
 */
public class StatusResult {

    private int status;
    private String content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
