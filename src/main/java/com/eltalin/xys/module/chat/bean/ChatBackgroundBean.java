package com.eltalin.xys.module.chat.bean;

public class ChatBackgroundBean {

    public static class Data {
    }
}
