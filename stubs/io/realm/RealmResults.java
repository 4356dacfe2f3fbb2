/* Stand-in for Realm's RealmResults (io.realm); Realm's native code cannot load on the JVM. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the matches found when the query ran. After a commit, results that have change listeners
 * run their query again and call the listeners, posted to the main looper; the others keep their
 * rows (whose objects still show every change made to them).
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        this.rows = query.run();
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** isValid: false once the instance that made these results is closed. */
    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        return rows != null;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        realm.store.listening.add(this);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.store.listening.remove(this);
    }

    /** Called on commit. */
    void changed() {
        // Listeners always run on the main looper; Realm calls them on the looper of the thread
        // that added them.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isValid()) {
                removeAllChangeListeners();
            } else if (!listeners.isEmpty()) {
                rows = query.run();
                for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
                    listener.onChange(this);
                }
            }
        });
    }
}
