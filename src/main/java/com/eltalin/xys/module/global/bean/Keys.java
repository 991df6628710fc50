package com.eltalin.xys.module.global.bean;

public class Keys {
}
