/*
 * Stand-in for Realm (io.realm): an in-memory object store, kept in the app's files folder;
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One open handle on a store. Objects found through it are the store's own (managed) instances,
 * so changes made to them inside a transaction are kept; the file is written on every commit.
 */
public class Realm {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    /** Stores by file path, loaded from their file on the first instance after init. */
    private static final Map<String, Store> stores = new HashMap<>();

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Keeps the context for its files folder. With a context other than the kept one (a new app
     * start), stores are read again from their files.
     */
    public static synchronized void init(Context context) {
        if (Realm.context != context) {
            stores.clear();
        }
        Realm.context = context;
    }

    /** Sets the default configuration. */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        RealmConfiguration config = defaultConfiguration != null ? defaultConfiguration : new RealmConfiguration.Builder().build();
        File file = new File(context.getFilesDir(), config.name);
        Store store = stores.get(file.getPath());
        if (store == null) {
            store = new Store(file, config);
            stores.put(file.getPath(), store);
        }
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction and commits it (file written, change listeners notified). When it
     * throws, every change made in it is undone and the error is thrown on.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        // Realm throws IllegalStateException when a write transaction is already running; here
        // begin() starts over and replaces the saved state.
        store.begin();
        try {
            transaction.execute(this);
            store.commit();
        } catch (RuntimeException | Error e) {
            store.cancel();
            throw e;
        }
    }

    /**
     * Runs the transaction at once on the calling thread with an instance of its own, then posts
     * onSuccess or onError to the calling thread's looper (the main looper if it has none).
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkOpen();
        // Realm's own version runs the transaction on a background thread, returns a
        // RealmAsyncTask, and throws when callbacks are given on a thread without a looper; this
        // one returns nothing.
        Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        Realm realm = new Realm(store);
        try {
            realm.executeTransaction(transaction);
            if (onSuccess != null) {
                handler.post(onSuccess::onSuccess);
            }
        } catch (final Throwable e) {
            if (onError != null) {
                handler.post(() -> onError.onError(e));
            }
        } finally {
            realm.close();
        }
    }

    /** Stores the objects by their id, replacing stored ones; returns the stored instances. */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        List<E> list = new ArrayList<>();
        for (E object : objects) {
            // This works outside a transaction too and keys objects by a field named id; Realm
            // throws IllegalStateException outside one and keys by the @PrimaryKey field.
            list.add(store.copyIn(object));
        }
        return list;
    }

    /** Detached deep copies of the objects, linked objects included. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add(Store.copyOut(object));
        }
        return list;
    }

    public void close() {
        closed = true;
    }

    /** Tells whether this instance is closed. */
    public boolean isClosed() {
        return closed;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
