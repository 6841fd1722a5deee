/*
 * Callback that receives a single boolean when a flag changes.
 */
package solmenia.app.translatez.listener;

public interface FlagListener {
    void onFlagChanged(boolean enabled);
}
