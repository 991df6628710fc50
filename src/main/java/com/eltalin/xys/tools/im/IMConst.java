/*
 * Holds the string message-type codes sent in the msgType extension, send and receive direction
 * flags, and normal or private chat modes.
 */
package com.eltalin.xys.tools.im;

public class IMConst {
	public static final String IM_TYPE_TEXT="1",IM_TYPE_FACE="2",IM_TYPE_IMAGE="3", IM_TYPE_LOAD = "4", IM_TYPE_SYSTEM="5",IM_TYPE_SECRET_BACK = "6" ,IM_TYPE_WOLFKILL_INViTE="7";
	public final static int IM_TYPE_SEND = 0, IM_TYPE_RECIVE = 1;
	
	public static final int CUSTOM_MESSAGE = 0;//普通聊天
	public static final int PRIVACY_MESSAGE = 1;//私密聊天
}
