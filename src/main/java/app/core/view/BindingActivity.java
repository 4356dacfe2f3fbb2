package app.core.view;

import butterknife.ButterKnife;

/**
 * Base activity to be extended by the application activities.
 *
 * @param <V>  view type
 * @param <P>  presenter type
 * @param <VS> view state type
 */
public abstract class BindingActivity<V extends com.hannesdorfmann.mosby3.mvp.MvpView, P extends com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>, VS extends com.hannesdorfmann.mosby3.mvp.viewstate.ViewState<V>> extends com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateActivity<V, P, VS> {

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Bind after the superclass sets the layout, so the views to bind already exist.
		ButterKnife.bind(this);
	}

}
