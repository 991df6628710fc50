/*
 * Defines the integer codes that tag each kind of custom attachment message, running from 0
 * through 18 plus 100 for the system helper notice. BaseEvent.handleEvent switches on message.what
 * against these codes and MessageConst codes together. Each value used in that switch must
 * therefore differ from every MessageConst value there, or the code will not compile.
 */
package com.eltalin.xys.entry.parser;

public interface CustomAttachmentType {

    //0是回复了我的帖子；1是送了我花；2是有人通过快速呼叫发给了我一条状态；
    // 3是有人给我做了语音评价；
    // 4是收到对方的Sayu状态是"离线"的消息；5是Sayu发生了异常；6是收到了快速呼叫的结果；
    // 8是Sayu被围观了； 9是接收到经验改变的通知；14：收到后台踢人的通知


    public final static int ReceiveReplyPost = 0;
    public final static int ReceiveFlowerMessage = 1;
    public final static int ReceiveQuickCall = 2;
    public final static int ReceiveCallEvaluation = 3;
    public final static int ReceiveSayuOffline = 4;
    public final static int ReceiveError = 5;
    public final static int ReceiveQuickCallResult = 6;
    public final static int HeightQualityCallWait = 7;
    public final static int BeNoticed = 8;
    public final static int ExperienceChanged = 9;
    public final static int ReceiveSayuBusy = 10;
    public final static int ReceiveSayuFree = 11;
    public final static int ReceiverChat5Price = 12;
    public final static int SenderChat5PriceOk = 13;
    public final static int ForceUserOffline = 14;

    public final static int AircupCommandMsg = 15;  //返回空调状态的命令
    public final static int ComplaintNotify = 16;  //接收到有未处理的投诉的通知
    public final static int CallHangup = 17;  //通知挂断
    public final static int SendVip = 18;  //送vip卡的消息
    public final static int ReceiveSystemNotify = 100;  //接收到系统小助手的通知消息
}
