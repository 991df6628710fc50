package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.manage.config.UserConfigManage;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Job 1: a stored user logs in with phone and password and the app then holds that user. */
    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        assertEquals(10001, UserConfigManage.getInstance().getUserId());
        assertEquals("小明", UserConfigManage.getInstance().getNickName());
    }
}
