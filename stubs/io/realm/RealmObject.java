/*
 * Stand-in for Realm's io.realm.RealmObject (realm-android, 0.8x API): the base class of the model
 * classes. Realm needs its native library and build-time enhancement of the models, which a
 * desktop JVM lacks, so the in-memory stand-in (see io.realm.Realm) keeps the model objects
 * themselves: an object is managed once Realm stored it, and stays valid until it is removed.
 */
package io.realm;

public abstract class RealmObject {

    /**
     * Set when the store holds this object; removed is set when it is taken out again. Transient,
     * so they are not taken for model fields.
     */
    transient boolean managed;
    transient boolean removed;

    /**
     * False once the object was removed from the Realm; an object not stored yet is valid.
     */
    public boolean isValid() {
        return !removed;
    }

    /**
     * Removes the object from the Realm, and from every list and link of the other stored objects
     * that point to it. Only inside a write transaction.
     */
    public void removeFromRealm() {
        if (!managed) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (removed) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        Realm.STORE.remove(this);
    }
}
