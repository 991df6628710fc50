/*
 * Keeps one newline-framed TCP string connection to the game server through Netty, shared as a
 * single instance. connect() blocks its calling thread: each pass builds a fresh event loop group
 * and bootstrap, waits until the channel closes, then pauses one second and tries again, until
 * disconnect() sets the stop flag. When a connection succeeds, the channel is stored, the retry
 * count is reset, and a login line is sent if a user is logged in. login() and send() write
 * newline-terminated strings to that stored channel.
 */
package com.eltalin.xys.socket;

import android.app.ProgressDialog;
import android.os.SystemClock;
import android.util.Log;

import com.eltalin.xys.manage.config.UserConfigManage;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public class SocketClient {

  private static String HOST = "203.0.113.10";//服务器ip地址
  private static int PORT = 8060;//服务器tcp端口
  private NettyAction nettyAction;
  /**
   * Created when the class loads, so getInstance() hands back this object.
   */
  private static SocketClient socketClient = new SocketClient();
  private Channel channel;
  private Bootstrap bootstrap;
  /**
   * Set true by the connect listener, and false when connecting fails or the channel goes
   * inactive.
   */
  private boolean isConnected = false;
  /**
   * Volatile because disconnect() runs on another thread while connect() keeps reading this flag
   * in its loop.
   */
  private volatile boolean isDisconnected = false;
  /**
   * Consecutive retries since the last successful connection; it is only used for logging.
   */
  private int reConnectCount_ = 0;
  private ProgressDialog progressDialog;
  private ChannelFuture f = null;

  private SocketClient() {
  }

  public boolean isConnected() {
    return isConnected;
  }

  public void setConnected(boolean isConnected) {
    this.isConnected = isConnected;
  }

  public static SocketClient getInstance() {
    if (socketClient == null) {
      socketClient = new SocketClient();
    }
    return socketClient;
  }

  /** The game server's address (a setting; the default is the one above). */
  public static void setAddress(String host, int port) {
    HOST = host;
    PORT = port;
  }

  /**
   * Call this before connect(): each new channel reads the nettyAction field when its pipeline is
   * built.
   */
  public void init(NettyAction nettyAction) {
    this.nettyAction = nettyAction;
  }

  public void connect() {
    isDisconnected = false;
    // Each pass opens one connection on this thread and waits until it closes; one that closes or
    // never opens is opened again by the next pass, until disconnect() is called.
    while (!isDisconnected && (channel == null || !channel.isActive())) {
      // Each pass gets its own group, which the finally block shuts down before any retry.
      EventLoopGroup workerGroup = new NioEventLoopGroup();
      try {
        bootstrap = new Bootstrap();
        bootstrap.group(workerGroup)
            .channel(NioSocketChannel.class)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .handler(new ChannelInitializer<SocketChannel>() {
              @Override
              public void initChannel(SocketChannel sch) throws Exception {
                ChannelPipeline pipeline = sch.pipeline();
                ByteBuf delimiter = Unpooled.copiedBuffer("\n".getBytes());
                // Raises a writer-idle event after 2 seconds without writes, which passes down the
                // pipeline to ClientHandler.
                pipeline.addLast("ping", new IdleStateHandler(0, 2, 0, TimeUnit.SECONDS));
                // Splits incoming bytes at "\n" and drops the delimiter; a frame longer than 8192
                // bytes is rejected by the decoder.
                pipeline.addLast("framer", new DelimiterBasedFrameDecoder(8192, delimiter));
                pipeline.addLast("decoder", new StringDecoder());
                pipeline.addLast("encoder", new StringEncoder());
                pipeline.addLast(new ClientHandler(nettyAction) {
                  @Override
                  public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                    // Besides the normal handling, clears isConnected so isConnected() shows the
                    // drop.
                    super.channelInactive(ctx);
                    isConnected = false;
                  }
                });
              }
            });
        // Blocks until the attempt finishes; a failed attempt throws here, so control goes to the
        // catch and then to the retry pause.
        f = bootstrap.connect(HOST, PORT).sync();
        // The future has already completed, so this listener is notified promptly.
        f.addListener(new ChannelFutureListener() {
          @Override
          public void operationComplete(ChannelFuture channelFuture) throws Exception {
            if (channelFuture.isSuccess()) {
              isConnected = true;
              channel = channelFuture.channel();
              reConnectCount_ = 0;
              //登录
              if (UserConfigManage.getInstance().isUserLogined()) {
                login();
              }
            } else {
              isConnected = false;
              SystemClock.sleep(1000);
              reConnect();
            }
          }
        });
        // Holds connect()'s thread here for the whole life of the connection.
        f.channel().closeFuture().sync();
      } catch (Exception e) {
        Log.e("tcp", "连接断了");
        e.printStackTrace();
      } finally {
        workerGroup.shutdownGracefully();
      }
      // After a close or a failure, waits one second before the loop tries again, unless
      // disconnect() was called.
      if (!isDisconnected) {
        reConnect();
      }
    }
  }

  private void reConnect() {
    try {
      reConnectCount_++;
      // For example, the third failure in a row logs the count 3.
      Log.d("tcp_reconnect", "第" + reConnectCount_ + "次重连");
      Thread.sleep(1000);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void login() {
    //login数据格式：{"action": "login", "uid": 1, "sign": "sign"}
    int uid = UserConfigManage.getInstance().getUserId();
    // The signature covers only "action=login&uid=<id>"; for uid 1, that is
    // encode("action=login&uid=1").
    String sign = SocketEncoder.encode("action=login&uid=" + UserConfigManage.getInstance()
        .getUserId());

    // The trailing "\n" matches the newline framing used on both directions of the stream.
    String data = "{\"action\":\"login\",\"uid\":" + uid + ",\"sign\":\"" + sign + "\"}\n";
    // Needs the stored channel; the listener calls this only after assigning it.
    channel.writeAndFlush(data);
  }

  public void disconnect() {
    // Set before closing, so that connect()'s loop exits instead of reconnecting once the close
    // unblocks it.
    isDisconnected = true;
    if (channel != null && channel.isActive()) {
      channel.disconnect();
    }
  }

  public void send(String msg) {
    // Adds the newline that the server-side framing expects.
    msg = msg + "\n";
    Log.d("TCP_SOCKET_SEND", msg);
    // Before the first successful connection there is no channel, so the message is only logged.
    if (channel != null)
      channel.writeAndFlush(msg);
  }
}
