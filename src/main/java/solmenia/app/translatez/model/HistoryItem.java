/*
 * Realm record pairing a source text and its translation with the two Language rows and a
 * translator name. The constructor sets every stored field, and getters read them back. Only the
 * transient selection flag can change afterwards, through setSelected.
 */
package solmenia.app.translatez.model;

import io.realm.RealmObject;

import java.util.UUID;

/**
 * A finished translation, kept in the history of its translator type.
 */
public class HistoryItem extends RealmObject {
    /**
     * Each new instance gets a fresh random UUID string, so two items with the same text,
     * languages and translator still have different ids.
     */
    private String id = UUID.randomUUID().toString();
    private String fromText;
    private String toText;
    private Language fromLanguage;
    private Language toLanguage;
    // A TranslatorType name.
    private String translator;
    // List selection only; never stored.
    private transient boolean selected;

    public HistoryItem(String fromText, String toText, Language fromLanguage, Language toLanguage, String translator) {
        this.fromText = fromText;
        this.toText = toText;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        this.translator = translator;
    }

    public String getId() {
        return id;
    }

    public String getFromText() {
        return fromText;
    }

    public String getToText() {
        return toText;
    }

    public Language getFromLanguage() {
        return fromLanguage;
    }

    public Language getToLanguage() {
        return toLanguage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
