package com.valmedor.funnyjokes.api.interceptor;

import a.aa;
import a.ab;
import a.ac;
import a.ad;
import a.t;
import a.u;
import a.v;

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

/**
 * Wraps every request's parameters into one signed, form-encoded body.
 */
public class RequestBuilder extends OfflineCacheInterceptor {

    public RequestBuilder(Context context, boolean isDebug) {
        super(context, isDebug);
    }

    @Override
    protected ac fetchResponse(Context context, u.a_2 chain, Map<String, String> headers, Map<String, String> params) {
        // Device fields are added to the caller's map and replace keys of the same name.
        params.put("d_token", ((AppPreferences) MyApplication.getComponent(context).getManager()).getDeviceManager().getToken());
        params.put("d_lang", Locale.getDefault().getLanguage().toLowerCase());
        params.put("d_package", context.getPackageName());
        try {
            // When the package lookup fails, d_version is left out and the request still goes.
            params.put("d_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Any orientation other than portrait, including undefined, is sent as "horizontal".
        params.put("d_orientation", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "vertical" : "horizontal");
        String json = new JSONObject(params).toString();
        // The seed is from 0 to 99999998 and changes with every request.
        int seed = new Random().nextInt(99999999);
        d.a.a_2.a(json);
        // The payload is sent as form data, signed with the seed and the API key
        Map<String, String> data = new HashMap<>();
        data.put("data", json);
        data.put("seed", seed + "");
        // For seed 42 and json "{}", the hash is md5 of "42", the API key, "42" and "{}" joined.
        data.put("hash", Md5Utils.md5(seed + AppConfig.API_KEY + seed + json));

        aa originalRequest = chain.a();
        // The extra headers are added on top of a builder taken from the original request.
        t.a_2 builder = originalRequest.a().p();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }
        // The body holds only data, seed and hash, encoded as UTF-8 form fields.
        aa request = originalRequest.e()
                .a(builder.c())
                .a(ab.a(v.a("application/x-www-form-urlencoded"), UrlCodec.encodeParams(data, "UTF-8")))
                .a();

        ac response = null;
        try {
            if (isDebug()) {
                d.a.a_2.a("Request: %s", request.toString());
                d.a.a_2.a("Request[params]: %s", new JSONObject(data).toString());
            }
            // Requests and responses are only passed to d.a.a_2 when debugging is on.
            response = chain.a(request);
            if (isDebug()) {
                d.a.a_2.a("Response: %s", response.toString());
                ad responseBody = response.g();
                if (responseBody != null) {
                    String bodyString = responseBody.e();
                    d.a.a_2.a("Response[%d]: %s", response.b(), bodyString);
                    // The body can be read only once, so it is rebuilt from the logged string
                    response = response.h()
                            .a(ad.a(responseBody.a(), bodyString))
                            .a();
                }
            }
        } catch (IOException e) {
            // An IOException is swallowed, so callers get a null response.
            d.a.a_2.b(e);
        }
        return response;
    }
}
