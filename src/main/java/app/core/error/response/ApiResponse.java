package app.core.error.response;

/**
 * API response base interface.
 */
public interface ApiResponse {

	/**
	 * Determines whether a response was successful.
	 */
	boolean isSuccessful();

	/**
	 * Retrieves the response message.
	 */
	String getMessage();
}
