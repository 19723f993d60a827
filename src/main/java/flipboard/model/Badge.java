package flipboard.model;

import java.util.List;

/**
 * What a flip url resolves to: its title, type and images, its dates and counts.
 */
public final class Badge extends BaseModel {
    public String type;
    public String title;
    public String url;
    public String author;
    public String domain;
    public String display;
    public String language;
    public boolean fullscreen;
    public TextValue created;
    public TextValue expires;
    public TextValue itemCreated;
    public Counter stats;
    public List<Cover> images;
    public List<Cover> albumArt;
    public List<Cover> thumbnails;
}
