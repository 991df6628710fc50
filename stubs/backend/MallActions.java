// Part of the backend stand-in: the actions of the app's mall requests (MallModel) and of the coupon
// list (MineModel's myBonusList), computed from the store's goods, categories, brands, cart,
// favourites, orders, coupons (bonuses) and exchange codes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static backend.CircleActions.intOf;
import static backend.CircleActions.list;
import static backend.CircleActions.me;
import static backend.CircleActions.notLoggedIn;
import static backend.CircleActions.now;
import static backend.CircleActions.num;
import static backend.CircleActions.pair;
import static backend.CircleActions.pick;
import static backend.CircleActions.rows;
import static backend.CircleActions.str;

final class MallActions {

    /** Order states, as OrderListAdapter shows them; 5 is a reviewed (finished) order. */
    private static final int NO_PAY = 1;
    private static final int NO_SEND = 2;
    private static final int NO_RECEIVE = 3;
    private static final int NOT_EVALUE = 4;
    private static final int DONE = 5;
    /** Pay channels (PayResultActivity's PAY_WAY_*). */
    private static final int ALIPAY = 4;
    private static final int UNIONPAY = 5;
    private static final int WXPAY = 35;

    private MallActions() {
    }

    /** An action for logged-in users only. */
    private static BackendServer.Action mine(Op op) {
        return (p, s) -> {
            JsonObject me = me(p, s);
            return me == null ? notLoggedIn() : op.run(p, s, me);
        };
    }

    private interface Op {
        JsonObject run(Map<String, String> p, Store s, JsonObject me);
    }

    static void register(Map<String, BackendServer.Action> actions) {
        // browse, search, brands, goods, reviews
        actions.put("xys_shop_list_by_type", MallActions::listByType);
        actions.put("xys_shop_goods_list", MallActions::goodsList);
        actions.put("xys_shop_category_filter", MallActions::categoryFilter);
        actions.put("xys_shop_price_filter", MallActions::priceFilter);
        actions.put("xys_shop_goods_list_ad", (p, s) -> ad(s));
        actions.put("xys_shop_search", MallActions::search);
        actions.put("xys_shop_brand_list", MallActions::brands);
        actions.put("xys_shop_brand_goods", (p, s) -> goodsRows(p, s, s.where("goods", "brandId", p.get("brandid")), "goodsId"));
        actions.put("xys_shop_bobo_show", (p, s) -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject b : rows(s, "bobo_shows")) {
                out.add(pick(b, "cover", "title", "src", "goodsId"));
            }
            return list("data", out, p, 10);
        });
        actions.put("xys_shop_recommend_goods", MallActions::recommend);
        actions.put("xys_shop_goods_comment", MallActions::goodsComments);
        // cart
        actions.put("xys_shop_cart_count", mine((p, s, me) -> {
            int n = 0;
            for (JsonObject item : s.where("cart", "uid", str(me, "uid"))) {
                n += intOf(item, "num");
            }
            JsonObject a = BackendServer.ok();
            a.addProperty("number", n);
            return a;
        }));
        actions.put("xys_shop_cart_list", mine(MallActions::cartList));
        actions.put("xys_shop_cart_del", mine((p, s, me) -> withRow(s, "cart", "itemId", p.get("itemid"), me, "商品不在购物车中", item -> {
            s.table("cart").remove(item);
            return Store.status(1, "删除成功");
        })));
        actions.put("xys_shop_cart_edit", mine((p, s, me) -> withRow(s, "cart", "itemId", p.get("itemid"), me, "商品不在购物车中", item -> {
            if (num(p, "num", 0) < 1) {
                return Store.status(0, "数量不能少于1件");
            }
            item.addProperty("num", num(p, "num", 1));
            return Store.status(1, "");
        })));
        // favourites
        actions.put("xys_shop_collect_list", mine((p, s, me) -> {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (JsonObject fav : s.where("goods_favs", "uid", str(me, "uid"))) {
                JsonObject g = s.find("goods", "goodsId", str(fav, "goodsId"));
                if (g != null) {
                    goods.add(g);
                }
            }
            Collections.reverse(goods);
            return goodsRows(p, s, goods, "goodsId");
        }));
        actions.put("xys_shop_collect_del", mine((p, s, me) -> {
            JsonObject fav = pair(s, "goods_favs", "uid", str(me, "uid"), "goodsId", p.get("goodsid"));
            if (fav == null) {
                return Store.status(0, "没有收藏该商品");
            }
            s.table("goods_favs").remove(fav);
            return Store.status(1, "取消收藏成功");
        }));
        // orders, payment, shipping, reviews
        actions.put("xys_shop_order_list", mine(MallActions::orderList));
        actions.put("xys_shop_order_del", mine((p, s, me) -> withOrder(p, s, me, o -> {
            int state = intOf(o, "orderStatus");
            if (state != NO_PAY && state < NOT_EVALUE) {
                return Store.status(0, "订单进行中，不能删除");
            }
            s.table("orders").remove(o);
            return Store.status(1, "删除成功");
        })));
        actions.put("xys_shop_order_confirm", mine((p, s, me) -> withOrder(p, s, me, o -> {
            if (intOf(o, "orderStatus") != NO_RECEIVE) {
                return Store.status(0, "订单还未发货");
            }
            o.addProperty("orderStatus", NOT_EVALUE);
            JsonObject a = Store.status(1, "确认收货成功");
            a.add("bonusList", grantBonuses(s, me));
            return a;
        })));
        actions.put("xys_shop_order_pay", mine(MallActions::pay));
        actions.put("xys_shop_pay_result", mine((p, s, me) -> withOrder(p, s, me, o -> {
            JsonObject data = pick(o, "address", "consignee", "tel");
            data.addProperty("orderAmount", money(total(s, o)));
            JsonObject a = BackendServer.ok();
            a.add("data", data);
            return a;
        })));
        actions.put("xys_shop_order_ship", mine((p, s, me) -> withOrder(p, s, me, o -> {
            if (!o.has("ship")) {
                return Store.status(0, "暂无物流信息");
            }
            JsonObject a = BackendServer.ok();
            a.add("data", o.get("ship"));
            return a;
        })));
        actions.put("xys_shop_order_goods", mine((p, s, me) -> withOrder(p, s, me, o -> {
            JsonArray goods = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject g = s.find("goods", "goodsId", str(e.getAsJsonObject(), "goodsId"));
                if (g != null) {
                    goods.add(pick(g, "goodsName", "goodsImg", "goodsId"));
                }
            }
            JsonObject a = BackendServer.ok();
            a.add("goods", goods);
            return a;
        })));
        actions.put("xys_shop_order_comment", mine(MallActions::review));
        actions.put("xys_shop_comment_img_del", mine((p, s, me) -> withRow(s, "comment_images", "imageId", p.get("imageid"), me, "图片不存在", img -> {
            s.table("comment_images").remove(img);
            return Store.status(1, "删除成功");
        })));
        actions.put("xys_shop_exchange_code", mine(MallActions::exchange));
        actions.put("myBonusList", mine(MallActions::bonusList));
        // goods details, collect and cart adds, checkout, order details, refunds, mall VIP
        actions.put("xys_shop_goods_detail", MallActions::goodsDetail);
        actions.put("xys_shop_collect_add", mine((p, s, me) -> withGoods(p, s, g -> {
            if (pair(s, "goods_favs", "uid", str(me, "uid"), "goodsId", str(g, "goodsId")) != null) {
                return Store.status(0, "已收藏该商品");
            }
            JsonObject fav = new JsonObject();
            fav.add("uid", me.get("uid"));
            fav.add("goodsId", g.get("goodsId"));
            s.insert("goods_favs", "id", fav);
            return Store.status(1, "收藏成功");
        })));
        actions.put("xys_shop_cart_add", mine((p, s, me) -> withGoods(p, s, g -> {
            if (num(p, "num", 0) < 1) {
                return Store.status(0, "数量不能少于1件");
            }
            JsonObject item = pair(s, "cart", "uid", str(me, "uid"), "goodsId", str(g, "goodsId"));
            if (item == null) {
                item = new JsonObject();
                item.add("uid", me.get("uid"));
                item.add("goodsId", g.get("goodsId"));
                s.insert("cart", "itemId", item);
            }
            item.addProperty("num", intOf(item, "num") + num(p, "num", 1));
            return Store.status(1, "加入购物车成功");
        })));
        actions.put("xys_shop_order_calculate", mine((p, s, me) -> {
            JsonArray items = checkoutItems(s, me, p.get("ids"), num(p, "iscart", 0) == 1);
            if (items == null) {
                return Store.status(0, "商品不存在");
            }
            JsonObject a = BackendServer.ok();
            a.addProperty("totalPrice", money(sum(items)));
            a.add("goods", orderGoods(s, items));
            return a;
        }));
        actions.put("xys_shop_order_submit_cart", mine((p, s, me) -> submit(p, s, me, p.get("itemids"), true)));
        actions.put("xys_shop_order_submit_now", mine((p, s, me) -> submit(p, s, me, p.get("goodsid"), false)));
        actions.put("xys_shop_order_detail", mine((p, s, me) -> withOrder(p, s, me, o -> {
            JsonObject data = pick(o, "orderStatus", "consignee", "tel", "address", "dateline");
            data.addProperty("totalPrice", money(total(s, o)));
            data.add("goods", orderGoods(s, o.getAsJsonArray("items")));
            JsonObject a = BackendServer.ok();
            a.add("data", data);
            return a;
        })));
        actions.put("xys_shop_refund_info", mine((p, s, me) -> withOrder(p, s, me, o -> {
            JsonObject data = new JsonObject();
            data.addProperty("refundStatus", intOf(o, "refundStatus"));
            data.addProperty("refundAmount", money(total(s, o)));
            data.addProperty("dateline", str(o, "refundDateline"));
            JsonObject a = BackendServer.ok();
            a.add("data", data);
            return a;
        })));
        actions.put("xys_shop_order_cancel", mine((p, s, me) -> withOrder(p, s, me, o -> {
            if (intOf(o, "orderStatus") != NO_SEND) {
                return Store.status(0, "该订单不能退款");
            }
            if (intOf(o, "refundStatus") != 0) {
                return Store.status(0, "已申请退款");
            }
            o.addProperty("refundStatus", 1);
            o.addProperty("refundDateline", now());
            return Store.status(1, "退款申请已提交");
        })));
        actions.put("xys_shop_vip_rank", mine(MallActions::vipRank));
    }

    // ---- browse ------------------------------------------------------------------------

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static double price(JsonObject goods) {
        try {
            return Double.parseDouble(str(goods, "price"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A category and its sub-categories' ids. */
    private static List<String> categoryIds(Store s, String catId) {
        List<String> ids = new ArrayList<String>();
        ids.add(catId);
        for (JsonObject c : s.where("mall_categories", "parentId", catId)) {
            ids.addAll(categoryIds(s, str(c, "catId")));
        }
        return ids;
    }

    private static List<JsonObject> goodsOf(Store s, String catId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<String> ids = categoryIds(s, catId);
        for (JsonObject g : rows(s, "goods")) {
            if (ids.contains(str(g, "catId"))) {
                out.add(g);
            }
        }
        return out;
    }

    /** A page of goods as {idField, goodsName, goodsImg, price} rows under "data". */
    private static JsonObject goodsRows(Map<String, String> p, Store s, List<JsonObject> goods, String idField) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : goods) {
            JsonObject r = pick(g, "goodsName", "goodsImg", "price");
            r.add(idField, g.get("goodsId"));
            out.add(r);
        }
        return list("data", out, p, 20);
    }

    private static Comparator<JsonObject> bySales() {
        return (a, b) -> Integer.compare(intOf(a, "sales"), intOf(b, "sales"));
    }

    /** The mall tab: typeid 0 all goods, else the goods of category (querytype cat) or brand typeid; by sales. */
    private static JsonObject listByType(Map<String, String> p, Store s) {
        String type = p.get("typeid") == null ? "0" : p.get("typeid");
        List<JsonObject> goods;
        if ("0".equals(type)) {
            goods = rows(s, "goods");
        } else if ("brand".equals(p.get("querytype"))) {
            goods = s.where("goods", "brandId", type);
        } else {
            goods = goodsOf(s, type);
        }
        goods = new ArrayList<JsonObject>(goods);
        Collections.sort(goods, "asc".equals(p.get("orderby")) ? bySales() : bySales().reversed());
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : goods) {
            JsonObject r = new JsonObject();
            r.add("id", g.get("goodsId"));
            r.add("name", g.get("goodsName"));
            r.add("image", g.get("goodsImg"));
            r.add("price", g.get("price"));
            out.add(r);
        }
        return list("data", out, p, 20);
    }

    /** A category's goods: order all/sale/price, updown 1 up 0 down, price range minprice..maxprice (0 0: any). */
    private static JsonObject goodsList(Map<String, String> p, Store s) {
        JsonObject cat = s.find("mall_categories", "catId", p.get("catid"));
        if (cat == null) {
            return Store.status(0, "分类不存在");
        }
        int min = num(p, "minprice", 0);
        int max = num(p, "maxprice", 0);
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : goodsOf(s, str(cat, "catId"))) {
            if ((min == 0 && max == 0) || (price(g) >= min && price(g) <= max)) {
                goods.add(g);
            }
        }
        Comparator<JsonObject> order = "price".equals(p.get("order"))
                ? (a, b) -> Double.compare(price(a), price(b))
                : "sale".equals(p.get("order")) ? bySales() : (a, b) -> Integer.compare(intOf(a, "goodsId"), intOf(b, "goodsId"));
        Collections.sort(goods, num(p, "updown", 0) == 1 ? order : order.reversed());
        JsonObject a = goodsRows(p, s, goods, "goodsId");
        a.addProperty("catName", str(cat, "catName"));
        return a;
    }

    /** The sub-categories of catid, the hot ones (ishot 1) or the others. */
    private static JsonObject categoryFilter(Map<String, String> p, Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : s.where("mall_categories", "parentId", p.get("catid"))) {
            if (intOf(c, "isHot") == num(p, "ishot", 0)) {
                out.add(pick(c, "catId", "catName"));
            }
        }
        JsonObject a = BackendServer.ok();
        a.add("data", Store.page(out, 1, out.size()));
        return a;
    }

    /** Three price ranges that split the prices of the category's goods. */
    private static JsonObject priceFilter(Map<String, String> p, Store s) {
        List<JsonObject> goods = goodsOf(s, p.get("catid"));
        JsonArray ranges = new JsonArray();
        if (!goods.isEmpty()) {
            double lo = Double.MAX_VALUE;
            double hi = 0;
            for (JsonObject g : goods) {
                lo = Math.min(lo, price(g));
                hi = Math.max(hi, price(g));
            }
            int from = (int) Math.floor(lo);
            int to = (int) Math.ceil(hi);
            int step = Math.max(1, (to - from + 3) / 3);
            for (int start = from; start <= to; start += step) {
                JsonObject r = new JsonObject();
                r.addProperty("min", start);
                r.addProperty("max", Math.min(to, start + step - 1));
                ranges.add(r);
            }
        }
        JsonObject a = BackendServer.ok();
        a.add("data", ranges);
        return a;
    }

    private static JsonObject ad(Store s) {
        JsonObject ad = s.find("mall_ads", "place", "goods_list");
        if (ad == null) {
            return Store.status(0, "暂无广告");
        }
        JsonObject a = BackendServer.ok();
        a.add("data", pick(ad, "pic", "linkType", "link"));
        return a;
    }

    private static JsonObject search(Map<String, String> p, Store s) {
        String key = p.get("keyword") == null ? "" : p.get("keyword").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return Store.status(0, "请输入搜索内容");
        }
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject g : rows(s, "goods")) {
            if (str(g, "goodsName").toLowerCase(Locale.ROOT).contains(key)) {
                hits.add(g);
            }
        }
        if (hits.isEmpty() && num(p, "page", 1) <= 1) {
            return Store.status(0, "没有找到相关商品");
        }
        return goodsRows(p, s, hits, "id");
    }

    private static JsonObject brands(Map<String, String> p, Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : rows(s, "brands")) {
            out.add(pick(b, "brandLogo", "brandId", "brandName"));
        }
        return list("data", out, p, 20);
    }

    /** The recommended goods, best sellers first. */
    private static JsonObject recommend(Map<String, String> p, Store s) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : rows(s, "goods")) {
            if (intOf(g, "recommend") == 1) {
                goods.add(g);
            }
        }
        Collections.sort(goods, bySales().reversed());
        return goodsRows(p, s, goods, "goodsId");
    }

    private static JsonObject goodsComments(Map<String, String> p, Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : s.where("goods_comments", "goodsId", p.get("goodsid"))) {
            JsonObject r = pick(c, "content", "goodsRank", "dateline");
            JsonObject u = s.find("users", "uid", str(c, "uid"));
            boolean anonymous = intOf(c, "anonymous") == 1 || u == null;
            r.addProperty("username", anonymous ? "匿名用户" : str(u, "username"));
            r.addProperty("avatar", anonymous ? "" : str(u, "avatar"));
            out.add(r);
        }
        Collections.reverse(out);
        return list("data", out, p, 20);
    }

    // ---- cart, orders ------------------------------------------------------------------

    private interface RowOp {
        JsonObject run(JsonObject row);
    }

    /** Runs op on my row of table whose key is id, or answers missing. */
    private static JsonObject withRow(Store s, String table, String key, String id, JsonObject me, String missing, RowOp op) {
        JsonObject row = id == null ? null : s.find(table, key, id);
        return row == null || !str(row, "uid").equals(str(me, "uid")) ? Store.status(0, missing) : op.run(row);
    }

    private static JsonObject withOrder(Map<String, String> p, Store s, JsonObject me, RowOp op) {
        return withRow(s, "orders", "orderId", p.get("orderid"), me, "订单不存在", op);
    }

    private static JsonObject cartList(Map<String, String> p, Store s, JsonObject me) {
        JsonArray items = new JsonArray();
        for (JsonObject item : s.where("cart", "uid", str(me, "uid"))) {
            JsonObject g = s.find("goods", "goodsId", str(item, "goodsId"));
            if (g == null) {
                continue;
            }
            JsonObject r = pick(g, "goodsName", "goodsImg");
            r.add("itemId", item.get("itemId"));
            r.add("num", item.get("num"));
            r.addProperty("price", (float) price(g));
            items.add(r);
        }
        JsonObject a = BackendServer.ok();
        a.add("data", items);
        JsonObject ad = s.find("mall_ads", "place", "cart");
        if (ad != null) {
            a.add("ads", pick(ad, "content", "linkType", "link"));
        }
        return a;
    }

    /** What the order charges: its items less the coupon it was made with. */
    private static double total(Store s, JsonObject order) {
        double sum = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            sum += item.get("price").getAsDouble() * intOf(item, "num");
        }
        return order.has("bonusMoney") ? sum - order.get("bonusMoney").getAsDouble() : sum;
    }

    /** My orders, newest first: type 0 all, else the orders in state type (1 unpaid .. 4 to review). */
    private static JsonObject orderList(Map<String, String> p, Store s, JsonObject me) {
        int type = num(p, "type", 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : s.where("orders", "uid", str(me, "uid"))) {
            if (type != 0 && intOf(o, "orderStatus") != type) {
                continue;
            }
            JsonArray items = o.getAsJsonArray("items");
            JsonObject first = items.size() == 0 ? null : s.find("goods", "goodsId", str(items.get(0).getAsJsonObject(), "goodsId"));
            int count = 0;
            for (JsonElement e : items) {
                count += intOf(e.getAsJsonObject(), "num");
            }
            JsonObject r = pick(o, "orderId", "orderStatus");
            r.addProperty("goodsName", str(first, "goodsName"));
            r.addProperty("goodsImg", str(first, "goodsImg"));
            r.addProperty("goodsNum", count);
            r.addProperty("totalPrice", money(total(s, o)));
            out.add(r);
        }
        Collections.reverse(out);
        return list("data", out, p, 20);
    }

    /**
     * Starts paying an unpaid order through channel paytype: answers the channel's order request.
     * The order stays unpaid: only the pay channel's own answer could change that.
     */
    private static JsonObject pay(Map<String, String> p, Store s, JsonObject me) {
        return withOrder(p, s, me, o -> {
            if (intOf(o, "orderStatus") != NO_PAY) {
                return Store.status(0, "订单已支付");
            }
            int channel = num(p, "paytype", -1);
            if (!isChannel(channel)) {
                return Store.status(0, "请选择支付方式");
            }
            return payRequest(s, o, channel);
        });
    }

    private static boolean isChannel(int channel) {
        return channel == ALIPAY || channel == WXPAY || channel == UNIONPAY;
    }

    /** The pay channel's order request for order o. */
    private static JsonObject payRequest(Store s, JsonObject o, int channel) {
        String tradeNo = str(o, "orderId") + "_" + System.currentTimeMillis();
        JsonObject a = BackendServer.ok();
        a.addProperty("payId", channel);
        if (channel == ALIPAY) {
            // The order string holds only out_trade_no, subject and total_fee, with no partner,
            // seller_id, notify_url, service or RSA sign and sign_type fields, so Alipay's mobile
            // SDK cannot complete a payment with it; a working Alipay order string carries those
            // fields, signed by the merchant.
            a.addProperty("alipaylist", "out_trade_no=\"" + tradeNo + "\"&subject=\"order " + str(o, "orderId")
                    + "\"&total_fee=\"" + money(total(s, o)) + "\"");
        } else if (channel == WXPAY) {
            // appid and partnerid are fixed strings, prepayid is the local trade number rather
            // than an id from WeChat Pay's unified order, and sign is the hex of String.hashCode
            // over trade number and amount rather than the MD5 or HMAC-SHA256 signature WeChat Pay
            // computes with the merchant key, so the WeChat SDK cannot complete a payment with
            // this request.
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx-standin");
            wx.addProperty("partnerid", "standin");
            wx.addProperty("prepayid", tradeNo);
            wx.addProperty("expand", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("sign", Integer.toHexString((tradeNo + money(total(s, o))).hashCode()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            a.add("wxpaylist", wx);
        } else {
            // tn is the local trade number; UnionPay's client accepts only a tn issued by
            // UnionPay's own server for the order, so no payment can start from this value.
            a.addProperty("tn", tradeNo);
        }
        o.addProperty("paytype", channel);
        return a;
    }

    /** Reviews of a received order (detail: [{goodsId, content, goodsRank, hasPic}]); the order is then done. */
    private static JsonObject review(Map<String, String> p, Store s, JsonObject me) {
        return withOrder(p, s, me, o -> {
            if (intOf(o, "orderStatus") != NOT_EVALUE) {
                return Store.status(0, "该订单不能评价");
            }
            JsonArray detail;
            try {
                detail = new JsonParser().parse(p.get("detail")).getAsJsonArray();
            } catch (RuntimeException e) {
                return Store.status(0, "评价内容有误");
            }
            for (JsonElement e : detail) {
                JsonObject d = e.getAsJsonObject();
                JsonObject c = pick(d, "goodsId", "content", "goodsRank");
                c.add("uid", me.get("uid"));
                c.add("orderId", o.get("orderId"));
                c.addProperty("anonymous", num(p, "anonymous", 0));
                c.addProperty("dateline", now());
                s.insert("goods_comments", "id", c);
            }
            o.addProperty("logistics", num(p, "logistics", 0));
            o.addProperty("service", num(p, "service", 0));
            o.addProperty("orderStatus", DONE);
            return Store.status(1, "评价成功");
        });
    }

    /** Redeems an exchange code once: its U-coins go to my balance. */
    private static JsonObject exchange(Map<String, String> p, Store s, JsonObject me) {
        JsonObject code = p.get("code") == null ? null : s.find("exchange_codes", "code", p.get("code").trim());
        if (code == null) {
            return Store.status(0, "兑换码无效");
        }
        if (!str(code, "usedBy").isEmpty()) {
            return Store.status(0, "兑换码已被使用");
        }
        code.add("usedBy", me.get("uid"));
        me.addProperty("umoney", intOf(me, "umoney") + intOf(code, "umoney"));
        return Store.status(1, "兑换成功");
    }

    /** My unused coupons; type 1 (a checkout): those whose minAmount the total count reaches. */
    private static JsonObject bonusList(Map<String, String> p, Store s, JsonObject me) {
        double count = p.get("count") == null ? 0 : Double.parseDouble(p.get("count"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : s.where("bonuses", "uid", str(me, "uid"))) {
            if (intOf(b, "used") == 0 && (num(p, "type", 0) != 1 || b.get("minAmount").getAsDouble() <= count)) {
                out.add(pick(b, "bonusId", "couponName", "money", "endTime"));
            }
        }
        return list("data", out, p, 10);
    }

    /** Gives me a coupon of each receipt_bonuses row; answers them as a receipt's bonusList. */
    private static JsonArray grantBonuses(Store s, JsonObject me) {
        JsonArray granted = new JsonArray();
        for (JsonObject r : rows(s, "receipt_bonuses")) {
            JsonObject b = pick(r, "couponName", "money", "minAmount", "endTime");
            b.add("uid", me.get("uid"));
            b.addProperty("used", 0);
            s.insert("bonuses", "bonusId", b);
            granted.add(pick(b, "bonusId", "couponName", "money", "endTime"));
        }
        return granted;
    }

    // ---- details, checkout, mall VIP ---------------------------------------------------

    private static JsonObject withGoods(Map<String, String> p, Store s, RowOp op) {
        JsonObject g = p.get("goodsid") == null ? null : s.find("goods", "goodsId", p.get("goodsid"));
        return g == null ? Store.status(0, "商品不存在") : op.run(g);
    }

    /** A goods' details; isCollect tells whether the logged-in user has it among the favourites. */
    private static JsonObject goodsDetail(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        return withGoods(p, s, g -> {
            JsonObject data = pick(g, "goodsName", "goodsImg", "price", "sales", "goodsDesc");
            data.addProperty("commentCount", s.where("goods_comments", "goodsId", str(g, "goodsId")).size());
            boolean collected = me != null && pair(s, "goods_favs", "uid", str(me, "uid"), "goodsId", str(g, "goodsId")) != null;
            data.addProperty("isCollect", collected ? 1 : 0);
            JsonObject a = BackendServer.ok();
            a.add("data", data);
            return a;
        });
    }

    /**
     * The order items {goodsId, num, price} of my cart items ids ("1,2") or of one piece of goods ids;
     * null when one is missing.
     */
    private static JsonArray checkoutItems(Store s, JsonObject me, String ids, boolean fromCart) {
        JsonArray items = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject cart = fromCart ? pair(s, "cart", "uid", str(me, "uid"), "itemId", id.trim()) : null;
            JsonObject g = s.find("goods", "goodsId", fromCart ? str(cart, "goodsId") : id.trim());
            if (g == null) {
                return null;
            }
            JsonObject item = new JsonObject();
            item.add("goodsId", g.get("goodsId"));
            item.addProperty("num", fromCart ? intOf(cart, "num") : 1);
            item.addProperty("price", price(g));
            items.add(item);
        }
        return items;
    }

    private static double sum(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        return total(null, o);
    }

    /** Order items as {goodsId, goodsName, num, price}. */
    private static JsonArray orderGoods(Store s, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject r = pick(item, "goodsId", "num");
            r.addProperty("goodsName", str(s.find("goods", "goodsId", str(item, "goodsId")), "goodsName"));
            r.addProperty("price", money(item.get("price").getAsDouble()));
            out.add(r);
        }
        return out;
    }

    /**
     * Makes an unpaid order of the cart items or the goods ids, sent to my address addressid, less my
     * coupon bonusid (0: none), which is then used; answers its pay request.
     */
    private static JsonObject submit(Map<String, String> p, Store s, JsonObject me, String ids, boolean fromCart) {
        int channel = num(p, "paytype", -1);
        if (!isChannel(channel)) {
            return Store.status(0, "请选择支付方式");
        }
        JsonObject address = pair(s, "addresses", "uid", str(me, "uid"), "addressId", p.get("addressid"));
        if (address == null) {
            return Store.status(0, "请选择收货地址");
        }
        JsonArray items = checkoutItems(s, me, ids, fromCart);
        if (items == null) {
            return Store.status(0, "商品不存在");
        }
        JsonObject bonus = null;
        if (num(p, "bonusid", 0) != 0) {
            bonus = pair(s, "bonuses", "uid", str(me, "uid"), "bonusId", p.get("bonusid").trim());
            if (bonus == null || intOf(bonus, "used") != 0 || bonus.get("minAmount").getAsDouble() > sum(items)) {
                return Store.status(0, "优惠券不可用");
            }
        }
        JsonObject o = new JsonObject();
        o.add("uid", me.get("uid"));
        o.addProperty("orderStatus", NO_PAY);
        o.add("items", items);
        o.add("consignee", address.get("name"));
        o.add("tel", address.get("tel"));
        o.add("address", address.get("address"));
        o.addProperty("dateline", now());
        s.insert("orders", "orderId", o);
        if (bonus != null) {
            o.addProperty("bonusMoney", bonus.get("money").getAsDouble());
            bonus.addProperty("used", 1);
            bonus.add("orderId", o.get("orderId"));
        }
        if (fromCart) {
            for (String id : ids.split(",")) {
                s.table("cart").remove(pair(s, "cart", "uid", str(me, "uid"), "itemId", id.trim()));
            }
        }
        JsonObject a = payRequest(s, o, channel);
        a.add("orderId", o.get("orderId"));
        return a;
    }

    /** My mall rank: the highest of mall_vip_ranks whose minConsume my paid orders' totals reach. */
    private static JsonObject vipRank(Map<String, String> p, Store s, JsonObject me) {
        double consume = 0;
        for (JsonObject o : s.where("orders", "uid", str(me, "uid"))) {
            if (intOf(o, "orderStatus") >= NO_SEND) {
                consume += total(s, o);
            }
        }
        JsonObject rank = null;
        for (JsonObject r : rows(s, "mall_vip_ranks")) {
            if (r.get("minConsume").getAsDouble() <= consume
                    && (rank == null || r.get("minConsume").getAsDouble() > rank.get("minConsume").getAsDouble())) {
                rank = r;
            }
        }
        if (rank == null) {
            return Store.status(0, "暂无会员等级");
        }
        JsonObject data = pick(rank, "rankName", "discount");
        data.addProperty("consume", money(consume));
        JsonObject a = BackendServer.ok();
        a.add("data", data);
        return a;
    }
}
