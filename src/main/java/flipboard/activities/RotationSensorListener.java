package flipboard.activities;

/**
 * Keeps the section activity for the motion gesture interface it implements.
 */
final class RotationSensorListener implements com.a.a.b {
    final SectionTabletActivity activity;

    RotationSensorListener(SectionTabletActivity activity) {
        this.activity = activity;
    }
}
