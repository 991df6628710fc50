/*
 * Adds no fields or methods to SocketData; everything it carries comes from that parent.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;

public class Punish extends SocketData {
}
