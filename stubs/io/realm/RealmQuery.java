/*
 * Stand-in for Realm's RealmQuery, evaluated on the objects in memory (io.realm);
 * Realm's native code cannot load on the JVM.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Conditions are joined with "and"; or() starts an "or" branch; beginGroup() and endGroup() open and close a group.
 * A field may be a dotted path through linked objects, e.g. "rating.rating".
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Open groups, innermost first; each is a list of "or" branches of "and"-joined conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final List<List<Field>> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        beginGroup();
    }

    public RealmQuery<E> equalTo(String field, final Integer value) {
        // Any number field is compared by its long value, and a field of another type never
        // matches; Realm instead throws IllegalArgumentException when the field's type does not
        // fit the value.
        return add(field, v -> v instanceof Number && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String field, final Boolean value) {
        return add(field, v -> Boolean.valueOf(value).equals(v));
    }

    public RealmQuery<E> notEqualTo(String field, final Integer value) {
        return add(field, v -> !(v instanceof Number && ((Number) v).longValue() == value));
    }

    /** like: '*' in the pattern matches any run of characters, the rest matches itself. */
    public RealmQuery<E> like(String field, String value, Case casing) {
        // Only '*' is a wildcard here; Realm's like also takes '?' for exactly one character,
        // which this stub matches literally.
        String[] parts = value.split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = Pattern.quote(parts[i]);
        }
        int flags = Pattern.DOTALL | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        final Pattern pattern = Pattern.compile(String.join(".*", parts), flags);
        return add(field, v -> v != null && pattern.matcher(v.toString()).matches());
    }

    /** sort; a later call sorts within equal values of the earlier ones. */
    public RealmQuery<E> sort(String field, Sort order) {
        sortFields.add(Store.path(clazz, field));
        sortOrders.add(order);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<Predicate<Object>>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        final List<List<Predicate<Object>>> group = groups.pop();
        return add(o -> matches(group, o));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<Predicate<Object>>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    /** findAllAsync: the query runs at once, so the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    /** findFirst: the first match, or null. */
    public E findFirst() {
        List<E> list = run();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The matching managed objects of the store, sorted. */
    List<E> run() {
        realm.checkOpen();
        List<List<Predicate<Object>>> top = groups.peekLast();
        List<E> list = new ArrayList<>();
        for (E object : realm.store.table(clazz).values()) {
            if (matches(top, object)) {
                list.add(object);
            }
        }
        Collections.sort(list, (x, y) -> {
            for (int i = 0; i < sortFields.size(); i++) {
                int c = compare(Store.value(x, sortFields.get(i)), Store.value(y, sortFields.get(i)));
                if (c != 0) {
                    return sortOrders.get(i) == Sort.DESCENDING ? -c : c;
                }
            }
            return 0;
        });
        return list;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object x, Object y) {
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof String) {
            int c = ((String) x).compareToIgnoreCase((String) y);
            return c != 0 ? c : ((String) x).compareTo((String) y);
        }
        return ((Comparable<Object>) x).compareTo(y);
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object object) {
        for (List<Predicate<Object>> branch : group) {
            boolean all = true;
            for (Predicate<Object> condition : branch) {
                all = all && condition.test(object);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> add(String field, final Predicate<Object> test) {
        final List<Field> chain = Store.path(clazz, field);
        return add(o -> test.test(Store.value(o, chain)));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }
}
