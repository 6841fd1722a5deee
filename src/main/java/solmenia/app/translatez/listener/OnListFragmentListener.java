package solmenia.app.translatez.listener;

/**
 * Implemented by the activity that hosts the history and starred lists.
 */
public interface OnListFragmentListener {
    void onTranslationPicked(String translationId, boolean fromHistory);

    void updateEditMenuVisibility(boolean edit, boolean fromHistory);

    void onEditRequested();
}
