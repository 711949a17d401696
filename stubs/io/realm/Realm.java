/*
 * Stand-in for Realm's io.realm.Realm (realm-android, 0.8x API). Realm needs its native library and
 * build-time enhancement of the model classes, which a desktop JVM lacks, so this keeps the
 * objects in memory instead: one store for the life of the process, with a list of objects per
 * model class. A model's fields are every non-static, non-transient field of its class, read and
 * written by reflection; a field marked io.realm.annotations.PrimaryKey is its key.
 * As in Realm: getDefaultInstance hands out one counted instance per thread, and an instance
 * closed as often as it was handed out can no longer be used; a write transaction holds the one
 * write lock, so another thread's beginTransaction waits until it is committed, and a write
 * outside a transaction throws.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm implements Closeable {

    static final Store STORE = new Store();

    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    private int references;
    private boolean closed;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        Realm realm = INSTANCES.get();
        if (realm == null || realm.closed) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        realm.references++;
        return realm;
    }

    @Override
    public void close() {
        if (--references == 0) {
            closed = true;
        }
    }

    /**
     * A thread already in a transaction just takes the reentrant lock again, and one commit then
     * leaves it held, whereas Realm refuses nested transactions with IllegalStateException.
     */
    public void beginTransaction() {
        checkIfValid();
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        checkIfValid();
        WRITE_LOCK.unlock();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    /**
     * Stores a copy of the object (and of the object it links to) and returns the stored copy. The
     * copy's lists are the ones its class's constructor makes.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        // Objects are stored whatever their primary key, so copying one whose key is stored
        // already adds a second, where Realm refuses a duplicate primary key.
        checkInTransaction();
        return STORE.copy(object);
    }

    /**
     * Stores each JSON object of the array as an object of the class: each key sets the field of
     * the same name (keys with no such field are skipped, fields with no key keep their value), and
     * an object whose primary key is stored already is updated in place.
     */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        checkInTransaction();
        STORE.fromJson(clazz, json);
    }

    /**
     * Removes every stored object of the class.
     */
    public void clear(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        STORE.clear(clazz);
    }

    private void checkInTransaction() {
        checkIfValid();
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Only closure is checked here; Realm also throws when an instance is used from a thread other
     * than the one that opened it.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * The objects of the process, per model class.
     */
    static final class Store {

        private final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
        private final Map<Class<?>, Model> models = new HashMap<>();

        synchronized Model model(Class<?> clazz) {
            Model model = models.get(clazz);
            if (model == null) {
                model = new Model(clazz);
                models.put(clazz, model);
            }
            return model;
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> all(Class<E> clazz) {
            List<RealmObject> stored = objects.get(clazz);
            return stored == null ? new ArrayList<E>() : new ArrayList<>((List<E>) stored);
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E copy(E source) {
            Model model = model(source.getClass());
            E target = (E) create(model);
            for (Field field : model.fields) {
                Object value = model.get(field, source);
                if (value instanceof RealmObject) {
                    model.set(field, target, copy((RealmObject) value));
                } else if (field.getType() != RealmList.class) {
                    model.set(field, target, value);
                }
            }
            return target;
        }

        synchronized void fromJson(Class<? extends RealmObject> clazz, JSONArray json) {
            Model model = model(clazz);
            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    // A class with no PrimaryKey field reaches jsonValue with a null field and
                    // fails with a NullPointerException, where Realm rejects such a class with
                    // IllegalArgumentException.
                    RealmObject target = find(model, jsonValue(model.primaryKey, object));
                    if (target == null) {
                        target = create(model);
                    }
                    for (Field field : model.fields) {
                        if (object.has(field.getName())) {
                            model.set(field, target, jsonValue(field, object));
                        }
                    }
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("Could not map Json", e);
            }
        }

        /**
         * The JSON value under the field's name, turned into the field's type; a date is ISO 8601
         * text.
         */
        private static Object jsonValue(Field field, JSONObject json) throws JSONException {
            String key = field.getName();
            Class<?> type = field.getType();
            if (type == int.class) {
                return json.getInt(key);
            } else if (type == double.class) {
                return json.getDouble(key);
            } else if (type == boolean.class) {
                return json.getBoolean(key);
            } else if (type == Date.class) {
                return Date.from(OffsetDateTime.parse(json.getString(key)).toInstant());
            }
            // Any other field type, such as long, float or a linked object, falls through to
            // getString, so a String or a JSONException comes back and either way the call ends in
            // IllegalArgumentException, where Realm reads each type it supports.
            return json.getString(key);
        }

        synchronized void clear(Class<? extends RealmObject> clazz) {
            List<RealmObject> stored = objects.remove(clazz);
            if (stored != null) {
                for (RealmObject object : stored) {
                    object.removed = true;
                }
            }
        }

        private RealmObject find(Model model, Object key) {
            for (RealmObject object : objects.getOrDefault(model.type, Collections.<RealmObject>emptyList())) {
                if (Objects.equals(model.get(model.primaryKey, object), key)) {
                    return object;
                }
            }
            return null;
        }

        private RealmObject create(Model model) {
            RealmObject object = model.newInstance();
            objects.computeIfAbsent(model.type, type -> new ArrayList<>()).add(object);
            return object;
        }
    }

    /**
     * The fields of a model class, found by reflection.
     */
    static final class Model {

        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        Field primaryKey;
        private final Constructor<?> constructor;

        Model(Class<?> type) {
            this.type = type;
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    primaryKey = field;
                }
            }
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(type.getName() + " must have a constructor without arguments", e);
            }
        }

        Field field(String name) {
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getSimpleName() + ".");
        }

        Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        RealmObject newInstance() {
            try {
                return (RealmObject) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create " + type.getName(), e);
            }
        }
    }
}
