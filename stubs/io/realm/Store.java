/*
 * Stand-in for Realm (io.realm): the objects of one store and their file;
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per model class: value of the id field to the managed instance. A field holding
 * another model points at that model's managed instance and is saved as its id, so an update of
 * the linked object shows through every object linking to it. The file holds
 * {"schemaVersion": n, "tables": {"SimpleClassName": {"fields": [..], "rows": [{field: value}]}}}.
 */
final class Store {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /** Results that have change listeners. */
    final Set<RealmResults<?>> listening = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    private final File file;
    private final long schemaVersion;
    /** The tables as last read or written, by simple class name. */
    private final ObjectNode data;
    /** Tables read into objects so far; the others are read from data when first needed. */
    private final Map<Class<?>, Map<Object, RealmObject>> tables = new LinkedHashMap<>();
    /** Tables and shallow copies of their objects from the start of the running transaction. */
    private Map<Class<?>, Map<Object, RealmObject>> savedTables;
    private Map<RealmObject, RealmObject> savedValues;

    Store(File file, RealmConfiguration config) {
        this.file = file;
        this.schemaVersion = config.schemaVersion;
        try {
            JsonNode root = file.exists() ? MAPPER.readTree(file) : MAPPER.createObjectNode();
            data = root.get("tables") instanceof ObjectNode ? (ObjectNode) root.get("tables") : MAPPER.createObjectNode();
            long version = root.path("schemaVersion").asLong(schemaVersion);
            // A file with a higher schema version opens as it is, and a lower one with no
            // migration just loads; Realm throws IllegalArgumentException for the first and
            // RealmMigrationNeededException when the schema changed with no migration.
            if (version < schemaVersion && config.migration != null) {
                config.migration.migrate(new DynamicRealm(data), version, schemaVersion);
                save();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> Map<Object, E> table(Class<E> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            tables.put(clazz, table = new LinkedHashMap<>());
            for (JsonNode row : data.path(clazz.getSimpleName()).path("rows")) {
                RealmObject object = newObject(clazz);
                object.store = this;
                for (Field f : fields(clazz)) {
                    if (row.has(f.getName())) {
                        set(f, object, read(row.get(f.getName()), f.getType()));
                    }
                }
                table.put(id(object), object);
            }
        }
        return (Map<Object, E>) table;
    }

    /** The managed instance with the source's id, created if absent, given the source's values. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copyIn(E source) {
        if (source.store == this) {
            return source;
        }
        Map<Object, E> table = table((Class<E>) source.getClass());
        E object = table.get(id(source));
        if (object == null) {
            object = (E) newObject(source.getClass());
            object.store = this;
            table.put(id(source), object);
        }
        return copyFields(source, object, this);
    }

    /** A detached deep copy. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copyOut(E source) {
        return copyFields(source, (E) newObject(source.getClass()), null);
    }

    /** Copies every field; linked objects go through copyIn into the store, or copyOut without one. */
    private static <E extends RealmObject> E copyFields(E source, E target, Store store) {
        for (Field f : fields(source.getClass())) {
            Object value = get(f, source);
            if (value instanceof RealmObject) {
                value = store != null ? store.copyIn((RealmObject) value) : copyOut((RealmObject) value);
            }
            set(f, target, value instanceof Date ? new Date(((Date) value).getTime()) : value);
        }
        return target;
    }

    /** Remembers every table and value, so that cancel() can put them back. */
    void begin() {
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, Map<Object, RealmObject>> e : tables.entrySet()) {
            savedTables.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            for (RealmObject object : e.getValue().values()) {
                savedValues.put(object, assign(object, newObject(object.getClass())));
            }
        }
    }

    /** Undoes the running transaction; objects it added are no longer managed. */
    void cancel() {
        for (Map<Object, RealmObject> table : tables.values()) {
            for (RealmObject object : table.values()) {
                object.store = savedValues.containsKey(object) ? this : null;
            }
        }
        tables.clear();
        tables.putAll(savedTables);
        for (Map.Entry<RealmObject, RealmObject> e : savedValues.entrySet()) {
            assign(e.getValue(), e.getKey());
        }
        savedTables = null;
        savedValues = null;
    }

    /** Writes the file, then tells every results with change listeners that the store changed. */
    void commit() {
        try {
            save();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        savedTables = null;
        savedValues = null;
        for (RealmResults<?> results : new ArrayList<>(listening)) {
            results.changed();
        }
    }

    private void save() throws IOException {
        for (Map.Entry<Class<?>, Map<Object, RealmObject>> e : tables.entrySet()) {
            ObjectNode table = data.putObject(e.getKey().getSimpleName());
            ArrayNode names = table.putArray("fields");
            ArrayNode rows = table.putArray("rows");
            for (Field f : fields(e.getKey())) {
                names.add(f.getName());
            }
            for (RealmObject object : e.getValue().values()) {
                ObjectNode row = rows.addObject();
                for (Field f : fields(object.getClass())) {
                    Object value = get(f, object);
                    row.set(f.getName(), MAPPER.valueToTree(value instanceof RealmObject ? id(value) : value));
                }
            }
        }
        ObjectNode root = MAPPER.createObjectNode();
        root.put("schemaVersion", schemaVersion);
        root.set("tables", data);
        file.getParentFile().mkdirs();
        MAPPER.writeValue(file, root);
    }

    /** A value as read from the file; a linked object is found in its table by the stored id. */
    @SuppressWarnings("unchecked")
    private Object read(JsonNode node, Class<?> type) {
        if (node.isNull() || !RealmObject.class.isAssignableFrom(type)) {
            return node.isNull() ? null : MAPPER.convertValue(node, type);
        }
        return table((Class<RealmObject>) type).get(read(node, field(type, "id").getType()));
    }

    /** The stored fields of a model class: its own and inherited ones, neither static nor transient. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = FIELDS.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Fields marked @Ignore are still stored here; Realm leaves them out, as it
                    // does static and transient ones.
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            FIELDS.put(clazz, list);
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    /** The fields along a dotted path, e.g. "rating.rating" from a joke through its rating. */
    static List<Field> path(Class<?> clazz, String path) {
        List<Field> chain = new ArrayList<>();
        for (String name : path.split("\\.")) {
            chain.add(field(clazz, name));
            clazz = chain.get(chain.size() - 1).getType();
        }
        return chain;
    }

    static Object value(Object object, List<Field> chain) {
        for (Field f : chain) {
            object = object != null ? get(f, object) : null;
        }
        return object;
    }

    private static Object id(Object object) {
        return get(field(object.getClass(), "id"), object);
    }

    private static RealmObject assign(RealmObject source, RealmObject target) {
        for (Field f : fields(source.getClass())) {
            set(f, target, get(f, source));
        }
        return target;
    }

    private static RealmObject newObject(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz + " needs a constructor without arguments", e);
        }
    }

    private static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
