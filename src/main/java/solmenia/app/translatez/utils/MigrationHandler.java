package solmenia.app.translatez.utils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import solmenia.app.translatez.helpers.PreferenceStore;

/**
 * Brings stored data up to the schema version set in MainApplication. Data older than version 5
 * keeps its history, starred items and photos, but its language rows are dropped so that
 * AppInitializer seeds them again from the shipped file.
 */
public class MigrationHandler implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        if (oldVersion < 5) {
            realm.delete("Language");
            PreferenceStore.setCreatedLanguages(false);
        }
    }
}
