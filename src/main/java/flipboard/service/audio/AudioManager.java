package flipboard.service.audio;

import flipboard.model.FeedItem;
import flipboard.util.Observer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app side of audio playback as views see it: the current song and whether it is paused,
 * and observers that hear the player's events (PlayerEvent, with the state or error as
 * argument).
 */
public abstract class AudioManager {
    final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public abstract FeedItem getCurrentItem();

    public abstract boolean isPaused();

    public final boolean hasCurrentSong() {
        return getCurrentItem() != null;
    }

    public final void addObserver(Observer<? extends AudioManager, PlayerEvent, Object> observer) {
        observers.add(observer);
    }

    public final void removeObserver(Observer<? extends AudioManager, PlayerEvent, Object> observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    final void notifyObservers(PlayerEvent event, Object arg) {
        for (Observer observer : observers) {
            observer.onChanged(this, event, arg);
        }
    }
}
