/*
 * Shared holder for the current payment kind and order id. Both values live in static fields, so
 * every instance sees the same data; AlipayManage sets the type before each payment.
 */
package com.eltalin.xys.manage;

/**
 * 支付管理类
 */
public class BasePayManage {

	public enum PayType {
		mallpay, umoneypay
	}

	/**
	 * Null until setPayType is first called.
	 */
	private static PayType mPayType;
	private static BasePayManage mInstance;
	/**
	 * Stays 0 until setPayOrderId is called.
	 */
	private static int mPayOrderId ;

	public static BasePayManage getInstance() {
		if (mInstance == null) {
			mInstance = new BasePayManage();
		}
		return mInstance;
	}

	public void setPayType(PayType payType) {
		mPayType = payType;
	}

	public PayType getPayType() {
		return mPayType;
	}
	
	public void setPayOrderId(int orderNum) {
		mPayOrderId = orderNum;
	}
	
	public int getPayOrderId(){
		return mPayOrderId;
	}
}
