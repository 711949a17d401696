/*
 * Stand-in for Realm's io.realm.RealmList (realm-android, 0.8x API): a list of model objects held by
 * a model field. Realm needs its native library and build-time enhancement of the models, which a
 * desktop JVM lacks, so the in-memory stand-in (see io.realm.Realm) keeps the objects in a plain
 * list.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * set and remove throw UnsupportedOperationException here; Realm's list supports both.
 */
public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items = new ArrayList<>();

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
        items.add(location, object);
        modCount++;
    }
}
