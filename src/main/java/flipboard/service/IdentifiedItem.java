/*
 * Item exposing a label and an integer index.
 */
package flipboard.service;

public interface IdentifiedItem {
	public String getLabel();

	public int getIndex();
}
