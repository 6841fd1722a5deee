/*
 * Callback with one argument-free method reporting that stars have changed.
 */
package solmenia.app.translatez.listener;

public interface MainViewCallbacks {
    void onStarsChanged();
}
