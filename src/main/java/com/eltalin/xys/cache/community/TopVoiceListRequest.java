package com.eltalin.xys.cache.community;

public class TopVoiceListRequest {
}
