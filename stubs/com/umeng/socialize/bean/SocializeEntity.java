// Stand-in for Umeng social's com.umeng.socialize.bean.SocializeEntity: the shared item, named by its descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
