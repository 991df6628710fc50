// Stand-in for Umeng social's com.umeng.socialize.media.SinaShareContent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
