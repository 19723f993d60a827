package flipboard.service.audio;

/**
 * Events the media player service sends to its observers. AudioPlayer passes them on to its own
 * observers and adds the last three, which tell how the app's link to the service went.
 */
public enum PlayerEvent {
    PLAYERSTATE_CHANGED,
    PLAYER_ERROR,
    SONG_CHANGED,
    STOP_SERVICE,
    /** the service is bound: playback can be controlled */
    AUDIO_BECAME_ACTIVE,
    /** the service stopped */
    AUDIO_BECAME_INACTIVE,
    /** the link to the service was lost */
    MEDIAPLAYERSERVICE_UNREACHABLE
}
