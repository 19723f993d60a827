package flipboard.activities;

/**
 * Told about the sections of the section screen's table of contents.
 */
public interface SectionListener {
    /**
     * The sections may have changed; their images are loaded again.
     */
    void onRefresh();

    /**
     * The section with this feed id has new items, and so maybe a new image.
     */
    void onImageUrlReady(String feedId);
}
