package app.core.view;

import android.content.Context;

import app.core.base.BaseComponent;
import app.core.storage.manager.AppManager;

/**
 * Base {@link Context} related component.
 *
 * @param <AM> application manager type
 */
public abstract class ContextComponent<AM extends AppManager> extends BaseComponent<AM> {

	public ContextComponent(Context context) {
		super(context);
	}

	@Override
	public void setDebug(boolean debug) {
		super.setDebug(debug);
	}

}
