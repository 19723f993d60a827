/*
 * Callback given the new index and the one before it when a current index changes.
 */
package flipboard.activities;

public interface IndexChangeListener {

    public void onIndexChanged(int currentIndex, int previousIndex);

}
