/*
 * Holds one PayResult bean with four strings, address, consignee, orderAmount and tel, on top of
 * StatusResult; nothing is checked or formatted.
 */
package com.eltalin.xys.net.entry;

public class MallPayResultResult extends StatusResult {

    private PayResult data;

    public PayResult getData() {
        return data;
    }

    public void setData(PayResult data) {
        this.data = data;
    }

    /**
     * A static nested bean, so it can be built without a MallPayResultResult.
     */
    public static class PayResult {

        private String address;
        private String consignee;
        /**
         * orderAmount is text, not a number, so totals must be parsed by the caller; it is null
         * until setOrderAmount runs.
         */
        private String orderAmount;
        private String tel;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
