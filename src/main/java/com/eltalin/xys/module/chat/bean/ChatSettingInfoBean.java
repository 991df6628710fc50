package com.eltalin.xys.module.chat.bean;

public class ChatSettingInfoBean {

    public static class Data {
    }
}
