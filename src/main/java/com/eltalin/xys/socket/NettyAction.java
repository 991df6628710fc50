/*
 * Callback that receives each inbound message on a Netty thread.
 */
package com.eltalin.xys.socket;

/**
 * netty处理子线程返回的消息接口，信息处于子线程，如需在主线程操作，请使用handle别的消息
 *
 * @ClassName: NettyAction
 * @Description: Netty处理消息接口
 */
public interface NettyAction {
  public void recieve(Object o);
}
