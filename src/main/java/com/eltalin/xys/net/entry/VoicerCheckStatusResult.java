/*
 * Holds the reply to a voice performer status request: a numeric status, a text content and one
 * nested record of verification flags and media links. Every outer and inner accessor only stores
 * or returns its field, with no checks. The outer toString calls the nested object's own toString
 * for the isAuthentication part. VoicerCheckStatu is a non-static inner class, so Java code can
 * only create one through an enclosing instance, as outer.new VoicerCheckStatu().
 */
package com.eltalin.xys.net.entry;

/**
 * 请求声优状态结果集
 *
 */
public class VoicerCheckStatusResult {

    private int status;
    private String content;
    /**
     * Despite the "is" prefix, this field holds the nested flag record and not a boolean; it stays
     * null until setIsAuthentication runs, and toString then prints "isAuthentication=null".
     */
    private VoicerCheckStatu isAuthentication;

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

    public VoicerCheckStatu getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(VoicerCheckStatu isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    @Override
    public String toString() {
        return "VoicerCheckStatusResult [status=" + status + ", content="
                + content + ", isAuthentication=" + isAuthentication + "]";
    }

    /**
     * Being an inner class, each instance keeps a reference to the VoicerCheckStatusResult it was
     * created from, though none of its methods use it.
     */
    public class VoicerCheckStatu {
        /**
         * '0'：表示没有认证，'1'：表示已经认证通过
         */
        private int isMobile;
        /**
         * Like isMobile, these flags are plain ints and their setters store any value, so anything
         * other than 0 or 1 passes through unchanged.
         */
        private int isFaces;
        private int isVoice;
        private int isCodes;
        private int isBio;

        // 面像的URL
        private int isHaveFaces;
        /**
         * Nothing ties facesUrl to isHaveFaces, so a caller must not assume the URL is non-null
         * when the flag is set.
         */
        private String facesUrl;

        // 语音的URL和时长
        private int isHaveVoice;
        private String voiceUrl;
        /**
         * voiceseconds is kept as a raw int; it is not checked against the clip at voiceUrl and
         * may be zero or negative.
         */
        private int voiceseconds;

        //身份证号码和URL，相关的
        private String Codes;
        /**
         * bioUrl and isHaveBio, like the face and voice pairs, are set independently of each other
         * and of isBio.
         */
        private String bioUrl;
        private int isHaveBio;

        public int getIsMobile() {
            return isMobile;
        }

        public void setIsMobile(int isMobile) {
            this.isMobile = isMobile;
        }

        public int getIsFaces() {
            return isFaces;
        }

        public void setIsFaces(int isFaces) {
            this.isFaces = isFaces;
        }

        public int getIsVoice() {
            return isVoice;
        }

        public void setIsVoice(int isVoice) {
            this.isVoice = isVoice;
        }

        public int getIsCodes() {
            return isCodes;
        }

        public void setIsCodes(int isCodes) {
            this.isCodes = isCodes;
        }

        public String getBioUrl() {
            return bioUrl;
        }

        public void setBioUrl(String bioUrl) {
            this.bioUrl = bioUrl;
        }

        public int getIsHaveBio() {
            return isHaveBio;
        }

        public void setIsHaveBio(int isHaveBio) {
            this.isHaveBio = isHaveBio;
        }

        public int getIsBio() {
            return isBio;
        }

        public void setIsBio(int isBio) {
            this.isBio = isBio;
        }

        public int getIsHaveFaces() {
            return isHaveFaces;
        }

        public void setIsHaveFaces(int isHaveFaces) {
            this.isHaveFaces = isHaveFaces;
        }

        public String getFacesUrl() {
            return facesUrl;
        }

        public void setFacesUrl(String facesUrl) {
            this.facesUrl = facesUrl;
        }

        public int getIsHaveVoice() {
            return isHaveVoice;
        }

        public void setIsHaveVoice(int isHaveVoice) {
            this.isHaveVoice = isHaveVoice;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public int getVoiceseconds() {
            return voiceseconds;
        }

        public void setVoiceseconds(int voiceseconds) {
            this.voiceseconds = voiceseconds;
        }

        public String getCodes() {
            return Codes;
        }

        /**
         * The field is spelled Codes with a capital C, so the lower-case parameter does not shadow
         * it and no this. prefix is needed.
         */
        public void setCodes(String codes) {
            Codes = codes;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null facesUrl prints as
            // facesUrl='null' and an empty one as facesUrl=''.
            return "VoicerCheckStatu{" +
                    "isMobile=" + isMobile +
                    ", isFaces=" + isFaces +
                    ", isVoice=" + isVoice +
                    ", isCodes=" + isCodes +
                    ", isBio=" + isBio +
                    ", isHaveFaces=" + isHaveFaces +
                    ", facesUrl='" + facesUrl + '\'' +
                    ", isHaveVoice=" + isHaveVoice +
                    ", voiceUrl='" + voiceUrl + '\'' +
                    ", voiceseconds=" + voiceseconds +
                    ", Codes='" + Codes + '\'' +
                    ", bioUrl='" + bioUrl + '\'' +
                    ", isHaveBio=" + isHaveBio +
                    '}';
        }
    }
}
