package app.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment to be extended by the application fragments.
 *
 * @param <V>  view type
 * @param <P>  presenter type
 * @param <VS> view state type
 */
public abstract class BindingFragment<V extends com.b.a.a.d_2, P extends com.b.a.a.c_2<V>, VS extends com.b.a.a.b.d_2<V>> extends com.b.a.a.b.b_2<V, P, VS> {
	private Unbinder unbinder;

	/**
	 * Binds the views of the created view.
	 */
	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		// Keep the unbinder so f() can release the bindings made here.
		unbinder = ButterKnife.a(this, view);
	}

	/**
	 * Unbinds the views.
	 */
	@Override
	public void f() {
		super.f();

		// a(View, Bundle) may never have run, which would leave no unbinder.
		if (unbinder != null) {
			unbinder.a();
		}
	}

	/**
	 * Returns the application context.
	 *
	 * @return the application context
	 */
	public final Context getAppContext() {
		Activity activity = l();
		// When l() gives null, this returns null instead of throwing.
		return (activity != null) ? activity.getApplicationContext() : null;
	}

}
