/*
 * Builds a GET call by passing the collected params to OtherRequest with no body. OtherRequest
 * moves the params into the URL query.
 */
package com.xys.app.http.builder;

import com.xys.app.http.request.OtherRequest;
import com.xys.app.http.request.RequestCall;

/**
 * A GET request, its params sent in the query.
 */
public class GetBuilder extends BaseBuilder {

    @Override
    public RequestCall build() {
        return new OtherRequest<>(null, "GET", url, tag, params, headers).build();
    }
}
