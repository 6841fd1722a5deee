// Stand-in for Realm's RealmResults: a snapshot list of the stored objects a query matched.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final transient Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    /** Removes the matched objects from the store; call inside a transaction. */
    public void deleteAllFromRealm() {
        for (E object : this) {
            realm.remove(object);
        }
        clear();
    }
}
