/* Stand-in for Realm's RealmObjectSchema (io.realm); Realm's native code cannot load on the JVM. */
package io.realm;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class RealmObjectSchema {
    private final ObjectNode table;

    RealmObjectSchema(ObjectNode table) {
        this.table = table;
    }

    /** Tells whether the stored class has an index on the field. */
    public boolean hasIndex(String field) {
        for (JsonNode name : table.path("indexes")) {
            if (name.asText().equals(field)) {
                return true;
            }
        }
        return false;
    }

    /** Records an index on the field; queries here scan the rows, so it changes no result. */
    public RealmObjectSchema addIndex(String field) {
        (table.get("indexes") instanceof ArrayNode ? (ArrayNode) table.get("indexes") : table.putArray("indexes")).add(field);
        // The field is appended without checks; Realm throws for an unknown field or one that is
        // already indexed.
        return this;
    }
}
