/*
 * Rewrites outgoing API requests into a signed form post. fetchResponse merges device details into
 * the given params, serialises them to JSON, signs the JSON with a random seed and
 * AppConfig.API_KEY, appends the query map to the URL, and replaces the request body with the
 * encoded form. When debugging is enabled it logs the request and response and rebuilds the
 * consumed response body.
 */
package com.valmedor.funnyjokes.api.interceptor;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import app.core.network.OfflineCacheInterceptor;
import app.core.util.Md5Utils;
import app.core.util.UrlCodec;

import com.valmedor.funnyjokes.AppConfig;
import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.data.repository.AppPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class RequestBuilder extends OfflineCacheInterceptor {

    public RequestBuilder(Context context, boolean isDebug) {
        super(context, isDebug);
    }

    @Override
    protected Response fetchResponse(Context context, Interceptor.Chain chain, Map<String, String> query, Map<String, String> params) {
        // The device id comes from the component's manager, which AppComponent creates as
        // AppPreferences; this cast relies on that.
        params.put("d_token", ((AppPreferences) MyApplication.getComponent(context).getManager()).getDeviceManager().getDeviceId());
        params.put("d_lang", Locale.getDefault().getLanguage().toLowerCase());
        params.put("d_package", context.getPackageName());
        try {
            // If the package lookup fails, the exception is printed and d_version is left out of
            // the payload.
            params.put("d_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Any orientation other than portrait, including landscape or undefined, is sent as
        // horizontal.
        params.put("d_orientation", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "vertical" : "horizontal");
        String json = new JSONObject(params).toString();
        // The seed lies in the range 0 to 99999998 and is drawn anew for each request.
        int seed = new Random().nextInt(99999999);
        timber.log.Timber.d(json);
        // The payload is sent as form data, signed with the seed and the API key
        Map<String, String> data = new HashMap<>();
        data.put("data", json);
        data.put("seed", seed + "");
        // The hash is MD5 over seed, key, seed and JSON joined as text; with seed 42 the input is
        // "42" + API_KEY + "42" + json.
        data.put("hash", Md5Utils.md5(seed + AppConfig.API_KEY + seed + json));

        Request originalRequest = chain.request();
        // The query parameters are added on top of a builder taken from the original request.
        HttpUrl.Builder builder = originalRequest.url().newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // The original body and method are replaced: the request always goes out as a POST whose
        // form fields are data, seed and hash, encoded as UTF-8.
        Request request = originalRequest.newBuilder()
                .url(builder.build())
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), UrlCodec.encodeParams(data, "UTF-8")))
                .build();

        Response response = null;
        try {
            if (isDebug()) {
                timber.log.Timber.d("Request: %s", request.toString());
                timber.log.Timber.d("Request[params]: %s", new JSONObject(data).toString());
            }
            // Requests and responses are only passed to Timber when debugging is on.
            response = chain.proceed(request);
            if (isDebug()) {
                timber.log.Timber.d("Response: %s", response.toString());
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String bodyString = responseBody.string();
                    timber.log.Timber.d("Response[%d]: %s", response.code(), bodyString);
                    // The body can be read only once, so it is rebuilt from the logged string
                    response = response.newBuilder()
                            .body(ResponseBody.create(responseBody.contentType(), bodyString))
                            .build();
                }
            }
        } catch (IOException e) {
            timber.log.Timber.e(e);
        }
        // Null is returned when proceed or the body read throws IOException, so callers must
        // handle a missing response.
        return response;
    }
}
