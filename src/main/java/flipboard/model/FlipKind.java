/*
 * Four plain constants naming flip kinds, with no fields or methods.
 */
package flipboard.model;

public enum FlipKind {
    first_flip,
    also_flipped,
    public_mag,
    private_mag
}
