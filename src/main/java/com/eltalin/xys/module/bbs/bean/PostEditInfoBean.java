package com.eltalin.xys.module.bbs.bean;

public class PostEditInfoBean {

    public static class AttachmentL {
    }
}
