package com.eltalin.xys.module.user.bean;

public class VipADBean {
}
