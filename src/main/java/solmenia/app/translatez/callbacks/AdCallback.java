/*
 * Callback interface with one argument-free method, onClosed.
 */
package solmenia.app.translatez.callbacks;

public interface AdCallback {
    void onClosed();
}
