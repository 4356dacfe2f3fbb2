/* Stand-in for Realm's Sort (io.realm); Realm's native code cannot load on the JVM. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
