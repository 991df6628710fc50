// Part of the backend stand-in: the actions of the app's Mine requests (MineModel): the Mine
// dashboard, profile edits, album, follows and fans, blacklist, badges, grades, wallet records,
// voicer earning page and feedback. Shared tables: users, follows, blacklist, visits, bills.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.UserActions.intOf;
import static backend.UserActions.now;
import static backend.UserActions.num;
import static backend.UserActions.pair;
import static backend.UserActions.text;
import static backend.UserActions.userById;
import static backend.UserActions.withMe;
import static backend.VoicerActions.array;
import static backend.VoicerActions.page;
import static backend.VoicerActions.rows;
import static backend.VoicerActions.vipIcon;
import static backend.VoicerActions.voicer;
import static backend.VoicerActions.withData;

final class MineActions {

    private MineActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
        // Mine dashboard and profile
        actions.put("xysHomeMythreadDel", (p, s) -> withMe(p, s, u -> deleteThread(p, s, u)));
        actions.put("xys_home_info", (p, s) -> withMe(p, s, u -> homeInfo(s, u)));
        actions.put("xys_home_infochange", (p, s) -> withMe(p, s, MineActions::personInfo));
        actions.put("xys_home_infochange_21", (p, s) -> withMe(p, s, u -> infoChange(p, s, u)));
        actions.put("xys_members_grade", (p, s) -> withMe(p, s, u -> grade(s, u)));
        // album
        actions.put("xys_seiyuu_home_album", MineActions::album);
        actions.put("xys_seiyuu_home_album_upload", (p, s) -> withMe(p, s, u -> albumUpload(p, s, u)));
        actions.put("xys_seiyuu_home_album_del", (p, s) -> withMe(p, s, u -> albumDelete(p, s, u)));
        // follows, fans, blacklist
        // xys_home_attention (follow / unfollow) is CircleActions'
        actions.put("xys_attention", (p, s) -> withMe(p, s, u -> follow(s, text(u, "uid"), p.get("buid")) == null
                ? Store.status(0, "未关注") : Store.status(1, "已关注")));
        actions.put("xys_seiyuu_kk_weibo", (p, s) -> withMe(p, s, u -> followList(p, s, u)));
        actions.put("xys_seiyuu_pull_black_list", (p, s) -> withMe(p, s, u -> blackList(p, s, u)));
        actions.put("xys_seiyuu_pull_black", (p, s) -> withMe(p, s, u -> pullBlack(p, s, u)));
        // badges
        actions.put("xys_badge", (p, s) -> withMe(p, s, u -> badges(s, u)));
        actions.put("xys_user_achieve", (p, s) -> withMe(p, s, u -> wearBadge(p, s, u)));
        actions.put("xys_seiyuu_mybill", (p, s) -> withMe(p, s, u -> medals(p, s, u)));
        // a user's page, more: remark name, hide posts either way, blacklist
        actions.put("xys_user_setuser", (p, s) -> withMe(p, s, u -> setUser(p, s, u)));
        // wallet
        actions.put("rechargeList", (p, s) -> withData(array(rows(s, "recharge_list"))));
        actions.put("xys_seiyuu_my_u", (p, s) -> withMe(p, s, u -> myU(p, s, u)));
        actions.put("userAccountChange", (p, s) -> withMe(p, s, u -> accountChange(p, s, u)));
        actions.put("userAccountDelete", (p, s) -> withMe(p, s, u -> accountDelete(p, s, u)));
        actions.put("xys_home_invitation_list", (p, s) -> withMe(p, s, u -> invitationList(p, s)));
        // voicer earning
        actions.put("userMakeMoney", (p, s) -> withMe(p, s, u -> makeMoney(s, u)));
        actions.put("xys_seiyuu_set_tariff", (p, s) -> withMe(p, s, u -> setTariff(p, s, u)));
        actions.put("xys_seiyuu_authentication_info", (p, s) -> withMe(p, s, u -> checkInfo(s, u)));
        // feedback, app recommendations
        actions.put("xys_seiyuu_feedback", (p, s) -> withMe(p, s, u -> feedback(p, s, u)));
        actions.put("appRecommend", (p, s) -> withData(page(p, rows(s, "app_recommend"))));
    }

    private static String today() {
        return now().substring(0, 10);
    }

    private static int countSince(List<JsonObject> rows, String day) {
        int n = 0;
        for (JsonObject r : rows) {
            n += (r.has("time") ? text(r, "time") : text(r, "dateline")).compareTo(day) >= 0 ? 1 : 0;
        }
        return n;
    }

    /** The badge icons (level marks) of a user, as LordCenterHeadInformationResult.Label. */
    private static JsonObject label(Store s, JsonObject u) {
        JsonObject v = voicer(s, text(u, "uid"));
        JsonObject icon = new JsonObject();
        icon.addProperty("goodseiyuu", intOf(v, "goodseiyuu"));
        icon.addProperty("voiceLv", intOf(u, "voiceLv"));
        icon.addProperty("userLv", intOf(v, "userLv"));
        icon.addProperty("haoLv", intOf(v, "haoLv"));
        icon.addProperty("money", intOf(u, "tuhao"));
        icon.addProperty("newuser", intOf(v, "newUser"));
        icon.addProperty("membership", intOf(u, "vip"));
        icon.addProperty("vipicon", vipIcon(u));
        return icon;
    }

    // ---- Mine dashboard and profile -----------------------------------------------------

    private static JsonObject homeInfo(Store s, JsonObject u) {
        String uid = text(u, "uid");
        JsonObject v = voicer(s, uid);
        JsonObject g = gradeOf(s, u);
        List<JsonObject> fans = s.where("follows", "rel", uid);
        List<JsonObject> visits = s.where("visits", "touid", uid);
        JsonObject d = new JsonObject();
        d.addProperty("appRecommend", s.table("app_recommend").size());
        d.addProperty("avatar", text(u, "avatar"));
        d.addProperty("color", text(u, "color"));
        d.addProperty("gender", intOf(u, "gender"));
        d.addProperty("haoLv", intOf(v, "haoLv"));
        d.addProperty("honor", text(u, "title"));
        d.add("icon", label(s, u));
        d.addProperty("isGoodseiyuu", intOf(v, "goodseiyuu"));
        d.addProperty("newUser", intOf(v, "newUser"));
        d.addProperty("notificationInfo", s.where("threads", "authorid", uid).size());
        d.addProperty("stars", text(g, "honor"));
        d.addProperty("starsIcon", text(g, "icon"));
        d.addProperty("tips", intOf(u, "voicer") == 1 ? "" : "成为声优，接听通话赚U币");
        d.addProperty("userLv", intOf(v, "userLv"));
        d.addProperty("username", text(u, "username"));
        d.addProperty("visitorPoor", String.valueOf(countSince(visits, today())));
        d.addProperty("visitorTotal", visits.size());
        d.addProperty("voiceLv", intOf(u, "voiceLv"));
        d.addProperty("weibofeng", fans.size());
        d.addProperty("weibofengPoor", String.valueOf(countSince(fans, today())));
        d.addProperty("weiboguan", s.where("follows", "uid", uid).size());
        d.addProperty("zans", intOf(u, "zans"));
        return withData(d);
    }

    private static JsonObject personInfo(JsonObject u) {
        JsonObject i = new JsonObject();
        i.addProperty("affectivestatus", text(u, "affectivestatus"));
        i.addProperty("avatar", text(u, "avatar"));
        JsonObject badge = new JsonObject();
        badge.addProperty("isGoodseiyuu", intOf(u, "voicer"));
        i.add("badge", badge);
        i.addProperty("birthday", intOf(u, "birthday"));
        i.addProperty("birthmonth", Math.max(0, intOf(u, "birthmonth") - 1)); // zero-based, as SettingAgeActivity reads it
        i.addProperty("constellation", text(u, "constellation"));
        i.addProperty("gender", intOf(u, "gender"));
        i.addProperty("mobile", text(u, "phonenum"));
        i.addProperty("nowYear", Math.max(0, intOf(u, "age")));
        i.addProperty("reside", (text(u, "province") + " " + text(u, "city")).trim());
        i.addProperty("suggest", text(u, "suggest"));
        i.addProperty("username", text(u, "username"));
        i.addProperty("uAge", intOf(u, "ul"));
        JsonObject a = Store.status(1, "");
        a.add("userInfo", i);
        return a;
    }

    /** type 5: a remark name for user buid; type 1: the own fields sent (city, status, signature, birth date, age). */
    private static JsonObject infoChange(Map<String, String> p, Store s, JsonObject u) {
        if (num(p, "type", 1) == 5) {
            if (userById(s, p.get("buid")) == null) {
                return Store.status(0, "用户不存在");
            }
            JsonObject r = pair(s, "remarks", text(u, "uid"), p.get("buid"));
            if (r == null) {
                r = new JsonObject();
                r.addProperty("uid", intOf(u, "uid"));
                r.addProperty("touid", num(p, "buid", 0));
                s.table("remarks").add(r);
            }
            r.addProperty("nickname", p.get("nickname") == null ? "" : p.get("nickname"));
            return Store.status(1, "备注成功");
        }
        String[][] fields = {{"resideprovince", "province"}, {"residecity", "city"}, {"affectivestatus", "affectivestatus"},
                {"suggest", "suggest"}, {"constellation", "constellation"}};
        for (String[] f : fields) {
            if (p.containsKey(f[0])) {
                u.addProperty(f[1], p.get(f[0]));
            }
        }
        if (p.get("birthdate") != null && p.get("birthdate").matches("\\d{4}-\\d{2}-\\d{2}")) {
            String[] d = p.get("birthdate").split("-");
            UserActions.setBirthDate(u, Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
        }
        if (p.containsKey("nowyear")) {
            u.addProperty("age", num(p, "nowyear", 0));
        }
        return Store.status(1, "修改成功");
    }

    /** The grade row of a user: the highest whose credits the user has reached. */
    private static JsonObject gradeOf(Store s, JsonObject u) {
        JsonObject best = null;
        for (JsonObject g : rows(s, "grades")) {
            if (intOf(u, "credits") >= intOf(g, "credits")) {
                best = g;
            }
        }
        return best;
    }

    private static JsonObject grade(Store s, JsonObject u) {
        List<JsonObject> grades = rows(s, "grades");
        JsonObject g = gradeOf(s, u);
        int i = grades.indexOf(g);
        JsonObject next = i + 1 < grades.size() ? grades.get(i + 1) : g;
        JsonObject d = new JsonObject();
        d.addProperty("avatar", text(u, "avatar"));
        d.addProperty("honor", text(g, "honor"));
        d.addProperty("credits", intOf(u, "credits"));
        d.addProperty("creditsDiffer", Math.max(0, intOf(next, "credits") - intOf(u, "credits")));
        d.addProperty("creditsLower", intOf(g, "credits"));
        d.addProperty("creditsHigher", intOf(next, "credits"));
        d.addProperty("starsIcon", text(next, "icon"));
        d.addProperty("lowerIcon", text(g, "icon"));
        JsonObject a = Store.status(1, "");
        a.add("userGrade", d);
        return a;
    }

    /** Deletes the requester's own thread tid (CircleActions' "threads") with its posts. */
    private static JsonObject deleteThread(Map<String, String> p, Store s, JsonObject u) {
        JsonObject t = s.find("threads", "tid", p.get("tid"));
        if (t == null || intOf(t, "authorid") != intOf(u, "uid")) {
            return Store.status(0, "帖子不存在");
        }
        s.table("threads").remove(t);
        s.delete("posts", "tid", text(t, "tid"));
        return Store.status(1, "删除成功");
    }

    // ---- album ------------------------------------------------------------------------

    /** The photos of lzuid (or of the requester), newest first. */
    private static JsonObject album(Map<String, String> p, Store s) {
        String uid = p.get("lzuid") != null ? p.get("lzuid") : p.get("uid");
        if (uid == null) {
            return UserActions.notLoggedIn();
        }
        List<JsonObject> photos = new ArrayList<JsonObject>();
        for (JsonObject r : s.where("album", "uid", uid)) {
            photos.add(0, UserActions.pick(r, "picid", "filePath", "thumbPath", "dateline"));
        }
        JsonObject a = Store.status(1, "");
        a.addProperty("homeAlbumTotal", photos.size());
        a.add("homeAlbumInfo", page(p, photos));
        return a;
    }

    private static JsonObject albumUpload(Map<String, String> p, Store s, JsonObject u) {
        String file = p.get("file");
        if (file == null || !file.startsWith("/files/")) {
            return Store.status(0, "上传失败");
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", intOf(u, "uid"));
        r.addProperty("filePath", file);
        r.addProperty("thumbPath", file);
        r.addProperty("dateline", today());
        s.insert("album", "picid", r);
        JsonObject a = Store.status(1, "上传成功");
        a.addProperty("filepath", file);
        a.addProperty("thumbfilepath", file);
        return a;
    }

    /** picid: one id or ids joined by commas; only the requester's own photos go. */
    private static JsonObject albumDelete(Map<String, String> p, Store s, JsonObject u) {
        int n = 0;
        for (String id : (p.get("picid") == null ? "" : p.get("picid")).split(",")) {
            JsonObject r = s.find("album", "picid", id.trim());
            if (r != null && intOf(r, "uid") == intOf(u, "uid")) {
                s.table("album").remove(r);
                n++;
            }
        }
        return n == 0 ? Store.status(0, "删除失败") : Store.status(1, "删除成功");
    }

    // ---- follows, fans, blacklist -------------------------------------------------------

    /** The "follows" row (uid follows rel, since dateline) of uid and rel, or null. */
    private static JsonObject follow(Store s, String uid, String rel) {
        for (JsonObject r : s.where("follows", "uid", uid)) {
            if (text(r, "rel").equals(rel)) {
                return r;
            }
        }
        return null;
    }

    /** type 1: whom lzuid follows; 2: who follows lzuid. isFans: the requester and the other follow each other. */
    private static JsonObject followList(Map<String, String> p, Store s, JsonObject u) {
        String lz = num(p, "lzuid", 0) > 0 ? p.get("lzuid") : text(u, "uid");
        boolean follows = num(p, "type", 1) == 1;
        List<JsonObject> rows = new ArrayList<JsonObject>(s.where("follows", follows ? "uid" : "rel", lz));
        Collections.reverse(rows);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            JsonObject o = userById(s, text(r, follows ? "rel" : "uid"));
            if (o == null) {
                continue;
            }
            JsonObject w = new JsonObject();
            w.addProperty("age", text(o, "age"));
            w.addProperty("avatar", text(o, "avatar"));
            w.addProperty("gender", intOf(o, "gender"));
            w.addProperty("isFans", follow(s, text(o, "uid"), text(u, "uid")) != null
                    && follow(s, text(u, "uid"), text(o, "uid")) != null ? 1 : 0);
            w.addProperty("isvip", intOf(o, "vip") > 0 ? 1 : 0);
            w.addProperty("stars", intOf(voicer(s, text(o, "uid")), "stars"));
            w.addProperty("suggest", text(o, "suggest"));
            w.addProperty("uidRel", intOf(o, "uid"));
            w.addProperty("userName", text(o, "username"));
            w.addProperty("vipicon", vipIcon(o));
            out.add(w);
        }
        JsonObject a = Store.status(1, "");
        a.addProperty("count", out.size());
        a.add("weiboInfo", page(p, out));
        return a;
    }

    private static JsonObject blackList(Map<String, String> p, Store s, JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : s.where("blacklist", "uid", text(u, "uid"))) {
            JsonObject o = userById(s, text(r, "touid"));
            if (o != null) {
                JsonObject b = new JsonObject();
                b.addProperty("username", text(o, "username"));
                b.addProperty("avatar", text(o, "avatar"));
                b.addProperty("buid", intOf(o, "uid"));
                out.add(b);
            }
        }
        return withData(page(p, out));
    }

    /** is 0 blocks userId (and unfollows), 1 takes userId off the blacklist. */
    private static JsonObject pullBlack(Map<String, String> p, Store s, JsonObject u) {
        String other = p.get("userId");
        if (userById(s, other) == null) {
            return Store.status(0, "用户不存在");
        }
        JsonObject r = pair(s, "blacklist", text(u, "uid"), other);
        if (num(p, "is", 0) == 1) {
            if (r != null) {
                s.table("blacklist").remove(r);
            }
            return Store.status(1, "已移出黑名单");
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("uid", intOf(u, "uid"));
            r.addProperty("touid", Integer.parseInt(other));
            r.addProperty("time", now());
            s.table("blacklist").add(r);
        }
        JsonObject f = follow(s, text(u, "uid"), other);
        if (f != null) {
            s.table("follows").remove(f);
        }
        return Store.status(1, "已加入黑名单");
    }

    // ---- badges -------------------------------------------------------------------------

    /** Each badge is worn (status 1) once earned (the user's field reaches its min), unless the user took it off. */
    private static JsonObject badges(Store s, JsonObject u) {
        JsonObject d = new JsonObject();
        for (String[] g : new String[][]{{"female", "2"}, {"male", "1"}}) {
            JsonArray list = new JsonArray();
            for (JsonObject b : s.where("badges", "gender", g[1])) {
                JsonObject o = new JsonObject();
                o.addProperty("field", text(b, "field"));
                JsonObject worn = pairOn(s, "badge_wear", text(u, "uid"), "field", text(b, "field"));
                o.addProperty("status", worn != null ? intOf(worn, "status") : earned(u, b) ? 1 : 0);
                o.addProperty("name", text(b, "name"));
                o.addProperty("icon", text(b, "icon"));
                list.add(o);
            }
            d.add(g[0], list);
        }
        JsonObject a = withData(d);
        a.addProperty("avatar", text(u, "avatar"));
        a.addProperty("tuhao", intOf(u, "tuhao"));
        a.addProperty("charm", intOf(u, "charm"));
        return a;
    }

    private static boolean earned(JsonObject u, JsonObject badge) {
        return intOf(u, text(badge, "field")) >= intOf(badge, "min");
    }

    /** The user's row of a table whose field key equals value. */
    private static JsonObject pairOn(Store s, String table, String uid, String key, String value) {
        for (JsonObject r : s.where(table, "uid", uid)) {
            if (text(r, key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** Sets the status of the user's row of table keyed by key = value, adding the row when missing. */
    private static void setStatus(Store s, String table, JsonObject u, String key, String value, int status) {
        JsonObject r = pairOn(s, table, text(u, "uid"), key, value);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("uid", intOf(u, "uid"));
            r.addProperty(key, value);
            s.table(table).add(r);
        }
        r.addProperty("status", status);
    }

    /** xys_user_achieve type 1: wear (status 1) or take off an earned badge. */
    private static JsonObject wearBadge(Map<String, String> p, Store s, JsonObject u) {
        String field = p.get("field");
        boolean has = false;
        for (JsonObject b : s.where("badges", "field", field)) {
            has |= earned(u, b);
        }
        if (!has) {
            return Store.status(0, "还没有获得这枚勋章");
        }
        setStatus(s, "badge_wear", u, "field", field, num(p, "status", 0));
        return Store.status(1, "设置成功");
    }

    /** xys_seiyuu_mybill: type 0 lists the user's medals (MyBillDataResponse), type 1 shows or hides one (daytype). */
    private static JsonObject medals(Map<String, String> p, Store s, JsonObject u) {
        List<JsonObject> mine = s.where("medals", "uid", text(u, "uid"));
        if (num(p, "type", 0) == 1) {
            JsonObject m = pairOn(s, "medals", text(u, "uid"), "daytype", p.get("daytype"));
            if (m == null) {
                return Store.status(0, "勋章不存在");
            }
            m.addProperty("status", num(p, "status", 0));
            return Store.status(1, "设置成功");
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("daytype", intOf(m, "daytype"));
            o.addProperty("name", text(m, "name"));
            o.addProperty("icon", text(m, "icon"));
            o.addProperty("status", intOf(m, "status"));
            out.add(o);
        }
        return withData(out);
    }

    // ---- a user's page, more ------------------------------------------------------------

    /**
     * xys_user_setuser (InfoMoreResponse): type 0 reads luid's name, my remark for luid and the switches
     * hideme (luid may not see my posts), hidehe (I don't see luid's), isblack; type 1 sets field to status.
     */
    private static JsonObject setUser(Map<String, String> p, Store s, JsonObject u) {
        String me = text(u, "uid");
        String other = p.get("luid");
        JsonObject o = userById(s, other);
        if (o == null) {
            return Store.status(0, "用户不存在");
        }
        if (num(p, "type", 0) == 1) {
            String table = "isblack".equals(p.get("field")) ? "blacklist" : p.get("field");
            JsonObject r = pair(s, table, me, other);
            if (num(p, "status", 0) == 0 && r != null) {
                s.table(table).remove(r);
            } else if (num(p, "status", 0) == 1 && r == null) {
                r = new JsonObject();
                r.addProperty("uid", intOf(u, "uid"));
                r.addProperty("touid", intOf(o, "uid"));
                r.addProperty("time", now());
                s.table(table).add(r);
            }
            return Store.status(1, "设置成功");
        }
        JsonObject remark = pair(s, "remarks", me, other);
        JsonObject d = new JsonObject();
        d.addProperty("lnickname", text(o, "username"));
        d.addProperty("newname", remark == null ? "" : text(remark, "nickname"));
        d.addProperty("hideme", pair(s, "hideme", me, other) == null ? 0 : 1);
        d.addProperty("hidehe", pair(s, "hidehe", me, other) == null ? 0 : 1);
        d.addProperty("isblack", pair(s, "blacklist", me, other) == null ? 0 : 1);
        return withData(d);
    }

    // ---- wallet ------------------------------------------------------------------------

    private static List<JsonObject> bills(Store s, JsonObject u, String kind) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : s.where("bills", "uid", text(u, "uid"))) {
            if (text(b, "kind").equals(kind)) {
                out.add(b);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Sums of a kind of bills per day, newest day first: [{dateline, number}]. */
    private static List<JsonObject> perDay(List<JsonObject> bills) {
        Map<String, Integer> days = new LinkedHashMap<String, Integer>();
        for (JsonObject b : bills) {
            String day = text(b, "time").substring(0, 10);
            days.put(day, (days.containsKey(day) ? days.get(day) : 0) + intOf(b, "money"));
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("dateline", e.getKey());
            o.addProperty("number", e.getValue());
            out.add(o);
        }
        return out;
    }

    /** type 2 income per day, 3 rewards, 4 recharges, 5 withdrawals, 6 spending per day. */
    private static JsonObject myU(Map<String, String> p, Store s, JsonObject u) {
        int type = num(p, "type", 1);
        List<JsonObject> out;
        if (type == 2 || type == 6) {
            out = perDay(bills(s, u, type == 2 ? "income" : "consume"));
        } else {
            out = new ArrayList<JsonObject>();
            String kind = type == 3 ? "reward" : type == 4 ? "recharge" : type == 5 ? "cash" : "";
            for (JsonObject b : bills(s, u, kind)) {
                JsonObject o = new JsonObject();
                o.addProperty("dateline", text(b, "time"));
                if (type == 5) {
                    o.addProperty("money", intOf(b, "money") / 10);
                    o.addProperty("moneys", String.valueOf(intOf(b, "money") / 10));
                    o.addProperty("status", intOf(b, "state"));
                } else {
                    o.addProperty("money", text(b, "money"));
                    o.addProperty("moneys", text(b, "remarks"));
                }
                out.add(o);
            }
        }
        JsonObject a = Store.status(1, "");
        a.add("message", page(p, out));
        if (type == 1) {
            a.addProperty("umoney", intOf(u, "umoney"));
        }
        return a;
    }

    /** One day's bills: type 1 income, 2 spending. */
    private static JsonObject accountChange(Map<String, String> p, Store s, JsonObject u) {
        String day = p.get("day") == null ? "" : p.get("day");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : bills(s, u, num(p, "type", 1) == 1 ? "income" : "consume")) {
            if (text(b, "time").startsWith(day)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", intOf(b, "id"));
                o.addProperty("times", text(b, "time"));
                o.addProperty("remarks", text(b, "remarks"));
                o.addProperty("name", text(b, "name"));
                o.addProperty("moneys", (num(p, "type", 1) == 1 ? "+" : "-") + intOf(b, "money"));
                out.add(o);
            }
        }
        return withData(page(p, out));
    }

    /** Deletes the requester's bills list[0], list[1], ... */
    private static JsonObject accountDelete(Map<String, String> p, Store s, JsonObject u) {
        int n = 0;
        for (int i = 0; p.containsKey("list[" + i + "]"); i++) {
            JsonObject b = s.find("bills", "id", p.get("list[" + i + "]"));
            if (b != null && intOf(b, "uid") == intOf(u, "uid")) {
                s.table("bills").remove(b);
                n++;
            }
        }
        return n == 0 ? Store.status(0, "请选择要删除的记录") : Store.status(1, "删除成功");
    }

    /** The users invited by proxyUid, with what they brought in (their spending / 10). */
    private static JsonObject invitationList(Map<String, String> p, Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : s.where("invitations", "proxyUid", p.get("proxyUid"))) {
            JsonObject o = userById(s, text(r, "uid"));
            if (o == null) {
                continue;
            }
            int spent = 0;
            for (JsonObject b : bills(s, o, "consume")) {
                spent += intOf(b, "money");
            }
            JsonObject j = new JsonObject();
            j.addProperty("avatar", text(o, "avatar"));
            j.addProperty("profitU", spent / 10);
            j.addProperty("uid", intOf(o, "uid"));
            j.addProperty("username", text(o, "username"));
            out.add(j);
        }
        JsonObject a = Store.status(1, "");
        a.add("message", page(p, out));
        return a;
    }

    // ---- voicer earning ----------------------------------------------------------------

    private static JsonObject makeMoney(Store s, JsonObject u) {
        String uid = text(u, "uid");
        JsonObject v = voicer(s, uid);
        List<JsonObject> calls = s.where("call_orders", "touid", uid);
        int minutes = 0;
        int missed = 0;
        for (JsonObject c : calls) {
            minutes += intOf(c, "minutes");
            missed += intOf(c, "minutes") == 0 ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("chatNoCount", missed);
        d.addProperty("chatTotalCount", calls.size());
        d.addProperty("chatTotalTime", minutes);
        d.addProperty("check", intOf(v, "check"));
        d.add("goodsSeiyuuList", array(rows(s, "good_voicer_grades")));
        d.addProperty("grade", intOf(v, "famousId"));
        d.addProperty("isGoodSeiyuu", intOf(v, "goodseiyuu"));
        d.addProperty("isSeiyuu", intOf(u, "voicer"));
        d.addProperty("surplus", String.valueOf(intOf(u, "umoney")));
        d.addProperty("tariff", intOf(u, "voiceTariff"));
        d.addProperty("todayChatTotalCount", countSince(calls, today()));
        d.addProperty("voiceLv", intOf(u, "voiceLv"));
        d.addProperty("voiceTariff", intOf(u, "voiceTariff"));
        d.addProperty("cTotal", s.where("call_comments", "touid", uid).size());
        return withData(d);
    }

    /** A voicer's tariff, between 0 and 10 U-coins a minute per voice level (at least 10). */
    private static JsonObject setTariff(Map<String, String> p, Store s, JsonObject u) {
        int tariff = num(p, "tariff", -1);
        if (intOf(u, "voicer") != 1) {
            return Store.status(0, "请先成为声优");
        }
        if (tariff < 0 || tariff > Math.max(1, intOf(u, "voiceLv")) * 10) {
            return Store.status(0, "资费超出你的等级上限");
        }
        u.addProperty("voiceTariff", tariff);
        return Store.status(1, "设置成功");
    }

    private static JsonObject checkInfo(Store s, JsonObject u) {
        JsonObject v = voicer(s, text(u, "uid"));
        JsonObject c = new JsonObject();
        c.addProperty("isMobile", text(u, "phonenum").isEmpty() ? 0 : 1);
        c.addProperty("isFaces", intOf(v, "isFaces"));
        c.addProperty("isVoice", intOf(v, "isVoice"));
        c.addProperty("isCodes", s.find("invitations", "uid", text(u, "uid")) == null ? 0 : 1);
        c.addProperty("isBio", text(u, "suggest").isEmpty() ? 0 : 1);
        c.addProperty("isHaveFaces", text(v, "facesUrl").isEmpty() ? 0 : 1);
        c.addProperty("facesUrl", text(v, "facesUrl"));
        c.addProperty("isHaveVoice", text(v, "voiceUrl").isEmpty() ? 0 : 1);
        c.addProperty("voiceUrl", text(v, "voiceUrl"));
        c.addProperty("voiceseconds", intOf(u, "voiceseconds"));
        c.addProperty("Codes", text(v, "code"));
        c.addProperty("bioUrl", "");
        c.addProperty("isHaveBio", text(u, "suggest").isEmpty() ? 0 : 1);
        JsonObject a = Store.status(1, "");
        a.add("isAuthentication", c);
        return a;
    }

    // ---- feedback ----------------------------------------------------------------------

    /**
     * No type: a new message (pid 0 starts a thread, else it adds to thread pid); "all" the
     * threads; "details" the messages of thread id (type 0 mine, 1 the answers); "del" a thread.
     */
    private static JsonObject feedback(Map<String, String> p, Store s, JsonObject u) {
        String type = p.get("type");
        String uid = text(u, "uid");
        if (type == null) {
            String message = p.get("message") == null ? "" : p.get("message").trim();
            if (message.isEmpty()) {
                return Store.status(0, "请输入反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", intOf(u, "uid"));
            f.addProperty("pid", num(p, "pid", 0));
            f.addProperty("message", message);
            f.addProperty("type", 0);
            f.addProperty("dateline", now());
            JsonArray images = new JsonArray(); // the photos uploaded for it (circle uploads)
            for (JsonObject up : s.where("uploads", "uid", uid)) {
                images.add(text(up, "filepath"));
            }
            s.delete("uploads", "uid", uid);
            f.add("images", images);
            s.insert("feedback", "id", f);
            return Store.status(1, "反馈成功");
        }
        if ("del".equals(type)) {
            JsonObject f = s.find("feedback", "id", p.get("id"));
            if (f == null || !text(f, "uid").equals(uid)) {
                return Store.status(0, "记录不存在");
            }
            s.delete("feedback", "pid", text(f, "id"));
            s.table("feedback").remove(f);
            return Store.status(1, "删除成功");
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : s.where("feedback", "pid", "details".equals(type) ? p.get("id") : "0")) {
            if ("details".equals(type)) {
                out.add(UserActions.pick(f, "message", "dateline", "type"));
            } else if (text(f, "uid").equals(uid)) {
                JsonObject o = UserActions.pick(f, "id", "message", "dateline");
                o.addProperty("isnew", intOf(f, "isnew"));
                out.add(o);
            }
        }
        if ("details".equals(type)) {
            JsonObject first = s.find("feedback", "id", p.get("id"));
            if (first == null || !text(first, "uid").equals(uid)) {
                return Store.status(0, "记录不存在");
            }
            first.addProperty("isnew", 0);
            out.add(0, UserActions.pick(first, "message", "dateline", "type"));
        }
        return withData(page(p, out));
    }
}
