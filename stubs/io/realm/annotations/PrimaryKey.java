/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey (realm-android): marks the model field that
 * identifies an object, so createOrUpdateAllFromJson updates the stored object with the same key
 * in place. Kept at run time, because the in-memory io.realm stand-in
 * finds it by reflection (Realm itself reads it at build time).
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
