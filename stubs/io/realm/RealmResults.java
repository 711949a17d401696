/*
 * Stand-in for Realm's io.realm.RealmResults (realm-android, 0.8x API): the objects a RealmQuery
 * found in the in-memory store (see io.realm.Realm). A live list, as in Realm: after each change
 * to the store it runs its query again on the next read, so it lists what the store holds now.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> matcher;
    /**
     * Null for the order in which the objects were stored.
     */
    private final Comparator<Object> order;
    private List<E> rows;
    private long version;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> matcher, Comparator<Object> order) {
        this.realm = realm;
        this.clazz = clazz;
        this.matcher = matcher;
        this.order = order;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * Removes every object of the results from the Realm. Only inside a write transaction.
     */
    @Override
    public void clear() {
        Realm.STORE.checkInTransaction();
        for (E object : new ArrayList<>(rows())) {
            object.removeFromRealm();
        }
    }

    private List<E> rows() {
        realm.checkIfValid();
        long current = Realm.STORE.version();
        if (rows == null || version != current) {
            List<E> found = new ArrayList<>();
            for (E object : Realm.STORE.all(clazz)) {
                if (matcher.test(object)) {
                    found.add(object);
                }
            }
            if (order != null) {
                found.sort(order);
            }
            rows = found;
            version = current;
        }
        return rows;
    }
}
