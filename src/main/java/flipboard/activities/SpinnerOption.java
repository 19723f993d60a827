package flipboard.activities;

/**
 * One choice of a report form spinner: the label shown and the value sent with the issue.
 */
final class SpinnerOption {
    final ReportIssueActivity activity;
    final String label;
    final String value;

    SpinnerOption(ReportIssueActivity activity, String label, String value) {
        this.activity = activity;
        this.label = label;
        this.value = value;
    }

    /**
     * The spinner's ArrayAdapter shows this text.
     */
    @Override
    public final String toString() {
        return label;
    }
}
