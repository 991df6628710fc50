package com.eltalin.xys.base.bean;

public class CommonResultBean {
}
