/*
 * Starts an Alipay payment for one of two purchase kinds. Each entry point first stores its
 * PayType in BasePayManage, then runs PayTask on a new thread. The raw result string is posted on
 * EventBus as a Message with what set to PayAliResult, where a subscriber can pair it with the
 * stored type.
 */
package com.eltalin.xys.manage;

import com.eltalin.xys.reciver.MessageConst;
import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import de.greenrobot.event.EventBus;

import org.litepal.util.LogUtil;

/**
 * 支付宝支付管理
 */
public class AlipayManage{
	
	public void requestPayUcoin(final Activity activity,final String alipayList) {
		// The type is stored before paying so that whoever handles the posted result knows which
		// purchase it belongs to.
		BasePayManage.getInstance().setPayType(BasePayManage.PayType.umoneypay);
		requestPay(activity, alipayList);
	}

	public void requestMallPay(Activity activity,final String alipayList) {
		BasePayManage.getInstance().setPayType(BasePayManage.PayType.mallpay);
		requestPay(activity, alipayList);
	}

	private void requestPay(final Activity activity,final String alipayList) {
		LogUtil.d("alipayList == "+alipayList);
		// PayTask.pay blocks until the user finishes paying, so it runs off the calling thread;
		// the EventBus post also happens on that worker thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(alipayList);
				Message msg = Message.obtain();
				msg.what = MessageConst.PayAliResult;
				msg.obj = result;
				EventBus.getDefault().post(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
