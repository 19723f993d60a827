/*
 * Holds an image's URLs and sized variants, picks the variant that best covers a target box, and
 * reports staleness ten minutes after loadedAtMillis.
 */
package flipboard.model;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ImageAsset extends BaseModel {
    public String url;
    public List<String> thumbnailUrls;
    public List<String> urls;
    public List<ItemPage> variants;
    public String altText;
    public AdButtonInfo rendition;
    public static final ItemPage defaultVariant = new ItemPage();
    public transient long loadedAtMillis;
    public transient int loadCount;
    public int selectedIndex = -1;

    /**
     * loadedAtMillis 0 never expires. Example: loaded at 1,000,000 with offset 1,600,000 gives a
     * gap of 600,000 ms, exactly ten minutes, so true.
     */
    public final boolean isExpired(long offset) {
        return this.loadedAtMillis > 0 && offset - this.loadedAtMillis >= TimeUnit.MINUTES.toMillis(10L);
    }

    /**
     * Each variant's scale makes it cover the target, fitting width when its pageSize to page
     * ratio is at most the target's and height otherwise. The result is the smallest scale, the
     * largest variant, whose overflow on each side is at most 2 × total × scale, else the smallest
     * scale of all, else null; ties keep the earlier variant. Example: target 400 by 300 and
     * variant 800 by 600 with total 0 gives scale 0.5 and no overflow, so it qualifies.
     */
    public final ItemPage pickVariant(int targetW, int targetH) {
        ItemPage best = null;
        ItemPage fallback = null;
        float bestScale = Float.MAX_VALUE;
        float fallbackScale = Float.MAX_VALUE;

        if (this.variants != null && targetW > 0 && targetH > 0) {
            float targetRatio = (float) targetW / (float) targetH;
            for (ItemPage v : this.variants) {
                float imageRatio = (float) v.pageSize / (float) v.page;
                float scale;
                if (imageRatio <= targetRatio) {
                    scale = (float) targetW / (float) v.pageSize;
                } else {
                    scale = (float) targetH / (float) v.page;
                }
                if (scale < bestScale) {
                    float overshoot = (float) v.total * scale * 2.0f;
                    float excessW = (float) v.pageSize * scale - (float) targetW;
                    float excessH = (float) v.page * scale - (float) targetH;
                    boolean fitsWithoutPan = excessW <= overshoot && excessH <= overshoot;
                    if (fitsWithoutPan) {
                        bestScale = scale;
                        best = v;
                    }
                }
                if (scale < fallbackScale) {
                    fallbackScale = scale;
                    fallback = v;
                }
            }
        }
        if (best != null) {
            return best;
        } else if (fallback != null) {
            Object[] args = new Object[3];
            args[0] = targetW;
            args[1] = targetH;
            args[2] = this;
            return fallback;
        } else {
            Object[] args = new Object[3];
            args[0] = targetW;
            args[1] = targetH;
            args[2] = this;
            return null;
        }
    }
}
