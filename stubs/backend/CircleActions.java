// Part of the backend stand-in: the actions of the app's circle requests (CircleModel, the circle
// ranking banner), computed from the store's boards, threads, replies, likes, votes and tips.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class CircleActions {

    private static final String TOP = "置顶";
    private static final String BEST = "精华";

    private CircleActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
        // circle tab
        actions.put("xys_forum_banner", (p, s) -> banners(s, "circle"));
        actions.put("xys_forum_banner_billboard", (p, s) -> banners(s, "billboard"));
        actions.put("billBoard", (p, s) -> billBoard(s));
        actions.put("xys_forum_forum", CircleActions::forums);
        actions.put("xys_forum_topic_notices", CircleActions::notices);
        actions.put("xys_forum_seiyuulist", CircleActions::voicers);
        actions.put("xys_forum_thread_all_list", CircleActions::recommendList);
        // board list, follows
        actions.put("xys_forum_thread_info", CircleActions::forumHead);
        actions.put("xys_forum_thread_list", CircleActions::threadList);
        actions.put("xys_home_favorite", CircleActions::favorite);
        actions.put("xys_home_attention", CircleActions::attention);
        // reading a post
        actions.put("xys_forum_viewthread_info", CircleActions::threadHead);
        actions.put("xys_forum_viewthread_list", CircleActions::floors);
        actions.put("xys_forum_comment_info", CircleActions::floorHead);
        actions.put("xys_forum_comment_list", CircleActions::floorComments);
        actions.put("xys_forum_post_reply", CircleActions::reply);
        actions.put("xys_home_recommend", CircleActions::like);
        actions.put("pollAnswers", CircleActions::vote);
        actions.put("xys_forum_threadsend_u", CircleActions::tip);
        actions.put("xys_forum_threadsend_list", CircleActions::tips);
        actions.put("xys_man_report", (p, s) -> report(p, s, "man", p.get("oid")));
        actions.put("xys_misc_report", (p, s) -> report(p, s, "reply", p.get("pid")));
        // writing a post
        actions.put("xys_forum_choice_thread", CircleActions::chooseType);
        actions.put("xys_forum_post_uploadphoto", CircleActions::upload);
        actions.put("xys_forum_post_newthread", CircleActions::newThread);
        actions.put("xys_forum_edit_showthread", CircleActions::editInfo);
        actions.put("ossStsbyram", CircleActions::ossToken);
        // a user's posts, replies to me
        actions.put("xys_home_mythread", CircleActions::myThreads);
        actions.put("xys_home_post_aboutme", CircleActions::aboutMe);
    }

    // ---- shared helpers (MallActions uses them too) ----------------------------------------

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    static int intOf(JsonObject row, String field) {
        try {
            return row.get(field).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The logged-in user's row, null when the request carries no known uid. */
    static JsonObject me(Map<String, String> p, Store s) {
        String uid = p.get("uid");
        return uid == null || uid.isEmpty() ? null : s.find("users", "uid", uid);
    }

    static JsonObject notLoggedIn() {
        return Store.status(0, "请先登录");
    }

    /** A page of rows as the named list of a status-1 answer. */
    static JsonObject list(String name, List<JsonObject> rows, Map<String, String> p, int defSize) {
        JsonObject a = BackendServer.ok();
        a.add(name, Store.page(rows, num(p, "page", 1), num(p, "size", defSize)));
        return a;
    }

    /** The fields of a row copied under the same names. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                out.add(f, row.get(f));
            }
        }
        return out;
    }

    /** Rows sorted by a number field, highest first (stable: ties keep table order). */
    static List<JsonObject> byDesc(List<JsonObject> rows, String field) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, (a, b) -> Integer.compare(intOf(b, field), intOf(a, field)));
        return out;
    }

    static List<JsonObject> rows(Store s, String table) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The row of table whose a equals va and b equals vb, null when none. */
    static JsonObject pair(Store s, String table, String a, String va, String b, String vb) {
        for (JsonObject r : s.where(table, a, va)) {
            if (str(r, b).equals(vb)) {
                return r;
            }
        }
        return null;
    }

    // ---- authors -----------------------------------------------------------------------

    private static JsonObject user(Store s, String uid) {
        JsonObject u = s.find("users", "uid", uid);
        return u == null ? new JsonObject() : u;
    }

    /** author, avatar, age, gender of a row, from its user. */
    private static void author(JsonObject out, Store s, String uid, String nameField) {
        JsonObject u = user(s, uid);
        out.addProperty(nameField, str(u, "username"));
        out.addProperty("avatar", str(u, "avatar"));
        out.addProperty("age", intOf(u, "age"));
        out.addProperty("gender", intOf(u, "gender"));
    }

    private static JsonObject badges(Store s, String uid) {
        JsonObject u = user(s, uid);
        JsonObject b = new JsonObject();
        b.addProperty("membership", intOf(u, "vip"));
        b.addProperty("vipicon", intOf(u, "vip") > 0 ? "/files/vipicon.png" : "");
        b.addProperty("official", intOf(u, "official"));
        b.addProperty("is_goodseiyuu", intOf(u, "voicer") > 0 ? 1 : 0);
        b.addProperty("grade", intOf(u, "vipgrade") > 0 ? 1 : 0);
        b.addProperty("voiceLv", intOf(u, "voiceLv") > 0 ? 1 : 0);
        b.addProperty("haoLv", intOf(u, "tuhao") >= 1000 ? 1 : 0);
        b.addProperty("newuser", s.where("threads", "authorid", uid).size() <= 1 ? 1 : 0);
        b.addProperty("totaltime", 0);
        b.addProperty("money", intOf(u, "tuhao") >= 100 ? 1 : 0);
        b.addProperty("callsayutotal1", 0);
        b.addProperty("callsayutotal2", 0);
        b.addProperty("callsayutotal3", 0);
        return b;
    }

    // ---- circle tab --------------------------------------------------------------------

    private static JsonObject banners(Store s, String place) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : s.where("banners", "place", place)) {
            out.add(pick(b, "pic", "type", "typeId", "typeUrl"));
        }
        JsonObject a = BackendServer.ok();
        a.add("bannerlist", Store.page(out, 1, out.size()));
        return a;
    }

    /** Avatars of the charm (gift worth received) and tuhao (gift worth sent) leaders: today, 7 days, all time. */
    private static JsonObject billBoard(Store s) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        String week = day.format(new Date(System.currentTimeMillis() - 6 * 24L * 3600 * 1000));
        JsonObject data = new JsonObject();
        String[][] periods = {{"today", today}, {"week", week}, {"totle", ""}};
        for (String[] period : periods) {
            data.addProperty(period[0] + "charm", leader(s, "touid", period[1]));
            data.addProperty(period[0] + "tuhao", leader(s, "uid", period[1]));
        }
        JsonObject a = BackendServer.ok();
        a.add("data", data);
        return a;
    }

    private static String leader(Store s, String side, String since) {
        Map<String, Integer> sums = new java.util.HashMap<String, Integer>();
        for (JsonObject g : rows(s, "user_gifts")) {
            String date = g.has("time") ? str(g, "time") : str(g, "dateline");
            if (date.compareTo(since) >= 0) {
                int worth = intOf(s.find("gifts", "id", str(g, "giftid")), "worth") * Math.max(1, intOf(g, "num"));
                sums.merge(str(g, side), worth, Integer::sum);
            }
        }
        String best = null;
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            if (best == null || e.getValue() > sums.get(best)) {
                best = e.getKey();
            }
        }
        return best == null ? "" : str(s.find("users", "uid", best), "avatar");
    }

    private static int threadCount(Store s, String fid) {
        int n = 0;
        for (JsonObject t : s.where("threads", "fid", fid)) {
            n += intOf(t, "displayorder") >= 0 ? 1 : 0;
        }
        return n;
    }

    /** Boards: type 0 the ones I follow, 1 the ones I don't; threadtype 2 the topics, paged. */
    private static JsonObject forums(Map<String, String> p, Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (num(p, "threadtype", 0) == 2) {
            for (JsonObject f : byDesc(s.where("forums", "kind", "topic"), "fid")) {
                out.add(pick(f, "fid", "status", "name", "icon", "description"));
            }
            return list("threadInfo", out, p, 20);
        }
        boolean followed = num(p, "type", 0) == 0;
        String uid = p.get("uid") == null ? "" : p.get("uid");
        for (JsonObject f : s.where("forums", "kind", "forum")) {
            if ((pair(s, "forum_favs", "uid", uid, "fid", str(f, "fid")) != null) == followed) {
                out.add(forumRow(s, f));
            }
        }
        JsonObject a = BackendServer.ok();
        a.add("threadInfo", Store.page(out, 1, out.size()));
        return a;
    }

    private static JsonObject forumRow(Store s, JsonObject f) {
        JsonObject r = pick(f, "fid", "name", "icon", "description", "hardness");
        r.addProperty("posts", threadCount(s, str(f, "fid")));
        return r;
    }

    /** Notices of the notice boards, and the newest open topic with its latest posts. */
    private static JsonObject notices(Map<String, String> p, Store s) {
        List<JsonObject> notices = new ArrayList<JsonObject>();
        for (JsonObject f : s.where("forums", "kind", "notice")) {
            for (JsonObject t : visible(s, p.get("uid"), s.where("threads", "fid", str(f, "fid")))) {
                JsonObject n = new JsonObject();
                n.addProperty("tid", intOf(t, "tid"));
                n.addProperty("lastpost", str(t, "message"));
                n.addProperty("status", t.has("status") ? intOf(t, "status") : 1);
                notices.add(n);
            }
        }
        notices = byDesc(notices, "tid");
        JsonObject a = BackendServer.ok();
        a.add("notices", Store.page(notices, 1, notices.size()));
        JsonObject topic = null;
        for (JsonObject f : byDesc(s.where("forums", "kind", "topic"), "fid")) {
            if (topic == null && intOf(f, "status") == 1) {
                topic = f;
            }
        }
        List<JsonObject> posts = new ArrayList<JsonObject>();
        if (topic != null) {
            for (JsonObject t : byDesc(visible(s, p.get("uid"), s.where("threads", "fid", str(topic, "fid"))), "tid")) {
                JsonObject r = new JsonObject();
                r.addProperty("lastpost", str(t, "message"));
                posts.add(r);
            }
        }
        a.addProperty("topicName", str(topic, "name"));
        a.addProperty("topicFid", intOf(topic, "fid"));
        a.add("topicList", Store.page(posts, 1, 5));
        return a;
    }

    private static JsonObject voicers(Map<String, String> p, Store s) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : rows(s, "users")) {
            if (intOf(u, "voicer") > 0) {
                out.add(pick(u, "avatar", "username", "uid"));
            }
        }
        return list("seiyuuList", out, p, 10);
    }

    // ---- thread lists ------------------------------------------------------------------

    /** Threads that are shown in lists: not deleted, not under review, and that reader uid may see. */
    private static List<JsonObject> visible(Store s, String uid, List<JsonObject> threads) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : threads) {
            if (intOf(t, "displayorder") >= 0 && mayRead(s, uid, t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** Who may see a thread (isgroup): 0 everyone, 1 its author only, 2 whom he follows, 3 his fans. */
    static boolean mayRead(Store s, String uid, JsonObject t) {
        String author = str(t, "authorid");
        int group = intOf(t, "isgroup");
        return group == 0 || author.equals(uid)
                || (group == 2 && pair(s, "follows", "uid", author, "rel", uid) != null)
                || (group == 3 && pair(s, "follows", "uid", uid, "rel", author) != null);
    }

    private static List<JsonObject> floorsOf(Store s, String tid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : s.where("posts", "tid", tid)) {
            if (intOf(r, "pids") == 0) {
                out.add(r);
            }
        }
        return out;
    }

    private static int likes(Store s, int type, String id) {
        int n = 0;
        for (JsonObject r : s.where("recommends", "id", id)) {
            n += intOf(r, "type") == type ? 1 : 0;
        }
        return n;
    }

    private static boolean liked(Store s, String uid, int type, String id) {
        for (JsonObject r : s.where("recommends", "id", id)) {
            if (intOf(r, "type") == type && str(r, "uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** Time of the last reply, or of the thread itself (the dates sort as text). */
    private static String lastPost(Store s, JsonObject t) {
        String last = str(t, "dateline");
        for (JsonObject r : s.where("posts", "tid", str(t, "tid"))) {
            if (str(r, "dateline").compareTo(last) > 0) {
                last = str(r, "dateline");
            }
        }
        return last;
    }

    private static List<JsonObject> sortThreads(Store s, List<JsonObject> threads, String order) {
        List<JsonObject> out = new ArrayList<JsonObject>(threads);
        Comparator<JsonObject> c;
        if ("heats".equals(order)) {
            c = (a, b) -> Integer.compare(heat(s, b), heat(s, a));
        } else if ("dateline".equals(order)) {
            c = (a, b) -> str(b, "dateline").compareTo(str(a, "dateline"));
        } else {
            c = (a, b) -> lastPost(s, b).compareTo(lastPost(s, a));
        }
        if ("lastpost".equals(order)) {
            // pinned threads lead the default order
            Comparator<JsonObject> byTop = (a, b) -> Integer.compare(intOf(b, "displayorder"), intOf(a, "displayorder"));
            c = byTop.thenComparing(c);
        }
        Collections.sort(out, c);
        return out;
    }

    private static int heat(Store s, JsonObject t) {
        return replyCount(s, str(t, "tid")) + likes(s, 0, str(t, "tid"));
    }

    /** Floors and comments of a thread (its own post left out). */
    private static int replyCount(Store s, String tid) {
        int n = 0;
        for (JsonObject r : s.where("posts", "tid", tid)) {
            n += intOf(r, "pids") >= 0 ? 1 : 0;
        }
        return n;
    }

    private static JsonObject video(JsonObject t) {
        JsonObject v = new JsonObject();
        JsonObject stored = t.has("video") ? t.getAsJsonObject("video") : new JsonObject();
        v.addProperty("path", str(stored, "path"));
        v.addProperty("pic", str(stored, "pic"));
        v.addProperty("duration", str(stored, "duration"));
        return v;
    }

    private static JsonArray images(JsonObject t) {
        return t.has("attachmentL") ? t.getAsJsonArray("attachmentL") : new JsonArray();
    }

    private static String shareUrl(JsonObject t) {
        return "/files/share/thread_" + str(t, "tid") + ".html";
    }

    /** A thread as a CirclePostListResult.PostList row. */
    private static JsonObject postRow(Store s, JsonObject t, String uid) {
        String tid = str(t, "tid");
        JsonObject r = pick(t, "tid", "fid", "authorid", "subject", "message", "dateline", "attachmentV", "soundLength");
        author(r, s, str(t, "authorid"), "author");
        r.addProperty("avatarThumb", str(user(s, str(t, "authorid")), "avatar"));
        JsonObject forum = s.find("forums", "fid", str(t, "fid"));
        r.addProperty("forumName", str(forum, "name"));
        r.addProperty("threadIcon", intOf(t, "displayorder") > 0 ? TOP : intOf(t, "digest") > 0 ? BEST : "");
        r.addProperty("attachmentV", str(t, "attachmentV"));
        r.add("attachmentL", images(t));
        r.add("video", video(t));
        r.add("badgeList", badges(s, str(t, "authorid")));
        List<JsonObject> floors = floorsOf(s, tid);
        if (!floors.isEmpty()) {
            JsonObject latest = floors.get(floors.size() - 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("nickname", str(user(s, str(latest, "authorid")), "username"));
            reply.addProperty("message", str(latest, "message"));
            r.add("postInfo", reply);
        }
        r.addProperty("isPoll", t.has("polloptions") && t.getAsJsonArray("polloptions").size() > 0 ? 1 : 0);
        r.addProperty("pollNum", voters(s, tid).size());
        r.addProperty("countComment", replyCount(s, tid));
        r.addProperty("countAuthor", likes(s, 0, tid));
        r.addProperty("isrecommends", liked(s, uid, 0, tid) ? 1 : 0);
        r.addProperty("handle", intOf(t, "handle"));
        share(r, s, t);
        return r;
    }

    private static void share(JsonObject r, Store s, JsonObject t) {
        r.addProperty("shareNumber", intOf(t, "shareNumber"));
        r.addProperty("shareTitle", str(user(s, str(t, "authorid")), "username") + "的帖子");
        r.addProperty("shareContent", str(t, "message"));
        r.addProperty("shareUrl", shareUrl(t));
    }

    private static JsonObject postList(Map<String, String> p, Store s, List<JsonObject> threads) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : pageRows(threads, p)) {
            out.add(postRow(s, t, p.get("uid") == null ? "" : p.get("uid")));
        }
        JsonObject a = BackendServer.ok();
        a.add("threadLists", Store.page(out, 1, out.size()));
        return a;
    }

    static List<JsonObject> pageRows(List<JsonObject> rows, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : Store.page(rows, num(p, "page", 1), num(p, "size", 20))) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A board's threads: filter lastpost (all), dateline (new), digest, sayu (voice), heats. */
    private static JsonObject threadList(Map<String, String> p, Store s) {
        String filter = p.get("filter") == null ? "lastpost" : p.get("filter");
        List<JsonObject> threads = new ArrayList<JsonObject>();
        for (JsonObject t : visible(s, p.get("uid"), s.where("threads", "fid", p.get("fid")))) {
            if (("digest".equals(filter) && intOf(t, "digest") == 0) || ("sayu".equals(filter) && str(t, "attachmentV").isEmpty())) {
                continue;
            }
            threads.add(t);
        }
        return postList(p, s, sortThreads(s, threads, "digest".equals(filter) || "sayu".equals(filter) ? "dateline" : filter));
    }

    /** Recommended threads of every normal board, hottest first. */
    private static JsonObject recommendList(Map<String, String> p, Store s) {
        List<JsonObject> threads = new ArrayList<JsonObject>();
        for (JsonObject f : s.where("forums", "kind", "forum")) {
            threads.addAll(visible(s, p.get("uid"), s.where("threads", "fid", str(f, "fid"))));
        }
        return postList(p, s, sortThreads(s, threads, "heats"));
    }

    /** A board's head (also a topic's, the notice board's). */
    private static JsonObject forumHead(Map<String, String> p, Store s) {
        JsonObject f = s.find("forums", "fid", p.get("fid"));
        if (f == null) {
            return Store.status(0, "版块不存在");
        }
        JsonObject info = pick(f, "name", "icon", "description", "status");
        JsonObject fav = pair(s, "forum_favs", "fid", str(f, "fid"), "uid", p.get("uid") == null ? "" : p.get("uid"));
        info.addProperty("favid", fav == null ? 0 : intOf(fav, "favid"));
        info.addProperty("favtimes", s.where("forum_favs", "fid", str(f, "fid")).size());
        info.addProperty("posts", threadCount(s, str(f, "fid")));
        JsonObject a = BackendServer.ok();
        a.add("threadInfo", info);
        a.addProperty("shareTitle", str(f, "name"));
        a.addProperty("shareContent", str(f, "description"));
        a.addProperty("shareUrl", "/files/share/forum_" + str(f, "fid") + ".html");
        a.addProperty("shareNumber", intOf(f, "shareNumber"));
        return a;
    }

    // ---- follows and favourites --------------------------------------------------------

    /** Follow / unfollow a board (idtype fid) or keep / drop a thread (idtype tid). */
    private static JsonObject favorite(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        boolean board = "fid".equals(p.get("idtype"));
        String table = board ? "forum_favs" : "thread_favs";
        String key = board ? "fid" : "tid";
        if (s.find(board ? "forums" : "threads", key, p.get("id")) == null) {
            return Store.status(0, board ? "版块不存在" : "帖子不存在");
        }
        JsonObject row = pair(s, table, "uid", str(me, "uid"), key, p.get("id"));
        if (num(p, "isFav", 1) == 1) {
            if (row != null) {
                return Store.status(0, board ? "已经关注过了" : "已经收藏过了");
            }
            row = new JsonObject();
            row.addProperty("uid", intOf(me, "uid"));
            row.addProperty(key, num(p, "id", 0));
            row.addProperty("dateline", now());
            s.insert(table, "favid", row);
            return Store.status(1, board ? "关注成功" : "收藏成功");
        }
        if (row == null) {
            return Store.status(0, board ? "还没有关注" : "还没有收藏");
        }
        s.table(table).remove(row);
        return Store.status(1, board ? "取消关注成功" : "取消收藏成功");
    }

    /** Follow (isFav 1) or unfollow (isFav 0) the user rel. */
    private static JsonObject attention(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        String rel = p.get("rel");
        if (s.find("users", "uid", rel) == null) {
            return Store.status(0, "用户不存在");
        }
        JsonObject row = pair(s, "follows", "uid", str(me, "uid"), "rel", rel);
        if (num(p, "isFav", 1) == 1) {
            if (str(me, "uid").equals(rel)) {
                return Store.status(0, "不能关注自己");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("uid", intOf(me, "uid"));
                row.addProperty("rel", num(p, "rel", 0));
                row.addProperty("dateline", now());
                s.insert("follows", "id", row);
            }
            return Store.status(1, "关注成功");
        }
        if (row != null) {
            s.table("follows").remove(row);
        }
        return Store.status(1, "取消关注成功");
    }

    // ---- reading a post ----------------------------------------------------------------

    private static JsonObject thread(Store s, String tid) {
        return tid == null ? null : s.find("threads", "tid", tid);
    }

    private static Set<String> voters(Store s, String tid) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject v : s.where("poll_votes", "tid", tid)) {
            out.add(str(v, "uid"));
        }
        return out;
    }

    private static JsonObject pollData(Store s, JsonObject t, String uid) {
        JsonObject poll = new JsonObject();
        poll.addProperty("isPoll", voters(s, str(t, "tid")).contains(uid) ? 1 : 0);
        JsonArray options = new JsonArray();
        if (t.has("polloptions")) {
            for (JsonElement e : t.getAsJsonArray("polloptions")) {
                options.add(pick(e.getAsJsonObject(), "id", "polloption"));
            }
        }
        poll.add("pollList", options);
        return poll;
    }

    private static JsonObject threadHead(Map<String, String> p, Store s) {
        JsonObject t = thread(s, p.get("tid"));
        if (t == null) {
            return Store.status(0, "帖子不存在");
        }
        String uid = p.get("uid") == null ? "" : p.get("uid");
        String tid = str(t, "tid");
        if (me(p, s) != null && !uid.equals(str(t, "authorid"))) {
            // a reader's view, once per reader (the latest last), as visits to a user's page
            JsonObject view = pair(s, "post_views", "tid", tid, "uid", uid);
            if (view != null) {
                s.table("post_views").remove(view);
            } else {
                view = new JsonObject();
                view.addProperty("tid", intOf(t, "tid"));
                view.addProperty("uid", num(p, "uid", 0));
            }
            view.addProperty("time", now());
            s.insert("post_views", "id", view);
        }
        JsonObject info = pick(t, "fid", "pid", "authorid", "dateline", "message", "closed", "displayorder");
        info.addProperty("pids", 0);
        info.addProperty("spid", 0);
        author(info, s, str(t, "authorid"), "author");
        info.addProperty("threadVoice", str(t, "attachmentV"));
        info.addProperty("threadVoiceDuration", intOf(t, "soundLength"));
        info.add("threadImg", images(t));
        info.add("video", video(t));
        info.addProperty("isRecommend", liked(s, uid, 0, tid) ? 1 : 0);
        info.addProperty("favCount", likes(s, 0, tid));
        info.addProperty("userU", intOf(me(p, s), "umoney"));
        info.addProperty("delreson", str(t, "delreson"));
        JsonObject a = BackendServer.ok();
        a.add("threadInfo", info);
        JsonArray people = new JsonArray();
        Set<String> tippers = new LinkedHashSet<String>();
        for (JsonObject send : s.where("thread_sends", "tid", tid)) {
            if (tippers.add(str(send, "uid"))) {
                JsonObject r = new JsonObject();
                r.addProperty("avatar", str(user(s, str(send, "uid")), "avatar"));
                people.add(r);
            }
        }
        a.add("threadPeople", people);
        StringBuilder ats = new StringBuilder();
        for (String at : str(t, "at").split(",")) {
            if (!at.trim().isEmpty() && s.find("users", "uid", at.trim()) != null) {
                ats.append('@').append(str(s.find("users", "uid", at.trim()), "username"));
            }
        }
        a.addProperty("threadats", ats.toString());
        a.add("badgeList", badges(s, str(t, "authorid")));
        a.add("pollData", pollData(s, t, uid));
        share(a, s, t);
        return a;
    }

    /** A reply as a floor (CircleDetailListResult.FthreadInfo) or as a comment head (CommentInfo). */
    private static JsonObject floorRow(Store s, JsonObject r, JsonObject t, String uid, int lcnumber) {
        JsonObject out = pick(r, "pid", "fid", "tid", "authorid", "dateline", "message");
        author(out, s, str(r, "authorid"), "author");
        out.addProperty("lcnumber", lcnumber);
        out.addProperty("pids", intOf(r, "pid"));
        out.addProperty("spid", 0);
        out.addProperty("pfavCount", likes(s, 1, str(r, "pid")));
        out.addProperty("isPfav", liked(s, uid, 1, str(r, "pid")) ? 1 : 0);
        out.addProperty("ismy", str(r, "authorid").equals(str(t, "authorid")) ? 1 : 0);
        return out;
    }

    /** Floors of a thread: louzhu 1 only the starter's; orderby position/recommends/dateline, sort asc/desc. */
    private static JsonObject floors(Map<String, String> p, Store s) {
        JsonObject t = thread(s, p.get("tid"));
        if (t == null) {
            return Store.status(0, "帖子不存在");
        }
        String uid = p.get("uid") == null ? "" : p.get("uid");
        List<JsonObject> floors = floorsOf(s, str(t, "tid"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = 0; i < floors.size(); i++) {
            if (num(p, "louzhu", 0) == 1 && !str(floors.get(i), "authorid").equals(str(t, "authorid"))) {
                continue;
            }
            out.add(floorRow(s, floors.get(i), t, uid, i + 1));
        }
        if ("recommends".equals(p.get("orderby"))) {
            Collections.sort(out, (a, b) -> Integer.compare(intOf(a, "pfavCount"), intOf(b, "pfavCount")));
        } else if ("dateline".equals(p.get("orderby"))) {
            Collections.sort(out, (a, b) -> str(a, "dateline").compareTo(str(b, "dateline")));
        }
        if ("desc".equals(p.get("sort"))) {
            Collections.reverse(out);
        }
        return list("fthreadInfo", out, p, 20);
    }

    private static JsonObject floorHead(Map<String, String> p, Store s) {
        JsonObject r = s.find("posts", "pid", p.get("pid"));
        JsonObject t = r == null ? null : thread(s, str(r, "tid"));
        if (t == null || intOf(r, "pids") != 0) {
            return Store.status(0, "评论不存在");
        }
        int floor = floorsOf(s, str(t, "tid")).indexOf(r) + 1;
        JsonObject a = BackendServer.ok();
        a.add("fthreadInfo", floorRow(s, r, t, p.get("uid") == null ? "" : p.get("uid"), floor));
        return a;
    }

    /** The comments under a floor, oldest first. */
    private static JsonObject floorComments(Map<String, String> p, Store s) {
        if (s.find("posts", "pid", p.get("pid")) == null) {
            return Store.status(0, "评论不存在");
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : s.where("posts", "pids", p.get("pid"))) {
            JsonObject c = pick(r, "authorid", "dateline", "message", "pids", "sparentid", "tid");
            author(c, s, str(r, "authorid"), "author");
            c.remove("age");
            c.remove("gender");
            c.addProperty("spid", intOf(r, "pid"));
            JsonObject parent = s.find("posts", "pid", str(r, "sparentid"));
            c.addProperty("replyAuthor", parent == null ? "" : str(user(s, str(parent, "authorid")), "username"));
            out.add(c);
        }
        return list("fthreadInfotwo", out, p, 20);
    }

    /** Reply to a thread (pids 0: a new floor) or under floor pids (spid: the comment answered). */
    private static JsonObject reply(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject t = thread(s, p.get("tid"));
        if (t == null) {
            return Store.status(0, "帖子不存在");
        }
        if (intOf(t, "closed") == 1) {
            return Store.status(0, "该帖已禁止评论");
        }
        String message = p.get("message") == null ? "" : p.get("message").trim();
        if (message.isEmpty()) {
            return Store.status(0, "回复内容不能为空");
        }
        int pids = num(p, "pids", 0);
        if (pids != 0 && s.find("posts", "pid", String.valueOf(pids)) == null) {
            return Store.status(0, "评论不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("tid", intOf(t, "tid"));
        r.addProperty("fid", intOf(t, "fid"));
        r.addProperty("authorid", intOf(me, "uid"));
        r.addProperty("message", message);
        r.addProperty("dateline", now());
        r.addProperty("pids", pids);
        r.addProperty("sparentid", pids == 0 ? 0 : num(p, "spid", 0));
        s.insert("posts", "pid", r);
        return Store.status(1, "回复成功");
    }

    /** Like a thread (type 0) or a reply (type 1), once per user. */
    private static JsonObject like(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        int type = num(p, "type", 0);
        String id = p.get("id");
        if ((type == 0 ? thread(s, id) : s.find("posts", "pid", id)) == null) {
            return Store.status(0, type == 0 ? "帖子不存在" : "评论不存在");
        }
        if (liked(s, str(me, "uid"), type, id)) {
            return Store.status(0, "已经赞过了");
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", intOf(me, "uid"));
        r.addProperty("type", type);
        r.addProperty("id", num(p, "id", 0));
        r.addProperty("dateline", now());
        s.insert("recommends", "rid", r);
        return Store.status(1, "点赞成功");
    }

    /** Vote the options polloption[0..] of a poll thread, once per user. */
    private static JsonObject vote(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject t = thread(s, p.get("tid"));
        if (t == null || !t.has("polloptions")) {
            return Store.status(0, "投票不存在");
        }
        if (voters(s, str(t, "tid")).contains(str(me, "uid"))) {
            return Store.status(0, "您已经投过票了");
        }
        List<Integer> chosen = new ArrayList<Integer>();
        for (int i = 0; p.containsKey("polloption[" + i + "]"); i++) {
            chosen.add(num(p, "polloption[" + i + "]", 0));
        }
        if (chosen.isEmpty() || (intOf(t, "multiple") == 0 && chosen.size() > 1)) {
            return Store.status(0, "请选择投票选项");
        }
        for (int option : chosen) {
            JsonObject v = new JsonObject();
            v.addProperty("uid", intOf(me, "uid"));
            v.addProperty("tid", intOf(t, "tid"));
            v.addProperty("option", option);
            s.insert("poll_votes", "id", v);
        }
        JsonObject a = Store.status(1, "投票成功");
        a.add("pollData", pollData(s, t, str(me, "uid")));
        return a;
    }

    /** Tip the author tuid of thread tid amount U-coins from my balance. */
    private static JsonObject tip(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject t = thread(s, p.get("tid"));
        JsonObject to = s.find("users", "uid", p.get("tuid"));
        int amount = num(p, "amount", 0);
        if (t == null || to == null) {
            return Store.status(0, "帖子不存在");
        }
        if (amount <= 0) {
            return Store.status(0, "请选择打赏金额");
        }
        if (intOf(me, "umoney") < amount) {
            return Store.status(0, "U币余额不足");
        }
        me.addProperty("umoney", intOf(me, "umoney") - amount);
        to.addProperty("umoney", intOf(to, "umoney") + amount);
        JsonObject r = new JsonObject();
        r.addProperty("tid", intOf(t, "tid"));
        r.addProperty("uid", intOf(me, "uid"));
        r.addProperty("tuid", intOf(to, "uid"));
        r.addProperty("money", amount);
        r.addProperty("dateline", now());
        s.insert("thread_sends", "id", r);
        return Store.status(1, "打赏成功");
    }

    private static JsonObject tips(Map<String, String> p, Store s) {
        List<JsonObject> sends = s.where("thread_sends", "tid", p.get("tid"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject send : sends) {
            JsonObject r = pick(send, "money", "dateline");
            r.addProperty("username", str(user(s, str(send, "uid")), "username"));
            r.addProperty("avatar", str(user(s, str(send, "uid")), "avatar"));
            r.addProperty("buid", intOf(send, "uid"));
            out.add(r);
        }
        Collections.reverse(out);
        JsonObject a = list("threadsendList", out, p, 20);
        // the screen shows it as "N人打赏" and adds one per new tip: the number of tips
        a.addProperty("threadsendTotal", sends.size());
        return a;
    }

    private static JsonObject report(Map<String, String> p, Store s, String kind, String id) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", intOf(me, "uid"));
        r.addProperty("kind", kind);
        r.addProperty("oid", id);
        r.addProperty("fid", p.get("fid"));
        r.addProperty("title", p.get("title"));
        r.addProperty("message", p.get("message"));
        r.addProperty("content", p.get("content"));
        r.addProperty("dateline", now());
        s.insert("circle_reports", "id", r);
        return Store.status(1, "举报成功，我们会尽快处理");
    }

    // ---- writing a post ----------------------------------------------------------------

    /** Boards to post in: all of them, the ones I follow, the busiest three. */
    private static JsonObject chooseType(Map<String, String> p, Store s) {
        String uid = p.get("uid") == null ? "" : p.get("uid");
        List<JsonObject> all = new ArrayList<JsonObject>();
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject f : s.where("forums", "kind", "forum")) {
            JsonObject r = forumRow(s, f);
            all.add(r);
            if (pair(s, "forum_favs", "uid", uid, "fid", str(f, "fid")) != null) {
                mine.add(r);
            }
        }
        JsonObject a = BackendServer.ok();
        a.add("threadInfo", Store.page(all, 1, all.size()));
        a.add("myThreadInfo", Store.page(mine, 1, mine.size()));
        a.add("hotThreadInfo", Store.page(byDesc(all, "posts"), 1, 3));
        return a;
    }

    /**
     * Uploads of a thread being written (kept per user until it is posted): uploadtype 1 an image
     * (with videopath: a video's cover), 2 a voice; del 1 drops filepath, del 2 drops them all.
     */
    private static JsonObject upload(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        String uid = str(me, "uid");
        if (num(p, "del", 0) == 2) {
            s.delete("uploads", "uid", uid);
            return Store.status(1, "");
        }
        if (num(p, "del", 0) == 1) {
            // the app sends back the full URL it was given
            String path = p.get("filepath") == null ? "" : p.get("filepath");
            path = path.contains("/files/") ? path.substring(path.indexOf("/files/")) : path;
            JsonObject row = pair(s, "uploads", "uid", uid, "filepath", path);
            if (row == null) {
                return Store.status(0, "文件不存在");
            }
            s.table("uploads").remove(row);
            return Store.status(1, "");
        }
        String file = p.get("file");
        if (file == null || !file.startsWith("/files/")) {
            return Store.status(0, "上传失败");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", intOf(me, "uid"));
        row.addProperty("uploadtype", num(p, "uploadtype", 1));
        row.addProperty("filepath", file);
        row.addProperty("thumbfilepath", file);
        if (p.containsKey("videopath")) {
            String path = p.get("videopath");
            row.addProperty("videopath", path.startsWith("/") || path.startsWith("http") ? path : "/files/" + path);
            row.addProperty("videoDuration", p.get("videoDuration"));
        }
        s.insert("uploads", "id", row);
        JsonObject a = Store.status(1, "上传成功");
        a.addProperty("filepath", file);
        a.addProperty("thumbfilepath", file);
        return a;
    }

    /**
     * A new thread in board fid with my pending uploads, options polloption[0..] make it a poll;
     * with tid, the edit of my own thread tid (its uploads added to the ones it keeps).
     */
    private static JsonObject newThread(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject f = s.find("forums", "fid", p.get("fid"));
        if (f == null) {
            return Store.status(0, "请选择版块");
        }
        String message = p.get("message") == null ? "" : p.get("message").trim();
        List<JsonObject> uploads = s.where("uploads", "uid", str(me, "uid"));
        if (message.isEmpty() && uploads.isEmpty()) {
            return Store.status(0, "内容不能为空");
        }
        boolean edit = p.containsKey("tid");
        JsonObject t = edit ? thread(s, p.get("tid")) : new JsonObject();
        if (t == null || (edit && !str(t, "authorid").equals(str(me, "uid")))) {
            return Store.status(0, "帖子不存在");
        }
        t.addProperty("fid", intOf(f, "fid"));
        t.addProperty("authorid", intOf(me, "uid"));
        t.addProperty("subject", "topic".equals(str(f, "kind")) ? str(f, "name") : "");
        t.addProperty("message", message);
        t.addProperty("closed", num(p, "closed", 0));
        t.addProperty("isgroup", num(p, "isgroup", 0));
        t.addProperty("at", p.get("at") == null ? "" : p.get("at"));
        JsonArray images = edit ? images(t) : new JsonArray();
        for (JsonObject u : uploads) {
            if (u.has("videopath")) {
                JsonObject v = new JsonObject();
                v.addProperty("path", str(u, "videopath"));
                v.addProperty("pic", str(u, "filepath"));
                v.addProperty("duration", str(u, "videoDuration"));
                t.add("video", v);
            } else if (intOf(u, "uploadtype") == 2) {
                t.addProperty("attachmentV", str(u, "filepath"));
            } else {
                JsonObject image = new JsonObject();
                image.addProperty("url", str(u, "filepath"));
                image.addProperty("type", 0);
                images.add(image);
            }
        }
        t.add("attachmentL", images);
        JsonArray options = new JsonArray();
        for (int i = 0; p.containsKey("polloption[" + i + "]"); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("polloption", p.get("polloption[" + i + "]"));
            options.add(o);
        }
        if (options.size() > 0) {
            t.add("polloptions", options);
            t.addProperty("multiple", num(p, "multiple", 0));
        }
        s.delete("uploads", "uid", str(me, "uid"));
        if (edit) {
            return Store.status(1, "编辑成功");
        }
        t.addProperty("dateline", now());
        t.addProperty("displayorder", 0);
        t.addProperty("digest", 0);
        s.insert("threads", "tid", t);
        // the thread's own post: what reports of the thread name
        JsonObject first = new JsonObject();
        first.addProperty("tid", intOf(t, "tid"));
        first.addProperty("fid", intOf(f, "fid"));
        first.addProperty("authorid", intOf(me, "uid"));
        first.addProperty("pids", -1);
        s.insert("posts", "pid", first);
        t.addProperty("pid", intOf(first, "pid"));
        return Store.status(1, "发帖成功");
    }

    private static JsonObject editInfo(Map<String, String> p, Store s) {
        JsonObject t = thread(s, p.get("tid"));
        JsonObject me = me(p, s);
        if (t == null || me == null || !str(t, "authorid").equals(str(me, "uid"))) {
            return Store.status(0, "帖子不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("fid", str(t, "fid"));
        info.addProperty("fname", str(s.find("forums", "fid", str(t, "fid")), "name"));
        info.addProperty("message", str(t, "message"));
        info.addProperty("isgroup", String.valueOf(intOf(t, "isgroup")));
        JsonArray at = new JsonArray();
        for (String id : str(t, "at").split(",")) {
            if (!id.trim().isEmpty()) {
                at.add(new JsonPrimitive(id.trim()));
            }
        }
        info.add("at", at);
        JsonArray images = new JsonArray();
        for (JsonElement e : images(t)) {
            images.add(pick(e.getAsJsonObject(), "url"));
        }
        info.add("attachmentL", images);
        info.addProperty("attachmentV", str(t, "attachmentV"));
        info.addProperty("voiceaid", 0);
        info.addProperty("soundLength", intOf(t, "soundLength"));
        JsonObject v = video(t);
        info.addProperty("videopath", str(v, "path"));
        info.addProperty("videopic", str(v, "pic"));
        double duration = 0;
        try {
            duration = Double.parseDouble(str(v, "duration"));
        } catch (NumberFormatException e) {
            duration = 0;
        }
        info.addProperty("videoduration", duration);
        JsonObject a = BackendServer.ok();
        a.add("thread_info", info);
        return a;
    }

    /** A short-lived upload credential for the stand-in's object store, for logged-in users. */
    private static JsonObject ossToken(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        JsonObject c = new JsonObject();
        c.addProperty("AccessKeyId", "STS." + str(me, "uid"));
        c.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        c.addProperty("SecurityToken", UUID.randomUUID().toString());
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        c.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        JsonObject a = BackendServer.ok();
        a.add("data", c);
        return a;
    }

    // ---- a user's posts, replies to me -------------------------------------------------

    /** The threads of lzuid (0: the requester's own), newest first; the author also sees his threads under review. */
    private static JsonObject myThreads(Map<String, String> p, Store s) {
        String lzuid = "0".equals(p.get("lzuid")) ? p.get("uid") : p.get("lzuid");
        boolean own = lzuid != null && lzuid.equals(p.get("uid"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : byDesc(s.where("threads", "authorid", lzuid), "tid")) {
            if (!own && (intOf(t, "displayorder") < 0 || !mayRead(s, p.get("uid"), t))) {
                continue;
            }
            String tid = str(t, "tid");
            JsonObject r = pick(t, "tid", "fid", "authorid", "pid", "dateline", "message", "displayorder");
            r.add("attachmentL", images(t));
            r.addProperty("fidname", str(s.find("forums", "fid", str(t, "fid")), "name"));
            r.addProperty("isrecommends", liked(s, p.get("uid") == null ? "" : p.get("uid"), 0, tid) ? 1 : 0);
            r.addProperty("recommends", String.valueOf(likes(s, 0, tid)));
            r.addProperty("replies", String.valueOf(replyCount(s, tid)));
            r.addProperty("special", t.has("polloptions") ? 1 : 0);
            r.addProperty("specialCount", voters(s, tid).size());
            r.addProperty("voicepath", str(t, "attachmentV"));
            r.addProperty("voiceduration", intOf(t, "soundLength"));
            JsonObject v = video(t);
            JsonObject video = new JsonObject();
            video.addProperty("path", str(v, "path"));
            video.addProperty("pic", str(v, "pic"));
            video.addProperty("duration", intOf(v, "duration"));
            r.add("video", video);
            r.addProperty("videopath", str(v, "path"));
            r.addProperty("videopic", str(v, "pic"));
            r.addProperty("videoduration", str(v, "duration"));
            r.addProperty("browseCount", s.where("post_views", "tid", tid).size());
            share(r, s, t);
            out.add(r);
        }
        return list("mythreadInfo", out, p, 20);
    }

    /** type 0: replies to my threads, floors and comments; type 1: posts that @ me. */
    private static JsonObject aboutMe(Map<String, String> p, Store s) {
        JsonObject me = me(p, s);
        if (me == null) {
            return notLoggedIn();
        }
        String uid = str(me, "uid");
        List<JsonObject> out = new ArrayList<JsonObject>();
        int type = num(p, "type", 2);
        if (type == 3) { // ReplyMeActivity: 1 my replies, 2 replies to me, 3 mentions of me
            for (JsonObject t : byDesc(visible(s, uid, rows(s, "threads")), "tid")) {
                if (("," + str(t, "at") + ",").contains("," + uid + ",")) {
                    out.add(aboutRow(s, t, t));
                }
            }
        } else {
            List<JsonObject> replies = byDesc(rows(s, "posts"), "pid");
            for (JsonObject r : replies) {
                JsonObject t = thread(s, str(r, "tid"));
                if (intOf(r, "pids") < 0 || t == null || str(r, "authorid").equals(uid) != (type == 1)) {
                    continue;
                }
                if (type == 1) {
                    out.add(aboutRow(s, r, t));
                    continue;
                }
                JsonObject answered = intOf(r, "sparentid") != 0 ? s.find("posts", "pid", str(r, "sparentid"))
                        : intOf(r, "pids") != 0 ? s.find("posts", "pid", str(r, "pids")) : t;
                if (answered != null && str(answered, "authorid").equals(uid)) {
                    out.add(aboutRow(s, r, t));
                }
            }
        }
        return list("aboutmeInfo", out, p, 20);
    }

    private static JsonObject aboutRow(Store s, JsonObject post, JsonObject t) {
        JsonObject r = new JsonObject();
        r.addProperty("tid", intOf(t, "tid"));
        r.addProperty("author", str(user(s, str(post, "authorid")), "username"));
        r.addProperty("avatar", str(user(s, str(post, "authorid")), "avatar"));
        r.addProperty("subject", str(t, "subject").isEmpty() ? str(t, "message") : str(t, "subject"));
        r.addProperty("message", str(post, "message"));
        r.addProperty("dateline", str(post, "dateline"));
        return r;
    }
}
