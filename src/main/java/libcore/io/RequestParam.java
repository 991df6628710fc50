/*
 * Collects a request's form fields in insertion order and derives the URL from the URL type and
 * the static server address. getParams adds the user id, turns the values into strings and signs
 * them, and getRquestUrl reads BASE_URL at call time. switchIpAddress changes BASE_URL and copies
 * the derived script URLs into URLConstant, so both request stacks follow the same server.
 */
package libcore.io;

import com.eltalin.xys.http.URLConstant;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.util.http.HttpRequestSignUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form fields of one backend request and the URL they go to. Every request is a POST of these
 * fields (one of them is "action") to the script its URL type names under BASE_URL.
 */
public class RequestParam {

    public static final String REAL_BASE_URL = "https://server.example/262";
    public static final String TEST_BASE_URL = "https://test-server.example/1/206";

    /** The server every request goes to; changed by switchIpAddress. */
    public static String BASE_URL = REAL_BASE_URL;

    public enum URLType {
        userUrl, bbsUrl, cvUrl, catUrl, topUrl, gameUrl
    }

    private final URLType mUrlType;
    /**
     * Insertion order is kept, so the fields are signed and sent in the order they were added.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public RequestParam(URLType urlType) {
        mUrlType = urlType;
    }

    /**
     * Adds one form field. A list is sent as indexed fields: key[0], key[1], ...
     */
    public RequestParam setParams(String key, Object value) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                // For example, key "ids" with [4, 9] gives ids[0]=4 and ids[1]=9; an empty list
                // adds no field.
                mParams.put(key + "[" + i + "]", String.valueOf(list.get(i)));
            }
        } else {
            mParams.put(key, value == null ? "" : String.valueOf(value));
        }
        return this;
    }

    /**
     * The form fields as strings: the signed-in user's "uid" unless the caller set one, the
     * caller's fields, and the request sign over them as "sign".
     */
    public Map<String, Object> getParams() {
        Map<String, String> fields = new LinkedHashMap<>();
        int userId = UserConfigManage.getInstance().getUserId();
        // uid goes first and only when the caller set none and a user id above zero is stored.
        if (!mParams.containsKey("uid") && userId > 0) {
            fields.put("uid", String.valueOf(userId));
        }
        for (Map.Entry<String, Object> e : mParams.entrySet()) {
            fields.put(e.getKey(), String.valueOf(e.getValue()));
        }
        // The sign is computed over the fields without itself and is then appended as the last
        // entry.
        Map<String, Object> params = new LinkedHashMap<String, Object>(fields);
        params.put("sign", HttpRequestSignUtil.getSign(fields));
        return params;
    }

    /**
     * The URL of this request's script on the current server, null without a URL type.
     */
    public String getRquestUrl() {
        if (mUrlType == null) {
            return null;
        }
        // BASE_URL is read here, so a request built before switchIpAddress still goes to the new
        // server.
        return getUrl(BASE_URL, mUrlType);
    }

    static String getUrl(String baseUrl, URLType urlType) {
        // userUrl and cvUrl share one script, and bbsUrl and topUrl share another; the "action"
        // field picks the operation inside the script.
        switch (urlType) {
            case userUrl:
            case cvUrl:
                return baseUrl + "/interface/interface.php";
            case bbsUrl:
            case topUrl:
                return baseUrl + "/interface/discuz.php";
            case catUrl:
                return baseUrl + "/interface/shop.php";
            case gameUrl:
                return baseUrl + "/interface/game.php";
            default:
                return null;
        }
    }

    /**
     * Points every request at the given server. With no address (null or empty) it switches
     * between the real and the test server. The okhttp requests built from URLConstant follow.
     */
    public static void switchIpAddress(String ipAddress) {
        if (ipAddress == null || ipAddress.trim().length() == 0) {
            // Toggles: from REAL_BASE_URL to TEST_BASE_URL, and from any other address, including
            // a custom one, back to REAL_BASE_URL.
            BASE_URL = REAL_BASE_URL.equals(BASE_URL) ? TEST_BASE_URL : REAL_BASE_URL;
        } else {
            String url = ipAddress.trim();
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            BASE_URL = url;
        }
        // URLConstant's fields are overwritten here, so it matches BASE_URL only after a
        // switchIpAddress call.
        URLConstant.BASE_URL = BASE_URL;
        URLConstant.USER_URL = getUrl(BASE_URL, URLType.userUrl);
        URLConstant.BBS_URL = getUrl(BASE_URL, URLType.bbsUrl);
        URLConstant.CV_URL = getUrl(BASE_URL, URLType.cvUrl);
        URLConstant.CAT_URL = getUrl(BASE_URL, URLType.catUrl);
        URLConstant.GAME_URL = getUrl(BASE_URL, URLType.gameUrl);
    }
}
