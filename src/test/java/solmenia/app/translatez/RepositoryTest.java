/*
 * Checks TranslationRepository's storage rules directly, without screens: the recent-language
 * lists, the recent and starred photo lists, language seeding and what persists when the
 * application starts again. Tests change state through the repository's post, save and delete
 * calls and read it back through small helpers. Those helpers map results to codes or ids, so
 * lists compare in order.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.LanguageType;
import solmenia.app.translatez.enums.TranslatorType;
import solmenia.app.translatez.helpers.TranslationRepository;
import solmenia.app.translatez.model.HistoryItem;
import solmenia.app.translatez.model.Language;
import solmenia.app.translatez.model.LanguageChangeEvent;
import solmenia.app.translatez.model.PhotoDetail;

/** The storage rules that the jobs rest on. */
public class RepositoryTest extends AppTestBase {
    private final TranslationRepository repo = TranslationRepository.getInstance();

    private List<String> recent(LanguageType type) {
        List<String> codes = new ArrayList<>();
        for (Language language : repo.getRecentLanguages(type)) {
            codes.add(language.getCode());
        }
        return codes;
    }

    private void pick(String code, LanguageType type) {
        // Goes through the same language-change event that the screens post, passing the list type
        // in its string form.
        repo.postLanguageChange(new LanguageChangeEvent(code, type.toString()));
    }

    @Test
    public void recentLanguagesAreNewestFirstUniqueAndLimited() {
        // Seeded order: the source list starts with auto then en, and the target list with es then
        // en.
        assertEquals(Arrays.asList("auto", "en"), recent(LanguageType.FROM));
        assertEquals(Arrays.asList("es", "en"), recent(LanguageType.TO));
        for (String code : new String[]{"fr", "de", "it", "ja"}) {
            pick(code, LanguageType.TO);
        }
        pick("es", LanguageType.TO);
        // Trace: after fr, de, it and ja, the target list is ja, it, de, fr, es, en. Picking es
        // again moves it to the front instead of adding a copy, and en falls off, leaving five
        // entries.
        assertEquals(Arrays.asList("es", "ja", "it", "de", "fr"), recent(LanguageType.TO));
        assertEquals("es", repo.getLanguage(LanguageType.TO).getCode());
        // Target picks leave the source list untouched.
        assertEquals(Arrays.asList("auto", "en"), recent(LanguageType.FROM));
    }

    private static List<String> ids(PhotoDetail... photos) {
        return ids(Arrays.asList(photos));
    }

    private static List<String> ids(List<PhotoDetail> photos) {
        List<String> ids = new ArrayList<>();
        for (PhotoDetail photo : photos) {
            ids.add(photo.getId());
        }
        return ids;
    }

    private PhotoDetail photo(boolean starred) throws Exception {
        PhotoDetail photo = new PhotoDetail();
        // A real temp file backs the image, so a test can check that deleting a photo also removes
        // its file.
        File image = File.createTempFile("photo", ".jpg");
        photo.setImage(image.getPath());
        photo.setTranslated(true);
        repo.savePhoto(photo);
        if (starred) {
            repo.updateStarred(photo, true, new Date());
        }
        // Returned fresh from storage, so the caller sees the starred state just written.
        return repo.findById(photo.getId());
    }

    /** The calls CameraFragment makes when a photo is removed from the recent or starred list. */
    @Test
    public void deletePhotoKeepsThePhotoInTheOtherList() throws Exception {
        PhotoDetail plain = photo(false);
        PhotoDetail both = photo(true);
        PhotoDetail other = photo(true);
        // Both lists are newest first, so the photo saved last comes first.
        assertEquals(ids(other, both, plain), ids(repo.loadPhotos(false)));
        assertEquals(ids(other, both), ids(repo.loadPhotos(true)));

        // Removing a photo from one list keeps it while it is still in the other. both leaves the
        // recent list but stays starred, and other leaves the starred list but stays recent.
        // plain, which is in no other list, loses its record and its file.
        repo.deletePhoto(plain);
        repo.deletePhoto(both, false);
        repo.deletePhotos(Collections.singletonList(other), true);
        assertEquals(ids(other), ids(repo.loadPhotos(false)));
        assertEquals(ids(both), ids(repo.loadPhotos(true)));
        assertNull(repo.findById(plain.getId()));
        assertFalse(new File(plain.getImage()).exists());

        // Re-read so that the calls below act on the state stored after the first deletions.
        both = repo.findById(both.getId());
        other = repo.findById(other.getId());
        repo.deletePhoto(both, false, both.isTranslated());
        repo.deletePhotos(Collections.singletonList(other), false);
        // Once each photo is out of both lists, its record and image file are gone too.
        assertTrue(repo.loadPhotos(false).isEmpty() && repo.loadPhotos(true).isEmpty());
        assertNull(repo.findById(both.getId()));
        assertFalse(new File(both.getImage()).exists() || new File(other.getImage()).exists());
    }

    @Test
    public void languagesAreSeededOnceAndDataSurvivesARestart() {
        int count = repo.getAllLanguages().size();
        // 55 languages are seeded on first start.
        assertEquals(55, count);
        pick("fr", LanguageType.TO);
        Language en = repo.getLanguageByCode("en");
        repo.saveHistory(new HistoryItem("hello", "hola", en, repo.getLanguageByCode("es"), TranslatorType.text.toString()));

        // Running onCreate again repeats startup. The language count must not grow, and the target
        // list, now with fr in front, and the saved history must still read back.
        MainApplication.getApplication().onCreate();

        assertEquals(count, repo.getAllLanguages().size());
        assertEquals(Arrays.asList("fr", "es", "en"), recent(LanguageType.TO));
        HistoryItem last = repo.getLastTranslation(TranslatorType.text.toString());
        assertEquals("hola", last.getToText());
        assertEquals("es", last.getToLanguage().getCode());
    }
}
