/*
 * Immutable once built: the constructor sets type, page and size, action is fixed, and there are
 * no setters.
 */
package com.eltalin.xys.cache.community;

/**
 * Request parameters of the top-voice list; CommunityReqAction sends its fields as the form.
 */
public class TopVoiceListRequest {
    private String action = "xys_community_top_voice";
    /** 1 charm, 2 tuhao */
    private int type;
    private int page;
    private int size;

    public TopVoiceListRequest(int type, int page, int size) {
        this.type = type;
        this.page = page;
        this.size = size;
    }
}
