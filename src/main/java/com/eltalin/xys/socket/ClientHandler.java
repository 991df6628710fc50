/*
 * The NettyAction passed to the constructor receives every decoded String. The handler keeps no
 * other state, and it writes PING only on a writer-idle IdleStateEvent.
 */
package com.eltalin.xys.socket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 游戏服务器连接的处理器：收到的每一帧交给NettyAction（在子线程）；写空闲时发心跳
 */
public class ClientHandler extends SimpleChannelInboundHandler<String> {

  /**
   * Ends in a newline so it forms one full line on the wire.
   */
  private static final String PING = "{\"action\":\"ping\"}\n";

  private final NettyAction nettyAction;

  public ClientHandler(NettyAction nettyAction) {
    this.nettyAction = nettyAction;
  }

  @Override
  protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
    nettyAction.recieve(msg);
  }

  @Override
  public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
    if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
      ctx.writeAndFlush(PING);
    } else {
      // Any other event, including reader idle, goes on to the next handler.
      super.userEventTriggered(ctx, evt);
    }
  }
}
