/*
 * Stand-in for Realm's io.realm.RealmObject (realm-android, 0.8x API): the base class of the model
 * classes. Realm needs its native library and build-time enhancement of the models, which a
 * desktop JVM lacks, so the in-memory stand-in (see io.realm.Realm) keeps the model objects
 * themselves: an object stays valid until Realm.clear removes it.
 */
package io.realm;

/**
 * Lacks removeFromRealm; only Realm.clear removes objects here.
 */
public abstract class RealmObject {

    /**
     * Set when the store takes the object out again. Transient, so it is not taken for a model
     * field.
     */
    transient boolean removed;

    /**
     * False once the object was removed from the Realm; an object not stored yet is valid.
     */
    public boolean isValid() {
        return !removed;
    }
}
