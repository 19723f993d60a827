/*
 * Size tiers in ascending order; Picture compares and switches on these ordinals.
 */
package flipboard.model;

public enum ImageSize {
	NA,
	S,
	M,
	L,
	XL
}
