package flipboard.model;

import java.util.List;

/**
 * Extra details of a section: the attribution texts a section cover can show.
 */
public final class SectionInfo extends BaseModel {
    public List<String> attributions;
}
