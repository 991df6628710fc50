/*
 * Requests the pinned voice list for the community feed by POSTing a TopVoiceListRequest, plus
 * uid, to the cvUrl endpoint with the Activity as request tag.
 */
package com.eltalin.xys.http;

import android.app.Activity;

import com.eltalin.xys.cache.community.TopVoiceListRequest;

public class CommunityReqAction {

    /**
     *  此方法用于获取朋友圈置顶语音列表的请求时，后台返回的数据。
     * @param activity
     * @param mTopVoiceListRequest  请求参数的实体类
     * @param mCallBack  监听器
     */
    public static void getTopVoiceList(Activity activity, TopVoiceListRequest mTopVoiceListRequest, XYSHttpListener mCallBack) {
        CommonRequest.sendPostRequest(URLConstant.getUrl(URLConstant.URLType.cvUrl),activity ,mTopVoiceListRequest ,mCallBack);
    }
}
