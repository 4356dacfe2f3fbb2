/*
 * Presents jokes from one cached Realm query to a JokeView and writes votes and favorite toggles.
 * Every view update is queued through addAction. Between attachView and detachView the presenter
 * is on the default EventBus, so the events posted by voteUp, voteDown and toggleFavorite come
 * back to its subscribers, which queue the matching view calls. loadJokes, loadJokeAt and
 * findJokePosition all read the shared results field through queryJokes.
 */
package com.valmedor.funnyjokes.ui.joke;

import android.content.Context;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.item.JokeItem;
import com.valmedor.funnyjokes.item.JokeTextItem;
import com.valmedor.funnyjokes.ui.adapter.BaseJokeListPresenter;

import app.core.view.ViewQueue.ViewAction;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JokePresenter extends BaseJokeListPresenter<JokeView> {

    /**
     * Receives results from queryJokes, either at once or later from a Realm change listener.
     */
    public interface ResultsCallback {
        void onResults(RealmResults<JokeModel> results);
    }

    /**
     * Non-null only between attachView and detachView.
     */
    private EventBus eventBus;
    /**
     * Shared cache for the three load methods, reused while isValid() holds and reset to null when
     * a query throws.
     */
    private RealmResults<JokeModel> results = null;

    @Override
    public void attachView(JokeView view) {
        super.attachView(view);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void detachView() {
        // Guarded so that detachView does nothing harmful when called twice or without a prior
        // attachView.
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }
        super.detachView();
    }

    /**
     * Runs on the main thread for each JokeItem posted on the default bus, including the one
     * toggleFavorite posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteChangedEvent(final JokeItem item) {
        addAction(new ViewAction<JokeView>() {
            public void apply(JokeView view) {
                view.onFavoriteChanged(item);
            }
        });
    }

    /**
     * Same as above for JokeTextItem, which voteUp and voteDown post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteEvent(final JokeTextItem item) {
        addAction(new ViewAction<JokeView>() {
            public void apply(JokeView view) {
                view.onVoteChanged(item);
            }
        });
    }

    /**
     * Always returns true, even when the transaction or the post throws. The exception only goes
     * to timber.log.Timber.w.
     */
    @Override
    public boolean voteUp(Context context, final JokeModel joke) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The write runs in a transaction on the Realm opened above, and the finally block
            // closes that Realm whether or not the write succeeds.
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm transactionRealm) {
                    joke.voteUp();
                }
            });
            // Posted only after the transaction returns, so a failed write sends no event.
            eventBus.post(new JokeTextItem(joke, "up"));

        } catch (Exception e) {
            timber.log.Timber.w(e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * Mirrors voteUp with joke.voteDown() and the tag "down"; failures are only logged, and true
     * is returned in every case.
     */
    @Override
    public boolean voteDown(Context context, final JokeModel joke) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm transactionRealm) {
                    joke.voteDown();
                }
            });
            eventBus.post(new JokeTextItem(joke, "down"));

        } catch (Exception e) {
            timber.log.Timber.w(e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    @Override
    public boolean toggleFavorite(Context context, final JokeModel joke) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm transactionRealm) {
                    // The flag read inside the transaction picks the branch, so each call flips
                    // it.
                    if (joke.realmGet$favorite()) {
                        joke.removeFromFavorite();
                    } else {
                        joke.addToFavorite();
                    }
                }
            });
            eventBus.post(new JokeItem(joke));

        } catch (Exception e) {
            timber.log.Timber.w(e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * If queryJokes fails, showError is queued and this callback never runs.
     */
    void loadJokes(final Screen item, final CategoryModel category) {
        queryJokes(item, category, new ResultsCallback() {
            public void onResults(final RealmResults<JokeModel> jokes) {
                addAction(new ViewAction<JokeView>() {
                    public void apply(JokeView view) {
                        view.showJokes(jokes);
                    }
                });
            }
        });
    }

    /**
     * Falls back to the first joke when index is out of range, and to a null joke with index -1
     * when the set is empty. Example: index 7 of 5 jokes shows index 0, and with 0 jokes the view
     * gets null, -1 and count 0.
     */
    void loadJokeAt(final Screen item, final CategoryModel category, final int index) {
        queryJokes(item, category, new ResultsCallback() {
            public void onResults(final RealmResults<JokeModel> jokes) {
                JokeModel joke = null;
                int count = jokes.size();
                int ind = index;
                if (index >= 0 && index < count) {
                    joke = jokes.get(index);
                } else if (count > 0) {
                    ind = 0;
                    joke = jokes.get(0);
                } else {
                    ind = -1;
                }
                final JokeModel finalJoke = joke;
                final int finalIndex = ind;
                addAction(new ViewAction<JokeView>() {
                    public void apply(JokeView view) {
                        view.showJoke(item, category, finalJoke, finalIndex, count);
                    }
                });
            }
        });
    }

    /**
     * Looks up jokeId in the results, then loads that position through loadJokeAt, which reads the
     * same cache. Example: ids 4, 9, 2 with jokeId 9 give position 1; jokeId 5 ends the loop at 3,
     * which equals len, so -1 is passed and loadJokeAt falls back to the first joke.
     */
    void findJokePosition(final Screen item, final CategoryModel category, final int jokeId) {
        queryJokes(item, category, new ResultsCallback() {
            @Override
            public void onResults(RealmResults<JokeModel> jokes) {
                // position of the joke with the given id, -1 if it is not in the results
                int len = jokes.size();
                int position = 0;
                for (JokeModel joke : jokes) {
                    if (joke.realmGet$id() == jokeId) {
                        break;
                    }
                    position++;
                }
                if (position >= len) {
                    position = -1;
                }
                loadJokeAt(item, category, position);
            }
        });

    }

    /**
     * The cache ignores item and category, so while the cached set is valid every call gets it,
     * whatever screen or category the call names. A null callback, or a query that throws, queues
     * showError with a new Exception that has no message.
     */
    private void queryJokes(final Screen item, final CategoryModel category, final ResultsCallback callback) {
        if (callback != null) {
            if (results != null && results.isValid()) {
                callback.onResults(results);
            } else {
                try {
                    results = queryJokes(item, category);
                    // The listener calls the callback of this call. It uses the field, not its
                    // argument, for removeAllChangeListeners(), so it acts on whatever set is cached when the change
                    // arrives.
                    results.addChangeListener(new RealmChangeListener<RealmResults<JokeModel>>() {
                        public void onChange(RealmResults<JokeModel> results) {
                            JokePresenter.this.results.removeAllChangeListeners();
                            callback.onResults(results);
                        }
                    });
                    // When results.isLoaded() is true, the callback runs at once as well. Otherwise it
                    // runs only from the change listener.
                    if (results.isLoaded()) {
                        // Removing the listener first keeps the change listener added above from
                        // calling the callback a second time.
                        results.removeAllChangeListeners();
                        callback.onResults(results);
                    }
                } catch (Exception e) {
                    timber.log.Timber.e(e);
                    // Clearing the field makes the check below queue showError and makes the next
                    // call query again.
                    results = null;
                }
            }
            if (results == null) {
                addAction(new ViewAction<JokeView>() {
                    public void apply(JokeView view) {
                        view.showError(new Exception());
                    }
                });
            }
        } else {
            addAction(new ViewAction<JokeView>() {
                public void apply(JokeView view) {
                    view.showError(new Exception());
                }
            });
        }
    }
}
