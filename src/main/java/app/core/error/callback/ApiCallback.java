package app.core.error.callback;

import app.core.error.ApiException;
import app.core.error.response.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unified API callback.
 */
public abstract class ApiCallback<R extends ApiResponse> implements Callback<R> {

	/**
	 * Delivers an error built from the response message.
	 *
	 * @param call     retrofit call object
	 * @param response response object
	 */
	public void deliverError(Call<R> call, Response<R> response) {
		// Falls back to the fixed text when there is no response or message() is null or empty.
		onFailure(
				new ApiException.Builder()
						.setType(ApiException.ErrorType.ERROR)
						.setMessage((response != null && response.message() != null && !response.message().isEmpty()) ? response.message() : "Please check your Internet " +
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
	public void onResponse(Call<R> call, Response<R> response) {

		String fromCache = null;

		// Without headers() there is no header to read, and the cache check is skipped.
		if (response.headers() != null) {
			fromCache = response.headers().get("From-Cache");
		}

		// Only the exact value "1" counts; such a response always fails, even when isSuccessful() is true.
		// OfflineCacheInterceptor sets this header on its offline reply.
		if (fromCache != null && fromCache.equals("1")) { // Response has been loaded from cache

			deliverError(call, response);

		} else if (response.isSuccessful()) {

			R data = response.body();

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
					timber.log.Timber.e(e);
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
					timber.log.Timber.e(error);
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
				timber.log.Timber.e(error);
				onFailure(error); // Inform failure
			}

		} else {

			// Server side error
			R data = response.body();
			// This branch is marked CRITICAL, unlike the ERROR used when isSuccessful() is true.
			ApiException error = new ApiException.Builder()
					.setType(ApiException.ErrorType.CRITICAL)
					.setMessage((data != null) ? data.getMessage() : "Invalid data has been received")
					.setCall(call)
					.setResponse(response)
					.build();
			timber.log.Timber.e(error);
			onFailure(error); // Inform failure
		}
	}

	/**
	 * Notifies {@link #onFailure(app.core.error.ApiException)} accordingly.
	 */
	@Override
	public void onFailure(Call<R> call, Throwable throwable) {
		timber.log.Timber.e(throwable);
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
	public void onBeforeSuccess(Call<R> call, Response<R> response, R data) throws Exception {

	}

	/**
	 * Called after {@link #onSuccess(ApiResponse)}.
	 */
	public void onAfterSuccess(Call<R> call, Response<R> response, R data) {

	}
}
