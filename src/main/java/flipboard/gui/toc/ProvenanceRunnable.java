package flipboard.gui.toc;

/**
 * Shows the provenance text of the cover stories on the TOC cover page (UI thread).
 */
final class ProvenanceRunnable implements Runnable {
    final TOCCoverPage page;
    final String provenance;

    ProvenanceRunnable(TOCCoverPage page, String provenance) {
        this.page = page;
        this.provenance = provenance;
    }

    @Override
    public final void run() {
        if (page.provenanceView != null) {
            page.provenanceView.setText(provenance);
        }
    }
}
