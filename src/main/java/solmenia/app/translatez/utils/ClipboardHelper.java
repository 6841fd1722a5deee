/*
 * Static helpers for the system clipboard: copy plain text and confirm it with a short toast, or
 * read the first clip item as text. hasClipboardText is true only when that text is non-empty.
 */
package solmenia.app.translatez.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipboardHelper {
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the content is the given string.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * The first clip item as text, or "" when the clipboard is empty.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI or intent items into text, so a non-text clip can still
        // yield a string.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    public static boolean hasClipboardText(Context context) {
        return !getClipboardText(context).equals("");
    }
}
