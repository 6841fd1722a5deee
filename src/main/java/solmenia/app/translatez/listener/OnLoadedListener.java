/*
 * Argument-free callback telling the implementer that loading has finished.
 */
package solmenia.app.translatez.listener;

public interface OnLoadedListener {
    void onLoaded();
}
