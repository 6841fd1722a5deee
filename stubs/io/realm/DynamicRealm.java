// Stand-in for Realm's DynamicRealm: the store seen by class name during a migration.
package io.realm;

public class DynamicRealm {
    private final Realm realm;

    DynamicRealm(Realm realm) {
        this.realm = realm;
    }

    /** Removes every stored object of the class with this simple name. */
    public void delete(String className) {
        realm.tables.remove(className);
    }
}
