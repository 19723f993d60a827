/*
 * When run, calls pickTOCItem on the held section, passing null as its runnable argument.
 */
package flipboard.service;

public final class ReloadSectionRunnable implements Runnable {
    final User service;
    final Section section;

    public ReloadSectionRunnable(User service, Section section) {
        this.service = service;
        this.section = section;
    }

    @Override
    public final void run() {
        section.pickTOCItem((Runnable) null);
    }
}
