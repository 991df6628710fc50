package com.eltalin.xys.cache.community;

/**
 * Request parameters of the top-voice list; CommunityReqAction sends its fields.
 */
public class TopVoiceListRequest {
}
