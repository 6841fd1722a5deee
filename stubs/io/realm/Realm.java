// Stand-in for Realm (io.realm.Realm): one store per default configuration, kept in memory and
// written whole to the configured file (schema version, then the tables, by Java serialization)
// on every commit, so stored objects survive a restart. Queries in a transaction hand out the
// stored objects; outside one they hand out copies, whose transient fields start clear.
package io.realm;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    static File filesDir;
    private static Realm defaultInstance;

    private final RealmConfiguration configuration;
    // Tables by the simple class name of their objects, each in stored order.
    HashMap<String, ArrayList<RealmObject>> tables = new HashMap<>();
    // Held from beginTransaction to commitTransaction; queries take it too.
    private final ReentrantLock lock = new ReentrantLock();

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    /**
     * Opens the configuration's store at once: reads its file if there is one and migrates data
     * stored under an older schema version.
     */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultInstance = new Realm(configuration);
    }

    public static synchronized Realm getDefaultInstance() {
        return defaultInstance;
    }

    @SuppressWarnings("unchecked")
    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        long version = configuration.schemaVersion;
        if (configuration.file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(configuration.file))) {
                version = in.readLong();
                tables = (HashMap<String, ArrayList<RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + configuration.file, e);
            }
        }
        if (version < configuration.schemaVersion) {
            configuration.migration.migrate(new DynamicRealm(this), version, configuration.schemaVersion);
            write();
        }
    }

    public void beginTransaction() {
        lock.lock();
    }

    /** Writes the whole store to its file and ends the transaction. */
    public void commitTransaction() {
        try {
            write();
        } finally {
            lock.unlock();
        }
    }

    /** Stores a copy of the object and returns that stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        E stored = copy(object);
        table(object.getClass()).add(stored);
        return stored;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Nothing to release: every commit has already been written. */
    @Override
    public void close() {
    }

    ArrayList<RealmObject> table(Class<?> clazz) {
        ArrayList<RealmObject> table = tables.get(clazz.getSimpleName());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz.getSimpleName(), table);
        }
        return table;
    }

    /** A copy of the class's table, taken while no other thread is in a transaction. */
    ArrayList<RealmObject> snapshot(Class<?> clazz) {
        lock.lock();
        try {
            return new ArrayList<>(table(clazz));
        } finally {
            lock.unlock();
        }
    }

    boolean inTransaction() {
        return lock.isHeldByCurrentThread();
    }

    /** A detached copy of the object, by a serialization round trip. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (E) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy " + object, e);
        }
    }

    void remove(RealmObject object) {
        ArrayList<RealmObject> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                return;
            }
        }
    }

    private void write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(configuration.file))) {
            out.writeLong(configuration.schemaVersion);
            out.writeObject(tables);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + configuration.file, e);
        }
    }
}
