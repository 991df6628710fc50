package com.eltalin.xys.module.chat.bean;

public class VipSendProductBean {
}
