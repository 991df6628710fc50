/*
 * POST request whose body is a form built from params by RequestBodyUtil. It logs the url and
 * parameters before building.
 */
package com.xys.app.http.request;

import com.xys.app.http.util.RequestBodyUtil;
import com.xys.app.log.YBLogUtil;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringRequest<T> extends BaseRequest<T> {
    public PostStringRequest(String url, Object tag, Map<String, String> params,
                             Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    protected RequestBody buildRequestBody() {

        return RequestBodyUtil.createFormRequestBody(params);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // params.toString() is called unguarded, so params must be a non-null map, even if empty.
        YBLogUtil.d("DemoUser url：" + this.url + "\t参数：" + this.params.toString() + "\t请求方式：post");
        return builder.post(requestBody).build();
    }
}
