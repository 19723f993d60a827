/*
 * Receives a watched file's bytes, errors and warnings; an IOException thrown from onContent makes
 * the file drop its local copy and retry.
 */
package flipboard.service;

import java.io.IOException;

public interface WatchedFileListener {
    public void onError(String error);

    public void onContent(String url, byte[] contents, boolean cached) throws IOException;

    public void onWarning(String warning);
}
