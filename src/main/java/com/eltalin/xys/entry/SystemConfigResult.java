/*
 * Carries a configuration response. It holds a status code and content text, a skin string with an
 * integer skin status, and a nested SystemConfig of three integer settings. Like
 * ReportStatusResult, it declares its own status field rather than extending StatusResult. Each
 * value is stored exactly as set, and config stays null until setConfig is called.
 */
package com.eltalin.xys.entry;

public class SystemConfigResult {

    private String skin;
    private int skinstatus;

    private int status;
    private String content;
    private SystemConfig config;

    public int getSkinstatus() {
        return skinstatus;
    }

    public void setSkinstatus(int skinStatus) {
        this.skinstatus = skinStatus;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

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

    public SystemConfig getConfig() {
        return config;
    }

    public void setConfig(SystemConfig config) {
        this.config = config;
    }

    /**
     * A non-static inner class holding three integer settings; creating one in code needs an
     * enclosing SystemConfigResult instance.
     */
    public class SystemConfig{
        private int assetsFlowersExchange;
        private int highQualityTalk;
        private int rmbExchange;

        public int getAssetsFlowersExchange() {
            return assetsFlowersExchange;
        }

        public void setAssetsFlowersExchange(int assetsFlowersExchange) {
            this.assetsFlowersExchange = assetsFlowersExchange;
        }

        public int getHighQualityTalk() {
            return highQualityTalk;
        }

        public void setHighQualityTalk(int highQualityTalk) {
            this.highQualityTalk = highQualityTalk;
        }

        public int getRmbExchange() {
            return rmbExchange;
        }

        public void setRmbExchange(int rmbExchange) {
            this.rmbExchange = rmbExchange;
        }
    }

}
