/*
 * Builds the Retrofit client for the joke API and hands out its JokeService. createService
 * assembles an OkHttp client with a RequestBuilder interceptor and 5-second connect and read
 * timeouts, and the constructor creates JokeService from getService(). Debug changes arrive
 * through the listener callbacks and update both the holder's enabled flag and the interceptor.
 * Device and user id events are only logged.
 */
package com.valmedor.funnyjokes.api;

import okhttp3.OkHttpClient;

import android.content.Context;

import app.core.base.Callbacks;
import app.core.error.ServiceHolder;

import retrofit2.Retrofit;

import com.valmedor.funnyjokes.AppConfig;
import com.valmedor.funnyjokes.api.interceptor.RequestBuilder;

import java.util.concurrent.TimeUnit;

public class ApiManager extends ServiceHolder implements Callbacks.DebugListener, Callbacks.DeviceIdListener, Callbacks.UserIdListener {

    private final JokeService jokeService;
    private RequestBuilder requestBuilder;

    public ApiManager(Context context) {
        super(context);
        jokeService = getService().create(JokeService.class);
    }

    public JokeService getJokeService() {
        return jokeService;
    }

    @Override
    public void onDebugChanged(boolean isDebug) {
        // Enabled only when both the debug flag and AppConfig.ADS_ENABLED are true, and the
        // interceptor receives the resulting flag; requestBuilder is assigned only in
        // createService, so that must have run before this callback.
        super.setEnabled(isDebug && AppConfig.ADS_ENABLED);
        requestBuilder.setDebug(isEnabled());
    }

    @Override
    public void onDeviceId(String id) {
        timber.log.Timber.d("[API] Device Id has been set: %s", id);
    }

    @Override
    public void onUserId(String id) {
        timber.log.Timber.d("[API] User Id has been set: %s", id);
    }

    @Override
    protected Retrofit createService(Context context) {
        // The interceptor starts with the holder's current enabled state and is kept in a field so
        // onDebugChanged can update it later.
        requestBuilder = new RequestBuilder(context, isEnabled());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(requestBuilder);
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(5L, TimeUnit.SECONDS);
        return new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .client(builder.build())
                .addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create())
                .build();
    }
}
