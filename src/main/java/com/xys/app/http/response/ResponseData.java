/*
 * A plain mutable holder with one getter and setter per field and no logic. The numeric fields
 * start at 0 and the strings at null until whatever parses an answer sets them.
 */
package com.xys.app.http.response;

/**
 * What every answer of the okhttp request stack holds: the business status and message of the
 * JSON body, plus the HTTP code, the raw body and the URL asked.
 */
public class ResponseData {

    /**
     * status is the business value from the JSON body, kept separate from code, the HTTP status.
     */
    private int status;
    private String content;
    private int code;
    private String response;
    private String requestUrl;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
