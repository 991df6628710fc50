/*
 * Checks how RequestParam builds request URLs from a server base that switchIpAddress changes for
 * the whole process. Each URLType maps to one PHP script under BASE_URL. A typed address becomes
 * the base for RequestParam and URLConstant alike. A null or empty address toggles between the
 * real and test servers. BASE_URL is static and shared by every test, so the @After method
 * switches back to REAL_BASE_URL; without that, each test would inherit the previous test's
 * server.
 */
package libcore.io;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.eltalin.xys.http.URLConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestParamTest {

    @After
    public void restoreServer() {
        RequestParam.switchIpAddress(RequestParam.REAL_BASE_URL);
    }

    /** Each URL type posts to its script under the current server. */
    @Test
    public void urlTypeChoosesTheScript() {
        RequestParam.switchIpAddress("http://127.0.0.1:8080/api");
        // userUrl and cvUrl share interface.php; only the bbs, cat and game types have scripts of
        // their own.
        assertEquals("http://127.0.0.1:8080/api/interface/interface.php", new RequestParam(RequestParam.URLType.userUrl).getRquestUrl());
        assertEquals("http://127.0.0.1:8080/api/interface/interface.php", new RequestParam(RequestParam.URLType.cvUrl).getRquestUrl());
        assertEquals("http://127.0.0.1:8080/api/interface/discuz.php", new RequestParam(RequestParam.URLType.bbsUrl).getRquestUrl());
        assertEquals("http://127.0.0.1:8080/api/interface/shop.php", new RequestParam(RequestParam.URLType.catUrl).getRquestUrl());
        assertEquals("http://127.0.0.1:8080/api/interface/game.php", new RequestParam(RequestParam.URLType.gameUrl).getRquestUrl());
    }

    /** A typed address becomes the server of every request, the okhttp ones of URLConstant too. */
    @Test
    public void customAddressIsUsedEverywhere() {
        // The trailing slash is dropped, as the next assertion shows, so script paths are joined
        // without a double slash.
        RequestParam.switchIpAddress("http://127.0.0.1:9000/");
        assertEquals("http://127.0.0.1:9000", RequestParam.BASE_URL);
        assertEquals("http://127.0.0.1:9000/interface/discuz.php", new RequestParam(RequestParam.URLType.bbsUrl).getRquestUrl());
        assertEquals("http://127.0.0.1:9000/interface/interface.php", URLConstant.getUrl(URLConstant.URLType.cvUrl));
    }

    /** With no address the switch flips between the real and the test server (DebugActivity's labels). */
    @Test
    public void noAddressTogglesRealAndTest() {
        // Expects the real server as the starting point, which the @After reset ensures between
        // tests.
        assertEquals("https://server.example/262", RequestParam.BASE_URL);
        // Null and empty both mean "no address": each call flips to the other server rather than
        // setting a fixed one.
        RequestParam.switchIpAddress(null);
        assertEquals("https://test-server.example/1/206", RequestParam.BASE_URL);
        RequestParam.switchIpAddress("");
        assertEquals("https://server.example/262", RequestParam.BASE_URL);
    }
}
