package flipboard.activities;

// Modes in which the create-account screen can be opened.
public final class CreateAccountMode {
    public static final int INVITE = 1;
    public static final int BRIEFING = 2;

    protected CreateAccountMode() {
    }

    /**
     * Lists every defined mode value in declaration order.
     */
    private static final int[] VALUES = {INVITE, BRIEFING};
}
