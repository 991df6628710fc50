// Stand-in for Umeng social's com.umeng.socialize.sso.SinaSsoHandler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(null, null);
    }
}
