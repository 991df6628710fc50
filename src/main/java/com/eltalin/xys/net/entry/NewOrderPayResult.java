/*
 * Has the same four fields as OrderPayResult (payId, alipaylist, wxpaylist of type WeixinPrePay,
 * and tn) plus an int orderId, all under a StatusResult subclass. Nothing marks which of
 * alipaylist, wxpaylist or tn is filled; unset ones stay null and the ints stay 0.
 */
package com.eltalin.xys.net.entry;

import com.eltalin.xys.entry.WeixinPrePay;

public class NewOrderPayResult extends StatusResult {

    private int payId;
    private String alipaylist;
    private WeixinPrePay wxpaylist;
    private String tn;
    private int orderId;

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public String getAlipaylist() {
        return alipaylist;
    }

    public void setAlipaylist(String alipaylist) {
        this.alipaylist = alipaylist;
    }

    public WeixinPrePay getWxpaylist() {
        return wxpaylist;
    }

    public void setWxpaylist(WeixinPrePay wxpaylist) {
        this.wxpaylist = wxpaylist;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
