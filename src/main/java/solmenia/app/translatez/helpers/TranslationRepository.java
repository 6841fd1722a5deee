package solmenia.app.translatez.helpers;

import io.realm.Realm;
import io.realm.RealmResults;

import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.model.HistoryItem;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.model.LanguageChangeEvent;
import solmenia.app.translatez.model.PhotoDetail;
import solmenia.app.translatez.model.StarredTranslation;
import solmenia.app.translatez.notify.StarNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Singleton over the default Realm: languages, the selected and recent languages, history, starred
 * translations and photos. Lists are new ArrayLists of copies of the stored objects; query results
 * come in stored order, so the newest item is the last stored one.
 */
public class TranslationRepository {
    private static final int RECENT_LIMIT = 5;
    private static TranslationRepository instance;

    public static TranslationRepository getInstance() {
        synchronized (TranslationRepository.class) {
            if (instance == null) {
                instance = new TranslationRepository();
            }
            return instance;
        }
    }

    // Asked on every call, so a new default configuration (a new application) is picked up.
    private Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static <T> ArrayList<T> newestFirst(List<T> items) {
        ArrayList<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    public Language getLanguageByCode(String code) {
        return realm().where(Language.class).equalTo("code", code).findFirst();
    }

    /**
     * Languages whose usage is one of the given LanguageUsage values, in table order.
     */
    public ArrayList<Language> getLanguagesByUsage(Integer[] usages) {
        return new ArrayList<>(realm().where(Language.class).in("usage", usages).findAll());
    }

    /**
     * Every language except the auto-detect entry, in table order.
     */
    public ArrayList<Language> getAllLanguages() {
        ArrayList<Language> languages = new ArrayList<>();
        for (Language language : realm().where(Language.class).findAll()) {
            if (!language.isAutoDetect()) {
                languages.add(language);
            }
        }
        return languages;
    }

    /**
     * Adds rows to the language table in one transaction.
     */
    public void addLanguages(List<Language> languages) {
        Realm realm = realm();
        realm.beginTransaction();
        for (Language language : languages) {
            realm.copyToRealm(language);
        }
        realm.commitTransaction();
    }

    /**
     * The selected language of the type: the one named by its newest change event.
     */
    public Language getLanguage(LanguageType type) {
        ArrayList<Language> recent = getRecentLanguages(type);
        return recent.isEmpty() ? null : recent.get(0);
    }

    /**
     * The type's last picked languages, most recent (the selected one) first, at most RECENT_LIMIT.
     */
    public ArrayList<Language> getRecentLanguages(LanguageType type) {
        ArrayList<Language> languages = new ArrayList<>();
        RealmResults<LanguageChangeEvent> events = realm().where(LanguageChangeEvent.class)
                .equalTo("type", type.toString())
                .findAll();
        for (LanguageChangeEvent event : newestFirst(events)) {
            if (languages.size() == RECENT_LIMIT) {
                break;
            }
            Language language = getLanguageByCode(event.getLanguageCode());
            if (language != null) {
                languages.add(language);
            }
        }
        return languages;
    }

    /**
     * Stores the event as the newest of its type; an older event for the same language and type is
     * dropped, so the language moves to the front of the recent list.
     */
    public void postLanguageChange(LanguageChangeEvent event) {
        Realm realm = realm();
        realm.beginTransaction();
        realm.where(LanguageChangeEvent.class)
                .equalTo("type", event.getType())
                .equalTo("languageCode", event.getLanguageCode())
                .findAll()
                .deleteAllFromRealm();
        realm.copyToRealm(event);
        realm.commitTransaction();
    }

    public void saveHistory(HistoryItem item) {
        Realm realm = realm();
        realm.beginTransaction();
        realm.copyToRealm(item);
        realm.commitTransaction();
    }

    /**
     * History of one translator type (a TranslatorType name), newest first.
     */
    public ArrayList<HistoryItem> getHistory(String translator) {
        return newestFirst(realm().where(HistoryItem.class).equalTo("translator", translator).findAll());
    }

    /**
     * The newest history item of the translator type, or null.
     */
    public HistoryItem getLastTranslation(String translator) {
        ArrayList<HistoryItem> history = getHistory(translator);
        return history.isEmpty() ? null : history.get(0);
    }

    /**
     * The history item with this id (what a picked history row passes on), or null.
     */
    public HistoryItem findHistoryById(String id) {
        return realm().where(HistoryItem.class).equalTo("id", id).findFirst();
    }

    public void deleteHistory(List<HistoryItem> items) {
        Realm realm = realm();
        realm.beginTransaction();
        for (HistoryItem item : items) {
            realm.where(HistoryItem.class).equalTo("id", item.getId()).findAll().deleteAllFromRealm();
        }
        realm.commitTransaction();
    }

    /**
     * Starred translations of one translator type, newest first.
     */
    public ArrayList<StarredTranslation> getStarred(String translator) {
        return newestFirst(realm().where(StarredTranslation.class).equalTo("translator", translator).findAll());
    }

    /**
     * The starred item with this id (what a picked starred row passes on), or null.
     */
    public StarredTranslation findStarredById(String id) {
        return realm().where(StarredTranslation.class).equalTo("id", id).findFirst();
    }

    /**
     * The starred item with these texts, language codes and translator type, or null.
     */
    public StarredTranslation findStarred(String fromText, String toText, String fromCode, String toCode, String translator) {
        return realm().where(StarredTranslation.class)
                .equalTo("fromText", fromText)
                .equalTo("toText", toText)
                .equalTo("fromLanguage.code", fromCode)
                .equalTo("toLanguage.code", toCode)
                .equalTo("translator", translator)
                .findFirst();
    }

    public void addStarred(StarredTranslation item) {
        Realm realm = realm();
        realm.beginTransaction();
        realm.copyToRealm(item);
        realm.commitTransaction();
        StarNotifier.getInstance().update();
    }

    public void removeStarred(StarredTranslation item) {
        removeStarred(Collections.singletonList(item));
    }

    public void removeStarred(List<StarredTranslation> items) {
        Realm realm = realm();
        realm.beginTransaction();
        for (StarredTranslation item : items) {
            realm.where(StarredTranslation.class).equalTo("id", item.getId()).findAll().deleteAllFromRealm();
        }
        realm.commitTransaction();
        StarNotifier.getInstance().update();
    }

    /**
     * Starred photos, or the photos of the recent list (translated), newest update first.
     */
    public ArrayList<PhotoDetail> loadPhotos(boolean starred) {
        ArrayList<PhotoDetail> photos = newestFirst(realm().where(PhotoDetail.class)
                .equalTo(starred ? "starred" : "translated", true)
                .findAll());
        // Stable, so photos updated at the same time stay newest stored first.
        Collections.sort(photos, new Comparator<PhotoDetail>() {
            @Override
            public int compare(PhotoDetail a, PhotoDetail b) {
                return b.getUpdatedDate().compareTo(a.getUpdatedDate());
            }
        });
        return photos;
    }

    public PhotoDetail findById(String id) {
        return realm().where(PhotoDetail.class).equalTo("id", id).findFirst();
    }

    /**
     * Stores the photo, replacing a stored record with the same id.
     */
    public void savePhoto(PhotoDetail photo) {
        Realm realm = realm();
        realm.beginTransaction();
        realm.where(PhotoDetail.class).equalTo("id", photo.getId()).findAll().deleteAllFromRealm();
        realm.copyToRealm(photo);
        realm.commitTransaction();
    }

    /**
     * Stars or unstars the stored photo; saved follows the star, so a starred photo is kept when it
     * leaves the recent list.
     */
    public void updateStarred(PhotoDetail photo, boolean starred, Date date) {
        Realm realm = realm();
        realm.beginTransaction();
        PhotoDetail stored = findById(photo.getId());
        if (stored != null) {
            stored.setStarred(starred);
            stored.setSaved(starred);
            stored.setUpdatedDate(date);
        }
        realm.commitTransaction();
    }

    /**
     * Takes the photos off the starred list (starred) or off the recent list, by the rule of
     * deletePhoto(photo, starred, translated).
     */
    public void deletePhotos(List<PhotoDetail> photos, boolean starred) {
        for (PhotoDetail photo : photos) {
            if (starred) {
                deletePhoto(photo, false, photo.isTranslated());
            } else {
                deletePhoto(photo, false);
            }
        }
    }

    /**
     * Removes the photo's record and its image file.
     */
    public void deletePhoto(PhotoDetail photo) {
        Realm realm = realm();
        realm.beginTransaction();
        realm.where(PhotoDetail.class).equalTo("id", photo.getId()).findAll().deleteAllFromRealm();
        if (photo.getImage() != null) {
            new File(photo.getImage()).delete();
        }
        realm.commitTransaction();
    }

    /**
     * Sets translated (false takes the photo off the recent list) and keeps the star; a photo left
     * in neither list is removed with its image.
     */
    public void deletePhoto(PhotoDetail photo, boolean translated) {
        deletePhoto(photo, photo.isStarred(), translated);
    }

    /**
     * Sets starred (saved follows it) and translated, the flags of the starred and the recent
     * list; a photo left in neither list is removed with its image.
     */
    public void deletePhoto(PhotoDetail photo, boolean starred, boolean translated) {
        if (!starred && !translated) {
            deletePhoto(photo);
            return;
        }
        Realm realm = realm();
        realm.beginTransaction();
        PhotoDetail stored = findById(photo.getId());
        if (stored != null) {
            stored.setStarred(starred);
            stored.setSaved(starred);
            stored.setTranslated(translated);
        }
        realm.commitTransaction();
    }
}
