package flipboard.service;

import flipboard.json.ConfigParser;
import flipboard.json.JsonReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response body that holds one JSON value or a stream of them (updateFeed sends one
 * object after another). The body is read into memory on first use; each call to next() points
 * parser at the next value and lets the subclass read it in parse(). next() returns null once the
 * body is used up, and then cleans up.
 */
public abstract class ResponseParser<T> {
    protected final InputStream in;
    /** the body, once read */
    protected byte[] data;
    /** the parser over the current value */
    protected ConfigParser parser;
    /** how many values have been read */
    public int count;
    /** the input is closed when the body is used up */
    protected boolean closeOnFinish;
    /** a value that fails to parse ends the stream instead of failing the read */
    protected boolean lenient;

    private int position;
    private int end;
    private boolean finished;
    private boolean hasResult;
    private T result;

    protected ResponseParser(InputStream in) {
        this(in, false);
    }

    protected ResponseParser(InputStream in, boolean closeOnFinish) {
        this.in = in;
        this.closeOnFinish = closeOnFinish;
    }

    /**
     * Reads the current value with parser.
     */
    protected abstract Object parse() throws IOException;

    /**
     * Parses from the given bytes instead of the input.
     */
    protected final void setInput(byte[] bytes, int start, int stop) {
        data = bytes;
        position = start;
        end = stop;
        finished = false;
        parser = new ConfigParser(bytes, start, stop);
    }

    /**
     * The next value of the body, or null at its end.
     */
    @SuppressWarnings("unchecked")
    public final T next() throws IOException {
        if (finished) {
            return null;
        }
        if (data == null) {
            byte[] body = in != null ? JsonReader.readFully(in) : new byte[0];
            setInput(body, 0, body.length);
        }
        int start = skipWhitespace(position);
        if (start >= end) {
            finish();
            return null;
        }
        int stop = valueEnd(start);
        position = stop;
        parser = new ConfigParser(data, start, stop);
        try {
            T value = (T) parse();
            count++;
            return value;
        } catch (IOException e) {
            if (lenient) {
                finish();
                return null;
            }
            throw e;
        } catch (RuntimeException e) {
            if (lenient) {
                finish();
                return null;
            }
            throw e;
        }
    }

    /**
     * The first value of the body, read once.
     */
    public final T getResult() throws IOException {
        if (!hasResult) {
            result = next();
            hasResult = true;
        }
        return result;
    }

    private int skipWhitespace(int i) {
        while (i < end && (data[i] == ' ' || data[i] == '\n' || data[i] == '\r' || data[i] == '\t' || data[i] == ',')) {
            i++;
        }
        return i;
    }

    /**
     * The index just past the JSON value starting at start.
     */
    private int valueEnd(int start) {
        byte first = data[start];
        if (first == '{' || first == '[') {
            int depth = 0;
            boolean inString = false;
            for (int i = start; i < end; i++) {
                byte b = data[i];
                if (inString) {
                    if (b == '\\') {
                        i++;
                    } else if (b == '"') {
                        inString = false;
                    }
                } else if (b == '"') {
                    inString = true;
                } else if (b == '{' || b == '[') {
                    depth++;
                } else if (b == '}' || b == ']') {
                    if (--depth == 0) {
                        return i + 1;
                    }
                }
            }
            return end;
        }
        if (first == '"') {
            for (int i = start + 1; i < end; i++) {
                if (data[i] == '\\') {
                    i++;
                } else if (data[i] == '"') {
                    return i + 1;
                }
            }
            return end;
        }
        int i = start;
        while (i < end && data[i] != ',' && data[i] != ' ' && data[i] != '\n' && data[i] != '\r' && data[i] != '\t') {
            i++;
        }
        return i;
    }

    private void finish() {
        finished = true;
        cleanup();
    }

    /**
     * Called when the body is used up; closes the input if asked to.
     */
    public void cleanup() {
        if (closeOnFinish) {
            close();
        }
    }

    public final void close() {
        finished = true;
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                FlapClient.log.warn(e);
            }
        }
    }
}
