/*
 * Drives CommonRequest's okhttp stack against the backend server through the app's own request
 * helpers and captures which XYSHttpListener callback fires. Each test waits until success or
 * failure is set, or until the activity finishes, because a status-99 answer sends the user to
 * login instead of calling the listener.
 */
package com.eltalin.xys.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.cache.community.TopVoiceListRequest;
import com.eltalin.xys.module.user.view.activity.LoginActivity;
import com.xys.app.http.response.ResponseData;

import backend.BackendServer;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The second request stack, CommonRequest through okhttp, and XYSHttpListener's outcomes. */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestTest {

    private BackendServer backend;
    private Activity activity;
    /**
     * Set by the listener callbacks and read by the waitFor condition, each at most once per test.
     */
    private final AtomicReference<ResponseData> success = new AtomicReference<ResponseData>();
    private final AtomicReference<ResponseData> failure = new AtomicReference<ResponseData>();

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private XYSHttpListener<ResponseData> listener() {
        return new XYSHttpListener<ResponseData>(activity) {
            @Override
            public void onBusinessSuccess(ResponseData response) {
                success.set(response);
            }

            @Override
            public void onBusinessFail(ResponseData response) {
                failure.set(response);
            }
        };
    }

    private void waitForAnswer() throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A finishing activity also ends the wait, because a status-99 answer calls
                // neither callback.
                return success.get() != null || failure.get() != null || activity.isFinishing();
            }
        });
    }

    @Test
    public void aPostWithTheUserAddedHandsOnTheSuccess() throws Exception {
        // Without a login the same request takes the status-99 path.
        AppTestSupport.logIn("13800000001", "123456");
        CommunityReqAction.getTopVoiceList(activity, new TopVoiceListRequest(1, 1, 10), listener());
        waitForAnswer();
        assertEquals(0, success.get().getStatus());
        assertTrue(success.get().getResponse().contains("语音小雨"));
    }

    @Test
    public void aBusinessErrorReachesTheCallerWithTheServersText() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // List type 7 sent to cvUrl gives business status 2, and the server's own text reaches the
        // failure callback.
        CommonRequest.sendGetRequest(URLConstant.getUrl(URLConstant.URLType.cvUrl), activity, new TopVoiceListRequest(7, 1, 10), listener());
        waitForAnswer();
        assertEquals(2, failure.get().getStatus());
        assertEquals("榜单类型错误", failure.get().getContent());
    }

    @Test
    public void status99SendsTheUserToLogIn() throws Exception {
        CommunityReqAction.getTopVoiceList(activity, new TopVoiceListRequest(1, 1, 10), listener());
        waitForAnswer();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // No failure callback on the login redirect.
        assertEquals(null, failure.get());
    }
}
