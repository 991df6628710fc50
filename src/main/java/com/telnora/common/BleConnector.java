package com.telnora.common;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * Bluetooth Low Energy 连接器接口
 */
public interface BleConnector {

    /**
     * 获取指定的服务
     * 
     * @param uuid 服务ID
     * @return BluetoothGattService {@link BluetoothGattService} or null 如果没有连接, 或者没有指定的服务
     */
    public abstract BluetoothGattService getService(UUID uuid);

    /**
     * 设置特征通知
     * 
     * @param characteristic {@link BluetoothGattCharacteristic}
     * @param enable true:允许接收 false:不允许接收
     * @return true:提交成功 false:提交失败
     */
    public abstract boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enable);

    /**
     * 写入特征值
     * 
     * @param characteristic {@link BluetoothGattCharacteristic}
     * @param queued 如果BleConnector繁忙，是否进入队列等待
     * @return true:提交成功 false:提交失败。如果繁忙且queued=true，该值只表示是否成功进入队列
     */
    public abstract boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, boolean queued);

}
