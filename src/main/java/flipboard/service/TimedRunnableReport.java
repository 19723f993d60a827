/*
 * Appends the measured running time in milliseconds to the base description of the report for a
 * slow TimedRunnable.
 */
package flipboard.service;

final class TimedRunnableReport extends CrashReportListener {

    final TimedRunnable outer;

    final long          elapsedMillis;

    TimedRunnableReport(TimedRunnable r, long millis) {
        outer = r;
        elapsedMillis = millis;
    }

    @Override
    public final String getDescription() {
        StringBuilder sb = new StringBuilder(super.getDescription());
        sb.append("\nTotal Running Time: ").append(elapsedMillis).append(" milliseconds");
        sb.append("\n");
        return sb.toString();
    }

}
