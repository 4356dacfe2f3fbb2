/* Stand-in for Realm's RealmSchema (io.realm); Realm's native code cannot load on the JVM. */
package io.realm;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class RealmSchema {
    private final ObjectNode tables;

    RealmSchema(ObjectNode tables) {
        this.tables = tables;
    }

    /** The schema of the class stored under that simple name, or null when the file has none. */
    public RealmObjectSchema get(String className) {
        JsonNode table = tables.get(className);
        return table instanceof ObjectNode ? new RealmObjectSchema((ObjectNode) table) : null;
    }
}
