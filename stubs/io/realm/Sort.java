/*
 * Stand-in for Realm's io.realm.Sort (realm-android): the order of RealmQuery.findAllSorted.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
