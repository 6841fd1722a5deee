package solmenia.app.translatez.utils;

import android.content.res.Resources;

public class NavigationBarUtils {
    /**
     * Whether the system shows an on-screen navigation bar, from the platform's own setting.
     */
    public static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
