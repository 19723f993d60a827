package flipboard.activities;

/**
 * Keeps the section activity for the motion gesture interface it implements.
 */
final class ShakeSensorListener implements com.a.a.b {
    final SectionTabletActivity activity;

    ShakeSensorListener(SectionTabletActivity activity) {
        this.activity = activity;
    }
}
