/*
 * Stand-in for Realm's io.realm.RealmQuery (realm-android, 0.8x API): conditions on the fields of
 * one model class, run over the objects the in-memory store holds (see io.realm.Realm). As in
 * Realm, conditions in a row must all hold, and or() starts another set of conditions of which
 * one set must hold (so a, b, or(), c means (a and b) or c). String conditions are case sensitive.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Realm.Model model;
    /**
     * The sets of conditions joined by or(), the last one being filled.
     */
    private final List<List<Predicate<Object>>> sets = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.model = Realm.STORE.model(clazz);
        sets.add(new ArrayList<Predicate<Object>>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        // The field's type is not checked: a non-String field fails with ClassCastException only
        // when results are read, where Realm throws as the query is built.
        final Field field = model.field(fieldName);
        return add(object -> {
            Object current = model.get(field, object);
            return current != null && ((String) current).contains(value);
        });
    }

    public RealmQuery<E> or() {
        sets.add(new ArrayList<Predicate<Object>>());
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, this::matches);
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A value of another type than the field never matches here, where Realm throws
     * IllegalArgumentException for the type mismatch.
     */
    private RealmQuery<E> equal(String fieldName, Object value) {
        final Field field = model.field(fieldName);
        return add(object -> Objects.equals(model.get(field, object), value));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        sets.get(sets.size() - 1).add(condition);
        return this;
    }

    /**
     * True for an object that meets every condition of at least one set.
     */
    private boolean matches(Object object) {
        for (List<Predicate<Object>> conditions : sets) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                return true;
            }
        }
        return false;
    }
}
