package flipboard.service;

import java.util.TreeMap;

/**
 * An index of ads placed at screen positions.
 */
final class PlacementIndex {
    /**
     * The placed ads, keyed by twice their screen position; ads without a view use the key one below.
     */
    TreeMap<Integer, PlacedAd> placements;

    PlacementIndex() {
        // Sorted keys let onPositionChanged take key ranges between two screen positions.
        placements = new TreeMap<>();
    }
}
