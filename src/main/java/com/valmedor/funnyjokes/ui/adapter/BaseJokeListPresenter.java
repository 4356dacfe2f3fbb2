/*
 * Base presenter for joke lists backed by Realm. Attaching a view opens one Realm, held in the
 * realm field. queryJokes builds an asynchronous filtered and sorted query on it and keeps the
 * results in jokes, detachView removes their change listeners, and destroy closes the Realm, so
 * calls must follow that order. Votes and favorites are written apart from that Realm: each write
 * opens its own short-lived default instance inside a transaction. Votes are also sent to the
 * remote joke service, and votes and added favorites are counted in the app preferences.
 */
package com.valmedor.funnyjokes.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.core.error.callback.SimpleApiCallback;
import app.core.view.ViewQueue;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.data.repository.AppPreferences;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public abstract class BaseJokeListPresenter<T extends com.hannesdorfmann.mosby3.mvp.MvpView> extends ViewQueue<T> {

    protected static int pageSize = 20;

    public static int loadCount = 10;

    protected RealmResults<JokeModel> jokes;

    protected Realm realm = null;

    @Override
    @SuppressLint("BinaryOperationInTimber")
    public void attachView(T view) {
        super.attachView(view);
        // Opened after super.attachView, so queryJokes has a Realm while a view is attached; a
        // repeated attach reuses the instance that is already open.
        openRealm();
    }

    @Override
    @SuppressLint("BinaryOperationInTimber")
    public void detachView() {
        if (jokes != null) {
            // Releases the cached results before super.detachView() runs.
            jokes.removeAllChangeListeners();
        }

        super.detachView();
    }

    @Override
    public void destroy() {
        if (realm != null) {
            // close() is skipped when isClosed() reports true. The reference is always cleared, so the
            // next openRealm opens a fresh instance.
            if (!realm.isClosed()) {
                realm.close();
            }
            realm = null;
        }
        super.destroy();
    }

    /**
     * Opens the Realm lazily. Repeated calls return the same instance until destroy() clears it.
     */
    protected Realm openRealm() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    protected RealmResults<JokeModel> queryJokes(Screen item, CategoryModel category) {
        // realm must already be opened by openRealm, or this throws NullPointerException.
        RealmQuery<JokeModel> query = realm.where(JokeModel.class);
        int type = item.getType();

        // A description such as "cat" becomes the pattern *cat*, which matches any joke whose text
        // contains cat in any case. An empty or null description adds no text filter.
        if (!TextUtils.isEmpty(item.getDescription())) {
            query.like("joke", "*" + item.getDescription() + "*", Case.INSENSITIVE);
        }

        if (category != null) {
            query.equalTo("categoryId", category.realmGet$id());
        }

        // 4: favorites by date added, 2: by rating, 1: newest first
        if (type == 4) {
            query.equalTo("favorite", true)
                    .sort("addedToFavoriteDate", Sort.DESCENDING);
        } else if (type == 2) {
            query.sort("rating.rating", Sort.DESCENDING);
        } else if (type == 1) {
            // Any other type, for example 0 or 3, adds neither a favorite filter nor a sort.
            query.sort("id", Sort.DESCENDING);
        }

        // Stored in the field so that detachView() can release it later.
        jokes = query.findAllAsync();
        // findAllAsync returns at once, and the results are filled in the background. Callers
        // observe them through change listeners, which detachView removes.
        return jokes;
    }

    /**
     * Returns false for a null or already voted joke and true otherwise, even if the local write
     * fails, because applyVoteInRealm only logs. An unmanaged copy is changed directly, since
     * Realm forbids changing a managed object outside a transaction; the stored row is then
     * updated by id. A null context still writes locally but skips the remote call and the
     * preference counter.
     */
    public boolean voteUp(Context context, JokeModel joke) {

        if (joke != null && !joke.isVoted()) {
            if (!joke.isManaged()) {
                joke.voteUp();
            }

            applyVoteInRealm(context, joke.realmGet$id(), "up");

            if (context != null) {
                ((AppPreferences) MyApplication.getComponent(context).getManager()).recordUpVote();
            }

            return true;
        }

        return false;
    }

    /**
     * Mirror of voteUp that records a down vote.
     */
    public boolean voteDown(Context context, JokeModel joke) {
        if (joke != null && !joke.isVoted()) {
            if (!joke.isManaged()) {
                joke.voteDown();
            }
            applyVoteInRealm(context, joke.realmGet$id(), "down");

            if (context != null) {
                ((AppPreferences) MyApplication.getComponent(context).getManager()).recordDownVote();
            }

            return true;
        }

        return false;
    }

    /**
     * The joke's current favorite state decides the direction. Only adding a favorite is counted
     * in the preferences, and the result is false only for a null joke.
     */
    public boolean toggleFavorite(Context context, JokeModel joke) {
        if (joke == null) {
            return false;
        }

        if (joke.isFavorite()) {
            if (!joke.isManaged()) {
                joke.removeFromFavorite();
            }
            removeFavoriteInRealm(context, joke.realmGet$id());
        } else {
            if (!joke.isManaged()) {
                joke.addToFavorite();
            }
            addFavoriteInRealm(context, joke.realmGet$id());
            if (context != null) {
                ((AppPreferences) MyApplication.getComponent(context).getManager()).recordFavorite();
            }
        }

        return true;
    }

    /**
     * Enqueues the remote vote first, then updates the stored joke. Any vote string other than
     * "down" counts as an up vote, and a missing row is skipped without notice.
     */
    private void applyVoteInRealm(Context context, final int id, final String vote) {

        if (context != null) {
            MyApplication.getComponent(context).getJokeService()
                    .vote(id, vote)
                    .enqueue(new SimpleApiCallback());
        }

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            // executeTransaction commits when execute returns and cancels when it throws; the
            // exception then reaches the catch and is logged, not passed up.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    JokeModel joke = realm.where(JokeModel.class)
                            .equalTo("id", id)
                            .findFirst();

                    if (joke != null) {
                        if ("down".equals(vote)) {
                            joke.voteDown();
                        } else {
                            joke.voteUp();
                        }
                    }
                }
            });
        } catch (Exception e) {
            timber.log.Timber.w(e);
        } finally {
            // Each getDefaultInstance needs a matching close, and finally provides it even when
            // the transaction fails; realm stays null if opening itself threw.
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Marks the stored joke with this id as a favorite in its own short-lived Realm, or skips it
     * if absent; failures are only logged.
     */
    private void addFavoriteInRealm(Context context, final int id) {

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    JokeModel joke = realm.where(JokeModel.class)
                            .equalTo("id", id)
                            .findFirst();

                    if (joke != null) {
                        joke.addToFavorite();
                    }
                }
            });
        } catch (Exception e) {
            timber.log.Timber.w(e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Counterpart of addFavoriteInRealm that clears the favorite mark on the stored row.
     */
    private void removeFavoriteInRealm(Context context, final int id) {

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    JokeModel joke = realm.where(JokeModel.class)
                            .equalTo("id", id)
                            .findFirst();

                    if (joke != null) {
                        joke.removeFromFavorite();
                    }
                }
            });
        } catch (Exception e) {
            timber.log.Timber.w(e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
