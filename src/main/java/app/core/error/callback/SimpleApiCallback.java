/*
 * Logs the outcome of an API call, the response message at debug level on success and the
 * exception at error level on failure, and passes nothing on.
 */
package app.core.error.callback;

import app.core.error.ApiException;
import app.core.error.response.ApiResponse;
import debug.log.ErrorLogger;

/**
 * A callback for calls whose result only needs logging.
 */
public class SimpleApiCallback<R extends ApiResponse> extends ApiCallback<R> {

    @Override
    public void onSuccess(R response) {
        ErrorLogger.debug("API call succeeded: %s", response.getMessage());
    }

    @Override
    public void onFailure(ApiException e) {
        ErrorLogger.error(e);
    }
}
