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
public abstract class BindingFragment<V extends com.hannesdorfmann.mosby3.mvp.MvpView, P extends com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>, VS extends com.hannesdorfmann.mosby3.mvp.viewstate.ViewState<V>> extends com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateFragment<V, P, VS> {
	private Unbinder unbinder;

	/**
	 * Binds the views of the created view.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Keep the unbinder so onDestroyView() can release the bindings made here.
		unbinder = ButterKnife.bind(this, view);
	}

	/**
	 * Unbinds the views.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// onViewCreated(View, Bundle) may never have run, which would leave no unbinder.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	/**
	 * Returns the application context.
	 *
	 * @return the application context
	 */
	public final Context getAppContext() {
		Activity activity = getActivity();
		// When getActivity() gives null, this returns null instead of throwing.
		return (activity != null) ? activity.getApplicationContext() : null;
	}

}
