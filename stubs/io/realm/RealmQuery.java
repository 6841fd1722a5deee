// Stand-in for Realm's RealmQuery: conditions on field values (a dotted name follows a link, as
// "fromLanguage.code"), matched against the stored objects in stored order; outside a transaction
// the results are copies.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<List<Object>> allowed = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        fields.add(fieldName);
        allowed.add(Collections.singletonList(value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        fields.add(fieldName);
        allowed.add(Arrays.asList((Object[]) values));
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm);
        for (RealmObject object : realm.snapshot(clazz)) {
            boolean matches = true;
            for (int i = 0; i < fields.size() && matches; i++) {
                matches = allowed.get(i).contains(valueOf(object, fields.get(i)));
            }
            if (matches) {
                results.add(clazz.cast(realm.inTransaction() ? object : Realm.copy(object)));
            }
        }
        return results;
    }

    /** The first match in stored order, or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private static Object valueOf(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = read(object, name);
        }
        return object;
    }

    private static Object read(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // Declared in a superclass.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }
}
