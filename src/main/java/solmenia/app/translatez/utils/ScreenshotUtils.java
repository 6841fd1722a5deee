package solmenia.app.translatez.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots of views, saved as JPEG files under the app's files folder (shared through the
 * FileProvider's "screenshots" path).
 */
public class ScreenshotUtils {
    /**
     * The view drawn into a new bitmap, or null while it has no size.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File getScreenshotDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "screenshots");
        directory.mkdirs();
        return directory;
    }

    /**
     * Returns the written file, or null when it could not be written.
     */
    public static File saveBitmap(Bitmap bitmap, String name, File directory) {
        File file = new File(directory, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Log.e("ScreenshotUtils", "Cannot save " + file, e);
            return null;
        }
    }
}
