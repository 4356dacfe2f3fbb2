package com.valmedor.funnyjokes.api;

import a.x;

import android.content.Context;

import app.core.base.Callbacks;
import app.core.error.ServiceHolder;

import c.m;

import com.valmedor.funnyjokes.AppConfig;
import com.valmedor.funnyjokes.api.interceptor.RequestBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Holds the joke service and keeps request debugging in line with debug changes.
 */
public class ApiManager extends ServiceHolder implements Callbacks.DebugListener, Callbacks.DeviceIdListener, Callbacks.UserIdListener {

    private final JokeService jokeService;
    private RequestBuilder requestBuilder;

    public ApiManager(Context context) {
        super(context);
        // The service is created once here and shared by every getJokeService caller.
        jokeService = getService().a(JokeService.class);
    }

    public JokeService getJokeService() {
        return jokeService;
    }

    @Override
    public void onDebugChanged(boolean isDebug) {
        // Turns on only when debug is set and ads are enabled in AppConfig.
        super.setEnabled(isDebug && AppConfig.ADS_ENABLED);
        // Passes on the resulting state rather than the raw flag.
        requestBuilder.setDebug(isEnabled());
    }

    @Override
    public void onDeviceId(String id) {
        d.a.a_2.a("[API] Device Id has been set: %s", id);
    }

    @Override
    public void onUserId(String id) {
        d.a.a_2.a("[API] User Id has been set: %s", id);
    }

    @Override
    protected m createService(Context context) {
        // Keeps the interceptor so that later debug changes can reach it.
        requestBuilder = new RequestBuilder(context, isEnabled());
        x.a_2 builder = new x.a_2();
        builder.a(requestBuilder);
        // Both timeouts are five seconds, so a stalled call fails fast.
        builder.a(5L, TimeUnit.SECONDS);
        builder.b(5L, TimeUnit.SECONDS);
        return new m.a_2()
                .a(AppConfig.BASE_URL)
                .a(builder.a())
                .a(c.a.a.a_2.a())
                .a();
    }
}
