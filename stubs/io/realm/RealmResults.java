/*
 * Stand-in for Realm's io.realm.RealmResults (realm-android, 0.8x API): the objects a RealmQuery
 * found in the in-memory store (see io.realm.Realm). A live list, as in Realm: each read runs its
 * query again, so it lists what the store holds now.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Lacks sort and where; it only reads.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> matcher;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> matcher) {
        this.realm = realm;
        this.clazz = clazz;
        this.matcher = matcher;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    private List<E> rows() {
        realm.checkIfValid();
        List<E> found = Realm.STORE.all(clazz);
        found.removeIf(matcher.negate());
        return found;
    }
}
