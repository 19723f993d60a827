/*
 * Kinds of hints, each paired with its own hyphen-spelled string key.
 */
package flipboard.gui.hints;

public enum HintType {
    firstFlip("firstFlip"),
    firstFlip_noAccount("firstFlip-noAccount"),
    learn_more("learn-more");

    String key;

    HintType(String key) {
        this.key = key;
    }
}
