package app.core.view;

import butterknife.ButterKnife;

/**
 * Base activity to be extended by the application activities.
 *
 * @param <V>  view type
 * @param <P>  presenter type
 * @param <VS> view state type
 */
public abstract class BindingActivity<V extends com.b.a.a.d_2, P extends com.b.a.a.c_2<V>, VS extends com.b.a.a.b.d_2<V>> extends com.b.a.a.b.a_2<V, P, VS> {

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Bind after the superclass sets the layout, so the views to bind already exist.
		ButterKnife.a(this);
	}

}
