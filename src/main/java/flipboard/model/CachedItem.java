package flipboard.model;

/**
 * A category the first-run picker offers: its titles and images for the selected and unselected
 * states, and whether it starts selected.
 */
public final class CachedItem extends BaseModel {
    public String remoteId;
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;
    public String keywords;
    public double weight;
    public String position;
    public boolean selected;
    public boolean preselected;
    public boolean selectedByDefault;
    public boolean selectedIfNoCategoryPicker;
    public String selectedImageName;
    public String unselectedImageName;
    public String selectedPhotoImageName;
    public String unselectedPhotoImageName;
    public String maskImageName;
    public String selectedBackgroundColor;
}
