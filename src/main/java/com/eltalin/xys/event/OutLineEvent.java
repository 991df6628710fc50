package com.eltalin.xys.event;

/**
 * 离线事件
 * 
 */
public class OutLineEvent {

}
