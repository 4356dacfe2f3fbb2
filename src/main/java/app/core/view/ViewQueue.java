package app.core.view;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues all actions and performs them once a view is attached.
 *
 * @param <V> The view type.
 */
public class ViewQueue<V extends MvpView> implements MvpPresenter<V> {
	/**
	 * Held weakly so the queue never keeps the view alive; once it is collected, actions wait
	 * until the next attachView(view).
	 */
	private WeakReference<V> viewRef;
	private boolean attached;
	/**
	 * Concurrent queue so actions may be added from threads other than the one draining it.
	 */
	private Queue<ViewAction<V>> pending = new ConcurrentLinkedQueue<>();

	/**
	 * Attaches the view and dispatches all pending actions to it.
	 */
	@Override
	public void attachView(V view) {
		attached = false;
		// Pending actions run on this view right away, in the order they were added.
		viewRef = new WeakReference<>(view);
		flushPending();
	}

	/**
	 * Clears the view reference.
	 */
	@Override
	public void detachView() {
		// Only the view is dropped; queued actions are kept, and later additions wait for the next
		// attachView(view).
		viewRef.clear();
	}

	@Deprecated
	@Override
	public void detachView(boolean retainInstance) {
	}

	/**
	 * Drops all pending actions.
	 */
	@Override
	public void destroy() {
		// Discards everything still queued, so those actions never reach any later view.
		pending.clear();
		attached = false;
	}

	/**
	 * Adds the action to the queue. Dispatches the action immediately,
	 * if view is available.
	 */
	protected final void addAction(ViewAction<V> action) {
		pending.add(action);
		flushPending();
	}

	/**
	 * Dispatches all pending actions to the view if it exists.
	 */
	private void flushPending() {
		V view = (viewRef == null) ? null : viewRef.get();
		if (view != null) {
			// Drains until empty, so actions added by an apply call run in this same loop.
			ViewAction<V> action;
			while ((action = pending.poll()) != null) {
				action.apply(view);
			}
		}
	}

	public interface ViewAction<V> {

		/**
		 * Applies all data to the view or any other to it related (View)
		 * components.
		 *
		 * @param view view that data should be applied to
		 */
		void apply(V view);
	}

}
