// Part of the backend stand-in: what a payment provider's confirmation would do to the store. The
// payment SDK stand-ins answer unpaid, so no order is ever paid by the app alone: only a test's
// own call here marks one paid.
package backend;

import com.google.gson.JsonObject;

public final class Payments {

    private Payments() {
    }

    /**
     * Marks a U-coin or VIP order (pay_orders) paid, once: U-coins reach the buyer with a recharge
     * bill, VIP the buyer or the user it was bought for.
     */
    public static void payOrder(Store s, int orderId) {
        synchronized (s) {
            JsonObject order = s.find("pay_orders", "orderid", String.valueOf(orderId));
            if ("paid".equals(order.get("state").getAsString())) {
                return;
            }
            order.addProperty("state", "paid");
            String kind = order.get("kind").getAsString();
            if ("ucoin".equals(kind)) {
                JsonObject product = s.find("recharge_list", "id", order.get("product").getAsString());
                JsonObject user = s.find("users", "uid", order.get("uid").getAsString());
                VoicerActions.bill(s, user, "recharge", product.get("num").getAsInt(), "充值", product.get("money").getAsString());
            } else {
                String uid = "vipsend".equals(kind) ? order.get("touid").getAsString() : order.get("uid").getAsString();
                s.find("users", "uid", uid).addProperty("vip", 1);
            }
        }
    }

    /** Marks a mall order paid: it then waits to be sent. */
    public static void payMallOrder(Store s, int orderId) {
        synchronized (s) {
            s.find("orders", "orderId", String.valueOf(orderId)).addProperty("orderStatus", 2);
        }
    }

    /** Makes an exchange code worth umoney U-coins, as a paid one would be: the seed holds none. */
    public static void addExchangeCode(Store s, String code, int umoney) {
        synchronized (s) {
            JsonObject row = new JsonObject();
            row.addProperty("code", code);
            row.addProperty("umoney", umoney);
            row.addProperty("usedBy", "");
            s.table("exchange_codes").add(row);
        }
    }

    /** Marks a paid mall order sent, as the shop would: the buyer can then follow and receive it. */
    public static void sendMallOrder(Store s, int orderId) {
        synchronized (s) {
            JsonObject order = s.find("orders", "orderId", String.valueOf(orderId));
            if (order.get("orderStatus").getAsInt() == 2) {
                order.addProperty("orderStatus", 3);
            }
        }
    }
}
