// Stand-in for Umeng social's com.umeng.socialize.media.UMediaObject: what a share carries.
package com.umeng.socialize.media;

public interface UMediaObject {
}
