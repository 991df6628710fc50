package com.eltalin.xys.module.chat.bean;

public class ChatRoamDayListBean {

    public static class Data {
    }
}
