package app.core.error;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Common exception for all API request errors.
 */
public final class ApiException extends Exception {
	private final ErrorType type;
	private final int code;
	/**
	 * Only the builder message, possibly null; getMessage returns the composed text instead.
	 */
	private final String message;

	/**
	 * Transient, so these are dropped when the exception is serialized; type, code and message
	 * remain.
	 */
	private final transient Call<?> call;
	private final transient Response<?> response;
	private final transient Throwable throwable;

	private ApiException(Builder builder) {
		// The composed text becomes the Throwable message. Example: no response and no code gives
		// a text starting "ApiException[0]: ".
		super(buildMessage(builder.response, builder.throwable, builder.message, resolveCode(builder.response, builder.code)));
		type = builder.type;
		code = resolveCode(builder.response, builder.code);
		message = builder.message;
		call = builder.call;
		response = builder.response;
		throwable = builder.throwable;
	}

	/**
	 * Retrieves the error message.
	 *
	 * @return the error message
	 */
	public String getErrorMessage() {
		return message;
	}

	@Override
	public String toString() {
		return super.getMessage();
	}

	private static int resolveCode(Response<?> response, int defaultCode) {
		int code = defaultCode;
		// A negative code counts as unset; then it comes from response.code(), or is 0 without a
		// response.
		if (code < 0) {
			code = (response != null) ? response.code() : 0;
		}
		return code;
	}

	private static String buildMessage(Response<?> response, Throwable throwable, String message, int code) {

		StringBuilder builder = new StringBuilder();
		builder.append(ApiException.class.getSimpleName());
		builder.append("[");
		builder.append(code);
		builder.append("]: ");

		// Message
		builder.append("mesage={\"");
		builder.append(message);
		builder.append("\"}");

		// Response
		builder.append(", response={\"");
		// Without a message() value, the text depends only on whether code() equals 200.
		if (response != null) {
			if (response.message() != null) {
				builder.append(response.message());
			} else {
				if (response.code() != 200) {
					builder.append("Invalid response code");
				} else {
					builder.append("Unknown response message");
				}
			}
		} else {
			builder.append("null");
		}
		builder.append("\"}");

		// Throwable
		builder.append(", throwable={\"");
		// A throwable with a null message still yields a fixed placeholder, never the word null.
		if (throwable != null) {
			if (throwable.getMessage() != null) {
				builder.append(throwable.getMessage());
			} else {
				builder.append("Unknown throwable message");
			}
		} else {
			builder.append("null");
		}
		builder.append("\"}");

		return builder.toString();
	}

	/**
	 * Error types.
	 */
	public static enum ErrorType {
		CRITICAL, ERROR
	}

	/**
	 * Builder for the error.
	 */
	public final static class Builder {
		ErrorType type = ErrorType.ERROR;
		/**
		 * -1 marks the code as unset, so resolveCode takes it from the response.
		 */
		int code = -1;
		String message = null;
		Call<?> call = null;
		Response<?> response = null;
		Throwable throwable = null;

		/**
		 * Sets a type for this error. Default is {@link ErrorType#ERROR}
		 *
		 * @param type error type
		 * @return this
		 */
		public Builder setType(ErrorType type) {
			this.type = type;
			return this;
		}

		/**
		 * Sets a message for this error.
		 *
		 * @param message message to be set
		 * @return this
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Sets a call object for this error.
		 *
		 * @param call call object
		 * @return this
		 */
		public Builder setCall(Call<?> call) {
			this.call = call;
			return this;
		}

		/**
		 * Sets a response object for this error.
		 *
		 * @param response response object
		 * @return this
		 */
		public Builder setResponse(Response<?> response) {
			this.response = response;
			return this;
		}

		/**
		 * Sets a throwable object for this error.
		 *
		 * @param throwable throwable object
		 * @return this
		 */
		public Builder setThrowable(Throwable throwable) {
			this.throwable = throwable;
			return this;
		}

		/**
		 * Returns an {@link ApiException} object from the provided
		 * information.
		 *
		 * @return ApiException
		 */
		public ApiException build() {
			return new ApiException(this);
		}
	}
}
