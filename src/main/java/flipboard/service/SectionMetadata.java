package flipboard.service;

import java.util.ArrayList;
import java.util.List;

import flipboard.model.BaseModel;
import flipboard.model.Group2;
import flipboard.model.Item;
import flipboard.model.Picture;

/**
 * Persisted state of a section. Changes to title, key, topic or description are followed by a
 * save.
 */
public final class SectionMetadata extends BaseModel {
    public String  key;
    public String  title;
    public String  description;
    public String  topicId;
    public String  topicName;
    public List<Group2> items = new ArrayList<Group2>(4);
    public Item imageInfo;
    public Picture contentType;
    public boolean hidden;
    public boolean subscribed;
    /**
     * Transient, so Java serialization leaves it out.
     */
    transient boolean dirty;
}
