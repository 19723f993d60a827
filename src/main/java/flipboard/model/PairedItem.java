package flipboard.model;

/**
 * Brick holding a first and a second brick. It always reports itself as paired.
 */
public final class PairedItem extends ConfigBrick {
    public ConfigBrick first;
    public ConfigBrick second;

    @Override
    public final boolean isPaired() {
        return true;
    }

    /**
     * Copies placement and flag fields from b. The first and second fields are left untouched.
     */
    public final void copyFrom(ConfigBrick b) {
        this.id = b.id;
        this.row = b.row;
        this.column = b.column;
        this.span = b.span;
        this.section = b.section;

        this.isLocked = b.isLocked;
        this.isHidden = b.isHidden;
        this.isRequired = b.isRequired;
    }
}
