// Stand-in for Realm's RealmObject: the base of stored model classes, which the Realm stand-in
// persists by Java serialization.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
