// Part of the backend stand-in: the actions of the app's voicer requests (VoicerModel): browsing and
// filtering voicers, rankings, gifts, calls, withdrawal, voicer applications and channels.
// Voicer rows ("voicers", keyed by uid) add to the shared "users" rows; money moves on users.umoney
// and each move is written to "bills".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.UserActions.intOf;
import static backend.UserActions.now;
import static backend.UserActions.num;
import static backend.UserActions.pair;
import static backend.UserActions.text;
import static backend.UserActions.userById;
import static backend.UserActions.withMe;

final class VoicerActions {

    private VoicerActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
        // browsing voicers
        actions.put("xys_seiyuu_filter_options", VoicerActions::filterOptions);
        actions.put("xys_seiyuu_list", VoicerActions::voicerList);
        actions.put("xys_seiyuu_today_recommend", VoicerActions::todayRecommend);
        actions.put("xys_seiyuu_top_list", VoicerActions::topList);
        // search: hot words, prompts while typing, users and posts
        actions.put("xys_seiyuu_searchhot", VoicerActions::searchHot);
        actions.put("xys_seiyuu_searchprompt", VoicerActions::searchPrompt);
        actions.put("xys_seiyuu_search", VoicerActions::search);
        actions.put("xys_community_top_voice", VoicerActions::communityTopList);
        actions.put("xys_forum_top_list", VoicerActions::forumTopList);
        // gifts and calls
        actions.put("xys_seiyuu_send_gift", (p, s) -> withMe(p, s, u -> sendGift(p, s, u)));
        actions.put("xys_seiyuu_tariff", VoicerActions::tariff);
        actions.put("xys_seiyuu_call", (p, s) -> withMe(p, s, u -> call(p, s, u)));
        actions.put("xys_seiyuu_hq_call", (p, s) -> withMe(p, s, u -> hqCall(p, s, u)));
        actions.put("xys_seiyuu_random_tips", VoicerActions::randomTips);
        actions.put("xys_seiyuu_call_status", (p, s) -> withMe(p, s, u -> callStatus(p, s, u)));
        actions.put("xys_seiyuu_comment", (p, s) -> withMe(p, s, u -> comment(p, s, u)));
        actions.put("xys_aircup_status", (p, s) -> withMe(p, s, u -> aircupStatus(p, s, u)));
        actions.put("xys_aircup_confirm", (p, s) -> withMe(p, s, u -> aircupConfirm(p, s, u)));
        actions.put("xys_aircup_connect", (p, s) -> withMe(p, s, u -> aircupConnect(p, s, u)));
        actions.put("xys_aircup_function", (p, s) -> withMe(p, s, u -> aircupFunction(p, s, u)));
        actions.put("bluetooth", (p, s) -> withMe(p, s, u -> aircupConnected(p, s, u)));
        // withdrawal
        actions.put("xys_seiyuu_get_cash", (p, s) -> withMe(p, s, u -> getCash(p, s, u)));
        actions.put("xys_seiyuu_recent_cash", (p, s) -> withMe(p, s, u -> recentCash(p, s, u)));
        // earning as a voicer
        actions.put("xys_seiyuu_famous_apply", (p, s) -> withMe(p, s, u -> famousApply(p, s, u)));
        actions.put("xys_invitation_code", (p, s) -> withMe(p, s, u -> invitationCode(s, u)));
        actions.put("xys_invitation_bind", (p, s) -> withMe(p, s, u -> invitationBind(p, s, u)));
        actions.put("xys_bind_phone", (p, s) -> withMe(p, s, u -> {
            JsonObject a = Store.status(1, "");
            a.addProperty("mobile", text(u, "phonenum"));
            return a;
        }));
        actions.put("xys_seiyuu_enter", (p, s) -> withMe(p, s, u -> channels(s, u)));
        actions.put("xys_seiyuu_enter_special", (p, s) -> withMe(p, s, u -> enterChannel(p, s, u)));
        actions.put("xys_seiyuu_check_upload", (p, s) -> withMe(p, s, u -> checkUpload(p, s, u)));
    }

    // ---- shared helpers (MineActions uses them too) ---------------------------------------

    static JsonObject withData(JsonElement data) {
        JsonObject a = Store.status(1, "");
        a.add("data", data);
        return a;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            out.add(r);
        }
        return out;
    }

    /** The requested page ("page", "size") of rows. */
    static JsonArray page(Map<String, String> p, List<JsonObject> rows) {
        return Store.page(rows, num(p, "page", 1), num(p, "size", 10));
    }

    /** The voicer row of a user (stars, channels, check state...), made empty on first use. */
    static JsonObject voicer(Store s, String uid) {
        JsonObject v = s.find("voicers", "uid", uid);
        if (v == null) {
            v = new JsonObject();
            v.addProperty("uid", Integer.parseInt(uid));
            s.table("voicers").add(v);
        }
        return v;
    }

    static boolean isVoicer(JsonObject u) {
        return intOf(u, "voicer") == 1;
    }

    /** Moves U-coins of a user by delta and writes the bill: kind recharge, consume, income, reward or cash. */
    static void bill(Store s, JsonObject u, String kind, int delta, String name, String remarks) {
        u.addProperty("umoney", intOf(u, "umoney") + delta);
        JsonObject b = new JsonObject();
        b.addProperty("uid", intOf(u, "uid"));
        b.addProperty("kind", kind);
        b.addProperty("money", Math.abs(delta));
        b.addProperty("name", name);
        b.addProperty("remarks", remarks);
        b.addProperty("time", now());
        s.insert("bills", "id", b);
    }

    /** What the app shows as a user's online state. */
    static String onlineText(JsonObject u) {
        int type = intOf(u, "onlinetype"); // the last heartbeat's type: 1 online, 2 no-disturb, 0 offline
        return type == 1 ? "在线" : type == 2 ? "勿扰" : "离线";
    }

    static boolean online(JsonObject u) {
        return "在线".equals(onlineText(u));
    }

    static String vipIcon(JsonObject u) {
        return intOf(u, "vip") > 0 ? "/files/vipicon.png" : "";
    }

    // ---- browsing voicers -------------------------------------------------------------------

    private static JsonObject filterOptions(Map<String, String> p, Store s) {
        JsonObject data = new JsonObject();
        for (String type : new String[]{"title", "age", "tariff", "address"}) {
            JsonArray options = new JsonArray();
            for (JsonObject f : s.where("voicer_filters", "type", type)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", intOf(f, "id"));
                o.addProperty("name", text(f, "name"));
                options.add(o);
            }
            data.add(type, options);
        }
        return withData(data);
    }

    /** True when the filter of that type and id (0 = any) lets the user through. */
    private static boolean passes(Store s, String type, int id, JsonObject u) {
        if (id == 0) {
            return true;
        }
        for (JsonObject f : s.where("voicer_filters", "type", type)) {
            if (intOf(f, "id") != id) {
                continue;
            }
            if ("title".equals(type)) {
                return text(u, "title").equals(text(f, "name"));
            }
            if ("address".equals(type)) {
                return text(u, "province").equals(text(f, "name"));
            }
            int value = intOf(u, "age".equals(type) ? "age" : "voiceTariff");
            return value >= intOf(f, "min") && value <= intOf(f, "max");
        }
        return false;
    }

    private static boolean inChannel(Store s, String uid, int channel) {
        for (JsonObject m : s.where("channel_members", "uid", uid)) {
            if (intOf(m, "channelid") == channel) {
                return true;
            }
        }
        return false;
    }

    /** Every voicer: the users with voicer 1. */
    private static List<JsonObject> voicers(Store s) {
        return s.where("users", "voicer", "1");
    }

    private static JsonObject voicerListRow(Store s, JsonObject u, String me) {
        String uid = text(u, "uid");
        JsonObject v = voicer(s, uid);
        JsonObject r = new JsonObject();
        r.addProperty("uid", intOf(u, "uid"));
        r.addProperty("news", intOf(v, "news"));
        r.addProperty("gender", intOf(u, "gender"));
        r.addProperty("voiceTariff", intOf(u, "voiceTariff"));
        r.addProperty("isOnline", onlineText(u));
        r.addProperty("title", text(u, "title"));
        r.addProperty("address", (text(u, "province") + " " + text(u, "city")).trim());
        r.addProperty("duration", minutesTalked(s, uid));
        r.addProperty("username", text(u, "username"));
        r.addProperty("avatar", text(u, "avatar"));
        JsonObject voip = new JsonObject();
        voip.addProperty("voipaccount", text(u, "voipaccount"));
        voip.addProperty("phonenum", text(u, "phonenum"));
        r.add("voip", voip);
        r.addProperty("stars", intOf(v, "stars"));
        r.addProperty("age", intOf(u, "age"));
        r.addProperty("isBlack", pair(s, "blacklist", me, uid) == null ? 0 : 1);
        r.addProperty("voiceLv", intOf(u, "voiceLv"));
        r.addProperty("goodseiyuu", intOf(v, "goodseiyuu"));
        r.addProperty("newUser", intOf(v, "newUser"));
        r.addProperty("haoLv", intOf(v, "haoLv"));
        r.addProperty("voiceFile", text(u, "voiceFile"));
        r.addProperty("voiceSeconds", intOf(u, "voiceseconds"));
        r.addProperty("membership", intOf(u, "vip"));
        r.addProperty("userLv", intOf(v, "userLv"));
        r.addProperty("suggest", text(u, "suggest"));
        r.addProperty("vipicon", vipIcon(u));
        JsonObject bill = new JsonObject();
        bill.addProperty("billGedser", 0);
        bill.addProperty("billStars", intOf(v, "stars"));
        bill.addProperty("isShowbill", 0);
        r.add("mybill", bill);
        return r;
    }

    private static int minutesTalked(Store s, String uid) {
        int minutes = 0;
        for (JsonObject o : s.where("call_orders", "touid", uid)) {
            minutes += intOf(o, "minutes");
        }
        return minutes;
    }

    private static JsonObject voicerList(Map<String, String> p, Store s) {
        String me = p.get("uid") == null ? "" : p.get("uid");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : voicers(s)) {
            if (passes(s, "title", num(p, "titleid", 0), u) && passes(s, "age", num(p, "ageid", 0), u)
                    && passes(s, "tariff", num(p, "tariffid", 0), u) && passes(s, "address", num(p, "addressid", 0), u)
                    && (num(p, "labelid", 0) == 0 || inChannel(s, text(u, "uid"), num(p, "labelid", 0)))
                    && (num(p, "online", 0) == 0 || online(u))) {
                rows.add(voicerListRow(s, u, me));
            }
        }
        JsonObject a = withData(page(p, rows));
        a.addProperty("countLine", rows.size());
        return a;
    }

    private static JsonObject todayRecommend(Map<String, String> p, Store s) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : voicers(s)) {
            if (intOf(voicer(s, text(u, "uid")), "recommend") == 1) {
                JsonObject r = new JsonObject();
                r.addProperty("uid", intOf(u, "uid"));
                r.addProperty("avatar", text(u, "avatar"));
                r.addProperty("nickname", text(u, "username"));
                r.addProperty("suggest", text(u, "suggest"));
                r.addProperty("voiceSeconds", intOf(u, "voiceseconds"));
                r.addProperty("voiceTariff", intOf(u, "voiceTariff"));
                rows.add(r);
            }
        }
        return withData(array(rows.subList(0, Math.min(rows.size(), num(p, "size", 2)))));
    }

    /**
     * The [from, to) times ("yyyy-MM-dd HH:mm") of a ranking period: secondtype 1 this day (or
     * week, for the forum lists' 1), 2 this week (month), 3 all time; "last" steps one period back.
     */
    private static String[] period(Map<String, String> p, boolean forum) {
        int second = num(p, "secondtype", 3);
        int days = forum ? (second == 1 ? 7 : second == 2 ? 30 : 0) : (second == 1 ? 1 : second == 2 ? 7 : 0);
        if (days == 0) {
            return new String[]{"", "9999"};
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long day = 24L * 3600 * 1000;
        long start = System.currentTimeMillis() - (days - 1) * day;
        if (num(p, "last", 0) == 1) {
            return new String[]{f.format(new Date(start - days * day)), f.format(new Date(start))};
        }
        return new String[]{f.format(new Date(start)), "9999"};
    }

    /** The posts that answer a thread (its first post has pids -1). */
    private static List<JsonObject> replies(Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows(s, "posts")) {
            if (intOf(r, "pids") >= 0) {
                out.add(r);
            }
        }
        return out;
    }

    /** The likes of threads (type 0) and replies (type 1), each as its time and the liked one's author. */
    private static List<JsonObject> likesWon(Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows(s, "recommends")) {
            JsonObject liked = intOf(r, "type") == 0 ? s.find("threads", "tid", text(r, "id")) : s.find("posts", "pid", text(r, "id"));
            if (liked != null) {
                JsonObject like = new JsonObject();
                like.addProperty("authorid", text(liked, "authorid"));
                like.addProperty("dateline", text(r, "dateline"));
                out.add(like);
            }
        }
        return out;
    }

    private static boolean within(JsonObject row, String[] period) {
        String t = row.has("time") ? text(row, "time") : text(row, "dateline");
        return t.compareTo(period[0]) >= 0 && t.compareTo(period[1]) < 0;
    }

    /** Sums value (or counts rows, with value null) per uid field over rows in the period. */
    private static Map<String, Integer> tally(List<JsonObject> rows, String uidField, String[] period, Store s) {
        Map<String, Integer> sums = new HashMap<String, Integer>();
        for (JsonObject r : rows) {
            if (!within(r, period)) {
                continue;
            }
            int value = 1;
            if (r.has("giftid")) {
                value = intOf(s.find("gifts", "id", text(r, "giftid")), "worth") * intOf(r, "num");
            }
            String uid = text(r, uidField);
            sums.put(uid, (sums.containsKey(uid) ? sums.get(uid) : 0) + value);
        }
        return sums;
    }

    private static List<Map.Entry<String, Integer>> ranked(Map<String, Integer> sums) {
        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(sums.entrySet());
        Collections.sort(list, (a, b) -> b.getValue() - a.getValue());
        return list;
    }

    /** Charm (type 1: gift worth received) or tuhao (type 2: gift worth sent) ranking. */
    private static JsonObject topList(Map<String, String> p, Store s) {
        String[] period = period(p, false);
        Map<String, Integer> sums;
        if (period[0].isEmpty()) {
            sums = new HashMap<String, Integer>();
            for (JsonElement e : s.table("users")) {
                JsonObject u = e.getAsJsonObject();
                int v = intOf(u, num(p, "type", 1) == 2 ? "tuhao" : "charm");
                if (v > 0) {
                    sums.put(text(u, "uid"), v);
                }
            }
        } else {
            sums = tally(rows(s, "user_gifts"), num(p, "type", 1) == 2 ? "uid" : "touid", period, s);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, Integer> e : ranked(sums)) {
            JsonObject u = userById(s, e.getKey());
            if (u == null) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("uid", intOf(u, "uid"));
            r.addProperty("nickname", text(u, "username"));
            r.addProperty("avatar", text(u, "avatar"));
            r.addProperty("age", intOf(u, "age"));
            r.addProperty("gender", intOf(u, "gender"));
            r.addProperty("isOnline", onlineText(u));
            r.addProperty("isVip", intOf(u, "vip") > 0 ? 1 : 0);
            r.addProperty("value", String.valueOf(e.getValue()));
            r.addProperty("vipicon", vipIcon(u));
            r.addProperty("voiceTariff", intOf(u, "voiceTariff"));
            rows.add(r);
        }
        return withData(page(p, rows));
    }

    /**
     * The top list for the community request stack (CommonRequest), whose answers read status 0 as
     * success and 99 as "log in again".
     */
    private static JsonObject communityTopList(Map<String, String> p, Store s) {
        if (userById(s, p.get("uid")) == null) {
            return Store.status(99, "登录信息已过期");
        }
        int type = num(p, "type", 0);
        if (type != 1 && type != 2) {
            return Store.status(2, "榜单类型错误");
        }
        JsonObject a = topList(p, s);
        a.addProperty("status", 0);
        return a;
    }

    /**
     * Circle rankings (CircleActions' tables): "threads"/"1" threads written, "posts"/"2" replies
     * written, "ren"/"3" likes won on one's threads and replies, in the period.
     */
    private static JsonObject forumTopList(Map<String, String> p, Store s) {
        String type = p.get("type") == null ? "" : p.get("type");
        String[] period = period(p, true);
        Map<String, Integer> sums;
        if ("threads".equals(type) || "1".equals(type)) {
            sums = tally(rows(s, "threads"), "authorid", period, s);
        } else if ("posts".equals(type) || "2".equals(type)) {
            sums = tally(replies(s), "authorid", period, s);
        } else {
            sums = tally(likesWon(s), "authorid", period, s);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> e : ranked(sums)) {
            JsonObject u = userById(s, e.getKey());
            if (u != null && data.size() < 20) {
                JsonObject r = new JsonObject();
                r.addProperty("avatar", text(u, "avatar"));
                r.addProperty("num", e.getValue());
                r.addProperty("uid", intOf(u, "uid"));
                r.addProperty("nickname", text(u, "username"));
                data.add(r);
            }
        }
        return withData(data);
    }

    // ---- gifts and calls ------------------------------------------------------------------

    /** Pays a gift with U-coins (isCharming 1): status -4 when the balance is short. */
    private static JsonObject sendGift(Map<String, String> p, Store s, JsonObject u) {
        JsonObject to = userById(s, p.get("touid"));
        JsonObject gift = s.find("gifts", "id", p.get("giftid"));
        int n = num(p, "num", 1);
        if (to == null || gift == null || n <= 0) {
            return Store.status(0, to == null ? "用户不存在" : "礼物不存在");
        }
        int cost = intOf(gift, "worth") * n;
        if (intOf(u, "umoney") < cost) {
            return Store.status(-4, "余额不足");
        }
        bill(s, u, "consume", -cost, "送礼物", text(gift, "name") + "x" + n + " 给 " + text(to, "username"));
        bill(s, to, "income", cost, "收礼物", text(gift, "name") + "x" + n + " 来自 " + text(u, "username"));
        u.addProperty("tuhao", intOf(u, "tuhao") + cost);
        to.addProperty("charm", intOf(to, "charm") + cost);
        JsonObject row = new JsonObject();
        row.addProperty("uid", intOf(u, "uid"));
        row.addProperty("touid", intOf(to, "uid"));
        row.addProperty("giftid", intOf(gift, "id"));
        row.addProperty("num", n);
        row.addProperty("time", now());
        s.insert("user_gifts", "id", row);
        JsonObject a = Store.status(1, "赠送成功");
        JsonObject d = new JsonObject();
        d.addProperty("gift", text(gift, "name"));
        d.addProperty("num", n);
        a.add("data", d);
        a.addProperty("isCharming", 1);
        a.addProperty("remainUmony", intOf(u, "umoney"));
        return a;
    }

    private static JsonObject tariff(Map<String, String> p, Store s) {
        JsonObject to = userById(s, p.get("touid"));
        if (to == null) {
            return Store.status(0, "用户不存在");
        }
        JsonObject a = Store.status(1, "");
        a.addProperty("data", intOf(to, "voiceTariff"));
        return a;
    }

    /** Why a call from u to the voicer to can't start (status, text), or null when it can. */
    private static JsonObject callRefusal(Store s, JsonObject u, JsonObject to) {
        if (to == null || !isVoicer(to) || text(to, "uid").equals(text(u, "uid"))) {
            return Store.status(-3, "对方资费错误");
        }
        if (pair(s, "blacklist", text(to, "uid"), text(u, "uid")) != null) {
            return Store.status(-5, "对方已将你拉黑");
        }
        if (intOf(u, "umoney") < intOf(to, "voiceTariff")) {
            return Store.status(-4, "余额不足");
        }
        if (!online(to)) {
            return Store.status(-6, "对方不在线");
        }
        return null;
    }

    private static JsonObject openOrder(Store s, JsonObject u, JsonObject to, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", intOf(u, "uid"));
        o.addProperty("touid", intOf(to, "uid"));
        o.addProperty("tariff", intOf(to, "voiceTariff"));
        o.addProperty("minutes", 0);
        o.addProperty("kind", kind);
        o.addProperty("time", now());
        return s.insert("call_orders", "orderid", o);
    }

    /** Opens a call order; data is its id. */
    private static JsonObject call(Map<String, String> p, Store s, JsonObject u) {
        JsonObject to = userById(s, p.get("touid"));
        JsonObject refusal = callRefusal(s, u, to);
        if (refusal != null) {
            return refusal;
        }
        JsonObject a = Store.status(1, "");
        a.addProperty("data", intOf(openOrder(s, u, to, "normal"), "orderid"));
        return a;
    }

    /** High-quality call: to touid, or else to the online voicer with the best stars the user can pay. */
    private static JsonObject hqCall(Map<String, String> p, Store s, JsonObject u) {
        JsonObject to = null;
        if (p.get("touid") != null) {
            to = userById(s, p.get("touid"));
        } else {
            for (JsonObject v : voicers(s)) {
                if (callRefusal(s, u, v) == null && (to == null || intOf(voicer(s, text(v, "uid")), "stars") > intOf(voicer(s, text(to, "uid")), "stars"))) {
                    to = v;
                }
            }
            if (to == null) {
                return Store.status(0, "暂无可接听的声优");
            }
        }
        JsonObject refusal = callRefusal(s, u, to);
        if (refusal != null) {
            return refusal;
        }
        openOrder(s, u, to, "hq");
        return Store.status(1, "正在为你接通" + text(to, "username"));
    }

    private static JsonObject randomTips(Map<String, String> p, Store s) {
        List<JsonObject> tips = s.where("call_tips", "type", String.valueOf(num(p, "type", 1)));
        if (tips.isEmpty()) {
            return Store.status(0, "");
        }
        return Store.status(1, text(tips.get((int) (System.nanoTime() % tips.size())), "content"));
    }

    /** One more minute of a call: the caller pays the tariff to the voicer; duration = minutes left. */
    private static JsonObject callStatus(Map<String, String> p, Store s, JsonObject u) {
        JsonObject o = s.find("call_orders", "orderid", p.get("orderid"));
        if (o == null || (intOf(o, "uid") != intOf(u, "uid") && intOf(o, "touid") != intOf(u, "uid"))) {
            return Store.status(0, "订单不存在");
        }
        o.addProperty("callid", p.get("callid") == null ? "" : p.get("callid"));
        JsonObject caller = userById(s, text(o, "uid"));
        JsonObject voicer = userById(s, text(o, "touid"));
        int tariff = intOf(o, "tariff");
        if (intOf(caller, "umoney") < tariff) {
            return Store.status(-4, "余额不足，通话已结束");
        }
        if (tariff > 0) {
            bill(s, caller, "consume", -tariff, "通话", "与" + text(voicer, "username") + "通话1分钟");
            bill(s, voicer, "income", tariff, "通话收入", "与" + text(caller, "username") + "通话1分钟");
        }
        o.addProperty("minutes", intOf(o, "minutes") + 1);
        JsonObject a = Store.status(1, "");
        a.addProperty("duration", tariff == 0 ? 999 : intOf(caller, "umoney") / tariff);
        return a;
    }

    /** Rating after a call (type: 1 good, else bad); the voicer's good rate follows the ratings. */
    private static JsonObject comment(Map<String, String> p, Store s, JsonObject u) {
        JsonObject c = new JsonObject();
        c.addProperty("uid", intOf(u, "uid"));
        c.addProperty("touid", num(p, "touid", 0));
        c.addProperty("orderid", num(p, "orderid", 0));
        c.addProperty("type", num(p, "type", 1));
        c.addProperty("content", p.get("content") == null ? "" : p.get("content"));
        c.addProperty("time", now());
        s.insert("call_comments", "id", c);
        List<JsonObject> all = s.where("call_comments", "touid", String.valueOf(num(p, "touid", 0)));
        int good = 0;
        for (JsonObject r : all) {
            good += intOf(r, "type") == 1 ? 1 : 0;
        }
        voicer(s, String.valueOf(num(p, "touid", 0))).addProperty("haoLv", good * 100 / all.size());
        return Store.status(1, "评价成功");
    }

    /**
     * Aircup link with touid: 1 go connect (new order), 2 the partner has no device (voicers row
     * "aircup" 0), 3 the partner is offline, 4 an order is already open (content = its id).
     */
    private static JsonObject aircupStatus(Map<String, String> p, Store s, JsonObject u) {
        JsonObject to = userById(s, p.get("touid"));
        if (to == null) {
            return Store.status(0, "用户不存在");
        }
        for (JsonObject o : s.where("aircup_orders", "uid", text(u, "uid"))) {
            if (text(o, "touid").equals(text(to, "uid")) && intOf(o, "state") == 1) {
                return Store.status(4, text(o, "orderid"));
            }
        }
        if (intOf(voicer(s, text(to, "uid")), "aircup") == 0) {
            return Store.status(2, "对方还没有绑定设备");
        }
        if (!online(to)) {
            return Store.status(3, "对方不在线");
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", intOf(u, "uid"));
        o.addProperty("touid", intOf(to, "uid"));
        o.addProperty("state", 0);
        o.addProperty("time", now());
        s.insert("aircup_orders", "orderid", o);
        return Store.status(1, "");
    }

    /**
     * The device owner's request that touid control his connected device: the order still waiting
     * from him to touid (xys_aircup_status opens it), or a new one; content = its id.
     */
    private static JsonObject aircupConnect(Map<String, String> p, Store s, JsonObject u) {
        JsonObject to = userById(s, p.get("touid"));
        if (to == null) {
            return Store.status(0, "用户不存在");
        }
        for (JsonObject o : s.where("aircup_orders", "uid", text(u, "uid"))) {
            if (text(o, "touid").equals(text(to, "uid")) && intOf(o, "state") == 0) {
                return Store.status(1, text(o, "orderid"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", intOf(u, "uid"));
        o.addProperty("touid", intOf(to, "uid"));
        o.addProperty("state", 0);
        o.addProperty("time", now());
        return Store.status(1, text(s.insert("aircup_orders", "orderid", o), "orderid"));
    }

    /** The controller (touid of an accepted order oid) sets the device's mode: type 0 stop, 1-8, 9 multimedia. */
    private static JsonObject aircupFunction(Map<String, String> p, Store s, JsonObject u) {
        JsonObject o = s.find("aircup_orders", "orderid", p.get("oid"));
        int mode = num(p, "type", -1);
        if (o == null || intOf(o, "touid") != intOf(u, "uid") || intOf(o, "state") != 1) {
            return Store.status(0, "连接已断开");
        }
        if (mode < 0 || mode > 9) {
            return Store.status(0, "模式不存在");
        }
        o.addProperty("mode", mode);
        return Store.status(1, "");
    }

    /**
     * AircupConnectTimeManage's report on accepted order oid (either side): type 1 its device is
     * connected, with the time, else not.
     */
    private static JsonObject aircupConnected(Map<String, String> p, Store s, JsonObject u) {
        JsonObject o = s.find("aircup_orders", "orderid", p.get("oid"));
        if (o == null || (intOf(o, "touid") != intOf(u, "uid") && intOf(o, "uid") != intOf(u, "uid")) || intOf(o, "state") != 1) {
            return Store.status(0, "订单不存在");
        }
        o.addProperty("connected", num(p, "type", 0) == 1 ? 1 : 0);
        o.addProperty("connecttime", now());
        return Store.status(1, "");
    }

    /** Answer to an aircup request: type 1 accept (order open), else refuse (order closed). */
    private static JsonObject aircupConfirm(Map<String, String> p, Store s, JsonObject u) {
        JsonObject o = s.find("aircup_orders", "orderid", p.get("orderid"));
        if (o == null || (intOf(o, "touid") != intOf(u, "uid") && intOf(o, "uid") != intOf(u, "uid"))) {
            return Store.status(0, "订单不存在");
        }
        o.addProperty("state", num(p, "type", 0) == 1 ? 1 : 2);
        return Store.status(1, num(p, "type", 0) == 1 ? "已同意" : "已拒绝");
    }

    // ---- withdrawal -----------------------------------------------------------------------

    /** Withdraws money (yuan; 10 U-coins a yuan) to Alipay (paytype 1) or WeChat (2). */
    private static JsonObject getCash(Map<String, String> p, Store s, JsonObject u) {
        int money = num(p, "money", 0);
        int payType = num(p, "paytype", 1);
        String account = payType == 2 ? p.get("wxid") : p.get("account");
        if (money <= 0 || account == null || account.isEmpty()) {
            return Store.status(0, "请填写提现账号和金额");
        }
        if (intOf(u, "umoney") < money * 10) {
            return Store.status(0, "余额不足");
        }
        bill(s, u, "cash", -money * 10, "提现", (payType == 2 ? "微信 " : "支付宝 ") + account);
        JsonObject c = new JsonObject();
        c.addProperty("uid", intOf(u, "uid"));
        c.addProperty("paytype", payType);
        c.addProperty("account", account);
        c.addProperty("nickname", p.get("realname") == null ? "" : p.get("realname"));
        c.addProperty("money", money);
        c.addProperty("state", 0);
        c.addProperty("time", now());
        s.insert("withdrawals", "id", c);
        return Store.status(1, "提现申请已提交");
    }

    private static JsonObject recentCash(Map<String, String> p, Store s, JsonObject u) {
        JsonObject last = null;
        for (JsonObject c : s.where("withdrawals", "uid", text(u, "uid"))) {
            if (intOf(c, "paytype") == num(p, "paytype", 1)) {
                last = c;
            }
        }
        if (last == null) {
            return Store.status(0, "没有提现记录");
        }
        JsonObject a = Store.status(1, "");
        JsonObject d = new JsonObject();
        d.addProperty("account", text(last, "account"));
        d.addProperty("nickname", text(last, "nickname"));
        a.add("data", d);
        a.addProperty("tips", "上次提现: " + text(last, "time"));
        return a;
    }

    // ---- earning as a voicer --------------------------------------------------------------

    /** Applies for the good-voicer grade id; check 1 once done, times = applications so far. */
    private static JsonObject famousApply(Map<String, String> p, Store s, JsonObject u) {
        if (!isVoicer(u)) {
            return Store.status(0, "请先成为声优");
        }
        JsonObject v = voicer(s, text(u, "uid"));
        v.addProperty("famousTimes", intOf(v, "famousTimes") + 1);
        v.addProperty("famousId", num(p, "id", 0));
        v.addProperty("check", 1);
        JsonObject a = Store.status(1, "申请已提交");
        a.addProperty("check", 1);
        a.addProperty("avatar", text(u, "avatar"));
        a.addProperty("times", intOf(v, "famousTimes"));
        return a;
    }

    private static JsonObject invitationCode(Store s, JsonObject u) {
        JsonObject v = voicer(s, text(u, "uid"));
        if (text(v, "code").isEmpty()) {
            v.addProperty("code", "XY" + text(u, "uid"));
        }
        JsonObject a = Store.status(1, "");
        a.addProperty("code", text(v, "code"));
        a.addProperty("codePath", text(u, "avatar"));
        return a;
    }

    private static JsonObject invitationBind(Map<String, String> p, Store s, JsonObject u) {
        JsonObject owner = s.find("voicers", "code", p.get("code"));
        if (owner == null || text(owner, "uid").equals(text(u, "uid"))) {
            return Store.status(0, "邀请码无效");
        }
        if (s.find("invitations", "uid", text(u, "uid")) != null) {
            return Store.status(0, "已绑定过邀请码");
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", intOf(u, "uid"));
        r.addProperty("proxyUid", intOf(owner, "uid"));
        r.addProperty("time", now());
        s.table("invitations").add(r);
        return Store.status(1, "绑定成功");
    }

    /** The special channels; ismy 1 for those the user has joined. */
    private static JsonObject channels(Store s, JsonObject u) {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.table("channels")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("id", intOf(c, "id"));
            r.addProperty("name", text(c, "name"));
            r.addProperty("ismy", inChannel(s, text(u, "uid"), intOf(c, "id")) ? 1 : 0);
            data.add(r);
        }
        return withData(data);
    }

    /** Sets the user's channel to id: a user is in one channel, joining another replaces it. */
    private static JsonObject enterChannel(Map<String, String> p, Store s, JsonObject u) {
        JsonObject c = s.find("channels", "id", p.get("id") == null ? "" : p.get("id").trim());
        if (c == null) {
            return Store.status(0, "频道不存在");
        }
        s.delete("channel_members", "uid", text(u, "uid"));
        JsonObject m = new JsonObject();
        m.addProperty("uid", intOf(u, "uid"));
        m.addProperty("channelid", intOf(c, "id"));
        s.table("channel_members").add(m);
        return Store.status(1, "设置成功");
    }

    /** Voicer check upload: uploadtype 1 the face photo, 2 the voice sample. */
    private static JsonObject checkUpload(Map<String, String> p, Store s, JsonObject u) {
        String file = p.get("file");
        if (file == null || !file.startsWith("/files/")) {
            return Store.status(0, "上传失败");
        }
        JsonObject v = voicer(s, text(u, "uid"));
        if (num(p, "uploadtype", 1) == 2) {
            v.addProperty("voiceUrl", file);
            v.addProperty("isVoice", 1);
        } else {
            v.addProperty("facesUrl", file);
            v.addProperty("isFaces", 1);
        }
        JsonObject a = Store.status(1, "上传成功");
        a.addProperty("filepath", file);
        a.addProperty("thumbfilepath", file);
        return a;
    }

    // ---- search -----------------------------------------------------------------------------

    private static JsonObject keywords(List<String> words) {
        JsonArray list = new JsonArray();
        for (String w : words) {
            JsonObject k = new JsonObject();
            k.addProperty("keywords", w);
            list.add(k);
        }
        JsonObject a = Store.status(1, "");
        a.add("searchHot", list);
        return a;
    }

    /** The most searched words ("search_words": keyword, times), size of them. */
    private static JsonObject searchHot(Map<String, String> p, Store s) {
        List<JsonObject> words = rows(s, "search_words");
        Collections.sort(words, (a, b) -> intOf(b, "times") - intOf(a, "times"));
        List<String> out = new ArrayList<String>();
        for (JsonObject w : words.subList(0, Math.min(words.size(), num(p, "size", 10)))) {
            out.add(text(w, "keyword"));
        }
        return keywords(out);
    }

    /** The nicknames that contain what is typed, a page of them. */
    private static JsonObject searchPrompt(Map<String, String> p, Store s) {
        String typed = p.get("nickname") == null ? "" : p.get("nickname").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject u : rows(s, "users")) {
            if (!typed.isEmpty() && text(u, "username").contains(typed)) {
                found.add(u);
            }
        }
        List<String> out = new ArrayList<String>();
        for (JsonElement u : page(p, found)) {
            out.add(text(u.getAsJsonObject(), "username"));
        }
        return keywords(out);
    }

    /** Users whose nickname holds the keyword (or whose id it is) and posts whose text holds it; counts the word. */
    private static JsonObject search(Map<String, String> p, Store s) {
        String key = p.get("keyword") == null ? "" : p.get("keyword").trim();
        if (key.isEmpty()) {
            return Store.status(0, "请输入要搜索的内容");
        }
        JsonObject word = s.find("search_words", "keyword", key);
        if (word == null) {
            word = new JsonObject();
            word.addProperty("keyword", key);
            s.table("search_words").add(word);
        }
        word.addProperty("times", intOf(word, "times") + 1);
        String me = p.get("uid") == null ? "" : p.get("uid");
        JsonArray users = new JsonArray();
        for (JsonObject u : rows(s, "users")) {
            if (!text(u, "username").isEmpty() && (text(u, "username").contains(key) || text(u, "uid").equals(key))) {
                JsonObject r = new JsonObject();
                r.addProperty("uid", intOf(u, "uid"));
                r.addProperty("nickname", text(u, "username"));
                r.addProperty("avatar", text(u, "avatar"));
                r.addProperty("gender", intOf(u, "gender"));
                r.addProperty("birthyear", String.valueOf(intOf(u, "age")));
                boolean follow = followed(s, me, text(u, "uid"));
                r.addProperty("isfriend", !follow ? 0 : followed(s, text(u, "uid"), me) ? 2 : 1);
                users.add(r);
            }
        }
        JsonArray posts = new JsonArray();
        for (JsonObject t : rows(s, "threads")) {
            JsonObject author = userById(s, text(t, "authorid"));
            if (!text(t, "message").contains(key) || author == null || !CircleActions.mayRead(s, me, t)) {
                continue;
            }
            JsonObject forum = s.find("forums", "fid", text(t, "fid"));
            JsonObject r = new JsonObject();
            r.addProperty("tid", intOf(t, "tid"));
            r.addProperty("fid", intOf(t, "fid"));
            r.addProperty("message", text(t, "message"));
            r.addProperty("dateline", text(t, "dateline"));
            r.addProperty("author", text(author, "username"));
            r.addProperty("avatar", text(author, "avatar"));
            r.addProperty("isCircle", forum != null && "forum".equals(text(forum, "kind")) ? 1 : 0);
            r.addProperty("circleName", forum == null ? "" : text(forum, "name"));
            boolean fav = false;
            for (JsonObject f : s.where("forum_favs", "uid", me)) {
                fav |= intOf(f, "fid") == intOf(t, "fid");
            }
            r.addProperty("favid", fav ? 1 : 0);
            posts.add(r);
        }
        JsonObject a = Store.status(1, "");
        a.add("searchList", users);
        a.add("searchpostList", posts);
        return a;
    }

    /** True when uid follows rel (CircleActions' "follows" rows). */
    private static boolean followed(Store s, String uid, String rel) {
        for (JsonObject f : s.where("follows", "uid", uid)) {
            if (text(f, "rel").equals(rel)) {
                return true;
            }
        }
        return false;
    }

    /** Rows of a table as a list. */
    static List<JsonObject> rows(Store s, String table) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }
}
