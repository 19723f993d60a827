package flipboard.io;

import java.io.File;

/**
 * One row of the download cache: the resource plus the URL it came from and its times (ms).
 */
final class CacheEntry extends ResourceInfo {
    final DownloadManager manager;
    final String url;
    final long touched;
    final long expires;
    final String charset;

    CacheEntry(DownloadManager manager, String url, long touched, long expires, long size, String contentType,
               String charset, int width, int height, File file) {
        super(file, contentType, size, width, height);
        this.manager = manager;
        this.url = url;
        this.touched = touched;
        this.expires = expires;
        this.charset = charset;
    }

    @Override
    public final String toString() {
        return "CacheEntry[" + url + ", " + contentType + ", " + size + " bytes]";
    }
}
