package flipboard.service.audio;

/**
 * Events the media player service sends to its observers.
 */
public enum PlayerEvent {
    PLAYERSTATE_CHANGED,
    PLAYER_ERROR,
    SONG_CHANGED,
    STOP_SERVICE
}
