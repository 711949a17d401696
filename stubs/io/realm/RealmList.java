/*
 * Stand-in for Realm's io.realm.RealmList (realm-android, 0.8x API): a list of model objects held by
 * a model field. Realm needs its native library and build-time enhancement of the models, which a
 * desktop JVM lacks, so the in-memory stand-in (see io.realm.Realm) keeps the objects in a plain
 * list. A new list is unmanaged and changes freely; the list of a stored object is managed: it
 * changes only inside a write transaction, and an object added to it is stored first, as Realm
 * does.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    /**
     * Set when the list belongs to a stored object.
     */
    boolean managed;

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, stored(object));
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, stored(object));
    }

    @Override
    public E remove(int location) {
        if (managed) {
            Realm.STORE.checkInTransaction();
        }
        modCount++;
        return items.remove(location);
    }

    private E stored(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        return managed ? Realm.STORE.copyToList(object) : object;
    }
}
