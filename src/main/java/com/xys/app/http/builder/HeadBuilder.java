/*
 * Builds HEAD requests from the url, tag, params and headers gathered by the GET builder.
 */
package com.xys.app.http.builder;

import com.xys.app.http.request.OtherRequest;
import com.xys.app.http.request.RequestCall;

public class HeadBuilder extends GetBuilder {

    @Override
    public RequestCall build() {
        return new OtherRequest<>(null, "HEAD", url, tag, params, headers).build();
    }
}
