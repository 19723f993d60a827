/*
 * Swaps a long URL for its short form in the compose text view.
 */
package flipboard.activities;

final class ReplaceUrlTask implements Runnable {
    final UrlShortenCallback parent;
    final String longUrl;
    final String shortUrl;

    ReplaceUrlTask(UrlShortenCallback parent, String longUrl, String shortUrl) {
        this.parent = parent;
        this.longUrl = longUrl;
        this.shortUrl = shortUrl;
    }

    @Override public final void run() {
        String text = String.valueOf(parent.urlView.getText());
        // replace the long url w/ short url
        String newText = text.replace(longUrl, shortUrl);
        parent.urlView.setText(newText);
    }
}
