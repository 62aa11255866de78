package com.fentalio.bhsb;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;

import org.junit.rules.ExternalResource;

import server.BackendServer;
import util.HttpUtils;

/**
 * Starts the backend replacement (stubs/server) once per JVM and puts it back to its seed data
 * before each test, with no user logged in and no share recorded: {@code @Rule public BackendRule backend = new BackendRule();}
 */
public class BackendRule extends ExternalResource {
    @Override
    protected void before() {
        BackendServer.start();
        BackendServer.reset();
        MainApp.user = null;
        MainApp.location = null;
        MainApp.payFinished = false;
        MainApp.sessionInvalid = false;
        HttpUtils.headers.clear();
        ShareSDK.SHARES.clear();
    }

    /** Answers still on their way belong to this test's screens: none reaches the next test. */
    @Override
    protected void after() {
        RequestQueue queue = MainApp.getInstance().getRequestQueue();
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
