/*
 * Points HttpManage at a local HTTP server that answers every path with the code and body the test
 * sets, and checks which callback sees an error answer or malformed JSON. The server is bound to a
 * free port per test and reached through RequestParam.switchIpAddress. The handler reads code and
 * body on the server thread when the request arrives, so each test sets both before it calls
 * request.
 */
package com.eltalin.xys.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.net.entry.StatusResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import libcore.io.RequestParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpManage's two listener paths when the backend answers an error or malformed JSON: the plain
 * path never calls its listener and reports the error itself, the other hands the error on.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManageTest {

    private HttpServer server;
    /**
     * Read by the handler when each request arrives, so both must be set before the request is
     * sent.
     */
    private int code;
    private String body;
    private final AtomicReference<StatusResult> result = new AtomicReference<StatusResult>();
    private final AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; the actual port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so every script URL receives the same answer.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(code, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        // An explicit address is used as the server as given, and URLConstant follows it.
        RequestParam.switchIpAddress("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void request(boolean withErrorListener) {
        RequestParam param = new RequestParam(RequestParam.URLType.userUrl).setParams("action", "xys_account_safety");
        HttpManage.RequestResultListener<StatusResult> listener = new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                result.set(data);
            }
        };
        // Chooses between the overload that takes an error listener and the one without it.
        if (withErrorListener) {
            HttpManage.getInstance().volleyRequestGsonResult(param, StatusResult.class, listener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    error.set(e);
                }
            });
        } else {
            HttpManage.getInstance().volleyRequestGsonResult(param, StatusResult.class, listener);
        }
    }

    private void waitForError() throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.get() != null;
            }
        });
    }

    @Test
    public void anErrorAnswerReachesOnlyTheErrorListener() throws Exception {
        // A 500 status makes Volley report a ServerError no matter what the body holds.
        code = 500;
        body = "{}";
        request(true);
        waitForError();
        assertTrue(error.get() instanceof ServerError);
        assertNull(result.get());
    }

    @Test
    public void malformedJsonReachesTheErrorListenerAsAParseError() throws Exception {
        code = 200;
        // Truncated JSON comes back with status 200, so the failure can only come from parsing.
        body = "{\"status\":";
        request(true);
        waitForError();
        assertTrue(error.get() instanceof ParseError);
        assertNull(result.get());
    }

    @Test
    public void withoutAnErrorListenerAnErrorAnswerIsToldToTheUser() throws Exception {
        code = 500;
        body = "{}";
        request(false);
        // There is no error listener to wait on, so the test waits for the toast instead.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.toastText() != null;
            }
        });
        assertEquals("网络超时，请稍后尝试", AppTestSupport.toastText());
        assertNull(result.get());
    }
}
