/*
 * Holds one int array per enum, indexed by constant ordinal, filled once in the static
 * initializer; any slot not assigned stays zero.
 */
package flipboard.service;

// Lookup tables for switch statements over ServiceEvent and RecoveryAction
final class ServiceEventSwitchMaps {
    static final int[] $SwitchMap$flipboard$service$ServiceEvent = new int[ServiceEvent.values().length];
    static final int[] $SwitchMap$flipboard$service$RecoveryAction;

    static {
        try {
            // Each assignment has its own NoSuchFieldError catch, so a missing enum constant
            // leaves only its own slot at zero while the remaining slots are still filled.
            $SwitchMap$flipboard$service$ServiceEvent[ServiceEvent.SYNC_STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ServiceEvent[ServiceEvent.SYNC_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$service$ServiceEvent[ServiceEvent.SYNC_SUCCEEDED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$flipboard$service$RecoveryAction = new int[RecoveryAction.values().length];
        try {
            $SwitchMap$flipboard$service$RecoveryAction[RecoveryAction.RELOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
