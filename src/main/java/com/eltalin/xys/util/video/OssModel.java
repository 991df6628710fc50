/*
 * Holds the parsed answer: StatusResult's status and content, plus data, which carries the four
 * STS values an upload client needs.
 */
package com.eltalin.xys.util.video;

import com.eltalin.xys.net.entry.StatusResult;

/**
 * The backend's answer to "ossStsbyram": the temporary (STS) credentials for an OSS upload.
 * The data fields carry Aliyun STS's own names.
 */
public class OssModel extends StatusResult {

    /**
     * Null when the answer carries no data object.
     */
    private Credentials data;

    public Credentials getData() {
        return data;
    }

    public void setData(Credentials data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Includes data through Credentials.toString, so the same fields are left out here too.
        return "OssModel{status=" + getStatus() + ", content=" + getContent() + ", data=" + data + "}";
    }

    public static class Credentials {
        /**
         * Capitalised to match the answer's keys; renaming a field breaks that match and leaves
         * the field null.
         */
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private String Expiration;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }

        @Override
        public String toString() {
            // Leaves out AccessKeySecret and SecurityToken, so a logged result shows the key id
            // and expiry but not the values that grant access.
            return "Credentials{AccessKeyId=" + AccessKeyId + ", Expiration=" + Expiration + "}";
        }
    }
}
