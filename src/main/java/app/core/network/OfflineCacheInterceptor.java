package app.core.network;

import a.aa;
import a.ab;
import a.ac;
import a.ad;
import a.t;
import a.u;
import a.v;
import a.y;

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
public abstract class OfflineCacheInterceptor implements u {
	private Context appContext;
	private boolean debug;

	public OfflineCacheInterceptor(Context context, boolean debug) {
		// Only the application context is kept, so the interceptor holds no Activity.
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
	public ac a(u.a_2 chain) throws IOException {

		// While offline the chain is never called; a made-up 404 is returned at once.
		if (!NetworkUtils.isOnline(appContext)) { // No internet connection

			Map<String, String> body = new HashMap<>();
			body.put("status", "error");
			body.put("message", "Please check your Internet connection and try again");

			// Show error message
			ac.a_2 response = new ac.a_2();
			response.a(y.HTTP_2);
			response.a(chain.a());
			response.a(404);
			// This header makes ApiCallback route the reply to deliverError, which shows the
			// message set below.
			response.a("From-Cache", "1");
			response.a(ad.a(v.a("application/json;charset=utf-8"), new JSONObject(body).toString()));
			response.a(body.get("message"));

			if (debug) {
				d.a.a_2.a("Offline. Loading response from cache...");
			}

			return response.a();
		}

		Map<String, String> query = new HashMap<>();

		aa request = chain.a();
		t url = request.a();

		// Collect the query parameters of the request URL
		int i = 0;
		// Names are paired by position with a(i); a repeated name keeps only its last value in the
		// map.
		for (String name : url.m()) {
			query.put(name, url.a(i));
			i++;
		}

		// Parse body in required format
		Map<String, String> params = UrlCodec.parseBody(request.d(), "UTF-8");

		if (debug) {

			ab bodyObj = request.d();
			v mediaType = (bodyObj != null) ? bodyObj.a() : null;
			String type = (mediaType != null) ? mediaType.toString() : null;

			d.a.a_2.a("HttpUrl [%s]: %s", request.b(), url);
			d.a.a_2.a("Request [%s]: %s", request.b(), type);
			d.a.a_2.a("Request [%s] body: %s", request.b(), new JSONObject(params).toString());
			d.a.a_2.a("Request [%s] query: %s", request.b(), new JSONObject(query).toString());
		}

		// Execute the request and try to obtain a response
		ac response = fetchResponse(appContext, chain, query, params);

		// A null from fetchResponse becomes a 404 with a generic message. It has no From-Cache
		// header, so ApiCallback does not treat it as the offline case.
		if (response == null) { // NULL has been returned as response

			d.a.a_2.c("Response[-1]: An error has occurred");

			Map<String, String> body = new HashMap<>();
			body.put("status", "error");
			body.put("message", "An error occurred while processing your request");

			// Show error message
			ac.a_2 builder = new ac.a_2();
			builder.a(y.HTTP_2);
			builder.a(chain.a());
			builder.a(404);
			builder.a(ad.a(v.a("application/json;charset=utf-8"), new JSONObject(body).toString()));
			builder.a(body.get("message"));
			response = builder.a();
		}

		return response;
	}

	/**
	 * Return null to get the generic error reply built above.
	 */
	protected abstract ac fetchResponse(Context context, u.a_2 chain, Map<String, String> query, Map<String, String> body);
}
