/*
 * Callbacks an overlay view uses to report a touched overlay item and text toggles.
 */
package solmenia.app.translatez.listener;

import solmenia.app.translatez.model.OverlayItem;

public interface OnViewTouchListener {
    void onOverlayTouched(OverlayItem overlayItem);

    void onTextToggled(String from, String to, boolean visible);
}
