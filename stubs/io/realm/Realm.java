/*
 * Stand-in for Realm's io.realm.Realm (realm-android, 0.8x API). Realm needs its native library and
 * build-time enhancement of the model classes, which a desktop JVM lacks, so this keeps the
 * objects in memory instead: one store for the life of the process, with a list of objects per
 * model class. A model's fields are every non-static, non-transient field of its class, read and
 * written by reflection; a field marked io.realm.annotations.PrimaryKey is its key.
 * As in Realm: getDefaultInstance hands out one counted instance per thread, and an instance
 * closed as often as it was handed out can no longer be used; writes through Realm, RealmObject,
 * RealmResults and a stored object's RealmList throw outside a write transaction (a model's own
 * setters can't be checked without the build-time enhancement); cancelTransaction, or closing an
 * instance inside a transaction, puts back what the store held when the transaction began.
 */
package io.realm;

import android.util.Log;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm implements Closeable {

    static final Store STORE = new Store();

    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();

    private int references;
    private boolean closed;
    private boolean inTransaction;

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
        if (references == 0) {
            Log.w("Realm", "Calling close() on a Realm that is already closed.");
            return;
        }
        references--;
        if (references == 0) {
            if (inTransaction) {
                cancelTransaction();
            }
            closed = true;
        }
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException(
                    "Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        STORE.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        inTransaction = false;
        STORE.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        inTransaction = false;
        STORE.cancel();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    /**
     * Stores a copy of the object (and of the objects it links to) and returns the stored copy.
     * An object whose primary key is already stored is refused.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfValid();
        return STORE.copy(object, false);
    }

    /**
     * As copyToRealm, but an object whose primary key is already stored overwrites the stored one
     * in place. Only for a model with a primary key.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        STORE.model(object.getClass()).checkHasPrimaryKey();
        return STORE.copy(object, true);
    }

    /**
     * Stores each JSON object of the array as an object of the class: each key sets the field of
     * the same name (keys with no such field are skipped, fields with no key keep their value), and
     * an object whose primary key is stored already is updated in place.
     */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        checkIfValid();
        STORE.model(clazz).checkHasPrimaryKey();
        STORE.fromJson(clazz, json);
    }

    /**
     * Removes every stored object of the class.
     */
    public void clear(Class<? extends RealmObject> clazz) {
        checkIfValid();
        STORE.clear(clazz);
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * The objects of the process, per model class, and the one write transaction open at a time.
     */
    static final class Store {

        private final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
        private final Map<Class<?>, Model> models = new HashMap<>();
        /**
         * Held by the thread whose write transaction is open; another thread's beginTransaction
         * waits for it, as in Realm.
         */
        private final ReentrantLock writeLock = new ReentrantLock();
        /**
         * Counts the changes, so RealmResults know when to look again.
         */
        private long version;
        private Snapshot snapshot;

        void begin() {
            writeLock.lock();
            synchronized (this) {
                snapshot = new Snapshot();
            }
        }

        void commit() {
            synchronized (this) {
                snapshot = null;
                version++;
            }
            writeLock.unlock();
        }

        void cancel() {
            synchronized (this) {
                snapshot.restore();
                snapshot = null;
                version++;
            }
            writeLock.unlock();
        }

        void checkInTransaction() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        synchronized long version() {
            return version;
        }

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

        synchronized <E extends RealmObject> E copy(E object, boolean update) {
            checkInTransaction();
            E stored = copy(object, update, new IdentityHashMap<RealmObject, RealmObject>());
            version++;
            return stored;
        }

        /**
         * An object added to a stored object's list: stored first, updating by primary key where the
         * model has one.
         */
        synchronized <E extends RealmObject> E copyToList(E object) {
            return copy(object, model(object.getClass()).primaryKey != null);
        }

        @SuppressWarnings("unchecked")
        private <E extends RealmObject> E copy(E source, boolean update, Map<RealmObject, RealmObject> copies) {
            if (source.managed && !source.removed) {
                return source;
            }
            E target = (E) copies.get(source);
            if (target != null) {
                return target;
            }
            Model model = model(source.getClass());
            if (model.primaryKey != null) {
                Object key = model.get(model.primaryKey, source);
                target = (E) find(model, key);
                if (target != null && !update) {
                    throw new IllegalArgumentException("Primary key constraint broken. Value already exists: " + key);
                }
            }
            if (target == null) {
                target = (E) create(model);
            }
            copies.put(source, target);
            for (Field field : model.fields) {
                Object value = model.get(field, source);
                if (field.getType() == RealmList.class) {
                    List<Object> items = value == null ? new ArrayList<>() : new ArrayList<Object>((RealmList<?>) value);
                    RealmList<RealmObject> list = managedList(model, field, target);
                    list.items.clear();
                    for (Object item : items) {
                        list.items.add(copy((RealmObject) item, update, copies));
                    }
                } else if (value instanceof RealmObject) {
                    model.set(field, target, copy((RealmObject) value, update, copies));
                } else if (value instanceof Date) {
                    model.set(field, target, new Date(((Date) value).getTime()));
                } else {
                    model.set(field, target, value);
                }
            }
            return target;
        }

        synchronized void fromJson(Class<? extends RealmObject> clazz, JSONArray json) {
            checkInTransaction();
            try {
                for (int i = 0; i < json.length(); i++) {
                    fromJson(clazz, json.getJSONObject(i));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("Could not map Json", e);
            } finally {
                version++;
            }
        }

        private RealmObject fromJson(Class<?> clazz, JSONObject json) throws JSONException {
            Model model = model(clazz);
            RealmObject target = null;
            if (model.primaryKey != null && json.has(model.primaryKey.getName())) {
                target = find(model, jsonValue(model.primaryKey, json));
            }
            if (target == null) {
                target = create(model);
            }
            for (Field field : model.fields) {
                String key = field.getName();
                if (!json.has(key)) {
                    continue;
                }
                if (field.getType() == RealmList.class) {
                    RealmList<RealmObject> list = managedList(model, field, target);
                    list.items.clear();
                    if (!json.isNull(key)) {
                        JSONArray array = json.getJSONArray(key);
                        Class<?> itemClass = (Class<?>) ((ParameterizedType) field.getGenericType())
                                .getActualTypeArguments()[0];
                        for (int i = 0; i < array.length(); i++) {
                            list.items.add(fromJson(itemClass, array.getJSONObject(i)));
                        }
                    }
                } else if (RealmObject.class.isAssignableFrom(field.getType())) {
                    model.set(field, target, json.isNull(key) ? null : fromJson(field.getType(), json.getJSONObject(key)));
                } else {
                    model.set(field, target, jsonValue(field, json));
                }
            }
            return target;
        }

        /**
         * The JSON value under the field's name, turned into the field's type.
         */
        private static Object jsonValue(Field field, JSONObject json) throws JSONException {
            String key = field.getName();
            Class<?> type = field.getType();
            if (json.isNull(key)) {
                if (type.isPrimitive()) {
                    throw new IllegalArgumentException("Trying to set non-nullable field '" + key + "' to null.");
                }
                return null;
            }
            if (type == String.class) {
                return json.getString(key);
            } else if (type == int.class || type == Integer.class) {
                return json.getInt(key);
            } else if (type == long.class || type == Long.class) {
                return json.getLong(key);
            } else if (type == double.class || type == Double.class) {
                return json.getDouble(key);
            } else if (type == float.class || type == Float.class) {
                return (float) json.getDouble(key);
            } else if (type == boolean.class || type == Boolean.class) {
                return json.getBoolean(key);
            } else if (type == Date.class) {
                Object value = json.get(key);
                if (value instanceof Number) {
                    return new Date(((Number) value).longValue());
                }
                return parseDate(json.getString(key));
            }
            throw new IllegalArgumentException("Field '" + key + "' of type " + type.getName() + " can't be read from Json");
        }

        /**
         * Milliseconds since 1970 written as text, or an ISO 8601 date (without an offset: UTC).
         */
        private static Date parseDate(String text) {
            if (text.matches("-?\\d+")) {
                return new Date(Long.parseLong(text));
            }
            try {
                return Date.from(OffsetDateTime.parse(text).toInstant());
            } catch (DateTimeParseException notWithOffset) {
                try {
                    return Date.from(LocalDateTime.parse(text).toInstant(ZoneOffset.UTC));
                } catch (DateTimeParseException notDateTime) {
                    try {
                        return Date.from(LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC));
                    } catch (DateTimeParseException notDate) {
                        throw new IllegalArgumentException("Could not parse date: " + text, notDate);
                    }
                }
            }
        }

        synchronized void remove(RealmObject object) {
            checkInTransaction();
            List<RealmObject> stored = objects.get(object.getClass());
            stored.remove(object);
            object.removed = true;
            // Links to the removed object go too: list entries are dropped, single links set null.
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                Model model = model(entry.getKey());
                for (RealmObject other : entry.getValue()) {
                    for (Field field : model.fields) {
                        Object value = model.get(field, other);
                        if (value == object) {
                            model.set(field, other, null);
                        } else if (value instanceof RealmList) {
                            while (((RealmList<?>) value).items.remove(object)) {
                                // Removes every entry of the object.
                            }
                        }
                    }
                }
            }
            version++;
        }

        synchronized void clear(Class<? extends RealmObject> clazz) {
            checkInTransaction();
            for (RealmObject object : all(clazz)) {
                remove(object);
            }
            version++;
        }

        private RealmObject find(Model model, Object key) {
            List<RealmObject> stored = objects.get(model.type);
            if (stored != null) {
                for (RealmObject object : stored) {
                    if (Objects.equals(model.get(model.primaryKey, object), key)) {
                        return object;
                    }
                }
            }
            return null;
        }

        /**
         * A new stored object of the model, its lists managed and empty.
         */
        private RealmObject create(Model model) {
            RealmObject object = model.newInstance();
            for (Field field : model.fields) {
                if (field.getType() == RealmList.class) {
                    managedList(model, field, object).items.clear();
                }
            }
            List<RealmObject> stored = objects.get(model.type);
            if (stored == null) {
                stored = new ArrayList<>();
                objects.put(model.type, stored);
            }
            stored.add(object);
            object.managed = true;
            object.removed = false;
            return object;
        }

        @SuppressWarnings("unchecked")
        private static RealmList<RealmObject> managedList(Model model, Field field, RealmObject object) {
            RealmList<RealmObject> list = (RealmList<RealmObject>) model.get(field, object);
            if (list == null || !list.managed) {
                list = new RealmList<>();
                list.managed = true;
                model.set(field, object, list);
            }
            return list;
        }

        /**
         * What the store held when the write transaction began: the objects of each class, each
         * object's field values and each list's entries.
         */
        private final class Snapshot {

            private final Map<Class<?>, List<RealmObject>> stored = new HashMap<>();
            private final Map<RealmObject, Object[]> values = new IdentityHashMap<>();
            private final Map<RealmList<?>, List<RealmObject>> lists = new IdentityHashMap<>();

            Snapshot() {
                for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                    stored.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                    Model model = model(entry.getKey());
                    for (RealmObject object : entry.getValue()) {
                        Object[] fieldValues = new Object[model.fields.size()];
                        for (int i = 0; i < fieldValues.length; i++) {
                            fieldValues[i] = model.get(model.fields.get(i), object);
                            if (fieldValues[i] instanceof RealmList) {
                                lists.put((RealmList<?>) fieldValues[i],
                                        new ArrayList<RealmObject>(((RealmList<?>) fieldValues[i]).items));
                            }
                        }
                        values.put(object, fieldValues);
                    }
                }
            }

            @SuppressWarnings("unchecked")
            void restore() {
                for (List<RealmObject> current : objects.values()) {
                    for (RealmObject object : current) {
                        if (!values.containsKey(object)) {
                            object.removed = true;
                        }
                    }
                }
                objects.clear();
                objects.putAll(stored);
                for (Map.Entry<RealmObject, Object[]> entry : values.entrySet()) {
                    Model model = model(entry.getKey().getClass());
                    for (int i = 0; i < entry.getValue().length; i++) {
                        model.set(model.fields.get(i), entry.getKey(), entry.getValue()[i]);
                    }
                    entry.getKey().removed = false;
                }
                for (Map.Entry<RealmList<?>, List<RealmObject>> entry : lists.entrySet()) {
                    List<RealmObject> items = (List<RealmObject>) entry.getKey().items;
                    items.clear();
                    items.addAll(entry.getValue());
                }
            }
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
            for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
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

        void checkHasPrimaryKey() {
            if (primaryKey == null) {
                throw new IllegalArgumentException(
                        "A RealmObject with no @PrimaryKey cannot be updated: " + type.toString());
            }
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
