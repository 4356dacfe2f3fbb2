package app.core.error;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Service holder base class.
 */
public abstract class ServiceHolder {
	private final Retrofit service;
	protected boolean enabled = false;

	public ServiceHolder(Context context) {
		// Runs in the base constructor, before subclass field initializers, so createService must
		// not rely on subclass fields.
		service = createService(context);
	}

	/**
	 * Enables/disables service calls.
	 *
	 * @param enabled should enable
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns whether service is enabled.
	 *
	 * @return whether service is enabled
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Retrieves the service.
	 */
	public final Retrofit getService() {
		// Returned whatever the enabled flag is; callers must check isEnabled themselves.
		return service;
	}

	/**
	 * Returns the service.
	 *
	 * @return the service
	 */
	protected abstract Retrofit createService(Context context);
}
