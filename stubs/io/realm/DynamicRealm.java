/*
 * Stand-in for Realm's DynamicRealm, given to a migration (io.realm);
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(ObjectNode tables) {
        schema = new RealmSchema(tables);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
