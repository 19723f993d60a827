package flipboard.gui.section;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;

/**
 * Per-row cache of contributor views. For the loading row every view field stays null.
 */
final class ContributorViewHolder {

    /**
     * The containing fragment
     */
    final ContributorsFragment owner;

    /**
     * The icon pointer
     */
    public FLImageView icon;

    /**
     * The top text pointer
     */
    public FLTextViewInterface topText;

    /**
     * The bottom text pointer
     */
    public FLTextViewInterface bottomText;

    /**
     * Basic constructor for this class
     *
     * @param theOwner The ContributorsFragment containing this holder
     */
    private ContributorViewHolder(final ContributorsFragment theOwner) {
        this.owner = theOwner;
    }

    /**
     * The byte parameter only selects this constructor.
     */
    ContributorViewHolder(final ContributorsFragment theOwner, byte unused) {
        this(theOwner);
    }

}
