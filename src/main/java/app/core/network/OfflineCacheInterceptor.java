/*
 * Runs on each OkHttp request. When the device is offline, it answers at once with a made-up 404
 * JSON error marked with the From-Cache: 1 header. ApiCallback turns that marked reply into an
 * error carrying its message. Otherwise it collects the URL query and parsed body into maps and
 * logs them when debug is on. It then passes them to the subclass's fetchResponse. A null result
 * is replaced by another 404 JSON error without the header.
 */
package app.core.network;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;

import android.content.Context;

import app.core.util.NetworkUtils;
import app.core.util.UrlCodec;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>Basic cache interceptor implementation.</p>
 */
public abstract class OfflineCacheInterceptor implements Interceptor {
	private Context appContext;
	/**
	 * Only gates debug logging; the null-response error is logged either way.
	 */
	private boolean debug;

	public OfflineCacheInterceptor(Context context, boolean debug) {
		this.appContext = context.getApplicationContext();
		this.debug = debug;
	}

	public final void setDebug(boolean debug) {
		this.debug = debug;
	}

	public final boolean isDebug() {
		return debug;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {

		// Checked first, so offline requests never reach fetchResponse.
		if (!NetworkUtils.isOnline(appContext)) { // No internet connection

			Map<String, String> body = new HashMap<>();
			body.put("status", "error");
			body.put("message", "Please check your Internet connection and try again");

			// Show error message
			Response.Builder builder = new Response.Builder();
			builder.protocol(Protocol.HTTP_2);
			builder.request(chain.request());
			builder.code(404);
			// Without this marker, ApiCallback would report the 404 as a CRITICAL server error
			// rather than through deliverError.
			builder.header("From-Cache", "1");
			builder.body(ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), new JSONObject(body).toString()));
			// deliverError uses this text as the error message.
			builder.message(body.get("message"));

			if (debug) {
				timber.log.Timber.d("Offline. Loading response from cache...");
			}

			return builder.build();
		}

		Map<String, String> query = new HashMap<>();

		Request request = chain.request();
		HttpUrl url = request.url();

		// Collect the query parameters of the request URL
		int i = 0;
		// Names are paired by position with queryParameterValue(i); a repeated name keeps only its
		// last value in the map.
		for (String name : url.queryParameterNames()) {
			query.put(name, url.queryParameterValue(i));
			i++;
		}

		// Parse body in required format
		Map<String, String> params = UrlCodec.parseBody(request.body(), "UTF-8");

		if (debug) {

			RequestBody requestBody = request.body();
			MediaType mediaType = (requestBody != null) ? requestBody.contentType() : null;
			String type = (mediaType != null) ? mediaType.toString() : null;

			timber.log.Timber.d("HttpUrl [%s]: %s", request.method(), url);
			timber.log.Timber.d("Request [%s]: %s", request.method(), type);
			timber.log.Timber.d("Request [%s] body: %s", request.method(), new JSONObject(params).toString());
			timber.log.Timber.d("Request [%s] query: %s", request.method(), new JSONObject(query).toString());
		}

		// Execute the request and try to obtain a response
		Response response = fetchResponse(appContext, chain, query, params);

		// Without the From-Cache header, ApiCallback reports this reply through its non-successful
		// branch.
		if (response == null) { // NULL has been returned as response

			timber.log.Timber.e("Response[-1]: An error has occurred");

			Map<String, String> body = new HashMap<>();
			body.put("status", "error");
			body.put("message", "An error occurred while processing your request");

			// Show error message
			Response.Builder builder = new Response.Builder();
			builder.protocol(Protocol.HTTP_2);
			builder.request(chain.request());
			builder.code(404);
			builder.body(ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), new JSONObject(body).toString()));
			builder.message(body.get("message"));
			response = builder.build();
		}

		return response;
	}

	/**
	 * query holds the URL parameters and body the parsed request body; returning null makes
	 * intercept substitute the generic error reply.
	 */
	protected abstract Response fetchResponse(Context context, Interceptor.Chain chain, Map<String, String> query, Map<String, String> body);
}
