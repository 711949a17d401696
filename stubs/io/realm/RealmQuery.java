/*
 * Stand-in for Realm's io.realm.RealmQuery (realm-android, 0.8x API): conditions on the fields of
 * one model class, run over the objects the in-memory store holds (see io.realm.Realm). As in
 * Realm, conditions in a row must all hold, or() starts another set of conditions of which one
 * set must hold (so a, b, or(), c means (a and b) or c), and beginGroup/endGroup bracket
 * conditions. String conditions are case sensitive.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Realm.Model model;
    /**
     * One entry per open group: the sets of conditions joined by or(), the last one being filled.
     */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.model = Realm.STORE.model(clazz);
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        final Field field = model.field(fieldName);
        return add(object -> Objects.equals(model.get(field, object), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        final Field field = model.field(fieldName);
        return add(object -> {
            Object current = model.get(field, object);
            return current == null || value == null
                    ? current == value
                    : ((Number) current).longValue() == value.longValue();
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        final Field field = model.field(fieldName);
        return add(object -> Objects.equals(model.get(field, object), value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        final Field field = model.field(fieldName);
        return add(object -> {
            Object current = model.get(field, object);
            return current != null && ((String) current).contains(value);
        });
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        final Field field = model.field(fieldName);
        return add(object -> {
            Object current = model.get(field, object);
            return current != null && ((String) current).startsWith(value);
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        final Field field = model.field(fieldName);
        final Set<String> accepted = new HashSet<>(Arrays.asList(values));
        return add(object -> accepted.contains(model.get(field, object)));
    }

    public RealmQuery<E> or() {
        List<List<Predicate<Object>>> group = groups.peek();
        if (group.get(group.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        group.add(new ArrayList<Predicate<Object>>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new UnsupportedOperationException("Unbalanced parenthesis: endGroup() without beginGroup()");
        }
        return add(matcher(groups.pop()));
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, matcher(), null);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        final Field field = model.field(fieldName);
        Comparator<Object> order = (first, second) -> compare(model.get(field, first), model.get(field, second));
        return new RealmResults<>(realm, clazz, matcher(), sortOrder == Sort.DESCENDING ? order.reversed() : order);
    }

    public E findFirst() {
        realm.checkIfValid();
        Predicate<Object> matcher = matcher();
        for (E object : Realm.STORE.all(clazz)) {
            if (matcher.test(object)) {
                return object;
            }
        }
        return null;
    }

    public long count() {
        return findAll().size();
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private Predicate<Object> matcher() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        return matcher(groups.peek());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<Predicate<Object>>());
        return group;
    }

    /**
     * True for an object that meets every condition of at least one set of the group.
     */
    private static Predicate<Object> matcher(List<List<Predicate<Object>>> group) {
        if (group.size() > 1 && group.get(group.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
        final List<List<Predicate<Object>>> sets = new ArrayList<>(group);
        return object -> {
            for (List<Predicate<Object>> conditions : sets) {
                boolean all = true;
                for (Predicate<Object> condition : conditions) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        };
    }

    /**
     * Ascending order of field values, null first.
     */
    @SuppressWarnings("unchecked")
    private static int compare(Object first, Object second) {
        if (first == second) {
            return 0;
        } else if (first == null) {
            return -1;
        } else if (second == null) {
            return 1;
        }
        return ((Comparable<Object>) first).compareTo(second);
    }
}
