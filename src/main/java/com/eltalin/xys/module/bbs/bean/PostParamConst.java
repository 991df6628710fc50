/*
 * Constants shared by post publishing: the photo limit, upload result codes, post types, and the
 * visibility levels 0 to 3, whose meanings are noted inline.
 */
package com.eltalin.xys.module.bbs.bean;

public class PostParamConst {

    public final static int MAX_PHOTO_SIZE = 9;

    public final static int REQUST_UPLOAD_SUCCESS = 5;

    public final static int VIDEO_UPLOAD_SUCESS = 3;

    public final static int VIDEO_UPLOAD_FAILER = 4;
    public final static int POST_TYPE_NOMAL = 1;
    public final static int POST_TYPE_TIPIC = 2;

    // “0”全部可见
    public final static int ALL = 0;
    // “1”只对自己可见
    public final static int SELF = 1;
    // “2”对你已关注的人可见
    public final static int FOCUS = 2;
    // “3”对已关注你的人可见
    public final static int FANS = 3;
}
