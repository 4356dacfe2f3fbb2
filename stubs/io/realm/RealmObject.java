/*
 * Stand-in for Realm's RealmObject, the base class of the models (io.realm);
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

/**
 * Managed fields may change outside a transaction here, while Realm throws IllegalStateException.
 */
public abstract class RealmObject {
    /** The store holding this instance; null for a new object or a detached copy. */
    Store store;

    /** True for an instance the store holds, false for a new object or a copyFromRealm copy. */
    public final boolean isManaged() {
        return store != null;
    }
}
