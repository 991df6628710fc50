// Part of the backend stand-in: the wolfkill game's HTTP actions (game.php, RequestParam.URLType.gameUrl): the hall's
// header and recommended voicers, a player's totals, history and one game's result, the wins ranking.
// Games are "game_records" rows (one per player and game: sid, uid, seat, roleId, isGood 1 good side / 0 wolves,
// win 1/0, isdie, integral, longTime, startTime); roles are "wolf_roles" rows; game money is users.umoney.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.UserActions.intOf;
import static backend.UserActions.num;
import static backend.UserActions.text;
import static backend.UserActions.userById;
import static backend.UserActions.withMe;

final class GameActions {

    private GameActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
        actions.put("hall_header", (p, s) -> withMe(p, s, u -> data(header(s, u))));
        actions.put("hall_maninfo", GameActions::manInfo);
        actions.put("wolf_forumbanner", GameActions::forumBanner);
        actions.put("hall_seiyuu", GameActions::recommendedVoicers);
        actions.put("hall_score", (p, s) -> withMe(p, s, u -> totals(s, u)));
        actions.put("hall_score_list", (p, s) -> withMe(p, s, u -> history(p, s, u)));
        actions.put("hall_score_desc", GameActions::gameResult);
        actions.put("wolf_billboard", GameActions::ranking);
    }

    private static JsonObject data(com.google.gson.JsonElement data) {
        JsonObject o = Store.status(1, "");
        o.add("data", data);
        return o;
    }

    /** A user as the hall shows him (home/Player). */
    private static JsonObject player(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", intOf(u, "uid"));
        o.addProperty("nickname", text(u, "username"));
        o.addProperty("avatar", text(u, "avatar"));
        o.addProperty("gender", intOf(u, "gender"));
        o.addProperty("age", intOf(u, "age"));
        o.addProperty("money", text(u, "umoney"));
        o.addProperty("gradeIcon", "/files/avatar1.png");
        return o;
    }

    /** The hall's header: the user, his experience the sum of his games' points. */
    private static JsonObject header(Store s, JsonObject u) {
        JsonObject o = player(u);
        int credits = 0;
        for (JsonObject g : myGames(s, u)) {
            credits += intOf(g, "integral");
        }
        o.addProperty("credits", String.valueOf(credits));
        return o;
    }

    /** Another player's card (bean/HallMainInfo): who he is, his games and win rate. */
    private static JsonObject manInfo(Map<String, String> p, Store s) {
        JsonObject u = userById(s, p.get("otherUid"));
        if (u == null) {
            return Store.status(0, "用户不存在");
        }
        List<JsonObject> games = myGames(s, u);
        int wins = 0;
        for (JsonObject g : games) {
            wins += intOf(g, "win");
        }
        JsonObject o = player(u);
        o.addProperty("uid", text(u, "uid"));
        o.addProperty("gender", text(u, "gender"));
        o.addProperty("totle", games.size());
        o.addProperty("winsLv", games.isEmpty() ? "0%" : (wins * 100 / games.size()) + "%");
        return data(o);
    }

    /** The game's entry on the circle find page (entry/GameBanner): the first stored banner, code 0; code 1 when none. */
    private static JsonObject forumBanner(Map<String, String> p, Store s) {
        JsonObject o = new JsonObject();
        boolean none = s.table("wolf_banners").size() == 0;
        o.addProperty("code", none ? 1 : 0);
        if (!none) {
            o.add("data", s.table("wolf_banners").get(0));
        }
        return o;
    }

    /**
     * Voicers to invite into a game: users who are voicers, the caller left out. isReq 0 is what
     * the app (RecomSayoResult.hasInviate) reads as "invited": the hall's invitations go to the
     * voicer by IM, which this backend never sees, so every voicer is answered as not yet invited.
     */
    private static JsonObject recommendedVoicers(Map<String, String> p, Store s) {
        JsonArray list = new JsonArray();
        for (JsonObject u : s.where("users", "voicer", "1")) {
            if (!text(u, "uid").equals(p.get("uid"))) {
                JsonObject o = player(u);
                o.addProperty("isReq", 1);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    private static List<JsonObject> myGames(Store s, JsonObject u) {
        return s.where("game_records", "uid", text(u, "uid"));
    }

    /** Games, wins, losses, win rate, and per role (entry/parser/WinResult). */
    private static JsonObject totals(Store s, JsonObject u) {
        List<JsonObject> games = myGames(s, u);
        int wins = 0;
        Map<String, JsonObject> roles = new LinkedHashMap<String, JsonObject>();
        for (com.google.gson.JsonElement e : s.table("wolf_roles")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("roleId", intOf(r, "roleId"));
            c.addProperty("roleName", text(r, "roleName"));
            c.addProperty("roleIcon", text(r, "roleIcon"));
            c.addProperty("totle", 0);
            c.addProperty("wins", 0);
            roles.put(text(r, "roleId"), c);
        }
        for (JsonObject g : games) {
            wins += intOf(g, "win");
            JsonObject c = roles.get(text(g, "roleId"));
            if (c != null) {
                c.addProperty("totle", intOf(c, "totle") + 1);
                c.addProperty("wins", intOf(c, "wins") + intOf(g, "win"));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("totle", games.size());
        d.addProperty("wins", wins);
        d.addProperty("loses", games.size() - wins);
        d.addProperty("winLv", games.isEmpty() ? "0%" : (wins * 100 / games.size()) + "%");
        JsonArray list = new JsonArray();
        roles.values().forEach(list::add);
        d.add("list", list);
        return data(d);
    }

    /** The caller's games, newest first, a page of size rows (entry/GameResult). */
    private static JsonObject history(Map<String, String> p, Store s, JsonObject u) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : myGames(s, u)) {
            JsonObject o = new JsonObject();
            o.addProperty("sid", intOf(g, "sid"));
            o.addProperty("integral", intOf(g, "integral"));
            o.addProperty("longTime", intOf(g, "longTime"));
            o.addProperty("roleId", intOf(g, "roleId"));
            o.addProperty("roleIcon", text(role(s, g), "roleIcon"));
            o.addProperty("scoreType", intOf(g, "win"));
            o.addProperty("startTime", text(g, "startTime"));
            rows.add(0, o);
        }
        return data(Store.page(rows, num(p, "page", 1), num(p, "size", 10)));
    }

    private static JsonObject role(Store s, JsonObject g) {
        return s.find("wolf_roles", "roleId", text(g, "roleId"));
    }

    /** One game: which side won and the players of each side (bean/GameResultDetail). */
    private static JsonObject gameResult(Map<String, String> p, Store s) {
        JsonArray good = new JsonArray();
        JsonArray bad = new JsonArray();
        int gameWin = 0;
        for (JsonObject g : s.where("game_records", "sid", p.get("sid"))) {
            JsonObject o = player(userById(s, text(g, "uid")));
            o.addProperty("seat", intOf(g, "seat"));
            o.addProperty("roleId", intOf(g, "roleId"));
            o.addProperty("isdie", intOf(g, "isdie"));
            boolean isGood = intOf(g, "isGood") == 1;
            (isGood ? good : bad).add(o);
            if (intOf(g, "win") == 1) {
                gameWin = isGood ? 1 : 2;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("gameWin", gameWin);
        o.add("goodPeo", good);
        o.add("badPeo", bad);
        return o;
    }

    /** Players by games won, most first (bean/wolfRankingTopBean). */
    private static JsonObject ranking(Map<String, String> p, Store s) {
        Map<String, Integer> wins = new LinkedHashMap<String, Integer>();
        for (com.google.gson.JsonElement e : s.table("game_records")) {
            JsonObject g = e.getAsJsonObject();
            wins.merge(text(g, "uid"), intOf(g, "win"), Integer::sum);
        }
        List<Map.Entry<String, Integer>> order = new ArrayList<Map.Entry<String, Integer>>(wins.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> w : order) {
            JsonObject u = userById(s, w.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("uid", w.getKey());
            o.addProperty("nickname", text(u, "username"));
            o.addProperty("avatar", text(u, "avatar"));
            o.addProperty("gender", text(u, "gender"));
            o.addProperty("age", intOf(u, "age"));
            o.addProperty("wins", String.valueOf(w.getValue()));
            JsonObject badge = new JsonObject();
            badge.addProperty("membership", intOf(u, "vip"));
            badge.addProperty("userlv", intOf(u, "ul"));
            o.add("badge", badge);
            list.add(o);
        }
        return data(list);
    }
}
