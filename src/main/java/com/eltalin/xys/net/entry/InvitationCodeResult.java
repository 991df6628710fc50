/*
 * Adds two strings, code and codePath, to StatusResult; both stay null until their setters run.
 */
package com.eltalin.xys.net.entry;

public class InvitationCodeResult extends StatusResult {

    private String code;
    private String codePath;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodePath() {
        return codePath;
    }

    public void setCodePath(String codePath) {
        this.codePath = codePath;
    }
}
