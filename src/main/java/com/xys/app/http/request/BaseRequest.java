/*
 * Holds a request's fields until RequestCall asks for the okhttp Request. generateRequest sets the
 * url, tag and headers on the shared builder. It then asks the subclass for a body and lets the
 * subclass finish the builder with a method. A subclass may overwrite the url there.
 */
package com.xys.app.http.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request of the okhttp request stack: url, tag, params and headers; subclasses give the body
 * and the method.
 */
public abstract class BaseRequest<T> {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    /**
     * One builder per request instance, filled in only when generateRequest runs.
     */
    protected Request.Builder builder = new Request.Builder();

    protected BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    /**
     * Only wraps the request. No okhttp Request exists until RequestCall.execute calls
     * generateRequest.
     */
    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * The okhttp request: url, tag and headers, then the subclass's body and method.
     */
    public Request generateRequest() {
        // This url may be replaced later by the subclass, as OtherRequest does for GET and HEAD.
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header() replaces an earlier value of the same name, so duplicate keys keep the
                // last value.
                builder.header(e.getKey(), e.getValue());
            }
        }
        // The body is built first and then passed to buildRequest, which picks the method.
        return buildRequest(buildRequestBody());
    }

    public String getUrl() {
        return url;
    }
}
