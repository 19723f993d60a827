/*
 * Keeps the given StringBuffer and returns its current text from a(), so appends made after
 * construction appear in later calls.
 */
package flipboard.gui.section;

final class SectionCrashAttachment extends net.hockeyapp.android.g {
    final SectionFragment fragment;
    final StringBuffer buffer;

    SectionCrashAttachment(SectionFragment sectionFragment, StringBuffer stringBuffer) {
        fragment = sectionFragment;
        buffer = stringBuffer;
    }

    @Override
    public final String a() {
        return buffer.toString();
    }
}
