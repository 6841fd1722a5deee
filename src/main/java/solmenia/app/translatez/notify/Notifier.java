/*
 * A process-wide registry that tells each registered LanguagesChangeListener that the languages
 * changed. getInstance creates the single instance lazily under a class lock. refresh and
 * dispatchToListeners both call onLanguagesChanged on each listener in registration order.
 * addListener ignores a listener already present by equals, so one registration gets one call per
 * dispatch.
 */
package solmenia.app.translatez.notify;

import solmenia.app.translatez.listener.LanguagesChangeListener;

import java.util.ArrayList;

public class Notifier {

  private static Notifier instance;

  private ArrayList<LanguagesChangeListener> listeners = new ArrayList<>();

  private Notifier() {}

  public static Notifier getInstance() {
    synchronized (Notifier.class) {
      if (instance == null) {
        instance = new Notifier();
      }
      return instance;
    }
  }

  public void refresh() {
    dispatchToListeners();
  }

  public void addListener(LanguagesChangeListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void dispatchToListeners() {
    for (LanguagesChangeListener listener : listeners) {
      listener.onLanguagesChanged();
    }
  }

  public void removeListener(LanguagesChangeListener listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }
}
