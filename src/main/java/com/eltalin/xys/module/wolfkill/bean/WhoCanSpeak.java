package com.eltalin.xys.module.wolfkill.bean;

public class WhoCanSpeak {
}
