/*
 * Stand-in for Realm's RealmChangeListener (io.realm);
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
