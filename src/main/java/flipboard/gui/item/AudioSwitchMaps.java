/*
 * Lookup tables that turn audio player event and state constants into fixed case numbers, indexed
 * by each constant's ordinal; FlipmagAudioListener switches on the event table. Entries left at
 * zero match no case and fall to a default branch.
 */
package flipboard.gui.item;

import flipboard.service.audio.PlayerEvent;
import flipboard.service.audio.PlayerState;

final class AudioSwitchMaps {
    /**
     * Sized to the enum's value count, so every ordinal of the running enum is a valid index.
     */
    static final int[] $SwitchMap$flipboard$service$audio$PlayerEvent = new int[PlayerEvent.values().length];
    static final int[] $SwitchMap$flipboard$service$audio$PlayerState;

    static {
        // Each assignment sits in its own try, so a constant missing at run time
        // (NoSuchFieldError) leaves only its own slot at zero while the other slots still fill in.
        try {
            $SwitchMap$flipboard$service$audio$PlayerEvent[PlayerEvent.PLAYERSTATE_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$flipboard$service$audio$PlayerEvent[PlayerEvent.PLAYER_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$flipboard$service$audio$PlayerState = new int[PlayerState.values().length];
        try {
            $SwitchMap$flipboard$service$audio$PlayerState[PlayerState.PREPARED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$flipboard$service$audio$PlayerState[PlayerState.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$flipboard$service$audio$PlayerState[PlayerState.PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$flipboard$service$audio$PlayerState[PlayerState.STOPPED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
    }
}
