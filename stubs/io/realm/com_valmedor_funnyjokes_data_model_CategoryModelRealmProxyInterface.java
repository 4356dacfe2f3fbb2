/*
 * Stand-in for a Realm proxy interface: the accessors CategoryModel implements (io.realm);
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

import java.util.Date;

public interface com_valmedor_funnyjokes_data_model_CategoryModelRealmProxyInterface {
    Date realmGet$createdAt();
    int realmGet$id();
    int realmGet$jokeCount();
    String realmGet$name();
    int realmGet$priority();
    boolean realmGet$saw();
    void realmSet$createdAt(Date value);
    void realmSet$id(int value);
    void realmSet$jokeCount(int value);
    void realmSet$name(String value);
    void realmSet$priority(int value);
    void realmSet$saw(boolean value);
}
