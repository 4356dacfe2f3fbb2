/*
 * Checks the JokeService Retrofit API's request and reply path with no network. service builds a
 * client whose first interceptor is the app's RequestBuilder and whose second records the signed
 * request and answers 200 with a fixed JSON body. form turns a recorded form body back into
 * decoded fields so the signature can be recomputed. ApiCallback routing is driven through enqueue
 * and the main looper, and RemoteConfigModel's typed getters read a list parsed by Jackson.
 */
package com.valmedor.funnyjokes.api;

import static org.junit.Assert.*;

import android.app.Application;

import app.core.error.ApiException;
import app.core.error.callback.ApiCallback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valmedor.funnyjokes.AppConfig;
import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.TestSupport;
import com.valmedor.funnyjokes.api.interceptor.RequestBuilder;
import com.valmedor.funnyjokes.data.model.RemoteConfigModel;
import com.valmedor.funnyjokes.data.repository.AppPreferences;
import com.valmedor.funnyjokes.data.response.VoteResponse;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ApiCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every request that reached the fixed reply, in order; each test indexes its own calls
     * from 0.
     */
    private final List<Request> sent = new ArrayList<>();

    private JokeService service(final String reply, boolean debug) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestBuilder(app, debug))
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    // The chain never proceeds: the reply is built here with status 200 whatever
                    // the request was.
                    return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), reply)).build();
                }).build();
        // The Jackson converter parses the fixed replies into the service's response classes.
        return new Retrofit.Builder().baseUrl(AppConfig.BASE_URL).client(client)
                .addConverterFactory(JacksonConverterFactory.create()).build().create(JokeService.class);
    }

    private Map<String, String> form(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        Map<String, String> form = new HashMap<>();
        for (String pair : buffer.readUtf8().split("&")) {
            // Each pair is split at its first = only, so a value holding = stays whole. Every pair
            // must contain =, or kv[1] throws.
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    /** Every call goes as data/seed/hash, hash = md5(seed + key + seed + data), data = the call's fields and the device fields; debug logging keeps the reply readable. */
    @Test
    public void requestIsSignedWithDeviceFields() throws Exception {
        // The reply's response field is true, and the call must read that value back through
        // Jackson.
        assertTrue(service("{\"success\":true,\"response\":true}", false).vote(7, "up").execute().body().response);
        Map<String, String> form = form(sent.get(0));
        // Exactly three form fields are sent, so the call's own fields travel only inside data.
        assertEquals(3, form.size());
        String seed = form.get("seed");
        String data = form.get("data");
        // Recomputes the signature from seed, key, seed again and data, taken as UTF-8 and hashed
        // with MD5. %032x pads the hex to 32 digits, so a hash with a leading zero byte still
        // compares equal.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((seed + AppConfig.API_KEY + seed + data).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), form.get("hash"));
        JSONObject json = new JSONObject(data);
        // Numeric arguments are sent as strings inside data: 7 arrives as "7".
        assertEquals("7", json.getString("id"));
        assertEquals("up", json.getString("type"));
        assertEquals(((AppPreferences) MyApplication.getComponent(app).getManager()).getDeviceManager().getDeviceId(), json.getString("d_token"));
        assertEquals(Locale.getDefault().getLanguage(), json.getString("d_lang"));
        assertEquals(app.getPackageName(), json.getString("d_package"));
        assertTrue(json.has("d_version"));
        assertEquals("vertical", json.getString("d_orientation"));
        // +land switches the running configuration to landscape, which the next request must
        // report as horizontal.
        RuntimeEnvironment.setQualifiers("+land");
        // With debug on, the reply still parses to isSuccessful, so the logging must leave the
        // body readable for the converter.
        assertTrue(service("{\"success\":true}", true).fetchUpdates("p", 5).execute().body().isSuccessful());
        json = new JSONObject(form(sent.get(1)).get("data"));
        assertEquals("horizontal", json.getString("d_orientation"));
        // The fetchUpdates argument 5 arrives as the string last_update_time "5".
        assertEquals("5", json.getString("last_update_time"));
    }

    /** A reply that does not parse, or a throw in the success steps, reaches onFailure with its message. */
    @Test
    public void callbackRoutesParseAndSuccessFailures() throws Exception {
        final List<Object> got = new ArrayList<>();
        // This local callback records what it receives, and its onSuccess throws after recording
        // so the test can show that the throw is turned into a failure.
        class Recorder extends ApiCallback<VoteResponse> {
            @Override
            public void onSuccess(VoteResponse response) {
                got.add(response);
                throw new IllegalStateException("boom");
            }

            @Override
            public void onFailure(ApiException e) {
                got.add(e);
            }
        }
        // <html> is not JSON, so parsing fails before onSuccess runs. The ApiException has code 0,
        // no error message, and Jackson's Unexpected character text in getMessage.
        service("<html>", false).vote(1, "up").enqueue(new Recorder());
        assertTrue(TestSupport.pumpUntil(() -> got.size() == 1));
        ApiException parse = (ApiException) got.get(0);
        assertNull(parse.getErrorMessage());
        assertTrue(parse.getMessage(), parse.getMessage().startsWith("ApiException[0]") && parse.getMessage().contains("Unexpected character"));
        got.clear();
        service("{\"success\":true}", false).vote(1, "up").enqueue(new Recorder());
        // With valid JSON, onSuccess records the response and then throws. The throw becomes a
        // second entry that carries the thrown message and the HTTP code 200.
        assertTrue(TestSupport.pumpUntil(() -> got.size() == 2));
        assertTrue(got.get(0) instanceof VoteResponse);
        assertEquals("boom", ((ApiException) got.get(1)).getErrorMessage());
        assertTrue(got.get(1).toString().startsWith("ApiException[200]"));
        got.clear();
        final ApiException own = new ApiException.Builder().setType(ApiException.ErrorType.CRITICAL).setMessage("own").build();
        // onBeforeSuccess runs ahead of onSuccess. An ApiException thrown there reaches onFailure
        // as the same object, unwrapped, and onSuccess never runs, which leaves a single entry.
        service("{\"success\":true}", false).vote(1, "up").enqueue(new Recorder() {
            @Override
            public void onBeforeSuccess(retrofit2.Call<VoteResponse> call, retrofit2.Response<VoteResponse> response, VoteResponse data) throws Exception {
                throw own;
            }
        });
        assertTrue(TestSupport.pumpUntil(() -> got.size() == 1));
        assertSame(own, got.get(0));
    }

    /** Typed remote settings: first name match in any case, type must match after trim, bad or missing values give the fallback. */
    @Test
    public void remoteConfigTypedGetters() throws Exception {
        // Single quotes are swapped for double quotes after the string is joined, so the JSON can
        // be written without escapes.
        List<RemoteConfigModel> config = new ObjectMapper().readValue(("["
                + "{'name':'','type':'integer','value':'1'},{'name':'Count','type':' Integer ','value':' 7 '},"
                + "{'name':'count','type':'integer','value':'9'},{'name':'bad','type':'integer','value':'x'},"
                + "{'name':'ratio','type':'FLOAT','value':'0.5'},{'name':'on','type':'boolean','value':'TRUE'},"
                + "{'name':'off','type':'boolean','value':'yes'},{'name':'net','type':'string','value':' AD_MOB '},"
                + "{'name':'n','type':'integer'}]").replace('\'', '"'), new TypeReference<List<RemoteConfigModel>>() {
        });
        // COUNT matches Count first, ignoring case, and the later count entry is never reached.
        // Type ' Integer ' matches after trimming, and value ' 7 ' parses to 7.
        assertEquals(7, RemoteConfigModel.getIntValue(config, "COUNT", 0));
        // Value x does not parse as an integer, so the fallback 3 comes back.
        assertEquals(3, RemoteConfigModel.getIntValue(config, "bad", 3));
        assertEquals(4, RemoteConfigModel.getIntValue(config, "", 4));
        // n has no value, so the fallback 5 comes back.
        assertEquals(5, RemoteConfigModel.getIntValue(config, "n", 5));
        // net is typed string, not integer, so the fallback 6 comes back.
        assertEquals(6, RemoteConfigModel.getIntValue(config, "net", 6));
        assertEquals(0.5f, RemoteConfigModel.getFloatValue(config, "ratio", 0f), 0f);
        // The first match for count is Count, typed Integer rather than float, so the fallback 2
        // comes back even though a later entry exists.
        assertEquals(2f, RemoteConfigModel.getFloatValue(config, "count", 2f), 0f);
        assertEquals(1.5f, RemoteConfigModel.getFloatValue(config, "missing", 1.5f), 0f);
        // TRUE counts as true in any case, while yes is false, and so is net, whose type is not
        // boolean.
        assertTrue(RemoteConfigModel.getBooleanValue(config, "on"));
        assertFalse(RemoteConfigModel.getBooleanValue(config, "off"));
        assertFalse(RemoteConfigModel.getBooleanValue(config, "net"));
        assertEquals("AD_MOB", RemoteConfigModel.getStringValue(config, "net"));
        // on is typed boolean, so the string getter returns null for it just as it does for a
        // missing name.
        assertNull(RemoteConfigModel.getStringValue(config, "on"));
        assertNull(RemoteConfigModel.getStringValue(config, "missing"));
    }
}
