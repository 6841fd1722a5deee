/*
 * A singleton broadcaster that calls onStarsChanged on each registered MainViewCallbacks whenever
 * update or dispatchUpdate is called. The instance is created on the first getInstance call under
 * a class lock. Listeners are kept in registration order, and adding one already present by equals
 * does nothing, so no listener is called twice for one update.
 */
package solmenia.app.translatez.notify;

import solmenia.app.translatez.listener.MainViewCallbacks;

import java.util.ArrayList;

public class StarNotifier {

  private static StarNotifier instance;

  private ArrayList<MainViewCallbacks> listeners = new ArrayList<>();

  private StarNotifier() {}

  public static StarNotifier getInstance() {
    synchronized (StarNotifier.class) {
      if (instance == null) {
        instance = new StarNotifier();
      }
      return instance;
    }
  }

  public void dispatchUpdate() {
    for (MainViewCallbacks listener : listeners) {
      listener.onStarsChanged();
    }
  }

  public void addListener(MainViewCallbacks listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void update() {
    dispatchUpdate();
  }

  public void removeListener(MainViewCallbacks listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }
}
