/*
 * Owns the app's long-lived TCP link. On creation it starts SocketClient on a background thread
 * with a NettyAction. Every non-ping message that action receives is handed to the main thread and
 * rebroadcast inside the app, except that a code other than 200 shows a toast instead. Other code
 * sends through the static sendMessage and can bind to get this service instance.
 */
package com.eltalin.xys.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.eltalin.xys.socket.NettyAction;
import com.eltalin.xys.socket.SocketClient;
import com.eltalin.xys.socket.SocketData;
import com.eltalin.xys.util.ToastUtil;

public class TcpService extends Service {

    private NettyAction nettyAction;
    private Gson gson;
    /**
     * The handler is created with the service on the main thread, so handleMessage and routing run
     * on the main looper while recieve runs on a Netty thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //routing:路由消息到响应action中
            routing(msg.getData().getString("msg"));
            return false;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化tcp action及handler接收返回消息
        init();
        gson = new Gson();
        // connect() blocks for the life of the connection, so it must run off the main thread.
        // init() runs again here, and the new action replaces the one built above before
        // SocketClient gets it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                init();
                SocketClient.getInstance().init(nettyAction);
                SocketClient.getInstance().connect();
            }
        }).start();
    }

    private void init() {
        nettyAction = new NettyAction() {
            @Override
            public void recieve(Object o) {
                //这里在子线程
                if (!o.toString().contains("ping")) {
                    Log.d("TCP_SOCKET_RECIEVED", o.toString());
                } else {
                    Log.d("PING",o.toString());
                }
                Message message = null;
                // Any message whose text contains "ping" anywhere is only logged and is never
                // routed.
                if (!o.toString().contains("ping")) {
                    message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", o.toString());
                    message.setData(bundle);
                    handler.sendMessage(message);
                    //routing:路由消息到响应action中
                }
            }
        };
    }
    /**
     * 路由方法：出错时Toast提示，否则按action广播
     */
    private void routing(String recieved) {
        // Example: {"code":200,"action":"X",...} becomes a broadcast with action X, carrying the
        // raw JSON as data and 200 as code.
        SocketData socketData = gson.fromJson(recieved, SocketData.class);
        if (socketData.getCode() != 200) {
            ToastUtil.showToast(socketData.getMsg());
        } else {
            String actionName = socketData.getAction();
            Intent intent = new Intent(actionName);
            // Limits delivery to receivers in this app's package.
            intent.setPackage(getPackageName());
            intent.putExtra("data", recieved);
            intent.putExtra("code", socketData.getCode());
            sendBroadcast(intent);
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public static void sendMessage(String msg) {
        SocketClient.getInstance().send(msg);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new TcpBinder();
    }

    @Override
    public void onDestroy() {
        SocketClient.getInstance().disconnect();
        super.onDestroy();
    }

    public class TcpBinder extends Binder {

        public TcpService getMyService() {
            return TcpService.this;
        }
    }
}
