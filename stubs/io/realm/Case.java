/* Stand-in for Realm's Case (io.realm); Realm's native code cannot load on the JVM. */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
