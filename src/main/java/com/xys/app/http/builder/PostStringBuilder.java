/*
 * Builds a POST call through PostStringRequest.
 */
package com.xys.app.http.builder;

import com.xys.app.http.request.PostStringRequest;
import com.xys.app.http.request.RequestCall;

import java.util.LinkedHashMap;

/**
 * A POST request, its params sent as form fields.
 */
public class PostStringBuilder extends BaseBuilder {

    @Override
    public RequestCall build() {
        // Null params are replaced by an empty map, so PostStringRequest always receives a map.
        return new PostStringRequest<>(url, tag, params == null ? new LinkedHashMap<String, String>() : params, headers).build();
    }
}
