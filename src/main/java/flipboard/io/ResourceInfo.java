/*
 * Describes a file already downloaded to disk: the fields are set once by the package-private
 * constructor and read through the final getters, and readBytes loads the whole file into one
 * array.
 */
package flipboard.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A downloaded resource on disk: its file, content type, length and, for images, the size read
 * from the file's bounds (-1 when unknown).
 */
public abstract class ResourceInfo {
    final File file;
    final String contentType;
    public final long size;
    final int width;
    final int height;

    ResourceInfo(File file, String contentType, long size, int width, int height) {
        this.file = file;
        this.contentType = contentType;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public final File getFile() {
        return file;
    }

    public final String getContentType() {
        return contentType;
    }

    public final long getContentLength() {
        return size;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Reads the whole file into memory.
     */
    public final byte[] readBytes() throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The array is sized from the file's length at the time of the call, cast to int.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            while (offset < data.length) {
                int n = in.read(data, offset, data.length - offset);
                // A read returning -1 ends the loop early, which leaves the unread tail of the
                // array as zeros.
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return data;
        } finally {
            // Closes the stream even when a read throws.
            in.close();
        }
    }
}
