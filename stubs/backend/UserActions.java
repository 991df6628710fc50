// Part of the backend stand-in: the actions of the app's user requests (UserModel, MsgModel,
// SystemModel and the online heartbeat of HttpManage), computed from the store's rows.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class UserActions {

    /** Privacy item sent by the app -> field of PrivacyInfoFetchResult.PrivacyInfo it sets. */
    private static final String[][] PRIVACY_ITEMS = {
            {"hidetopvoice", "hidebangdan"}, {"hidecalltime", "chats"}, {"hidetuhao", "tuhao"},
            {"hideguanzhu", "follow"}, {"hidefans", "fans"}, {"hidemeili", "charm"}, {"uage", "ul"},
            {"tuhaoadd", "tuhaos"}};
    private static final String[] PRIVACY_FIELDS = {"charm", "chats", "fans", "follow", "hidebangdan", "tuhao",
            "tuhaos", "ul", "notice1", "notice2", "notice3", "notice4", "notice5", "notice6", "notice7"};

    private UserActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
        // log in
        actions.put("xys_pwd_login", UserActions::pwdLogin);
        actions.put("xys_login", UserActions::codeLogin);
        actions.put("xys_quick_login", UserActions::quickLogin);
        actions.put("xys_quick_login_bind", UserActions::quickLoginBind);
        actions.put("xysUserSms", UserActions::sms);
        actions.put("xysUserVoiceSms", UserActions::sms);
        actions.put("xys_sms_area_code", UserActions::areaCodes);
        // register
        actions.put("xys_random_nickname", UserActions::randomName);
        actions.put("xys_register_nickname", (p, s) -> setField(p, s, "username", p.get("nickname")));
        actions.put("xys_modify_username", (p, s) -> setField(p, s, "username", p.get("username")));
        actions.put("xys_register_gender", (p, s) -> setField(p, s, "gender", p.get("gender")));
        actions.put("xys_register_honor", (p, s) -> setField(p, s, "title", p.get("honor")));
        actions.put("xys_register_info", UserActions::registerInfo);
        actions.put("xys_upload_avatar", UserActions::uploadAvatar);
        // password
        actions.put("xys_forget_password", UserActions::forgetPassword);
        actions.put("xys_set_password", UserActions::setPassword);
        // account security
        actions.put("xys_account_safety", UserActions::accountSafety);
        actions.put("xys_change_phone", UserActions::changePhone);
        actions.put("xys_update_other_account", UserActions::updateOtherAccount);
        // settings
        actions.put("xys_privacy_info", UserActions::privacyInfo);
        actions.put("xys_privacy_set", UserActions::privacySet);
        // online heartbeat
        actions.put("xys_uploadLastTime", UserActions::uploadLastTime);
        // blacklist, reports and complaints
        actions.put("xys_report_status", UserActions::reportStatus);
        actions.put("xys_complaint", UserActions::complaint);
        actions.put("xys_report_revoke", (p, s) -> withMe(p, s, u -> {
            s.table("complaints").remove(pair(s, "complaints", text(u, "uid"), p.get("userId")));
            return Store.status(1, "已撤销");
        }));
        actions.put("xys_report_upload_img", UserActions::reportUploadImg);
        actions.put("xys_report_delete_img", (p, s) -> withMe(p, s, u -> {
            s.delete("report_images", "uid", text(u, "uid"));
            return Store.status(1, "");
        }));
        // VIP
        actions.put("xys_vip_is", (p, s) -> withMe(p, s, u -> {
            JsonObject a = Store.status(1, "");
            a.addProperty("isvip", intOf(u, "vip"));
            return a;
        }));
        actions.put("xys_vip_center", UserActions::vipCenter);
        actions.put("xys_vip_ad", UserActions::vipAd);
        actions.put("xys_vip_grade", UserActions::vipGrade);
        actions.put("xys_vip_product", (p, s) -> vipProducts(s, Store.status(1, "")));
        actions.put("xys_vip_send_product", UserActions::vipSendProduct);
        actions.put("xys_vip_pay", (p, s) -> order(p, s, "vip"));
        actions.put("xys_vip_send_pay", (p, s) -> order(p, s, "vipsend"));
        actions.put("xys_vip_setting", UserActions::vipSetting);
        // wallet
        actions.put("xys_pay_ucoin", (p, s) -> order(p, s, "ucoin"));
        actions.put("xys_charge_times", (p, s) -> withMe(p, s, u -> {
            int times = 0;
            for (JsonObject o : s.where("pay_orders", "uid", text(u, "uid"))) {
                times += "ucoin".equals(text(o, "kind")) && "paid".equals(text(o, "state")) ? 1 : 0;
            }
            JsonObject a = Store.status(1, "");
            a.addProperty("times", times);
            return a;
        }));
        // a user's page, visitors, gifts
        actions.put("xys_home_lzhead_info", UserActions::lordCenterHead);
        actions.put("xys_user_by_account", UserActions::userByAccount);
        actions.put("xys_visit_me", (p, s) -> withMe(p, s, u -> visits(p, s, "touid", text(u, "uid"), "uid")));
        actions.put("xys_my_visit", (p, s) -> withMe(p, s, u -> visits(p, s, "uid", text(u, "uid"), "touid")));
        actions.put("xys_visit_record", (p, s) -> visits(p, s, "touid", p.get("lzuid"), "uid"));
        actions.put("xys_dynamic_browser", (p, s) -> visitList(p, s, s.where("post_views", "tid", p.get("tid")), "uid"));
        actions.put("xys_user_gift_list", UserActions::userGiftList);
        actions.put("xys_user_gift_toplev", UserActions::userGiftTop);
        // addresses and regions
        actions.put("xys_address_query", UserActions::addressQuery);
        actions.put("xys_address_del", (p, s) -> withMe(p, s, u -> {
            JsonObject row = s.find("addresses", "addressId", p.get("addressId"));
            if (row == null || !text(row, "uid").equals(text(u, "uid"))) {
                return Store.status(0, "地址不存在");
            }
            s.table("addresses").remove(row);
            return Store.status(1, "删除成功");
        }));
        actions.put("xys_address_set_default", (p, s) -> withMe(p, s, u -> {
            List<JsonObject> mine = s.where("addresses", "uid", text(u, "uid"));
            JsonObject row = s.find("addresses", "addressId", p.get("addressId"));
            if (row == null || !mine.contains(row)) {
                return Store.status(0, "地址不存在");
            }
            for (JsonObject a : mine) {
                a.addProperty("default1", a == row ? 1 : 0);
            }
            return Store.status(1, "设置成功");
        }));
        actions.put("xys_address_add", UserActions::addressAdd);
        actions.put("xys_address_update", (p, s) -> withMe(p, s, u -> {
            JsonObject row = s.find("addresses", "addressId", p.get("addressId"));
            if (row == null || !text(row, "uid").equals(text(u, "uid"))) {
                return Store.status(0, "地址不存在");
            }
            for (String f : new String[]{"name", "tel", "address"}) {
                row.addProperty(f, p.get(f));
            }
            return Store.status(1, "修改成功");
        }));
        actions.put("xys_region_list", (p, s) -> {
            JsonArray data = new JsonArray();
            for (JsonObject r : s.where("regions", "parentId", p.get("regionId"))) {
                data.add(pick(r, "regionId", "regionName"));
            }
            JsonObject a = Store.status(1, "");
            a.add("data", data);
            return a;
        });
        // chat
        actions.put("xys_chat_limit_num", UserActions::chatLimitNum);
        actions.put("xys_chat_setting_info", UserActions::chatSettingInfo);
        actions.put("xys_chat_setting_set", UserActions::chatSettingSet);
        actions.put("xys_chat_roam_days", (p, s) -> withMe(p, s, u -> {
            JsonArray data = new JsonArray();
            for (JsonObject r : s.where("chat_roam", "uid", text(u, "uid"))) {
                if (text(r, "touid").equals(p.get("touid"))) {
                    data.add(pick(r, "y", "m", "d"));
                }
            }
            JsonObject a = Store.status(1, "");
            a.add("data", data);
            return a;
        }));
        actions.put("xys_chat_roam_delete", (p, s) -> withMe(p, s, u -> {
            JsonObject row;
            while ((row = pair(s, "chat_roam", text(u, "uid"), p.get("touid"))) != null) {
                s.table("chat_roam").remove(row);
            }
            return Store.status(1, "已删除");
        }));
        actions.put("xys_chat_background", (p, s) -> {
            JsonObject a = Store.status(1, "");
            a.add("data", s.table("chat_backgrounds"));
            return a;
        });
        // MsgModel
        actions.put("xys_msg_recent_add", UserActions::recentAdd);
        actions.put("xys_chat5_status", (p, s) -> withMe(p, s, u -> chat5Answer(s, u, activeChat5(s, text(u, "uid"), p.get("touid")), 0)));
        actions.put("xys_chat5_order", UserActions::chat5Order);
        actions.put("xys_chat5_confirm", UserActions::chat5Confirm);
        actions.put("xys_gift_list", UserActions::giftList);
        // SystemModel
        actions.put("xys_share_success", (p, s) -> withMe(p, s, u -> {
            JsonObject row = new JsonObject();
            row.addProperty("uid", intOf(u, "uid"));
            row.addProperty("tid", num(p, "tid", 0));
            row.addProperty("time", now());
            s.insert("shares", "id", row);
            return Store.status(1, "分享成功");
        }));
        actions.put("xys_app_version", UserActions::appVersion);
    }

    /**
     * UpdateManager's check (UpdateManager.VersionResult): the newest release of "app_versions"
     * when it is newer than the versioncode sent, else the sent one back (no release rows: the app
     * is the newest).
     */
    private static JsonObject appVersion(Map<String, String> p, Store s) {
        JsonObject newest = null;
        for (JsonElement e : s.table("app_versions")) {
            JsonObject r = e.getAsJsonObject();
            newest = newest == null || intOf(r, "versionCode") > intOf(newest, "versionCode") ? r : newest;
        }
        JsonObject a = Store.status(1, "");
        if (newest != null && intOf(newest, "versionCode") > num(p, "versioncode", 0)) {
            for (String f : new String[]{"versionName", "url", "description"}) {
                a.addProperty(f, text(newest, f));
            }
            a.addProperty("versionCode", intOf(newest, "versionCode"));
        } else {
            a.addProperty("versionCode", num(p, "versioncode", 0));
        }
        return a;
    }

    // ---- shared helpers -------------------------------------------------------------------

    static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String text(JsonObject row, String field) {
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

    /** The given fields of a row, under the same names. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                out.add(f, row.get(f));
            }
        }
        return out;
    }

    static JsonObject userById(Store s, String uid) {
        return uid == null ? null : s.find("users", "uid", uid);
    }

    /**
     * The user making the request: the "uid" field, or else (registration steps run with no uid)
     * the user whose sign key, handed out at login as youLoveSM, signs the request's fields.
     */
    static JsonObject me(Map<String, String> p, Store s) {
        String uid = p.get("uid");
        if (uid != null && !uid.isEmpty()) {
            return userById(s, uid);
        }
        String sign = p.get("sign");
        if (sign == null) {
            return null;
        }
        TreeMap<String, String> fields = new TreeMap<String, String>(p);
        fields.remove("sign");
        TreeMap<String, String> noFile = new TreeMap<String, String>(fields);
        noFile.remove("file"); // the file part of an upload is not signed
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            String key = text(u, "signkey");
            if (!key.isEmpty() && (sign.equals(sign(fields, key)) || sign.equals(sign(noFile, key)))) {
                return u;
            }
        }
        return null;
    }

    private static String sign(TreeMap<String, String> fields, String key) {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            q.append(q.length() > 0 ? "&" : "").append(f.getKey()).append('=').append(f.getValue());
        }
        return md5(q + "&sign=" + key).toUpperCase();
    }

    static JsonObject notLoggedIn() {
        return Store.status(99, "请先登录");
    }

    // ---- log in and register -------------------------------------------------------------

    /** The LoginResult of a user: its profile, whether it has a password, and its sign key. */
    private static JsonObject loginAnswer(JsonObject u) {
        if (text(u, "signkey").isEmpty()) {
            u.addProperty("signkey", md5("sign:" + text(u, "uid") + ":" + text(u, "wycpwd")));
        }
        JsonObject info = pick(u, "uid", "username", "gender", "age", "avatar", "title", "wycpwd", "phonenum");
        info.addProperty("isHavePwd", text(u, "password").isEmpty() ? 0 : 1);
        JsonObject answer = Store.status(1, "登录成功");
        answer.add("userInfo", info);
        answer.addProperty("youLoveSM", text(u, "signkey"));
        return answer;
    }

    private static JsonObject pwdLogin(Map<String, String> p, Store s) {
        JsonObject u = s.find("users", "phonenum", p.get("phonenum"));
        if (u == null) {
            return Store.status(-4, "该手机号未注册");
        }
        if (text(u, "password").isEmpty() || !text(u, "password").equalsIgnoreCase(p.get("password"))) {
            return Store.status(0, "密码错误");
        }
        return loginAnswer(u);
    }

    /** Where the SMS codes come from. */
    private static final java.util.Random CODES = new java.security.SecureRandom();

    private static boolean codeOk(Map<String, String> p, Store s) {
        JsonObject sent = s.find("sms", "phonenum", p.get("phonenum"));
        return sent != null && text(sent, "code").equals(p.get("verifyCode"));
    }

    /** The user of a phone, made (with an empty profile) when the phone is new. */
    private static JsonObject userOfPhone(Store s, String phone) {
        JsonObject u = s.find("users", "phonenum", phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("phonenum", phone);
            u.addProperty("password", "");
            u.addProperty("username", "");
            u.addProperty("gender", "");
            u.addProperty("age", -1);
            u.addProperty("avatar", "");
            u.addProperty("title", "");
            u.addProperty("umoney", 0);
            u.addProperty("charm", 0);
            u.addProperty("tuhao", 0);
            u.addProperty("vip", 0);
            u.addProperty("voicer", 0);
            s.insert("users", "uid", u);
            u.addProperty("wycpwd", md5("wyc" + text(u, "uid")).substring(0, 16));
            u.addProperty("voipaccount", "xys" + text(u, "uid"));
        }
        return u;
    }

    private static JsonObject codeLogin(Map<String, String> p, Store s) {
        if (!codeOk(p, s)) {
            return Store.status(0, "验证码错误");
        }
        s.delete("sms", "phonenum", p.get("phonenum"));
        return loginAnswer(userOfPhone(s, p.get("phonenum")));
    }

    private static String openIdField(String platform) {
        return "1".equals(platform) ? "qqopenid" : "wxopenid";
    }

    private static JsonObject quickLogin(Map<String, String> p, Store s) {
        String openId = p.get("openid");
        JsonObject u = openId == null || openId.isEmpty() ? null : s.find("users", openIdField(p.get("platform")), openId);
        return u == null ? Store.status(0, "请绑定手机号") : loginAnswer(u);
    }

    private static JsonObject quickLoginBind(Map<String, String> p, Store s) {
        if (!codeOk(p, s)) {
            return Store.status(0, "验证码错误");
        }
        s.delete("sms", "phonenum", p.get("phonenum"));
        JsonObject u = userOfPhone(s, p.get("phonenum"));
        u.addProperty(openIdField(p.get("platform")), p.get("openid"));
        return loginAnswer(u);
    }

    /**
     * Text and voice codes: a fresh four-digit code (never the phone's previous one) is kept for the
     * phone and printed to the log, as the SMS gateway would send it; type 2 (forgotten password)
     * needs a user. A code is used once: the action that accepts it deletes it.
     */
    private static JsonObject sms(Map<String, String> p, Store s) {
        String phone = p.get("phonenum");
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return Store.status(0, "手机号格式不正确");
        }
        if ("2".equals(p.get("type")) && s.find("users", "phonenum", phone) == null) {
            return Store.status(0, "该手机号未注册");
        }
        String old = text(s.find("sms", "phonenum", phone), "code");
        String code;
        do {
            code = String.valueOf(1000 + CODES.nextInt(9000));
        } while (code.equals(old));
        s.delete("sms", "phonenum", phone);
        System.out.println("backend: SMS code " + code + " to " + phone);
        JsonObject row = new JsonObject();
        row.addProperty("phonenum", phone);
        row.addProperty("code", code);
        row.addProperty("type", p.get("type"));
        s.table("sms").add(row);
        return Store.status(1, "验证码已发送");
    }

    /** Area codes grouped by their first letter, letters in order. */
    private static JsonObject areaCodes(Map<String, String> p, Store s) {
        TreeMap<String, JsonArray> groups = new TreeMap<String, JsonArray>();
        for (JsonElement e : s.table("sms_area_codes")) {
            JsonObject row = e.getAsJsonObject();
            String letter = text(row, "letter");
            if (!groups.containsKey(letter)) {
                groups.put(letter, new JsonArray());
            }
            groups.get(letter).add(pick(row, "names", "sid"));
        }
        JsonObject message = new JsonObject();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            message.add(g.getKey(), g.getValue());
        }
        JsonObject answer = Store.status(1, "");
        answer.add("message", message);
        return answer;
    }

    private static JsonObject randomName(Map<String, String> p, Store s) {
        String[] first = "2".equals(p.get("gender")) ? new String[]{"小雨", "晴天", "月光", "花语"}
                : new String[]{"阿杰", "星辰", "远山", "海风"};
        int n = s.table("users").size();
        String name;
        do {
            name = first[n % first.length] + (100 + n);
            n++;
        } while (s.find("users", "username", name) != null);
        JsonObject answer = Store.status(1, "");
        answer.addProperty("nickname", name);
        return answer;
    }

    /** Sets one profile field of the requesting user. */
    static JsonObject setField(Map<String, String> p, Store s, String field, String value) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        if (value == null || value.trim().isEmpty()) {
            return Store.status(0, "内容不能为空");
        }
        if ("username".equals(field)) {
            JsonObject other = s.find("users", "username", value);
            if (other != null && other != u) {
                return Store.status(0, "昵称已被使用");
            }
        }
        u.addProperty(field, value);
        return Store.status(1, "修改成功");
    }

    /**
     * Birthday and place: "age" carries the year of birth, or (as RegisterAvatarNicknameActivity
     * sends it) the calendar years counted from it plus one; the birth date is kept and the age is
     * counted from it.
     */
    private static JsonObject registerInfo(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        int year = num(p, "age", -1);
        if (year > 0) {
            setBirthDate(u, year > 1000 ? year : Calendar.getInstance().get(Calendar.YEAR) - year + 1,
                    num(p, "month", 1), num(p, "day", 1));
        }
        for (String f : new String[]{"province", "city", "district", "constellation"}) {
            if (p.get(f) != null && !p.get(f).isEmpty()) {
                u.addProperty(f, p.get(f));
            }
        }
        return Store.status(1, "保存成功");
    }

    /** Keeps a user's birth date (month 1-12) and sets the age, in full years, it gives today. */
    static void setBirthDate(JsonObject u, int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        u.addProperty("birthyear", year);
        u.addProperty("birthmonth", month);
        u.addProperty("birthday", day);
        u.addProperty("age", now.get(Calendar.YEAR) - year - (today < month * 100 + day ? 1 : 0));
    }

    /** An uploaded "file" or a picture URL given as "icon" becomes the avatar. */
    private static JsonObject uploadAvatar(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        String path = p.get("file") != null ? p.get("file") : p.get("icon");
        if (path == null || path.isEmpty()) {
            return Store.status(0, "上传失败");
        }
        u.addProperty("avatar", path);
        JsonObject answer = Store.status(1, "上传成功");
        answer.addProperty("filepath", path);
        answer.addProperty("thumbfilepath", path);
        return answer;
    }

    // ---- password ----------------------------------------------------------------------

    private static JsonObject forgetPassword(Map<String, String> p, Store s) {
        JsonObject u = s.find("users", "phonenum", p.get("phonenum"));
        if (u == null) {
            return Store.status(-1, "该手机号未注册");
        }
        if (!codeOk(p, s)) {
            return Store.status(0, "验证码错误");
        }
        s.delete("sms", "phonenum", p.get("phonenum"));
        JsonObject answer = Store.status(1, "");
        answer.addProperty("uid", intOf(u, "uid"));
        return answer;
    }

    private static JsonObject setPassword(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        String pwd = p.get("password");
        if (pwd == null || pwd.isEmpty()) {
            return Store.status(0, "密码不能为空");
        }
        u.addProperty("password", pwd.toLowerCase());
        return Store.status(1, "密码设置成功");
    }

    // ---- account security --------------------------------------------------------------

    private static JsonObject accountSafety(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        String phone = text(u, "phonenum");
        JsonObject data = new JsonObject();
        data.addProperty("showMobile", phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
        data.addProperty("setPwd", text(u, "password").isEmpty() ? 0 : 1);
        data.addProperty("qq", text(u, "qqopenid").isEmpty() ? 0 : 1);
        data.addProperty("wx", text(u, "wxopenid").isEmpty() ? 0 : 1);
        JsonObject answer = Store.status(1, "");
        answer.add("accountData", data);
        return answer;
    }

    /** type 1 checks the code sent to the user's own phone; type 2 moves the account to the new phone. */
    private static JsonObject changePhone(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        String phone = p.get("phonenum");
        if ("2".equals(p.get("type"))) {
            JsonObject other = s.find("users", "phonenum", phone);
            if (other != null && other != u) {
                return Store.status(0, "该手机号已被绑定");
            }
        } else if (!phone.equals(text(u, "phonenum"))) {
            return Store.status(0, "手机号不正确");
        }
        if (!codeOk(p, s)) {
            return Store.status(0, "验证码错误");
        }
        s.delete("sms", "phonenum", phone);
        if ("2".equals(p.get("type"))) {
            u.addProperty("phonenum", phone);
            return Store.status(1, "手机号已更换");
        }
        return Store.status(1, "验证成功");
    }

    /** type 1 QQ, 2 WeChat; an empty openid unbinds. */
    private static JsonObject updateOtherAccount(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        String field = openIdField(p.get("type"));
        String openId = p.get("openid") == null ? "" : p.get("openid");
        JsonObject other = openId.isEmpty() ? null : s.find("users", field, openId);
        if (other != null && other != u) {
            return Store.status(0, "该账号已绑定其他用户");
        }
        u.addProperty(field, openId);
        return Store.status(1, openId.isEmpty() ? "解绑成功" : "绑定成功");
    }

    // ---- settings: privacy and notices ---------------------------------------------------

    /** The privacy row of a user, made with every switch off and every notice on when missing. */
    static JsonObject privacyRow(Store s, String uid) {
        JsonObject row = s.find("privacy", "uid", uid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", Integer.parseInt(uid));
            for (String f : PRIVACY_FIELDS) {
                row.addProperty(f, f.startsWith("notice") ? 1 : 0);
            }
            s.table("privacy").add(row);
        }
        return row;
    }

    private static JsonObject privacyInfo(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject answer = Store.status(1, "");
        answer.add("info", pick(privacyRow(s, text(u, "uid")), PRIVACY_FIELDS));
        return answer;
    }

    private static JsonObject privacySet(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        String item = p.get("item");
        String field = item != null && item.matches("notice[1-7]") ? item : null;
        for (String[] pair : PRIVACY_ITEMS) {
            if (pair[0].equals(item)) {
                field = pair[1];
            }
        }
        if (field == null) {
            return Store.status(0, "未知设置项");
        }
        privacyRow(s, text(u, "uid")).addProperty(field, num(p, "value", 0));
        return Store.status(1, "设置成功");
    }

    // ---- online heartbeat ----------------------------------------------------------------

    /** Records the user's last online time and the type of the report (and push/device ids). */
    private static JsonObject uploadLastTime(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        if (u == null) {
            return notLoggedIn();
        }
        u.addProperty("online", System.currentTimeMillis() / 1000);
        u.addProperty("onlinetype", num(p, "type", 0));
        u.addProperty("pushid", p.get("pushid") == null ? "" : p.get("pushid"));
        u.addProperty("imei", p.get("imei") == null ? "" : p.get("imei"));
        JsonObject a = Store.status(1, "");
        a.addProperty("type", num(p, "type", 0)); // NoDisturbResult: the type now in force
        return a;
    }

    // ---- pages, reports, VIP, wallet, chat, messages ----------------------------

    /** What an action does for the requesting user. */
    interface ForUser {
        JsonObject run(JsonObject me);
    }

    static JsonObject withMe(Map<String, String> p, Store s, ForUser body) {
        JsonObject u = me(p, s);
        return u == null ? notLoggedIn() : body.run(u);
    }

    /** The first row of a table from uid to touid. */
    static JsonObject pair(Store s, String table, String uid, String touid) {
        for (JsonObject r : s.where(table, "uid", uid)) {
            if (text(r, "touid").equals(touid)) {
                return r;
            }
        }
        return null;
    }

    private static int has(Store s, String table, String uid, String touid) {
        return pair(s, table, uid, touid) == null ? 0 : 1;
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject a = Store.status(1, "");
        a.add("data", data);
        return a;
    }

    // -- reports and complaints

    private static JsonObject reportStatus(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        JsonObject a = new JsonObject();
        if (u == null) {
            a.addProperty("status", 99);
            a.addProperty("context", "请先登录");
            return a;
        }
        String me = text(u, "uid");
        String other = p.get("userId");
        JsonObject info = new JsonObject();
        info.addProperty("isBlack", has(s, "blacklist", me, other));
        info.addProperty("isComplaint", has(s, "complaints", me, other));
        info.addProperty("isReport", has(s, "reports", me, other));
        a.addProperty("status", 1);
        a.addProperty("context", "");
        a.add("dataInfo", info);
        return a;
    }

    private static JsonObject complaint(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            if (userById(s, p.get("userId")) == null) {
                return Store.status(0, "用户不存在");
            }
            if (pair(s, "complaints", text(u, "uid"), p.get("userId")) != null) {
                return Store.status(0, "您已投诉过该用户");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", intOf(u, "uid"));
            row.addProperty("touid", num(p, "userId", 0));
            row.addProperty("content", p.get("content") == null ? "" : p.get("content"));
            row.addProperty("time", now());
            s.insert("complaints", "id", row);
            return Store.status(1, "投诉成功");
        });
    }

    private static JsonObject reportUploadImg(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            if (p.get("file") == null) {
                return Store.status(0, "上传失败");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", intOf(u, "uid"));
            row.addProperty("filepath", p.get("file"));
            s.insert("report_images", "id", row);
            JsonObject a = Store.status(1, "上传成功");
            a.addProperty("filepath", p.get("file"));
            a.addProperty("thumbfilepath", p.get("file"));
            return a;
        });
    }

    // -- VIP

    private static String vipIcon(JsonObject u) {
        return intOf(u, "vip") == 1 ? "/files/vipicon.png" : "";
    }

    private static JsonObject vipCenter(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            JsonObject data = new JsonObject();
            data.addProperty("avatar", text(u, "avatar"));
            data.addProperty("nickname", text(u, "username"));
            data.addProperty("isvip", intOf(u, "vip"));
            data.addProperty("desc", intOf(u, "vip") == 1 ? "VIP成长值 " + intOf(u, "vipcredit") : "开通VIP, 尊享特权");
            data.addProperty("title", vipIcon(u));
            JsonArray powers = new JsonArray();
            for (JsonElement e : s.table("vip_powers")) {
                JsonObject power = pick(e.getAsJsonObject(), "alias", "icon", "title", "desc", "url", "isbutton");
                JsonObject set = null;
                for (JsonObject r : s.where("vip_settings", "uid", text(u, "uid"))) {
                    set = text(r, "alias").equals(text(power, "alias")) ? r : set;
                }
                power.addProperty("isopen", set == null ? 0 : intOf(set, "isopen"));
                powers.add(power);
            }
            JsonObject a = withData(data);
            a.add("vippower", powers);
            return a;
        });
    }

    private static JsonObject vipSetting(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            if (intOf(u, "vip") != 1) {
                return Store.status(0, "请先开通VIP");
            }
            if (s.find("vip_powers", "alias", p.get("alias")) == null) {
                return Store.status(0, "未知特权");
            }
            JsonObject row = null;
            for (JsonObject r : s.where("vip_settings", "uid", text(u, "uid"))) {
                row = text(r, "alias").equals(p.get("alias")) ? r : row;
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("uid", intOf(u, "uid"));
                row.addProperty("alias", p.get("alias"));
                s.table("vip_settings").add(row);
            }
            row.addProperty("isopen", num(p, "isopen", 0));
            return Store.status(1, "设置成功");
        });
    }

    private static JsonObject vipAd(Map<String, String> p, Store s) {
        JsonArray ads = s.table("vip_ads");
        if (ads.size() == 0) {
            return Store.status(0, "暂无广告");
        }
        return withData(pick(ads.get(0).getAsJsonObject(), "pic", "linkType", "link"));
    }

    private static JsonObject vipGrade(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            int credit = intOf(u, "vipcredit");
            JsonArray grades = s.table("vip_grades");
            if (grades.size() == 0) {
                return Store.status(0, "暂无等级");
            }
            JsonObject low = grades.get(0).getAsJsonObject();
            JsonObject high = low;
            for (int i = 0; i < grades.size(); i++) {
                JsonObject g = grades.get(i).getAsJsonObject();
                if (intOf(g, "credit") <= credit) {
                    low = g;
                    high = i + 1 < grades.size() ? grades.get(i + 1).getAsJsonObject() : g;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("mygrade", credit);
            data.addProperty("titleicon", text(low, "icon"));
            data.addProperty("desc", text(low, "desc"));
            data.addProperty("othreDesc", high == low ? "已达最高等级" : "距离" + text(high, "desc") + "还差" + (intOf(high, "credit") - credit) + "成长值");
            data.addProperty("vipHigherCredit", text(high, "credit"));
            data.addProperty("viplowerCredit", text(low, "credit"));
            data.addProperty("vipgroupHigher", text(high, "icon"));
            data.addProperty("vipgroupLower", text(low, "icon"));
            return withData(data);
        });
    }

    private static JsonObject vipProducts(Store s, JsonObject answer) {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.table("vip_products")) {
            data.add(pick(e.getAsJsonObject(), "moneyid", "money", "content", "desc"));
        }
        answer.add("data", data);
        return answer;
    }

    private static JsonObject vipSendProduct(Map<String, String> p, Store s) {
        JsonObject to = userById(s, p.get("touid"));
        if (to == null) {
            return Store.status(0, "用户不存在");
        }
        JsonObject a = Store.status(1, "");
        a.addProperty("avatar", text(to, "avatar"));
        a.addProperty("nickname", text(to, "username"));
        return vipProducts(s, a);
    }

    /**
     * An unpaid order for U-coins ("ucoin", product of recharge_list) or VIP ("vip", "vipsend",
     * product of vip_products); the answer carries what the chosen payment (1 Alipay, 2 WeChat,
     * 5 UnionPay) starts with. Payment itself stays with the payment stand-ins.
     */
    private static JsonObject order(Map<String, String> p, Store s, String kind) {
        return withMe(p, s, u -> {
            JsonObject product = "ucoin".equals(kind) ? s.find("recharge_list", "id", p.get("id"))
                    : s.find("vip_products", "moneyid", p.get("id"));
            if (product == null) {
                return Store.status(0, "商品不存在");
            }
            int payType = num(p, "paytype", -1);
            if (payType != 1 && payType != 2 && payType != 5) {
                return Store.status(0, "请选择支付方式");
            }
            if ("vipsend".equals(kind) && userById(s, p.get("touid")) == null) {
                return Store.status(0, "用户不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", intOf(u, "uid"));
            row.addProperty("kind", kind);
            row.addProperty("product", p.get("id"));
            row.addProperty("money", text(product, "money"));
            row.addProperty("paytype", payType);
            row.addProperty("touid", num(p, "touid", 0));
            row.addProperty("message", p.get("message") == null ? "" : p.get("message"));
            row.addProperty("state", "unpaid");
            row.addProperty("time", now());
            s.insert("pay_orders", "orderid", row);
            String tradeNo = "XYS" + text(row, "orderid");
            JsonObject a = Store.status(1, "");
            a.addProperty("payId", payType);
            // The Alipay answer is an unsigned order string of trade number, fee and subject,
            // whereas Alipay's app payment takes an order string signed by the merchant.
            if (payType == 1) {
                a.addProperty("alipaylist", "out_trade_no=" + tradeNo + "&total_fee=" + text(product, "money") + "&subject=" + text(product, "content"));
            } else if (payType == 2) {
                JsonObject wx = new JsonObject();
                // appid and partnerid stay empty and prepayid is the local trade number, while a
                // WeChat Pay app payment takes the merchant's app and partner ids and a prepay id
                // issued by WeChat.
                wx.addProperty("appid", "");
                wx.addProperty("partnerid", "");
                wx.addProperty("prepayid", tradeNo);
                wx.addProperty("expand", "Sign=WXPay");
                wx.addProperty("noncestr", md5(tradeNo).substring(0, 16));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.addProperty("sign", md5(tradeNo + text(product, "money")).toUpperCase());
                a.add("wxpaylist", wx);
            } else {
                // The UnionPay tn is the local trade number; UnionPay's own tn is issued by its
                // server when the order is placed there.
                a.addProperty("tn", tradeNo);
            }
            return a;
        });
    }

    // -- a user's page

    private static JsonObject lordCenterHead(Map<String, String> p, Store s) {
        JsonObject lz = userById(s, p.get("lzuid"));
        if (lz == null) {
            return Store.status(0, "用户不存在");
        }
        String lzuid = text(lz, "uid");
        JsonObject u = me(p, s);
        String me = u == null ? "" : text(u, "uid");
        if (u != null && !me.equals(lzuid)) {
            recordPair(s, "visits", me, lzuid);
        }
        JsonObject icon = new JsonObject();
        icon.addProperty("goodseiyuu", intOf(lz, "voicer"));
        icon.addProperty("voiceLv", intOf(lz, "voiceLv"));
        icon.addProperty("userLv", intOf(lz, "userLv"));
        icon.addProperty("haoLv", intOf(lz, "haoLv"));
        icon.addProperty("money", intOf(lz, "tuhao"));
        icon.addProperty("newuser", intOf(lz, "newuser"));
        icon.addProperty("membership", intOf(lz, "vip"));
        icon.addProperty("vipicon", vipIcon(lz));
        JsonObject voip = new JsonObject();
        voip.addProperty("uid", intOf(lz, "uid"));
        voip.addProperty("voipaccount", text(lz, "voipaccount"));
        JsonObject bill = new JsonObject();
        bill.addProperty("billGedser", 0);
        bill.addProperty("billStars", 0);
        bill.addProperty("isShowbill", 0);
        JsonObject d = new JsonObject();
        d.addProperty("affectivestatus", text(lz, "affectivestatus"));
        d.addProperty("charm", intOf(lz, "charm"));
        d.addProperty("constellation", text(lz, "constellation"));
        d.addProperty("gender", intOf(lz, "gender"));
        d.addProperty("honor", text(lz, "title"));
        d.addProperty("color", text(lz, "color"));
        d.addProperty("lzstarsIcon", text(lz, "starsIcon"));
        d.addProperty("starRating", text(lz, "starRating"));
        d.addProperty("mylabeList", text(lz, "labels"));
        // U-age: years on the platform, "-1" when the user hides it (privacy item uage)
        d.addProperty("ul", intOf(privacyRow(s, lzuid), "ul") == 1 ? "-1" : String.valueOf(intOf(lz, "ul")));
        d.add("icon", icon);
        d.addProperty("isBlack", has(s, "blacklist", me, lzuid));
        d.addProperty("isFav", s.where("follows", "uid", me).stream().anyMatch(r -> text(r, "rel").equals(lzuid)) ? 1 : 0);
        d.addProperty("isHideTotalTime", intOf(privacyRow(s, lzuid), "chats"));
        d.addProperty("lzavatar", text(lz, "avatar"));
        d.addProperty("lzavatarbig", text(lz, "avatar"));
        d.addProperty("lzname", text(lz, "username"));
        d.addProperty("nowreside", (text(lz, "province") + " " + text(lz, "city")).trim());
        d.addProperty("nowyear", text(lz, "age"));
        d.addProperty("suggest", text(lz, "suggest"));
        d.addProperty("totaltime", String.valueOf(intOf(lz, "totaltime")));
        d.addProperty("tuhao", intOf(lz, "tuhao"));
        d.addProperty("visitorTotal", String.valueOf(s.where("visits", "touid", lzuid).size()));
        d.add("mybill", bill);
        d.addProperty("voiceFile", text(lz, "voiceFile"));
        d.addProperty("voiceLv", intOf(lz, "voiceLv"));
        d.addProperty("voiceTariff", text(lz, "voiceTariff"));
        d.addProperty("voiceseconds", intOf(lz, "voiceseconds"));
        d.add("voipaccount", voip);
        d.addProperty("weibofeng", s.where("follows", "rel", lzuid).size());
        d.addProperty("weiboguan", s.where("follows", "uid", lzuid).size());
        d.addProperty("zans", intOf(lz, "zans"));
        JsonObject a = withData(d);
        a.addProperty("chickenOpen", 0);
        a.addProperty("shareTitle", text(lz, "username"));
        a.addProperty("shareContent", text(lz, "suggest"));
        a.addProperty("shareUrl", "");
        return a;
    }

    /** Adds (or moves to the end, as the newest) the row uid -> touid of a table, with the time. */
    private static void recordPair(Store s, String table, String uid, String touid) {
        JsonObject row = pair(s, table, uid, touid);
        if (row != null) {
            s.table(table).remove(row);
        } else {
            row = new JsonObject();
            row.addProperty("uid", Integer.parseInt(uid));
            row.addProperty("touid", Integer.parseInt(touid));
        }
        row.addProperty("time", now());
        s.table(table).add(row);
    }

    /** The user of an IM/voip account; the app also passes a plain uid here. */
    private static JsonObject userByAccount(Map<String, String> p, Store s) {
        JsonObject u = s.find("users", "voipaccount", p.get("account"));
        u = u == null ? userById(s, p.get("account")) : u;
        if (u == null) {
            return Store.status(0, "用户不存在");
        }
        JsonObject meRow = me(p, s);
        JsonObject icon = new JsonObject();
        icon.addProperty("goodseiyuu", intOf(u, "voicer"));
        icon.addProperty("newUser", intOf(u, "newuser"));
        icon.addProperty("voiceLv", intOf(u, "voiceLv"));
        icon.addProperty("userLv", intOf(u, "userLv"));
        icon.addProperty("haoLv", intOf(u, "haoLv"));
        JsonObject info = pick(u, "uid", "voipaccount", "username", "avatar", "age", "gender", "phonenum", "suggest");
        info.addProperty("adress", (text(u, "province") + " " + text(u, "city")).trim());
        info.addProperty("isBlack", meRow == null ? 0 : has(s, "blacklist", text(meRow, "uid"), text(u, "uid")));
        info.addProperty("voiceTariff", intOf(u, "voiceTariff"));
        info.add("icon", icon);
        info.addProperty("quickOrderId", 0);
        info.addProperty("nomalOrderId", 0);
        JsonObject a = Store.status(1, "");
        a.add("userInfo", info);
        return a;
    }

    // -- visitors and post viewers (VisitMeBean)

    private static JsonObject visits(Map<String, String> p, Store s, String field, String value, String other) {
        return visitList(p, s, s.where("visits", field, value), other);
    }

    private static JsonObject visitList(Map<String, String> p, Store s, List<JsonObject> rows, String other) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            JsonObject v = userById(s, text(r, other));
            if (v == null) {
                continue;
            }
            String time = text(r, "time");
            JsonObject d = new JsonObject();
            d.addProperty("uid", intOf(v, "uid"));
            d.addProperty("nickname", text(v, "username"));
            d.addProperty("avatar", text(v, "avatar"));
            d.addProperty("age", intOf(v, "age"));
            d.addProperty("gender", text(v, "gender"));
            d.addProperty("isvip", intOf(v, "vip"));
            d.addProperty("vipicon", vipIcon(v));
            d.addProperty("suggest", text(v, "suggest"));
            d.addProperty("date", time.length() >= 10 ? time.substring(0, 10) : time);
            d.addProperty("visitTime", time.length() > 11 ? time.substring(11) : "");
            out.add(d);
        }
        Collections.reverse(out); // newest first
        // who the visitors and viewers are is a VIP power: anyone else learns only how many
        JsonObject me = me(p, s);
        boolean vip = me != null && intOf(me, "vip") > 0;
        JsonObject a = withData(Store.page(vip ? out : new ArrayList<JsonObject>(), num(p, "page", 1), num(p, "size", 20)));
        a.addProperty("message", "共" + out.size() + "人" + (vip ? "" : "，开通会员即可查看"));
        return a;
    }

    // -- gifts a user received

    private static JsonObject userGiftList(Map<String, String> p, Store s) {
        Map<String, Integer> sums = new TreeMap<String, Integer>();
        for (JsonObject r : s.where("user_gifts", "touid", p.get("lzuid"))) {
            Integer n = sums.get(text(r, "giftid"));
            sums.put(text(r, "giftid"), (n == null ? 0 : n) + intOf(r, "num"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            JsonObject gift = s.find("gifts", "id", e.getKey());
            if (gift != null) {
                JsonObject d = new JsonObject();
                d.addProperty("icon", text(gift, "localGiftPath"));
                d.addProperty("name", text(gift, "name"));
                d.addProperty("num", String.valueOf(e.getValue()));
                rows.add(d);
            }
        }
        return withData(Store.page(rows, num(p, "page", 1), num(p, "size", 20)));
    }

    private static JsonObject userGiftTop(Map<String, String> p, Store s) {
        final Map<String, Integer> sums = new TreeMap<String, Integer>();
        for (JsonObject r : s.where("user_gifts", "touid", p.get("lzuid"))) {
            Integer n = sums.get(text(r, "uid"));
            sums.put(text(r, "uid"), (n == null ? 0 : n) + intOf(r, "num"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            JsonObject from = userById(s, e.getKey());
            if (from != null) {
                JsonObject d = pick(from, "uid", "avatar", "username");
                d.addProperty("num", e.getValue());
                rows.add(d);
            }
        }
        rows.sort((a, b) -> intOf(b, "num") - intOf(a, "num"));
        return withData(Store.page(rows, num(p, "page", 1), num(p, "size", 20)));
    }

    // -- addresses

    private static JsonObject addressQuery(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject r : s.where("addresses", "uid", text(u, "uid"))) {
                rows.add(intOf(r, "default1") == 1 ? 0 : rows.size(), pick(r, "name", "tel", "address", "addressId", "default1"));
            }
            JsonArray data = new JsonArray();
            for (JsonObject r : rows) {
                data.add(r);
            }
            return withData(data);
        });
    }

    /** A new address of the chosen region; the first one, or one marked default1, becomes the default. */
    private static JsonObject addressAdd(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            List<JsonObject> mine = s.where("addresses", "uid", text(u, "uid"));
            boolean isDefault = mine.isEmpty() || num(p, "default1", 0) == 1;
            for (JsonObject a : mine) {
                if (isDefault) {
                    a.addProperty("default1", 0);
                }
            }
            StringBuilder line = new StringBuilder();
            for (String f : new String[]{"province", "city", "district", "address"}) {
                if (p.get(f) != null && !p.get(f).trim().isEmpty()) {
                    line.append(line.length() == 0 ? "" : " ").append(p.get(f).trim());
                }
            }
            JsonObject row = new JsonObject();
            row.add("uid", u.get("uid"));
            row.addProperty("name", p.get("name"));
            row.addProperty("tel", p.get("tel"));
            row.addProperty("address", line.toString());
            row.addProperty("default1", isDefault ? 1 : 0);
            s.insert("addresses", "addressId", row);
            return Store.status(1, "添加成功");
        });
    }

    // -- chat

    /** How many people the user started a chat with today. */
    private static JsonObject chatLimitNum(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            String today = now().substring(0, 10);
            int n = 0;
            for (JsonObject r : s.where("recent_contacts", "uid", text(u, "uid"))) {
                n += text(r, "time").startsWith(today) ? 1 : 0;
            }
            JsonObject a = Store.status(1, "");
            a.addProperty("num", n);
            return a;
        });
    }

    private static JsonObject recentAdd(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            if (userById(s, p.get("touid")) == null) {
                return Store.status(0, "用户不存在");
            }
            recordPair(s, "recent_contacts", text(u, "uid"), p.get("touid"));
            return Store.status(1, "");
        });
    }

    /** The chat settings of uid towards touid: ntnotice (new message notice, on) and roam (off). */
    private static JsonObject chatSettingRow(Store s, String uid, String touid) {
        JsonObject row = pair(s, "chat_settings", uid, touid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", Integer.parseInt(uid));
            row.addProperty("touid", Integer.parseInt(touid));
            row.addProperty("ntnotice", "1");
            row.addProperty("roam", "0");
            s.table("chat_settings").add(row);
        }
        return row;
    }

    private static JsonObject chatSettingInfo(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            JsonObject to = userById(s, p.get("touid"));
            if (to == null) {
                return Store.status(0, "用户不存在");
            }
            JsonObject set = chatSettingRow(s, text(u, "uid"), text(to, "uid"));
            JsonObject d = new JsonObject();
            d.addProperty("nickname", text(to, "username"));
            d.addProperty("avatar", text(to, "avatar"));
            d.addProperty("age", intOf(to, "age"));
            d.addProperty("gender", text(to, "gender"));
            d.addProperty("isvip", intOf(to, "vip"));
            d.addProperty("suggest", text(to, "suggest"));
            d.addProperty("isblack", has(s, "blacklist", text(u, "uid"), text(to, "uid")));
            d.addProperty("ntnotice", text(set, "ntnotice"));
            d.addProperty("roam", text(set, "roam"));
            return withData(d);
        });
    }

    /** item ntnotice or roam is kept per pair; isblack adds or removes the blacklist row. */
    private static JsonObject chatSettingSet(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            String me = text(u, "uid");
            String to = p.get("touid");
            String item = p.get("item");
            if (userById(s, to) == null) {
                return Store.status(0, "用户不存在");
            }
            if ("isblack".equals(item)) {
                JsonObject row = pair(s, "blacklist", me, to);
                if (num(p, "value", 0) == 1 && row == null) {
                    row = new JsonObject();
                    row.addProperty("uid", Integer.parseInt(me));
                    row.addProperty("touid", Integer.parseInt(to));
                    row.addProperty("time", now());
                    s.table("blacklist").add(row);
                } else if (num(p, "value", 0) == 0 && row != null) {
                    s.table("blacklist").remove(row);
                }
            } else if ("ntnotice".equals(item) || "roam".equals(item)) {
                chatSettingRow(s, me, to).addProperty(item, String.valueOf(num(p, "value", 0)));
            } else {
                return Store.status(0, "未知设置项");
            }
            return Store.status(1, "设置成功");
        });
    }

    // -- paid chat ("chat for 5 jiao"): orders pending -> active (or refused)

    private static JsonObject chat5Config(Store s) {
        JsonArray rows = s.table("chat5_price");
        return rows.size() == 0 ? new JsonObject() : rows.get(0).getAsJsonObject();
    }

    /** The pending or running order between two users, either way round. */
    private static JsonObject activeChat5(Store s, String a, String b) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject found = null;
        for (JsonElement e : s.table("chat5_orders")) {
            JsonObject r = e.getAsJsonObject();
            boolean between = text(r, "uid").equals(a) && text(r, "touid").equals(b)
                    || text(r, "uid").equals(b) && text(r, "touid").equals(a);
            boolean live = "pending".equals(text(r, "state"))
                    || "active".equals(text(r, "state")) && r.get("start").getAsLong() + intOf(r, "duration") > now;
            found = between && live ? r : found;
        }
        return found;
    }

    /** code 2 running (duration = seconds left), 1 waiting for the other side, else the code given. */
    private static JsonObject chat5Answer(Store s, JsonObject me, JsonObject order, int otherCode) {
        JsonObject a = Store.status(1, "");
        int code = otherCode;
        int left = 0;
        if (order != null && "active".equals(text(order, "state"))) {
            code = 2;
            left = (int) (order.get("start").getAsLong() + intOf(order, "duration") - System.currentTimeMillis() / 1000);
        } else if (order != null && "pending".equals(text(order, "state"))) {
            code = 1;
        }
        a.addProperty("code", code);
        a.addProperty("duration", left);
        a.addProperty("isLauncher", order != null && text(order, "uid").equals(text(me, "uid")) ? 1 : 0);
        return a;
    }

    private static JsonObject chat5Order(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            if (userById(s, p.get("touid")) == null) {
                return Store.status(0, "用户不存在");
            }
            JsonObject order = activeChat5(s, text(u, "uid"), p.get("touid"));
            if (order == null) {
                JsonObject conf = chat5Config(s);
                if (intOf(u, "umoney") < intOf(conf, "price")) {
                    return Store.status(0, "U币余额不足");
                }
                order = new JsonObject();
                order.addProperty("uid", intOf(u, "uid"));
                order.addProperty("touid", num(p, "touid", 0));
                order.addProperty("price", intOf(conf, "price"));
                order.addProperty("duration", intOf(conf, "duration"));
                order.addProperty("state", "pending");
                order.addProperty("start", 0);
                s.insert("chat5_orders", "orderid", order);
            }
            return chat5Answer(s, u, order, 0);
        });
    }

    /** The invited user answers: type 1 accepts (the launcher pays the price to them), 2 refuses. */
    private static JsonObject chat5Confirm(Map<String, String> p, Store s) {
        return withMe(p, s, u -> {
            JsonObject order = s.find("chat5_orders", "orderid", p.get("orderid"));
            if (order == null || !"pending".equals(text(order, "state")) || !text(order, "touid").equals(text(u, "uid"))) {
                return Store.status(0, "邀请已失效");
            }
            if (num(p, "type", 0) != 1) {
                order.addProperty("state", "refused");
                return chat5Answer(s, u, order, 3);
            }
            JsonObject launcher = userById(s, text(order, "uid"));
            int price = intOf(order, "price");
            if (launcher == null || intOf(launcher, "umoney") < price) {
                order.addProperty("state", "refused");
                return Store.status(0, "对方U币余额不足");
            }
            launcher.addProperty("umoney", intOf(launcher, "umoney") - price);
            u.addProperty("charm", intOf(u, "charm") + price);
            order.addProperty("state", "active");
            order.addProperty("start", System.currentTimeMillis() / 1000);
            return chat5Answer(s, u, order, 0);
        });
    }

    // -- gift panel

    private static JsonObject giftList(Map<String, String> p, Store s) {
        JsonObject u = me(p, s);
        JsonArray data = new JsonArray();
        for (JsonElement e : s.table("gifts")) {
            JsonObject g = pick(e.getAsJsonObject(), "id", "name", "unit", "worth", "worthUnit", "localGiftPath", "giftList");
            g.addProperty("num", 0);
            g.addProperty("choosed", false);
            data.add(g);
        }
        JsonObject a = withData(data);
        a.addProperty("remainUmony", intOf(u, "umoney"));
        a.addProperty("remainCharm", intOf(u, "charm"));
        return a;
    }
}
