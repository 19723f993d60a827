/*
 * Uploads an image file to the Flap social imageURL endpoint, with width, height and a reserved
 * key as query parameters, and reports the outcome to a callback. uploadImage stores its arguments
 * and then starts the request through the base class. execute streams the file as a chunked entity
 * with the given MIME type. It turns the status, the JSON success flag and any exception into one
 * onResult or onError call.
 */
package flipboard.service;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

import flipboard.io.FlapException;
import flipboard.json.JsonMap;

public final class ImageUploadTask extends FlapRequestThread {
    private File imageFile;
    private String mimeType;
    private String reservedKey;
    private int width;
    private int height;

    Callback callback;
    final FlapClient client;

    public ImageUploadTask(final FlapClient client, final User context) {
        super(client, context);
        this.client = client;
    }

    /**
     * Every field must be set before super.start(), because execute reads them. The handler must
     * be non-null, since each outcome calls it directly.
     */
    public ImageUploadTask uploadImage(final String key, final File file, final String type, final int width, final int height, final Callback handler) {
        reservedKey = key;
        imageFile = file;
        mimeType = type;
        callback = handler;
        this.width = width;
        this.height = height;
        super.start();
        return this;
    }

    @Override
    protected void execute() {
        String url = client.buildFlapUrl("/v1/social/imageURL", context, "width", width, "height", height, "reserved", reservedKey);
        try {
            HttpPost request = new HttpPost(url);
            FileEntity entity = new FileEntity(imageFile, mimeType);
            entity.setChunked(true);
            request.setEntity(entity);
            final HttpResponse response = client.executeRequest(request);
            StatusLine status = response.getStatusLine();
            // The body goes to the parser before the status check, so it is read on error statuses
            // too.
            ResultParser parser = new ResultParser(readResponse(request, response));
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }
            // A 200 reply must hold a JSON object whose success flag is true. Otherwise its
            // errormessage goes to onError, or a fixed message is used when the object is null.
            JsonMap object = (JsonMap) parser.next();
            if (object != null) {
                if (object.getBoolean("success")) {
                    callback.onResult(object);
                } else {
                    callback.onError(object.getString("errormessage"));
                }
            } else {
                callback.onError("Unexpected null response from flap");
            }
        } catch (FlapException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            callback.onError("unexpected exception: " + e);
        } finally {
            // The callback is cleared after every outcome, so the task no longer holds the
            // caller's handler.
            callback = null;
        }
    }

}
