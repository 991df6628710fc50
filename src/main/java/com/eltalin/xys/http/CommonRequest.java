/*
 * Sends GET and POST requests through HttpUtils after turning a request object into string
 * parameters with ConvertUtil and adding a "uid" parameter. The tag is set on the request, and the
 * XYSHttpListener receives the result.
 */
package com.eltalin.xys.http;

import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.user.view.activity.LoginCheckCodeInputActivity;
import com.xys.app.http.HttpUtils;
import com.xys.app.http.builder.GetBuilder;
import com.xys.app.http.builder.PostStringBuilder;
import com.xys.app.http.response.ResponseData;
import com.xys.app.utils.ConvertUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用请求
 */

public class CommonRequest {

    /**
     * 带了通用参数的GET请求
     *
     * @param url
     */
    public static <T extends ResponseData> void sendGetRequest(String url, Object tag, Object mRequest, XYSHttpListener mCallBack) {
        Map<String, String> params = new HashMap<>();
        params.putAll(addDefaultRequestParams(ConvertUtil.objectToHashMapValueString(mRequest)));
        HttpUtils.get().setUrl(url).setTag(tag).setParams(params).build().execute(mCallBack);
    }

    /**
     * 带了通用参数的POST请求
     *
     * @param url
     */
    public static <T extends ResponseData> void sendPostRequest(String url, Object tag, Object mRequest, XYSHttpListener mCallBack) {
        Map<String, String> params = new HashMap<>();
        params.putAll(addDefaultRequestParams(ConvertUtil.objectToHashMapValueString(mRequest)));
        // Same parameter handling as the GET path; only the builder differs,
        // HttpUtils.postString().
        HttpUtils.postString().setUrl(url).setTag(tag).setParams(params).build().execute(mCallBack);
    }

    /**
     * Accepts null and starts from an empty map; a "uid" field already taken from the request
     * object is overwritten.
     */
    private static Map<String, String> addDefaultRequestParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A logged-in user id above 0 wins; otherwise the static uid of
        // LoginCheckCodeInputActivity is sent, e.g. getUserId returning 0 means that field's value
        // goes out.
        if (UserConfigManage.getInstance().getUserId() > 0) {
            params.put("uid", String.valueOf(UserConfigManage.getInstance().getUserId()));
        } else {
            params.put("uid", String.valueOf(LoginCheckCodeInputActivity.uid));
        }
        return params;
    }

}
