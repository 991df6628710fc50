/*
 * Finishes the shared builder for any HTTP method. GET and HEAD rebuild the URL with the params
 * added to the query and send no body. Every other method is sent with the body given to the
 * constructor.
 */
package com.xys.app.http.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with any method. GET and HEAD send the params in the query; the others send the body
 * given.
 */
public class OtherRequest<T> extends BaseRequest<T> {

    private final RequestBody requestBody;
    private final String method;

    public OtherRequest(RequestBody requestBody, String method, String url, Object tag, Map<String, String> params,
                        Map<String, String> headers) {
        super(url, tag, params, headers);
        this.requestBody = requestBody;
        this.method = method;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        if ("GET".equals(method) || "HEAD".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            // Replaces the url that generateRequest set on the builder.
            builder.url(urlBuilder.build());
            return "GET".equals(method) ? builder.get().build() : builder.head().build();
        }
        // Any method other than GET or HEAD goes through okhttp's method(), with the stored body,
        // which may be null.
        return builder.method(method, requestBody).build();
    }
}
