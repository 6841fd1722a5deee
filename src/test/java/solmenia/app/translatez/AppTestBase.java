package solmenia.app.translatez;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anjlab.android.iab.v3.TestPurchases;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solmenia.app.translatez.helpers.AdManager;
import solmenia.app.translatez.helpers.PreferenceStore;
import solmenia.app.translatez.helpers.PremiumManager;
import solmenia.app.translatez.helpers.TranslationManager;
import solmenia.app.translatez.notify.Notifier;
import solmenia.app.translatez.notify.StarNotifier;

/**
 * Base of the app's tests. Robolectric builds a new MainApplication for each test but keeps
 * static fields, so the app's singletons are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    @After
    public void clearSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{TranslationManager.class, PremiumManager.class, AdManager.class,
                Notifier.class, StarNotifier.class}) {
            clear(type, "instance");
        }
        clear(PreferenceStore.class, "prefs");
        TestPurchases.clear();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds; background work posts its results there.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
