/*
 * A singleton that holds one boolean flag, false at start, and pushes it to registered
 * FlagListeners. setEnabled stores the value and then notifies every listener, even when the value
 * did not change. notifyListeners resends the current value. Each listener is added only once by
 * equals and is called in registration order.
 */
package solmenia.app.translatez.notify;

import solmenia.app.translatez.listener.FlagListener;

import java.util.ArrayList;

public class ToggleNotifier {

  private static ToggleNotifier instance;

  /**
   * A newly added listener is not sent this value. It gets the value only on the next setEnabled
   * or notifyListeners call.
   */
  private boolean enabled = false;

  private ArrayList<FlagListener> listeners = new ArrayList<>();

  private ToggleNotifier() {}

  public static ToggleNotifier getInstance() {
    synchronized (ToggleNotifier.class) {
      if (instance == null) {
        instance = new ToggleNotifier();
      }
      return instance;
    }
  }

  public void notifyListeners() {
    for (FlagListener listener : listeners) {
      listener.onFlagChanged(enabled);
    }
  }

  public void addListener(FlagListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    notifyListeners();
  }

  public void removeListener(FlagListener listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }
}
