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

    /** Tells whether the stored class has the field. */
    public boolean hasField(String field) {
        for (JsonNode name : table.path("fields")) {
            if (name.asText().equals(field)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the field to the stored class; stored rows get the model's default value for it. */
    public RealmObjectSchema addField(String field) {
        (table.get("fields") instanceof ArrayNode ? (ArrayNode) table.get("fields") : table.putArray("fields")).add(field);
        return this;
    }
}
