/*
 * Supplies paged joke data to a JokeView from a Realm query, and relays favorite and vote changes
 * through the default EventBus. loadJokes runs the query and waits for it to load; showFirstPage
 * then keeps the live results and copies the first pageSize models out of Realm. loadNextPage
 * later copies the next slice, based on how many rows are already loaded. View updates are queued
 * with addAction rather than called directly. Votes and favorite toggles post an event after the
 * base logic, and each registered presenter, this one included, receives it on the main thread.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import android.content.Context;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.item.JokeTextItem;
import com.valmedor.funnyjokes.ui.adapter.BaseJokeListPresenter;

import app.core.view.ViewQueue;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JokePresenter extends BaseJokeListPresenter<JokeView> {
	private EventBus eventBus;
	private RealmResults<JokeModel> jokes;

	@Override
	public void attachView(JokeView view) {
		super.attachView(view);

		// The presenter is subscribed only between attachView and detachView.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}

	@Override
	public void detachView() {
		if (eventBus != null) {
			eventBus.unregister(this);
			eventBus = null;
		}

		super.detachView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFavoriteChangedEvent(final com.valmedor.funnyjokes.item.JokeItem item) {
		addAction(new ViewQueue.ViewAction<JokeView>() {
			@Override
			public void apply(JokeView view) {
				view.onFavoriteChanged(item);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVoteEvent(final JokeTextItem item) {
		addAction(new ViewQueue.ViewAction<JokeView>() {
			@Override
			public void apply(JokeView view) {
				view.onVoteChanged(item);
			}
		});
	}

	@Override
	public boolean voteUp(Context ctx, JokeModel joke) {
		boolean res = super.voteUp(ctx, joke);
		// Posted after the base vote, so subscribers get the joke after it. "up" becomes the text
		// handed to JokeVoteListener.
		eventBus.post(new JokeTextItem(joke, "up"));
		return res;
	}

	@Override
	public boolean voteDown(Context ctx, JokeModel joke) {
		boolean res = super.voteDown(ctx, joke);
		eventBus.post(new JokeTextItem(joke, "down"));
		return res;
	}

	@Override
	public boolean toggleFavorite(Context ctx, JokeModel joke) {
		boolean res = super.toggleFavorite(ctx, joke);
		eventBus.post(new com.valmedor.funnyjokes.item.JokeItem(joke));
		return res;
	}

	void loadJokes(final Screen screen, final CategoryModel category) {
		try {
			final RealmResults<JokeModel> jokes = queryJokes(screen, category);
			// The listener covers queries that finish asynchronously. If the results are already
			// loaded, the first page is shown at once; showFirstPage removes the listeners, so the
			// page is shown only once.
			jokes.addChangeListener(new RealmChangeListener<RealmResults<JokeModel>>() {
				@Override
				public void onChange(RealmResults<JokeModel> jokes) {
					showFirstPage(screen, category, jokes);
				}
			});

			if (jokes.isLoaded()) {
				showFirstPage(screen, category, jokes);
			}
		} catch (final Exception e) {
			// Query failures are logged and passed to the view as an error.
			timber.log.Timber.e(e);

			addAction(new ViewQueue.ViewAction<JokeView>() {
				@Override
				public void apply(JokeView view) {
					view.showError(e);
				}
			});
		}
	}

	private void showFirstPage(final Screen screen, final CategoryModel category, final RealmResults<JokeModel> jokes) {
		// With the listeners removed, later database changes do not refresh the list; new data
		// comes only from another loadJokes.
		jokes.removeAllChangeListeners();

		addAction(new ViewQueue.ViewAction<JokeView>() {
			@Override
			public void apply(JokeView view) {
				JokePresenter.this.jokes = jokes;

				// Example: with pageSize 20 and 7 results, the copy holds 7 models. copyFromRealm
				// returns unmanaged objects that are not tied to the Realm.
				List<JokeModel> models = realm.copyFromRealm(jokes.subList(0, Math.min(pageSize, jokes.size())));
				List<JokeItem> items = new ArrayList<>();

				for (JokeModel joke :models) {
					items.add(new JokeItem(joke));
				}

				view.showJokes(items, jokes.size());
			}
		});
	}

	void loadNextPage(final Screen screen, final List<JokeItem> loaded) {
		addAction(new ViewQueue.ViewAction<JokeView>() {
			@Override
			public void apply(JokeView view) {
				JokePresenter.this.openRealm();

				if (JokePresenter.this.jokes != null && JokePresenter.this.jokes.isValid()) {
					// When every result is already loaded, a null list tells the view to end
					// load-more. Otherwise the slice starts at the loaded count: with 20 loaded,
					// loadCount 10 and 25 results, it copies indices 20 to 24.
					if (loaded.size() >= JokePresenter.this.jokes.size()) {
						view.appendJokes(null);
					}
					else {
						List<JokeModel> models = realm.copyFromRealm(jokes.subList(loaded.size(), Math.min(loaded.size() + loadCount, JokePresenter.this.jokes.size())));
						List<JokeItem> items = new ArrayList<>();

						for (JokeModel joke :models) {
							items.add(new JokeItem(joke));
						}

						view.appendJokes(items);
					}
				}
				else {
					// Without valid stored results (none yet, or results no longer valid), the
					// view restarts with a fresh query.
					view.refreshJokes();
				}
			}
		});
	}
}
