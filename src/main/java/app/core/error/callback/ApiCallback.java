package app.core.error.callback;

import app.core.error.ApiException;
import app.core.error.response.ApiResponse;

import c.b_2;
import c.d_2;
import c.l;

/**
 * Unified API callback.
 */
public abstract class ApiCallback<R extends ApiResponse> implements d_2<R> {

	/**
	 * Delivers an error built from the response message.
	 *
	 * @param call     retrofit call object
	 * @param response response object
	 */
	public void deliverError(b_2<R> call, l<R> response) {
		// Falls back to the fixed text when there is no response or b() is null or empty.
		onFailure(
				new ApiException.Builder()
						.setType(ApiException.ErrorType.ERROR)
						.setMessage((response != null && response.b() != null && !response.b().isEmpty()) ? response.b() : "Please check your Internet " +
								"connection")
						.setCall(call)
						.setResponse(response)
						.build()
		);
	}

	/**
	 * Notifies {@link #onSuccess(ApiResponse)} or {@link ApiCallback#onFailure(app.core.error.ApiException)} accordingly.
	 */
	@Override
	public void b(b_2<R> call, l<R> response) {

		String fromCache = null;

		// Without c() there is no header to read, and the cache check is skipped.
		if (response.c() != null) {
			fromCache = response.c().a("From-Cache");
		}

		// Only the exact value "1" counts; such a response always fails, even when d() is true.
		// OfflineCacheInterceptor sets this header on its offline reply.
		if (fromCache != null && fromCache.equals("1")) { // Response has been loaded from cache

			deliverError(call, response);

		} else if (response.d()) {

			R data = response.e();

			if (data != null && data.isSuccessful()) {

				// Success
				try {
					// If onBeforeSuccess throws, onSuccess never runs; if onSuccess throws,
					// onAfterSuccess is skipped. Either way onFailure follows, so onSuccess and
					// onFailure may both fire for one response.
					onBeforeSuccess(call, response, data);
					onSuccess(data);
					onAfterSuccess(call, response, data);
				} catch (ApiException e) {
					// Caught on its own so the thrown exception reaches onFailure with its own
					// type and message, unwrapped.
					d.a.a_2.b(e);
					onFailure(e); // Inform failure
				} catch (Exception e) {
					// Any other exception is wrapped as ERROR, keeping its message plus the call
					// and response.
					ApiException error = new ApiException.Builder()
							.setType(ApiException.ErrorType.ERROR)
							.setMessage(e.getMessage())
							.setCall(call)
							.setResponse(response)
							.build();
					d.a.a_2.b(error);
					onFailure(error); // Inform failure
				}

			} else {

				// Response error
				ApiException error = new ApiException.Builder()
						.setType(ApiException.ErrorType.ERROR)
						.setMessage((data != null) ? data.getMessage() : "Invalid data has been received")
						.setCall(call)
						.setResponse(response)
						.build();
				d.a.a_2.b(error);
				onFailure(error); // Inform failure
			}

		} else {

			// Server side error
			R data = response.e();
			// This branch is marked CRITICAL, unlike the ERROR used when d() is true.
			ApiException error = new ApiException.Builder()
					.setType(ApiException.ErrorType.CRITICAL)
					.setMessage((data != null) ? data.getMessage() : "Invalid data has been received")
					.setCall(call)
					.setResponse(response)
					.build();
			d.a.a_2.b(error);
			onFailure(error); // Inform failure
		}
	}

	/**
	 * Notifies {@link #onFailure(app.core.error.ApiException)} accordingly.
	 */
	@Override
	public void a(b_2<R> call, Throwable throwable) {
		d.a.a_2.b(throwable);
		// No message is set here, so getErrorMessage returns null; the composed text carries the
		// throwable's message.
		onFailure(
				new ApiException.Builder()
						.setType(ApiException.ErrorType.CRITICAL)
						.setCall(call)
						.setThrowable(throwable)
						.build()
		);
	}

	/**
	 * Called after response is received and the result is parsed to the response
	 * object.
	 *
	 * @param response parsed response object
	 */
	public abstract void onSuccess(R response);

	/**
	 * Called when something went wrong.
	 *
	 * @param e error instance
	 */
	public abstract void onFailure(ApiException e);

	/**
	 * Called before {@link #onSuccess(ApiResponse)}.
	 */
	public void onBeforeSuccess(b_2<R> call, l<R> response, R data) throws Exception {

	}

	/**
	 * Called after {@link #onSuccess(ApiResponse)}.
	 */
	public void onAfterSuccess(b_2<R> call, l<R> response, R data) {

	}
}
