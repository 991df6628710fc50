/*
 * Contract for collecting request parameters. Each method returns a BaseBuilder, so calls can be
 * chained.
 */
package com.xys.app.http.builder;

import java.util.Map;

public interface IBuilder {

    public abstract BaseBuilder addParam(String key, String val);

    public BaseBuilder setParams(Map<String, String> mapParam);

    public BaseBuilder addParams(Map<String, String> mapParam);
}
