/*
 * Uploads avatar image bytes to the Flap uploadImage endpoint with type Avatar and reports the
 * outcome to a caller-supplied callback. uploadAvatar stores the bytes, MIME type and callback,
 * then starts the request through the base class. execute builds the URL for the task's user and
 * posts the bytes as a chunked entity. It sends a non-200 status, a null or unsuccessful JSON
 * object, or an exception to onError, and a true success flag to onResult.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.io.FlapException;
import flipboard.json.JsonMap;

public final class AvatarUploadTask extends FlapRequestThread {
    private byte[] imageData;
    private String mimeType;
    Callback callback;
    final FlapClient client;
    
    public AvatarUploadTask(final FlapClient client, final User context) {
    	super(client, context);
    	this.client = client;
    }
    
    /**
     * All three fields must be set before super.start(), because execute reads them. The handler
     * must be non-null, since every outcome calls it directly.
     */
    public AvatarUploadTask uploadAvatar(final byte[] data, final String type, final Callback handler) {
        imageData = data;
        mimeType = type;
        this.callback = handler;
        super.start();
        return this;
    }

    @Override
    protected void execute() {
        String url = client.buildFlapUrl("/v1/flipboard/uploadImage", context, "type", "Avatar");
        try {
            HttpPost request = new HttpPost(url);
            ByteArrayEntity entity = new ByteArrayEntity(imageData);
            entity.setContentType(mimeType);
            entity.setChunked(true);
            request.setEntity(entity);
            final HttpResponse response = client.executeRequest(request);
            StatusLine status = response.getStatusLine();
            // The body is handed to the parser before the status is checked, so it is read for
            // error statuses as well.
            ResultParser parser = new ResultParser(readResponse(request, response));
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }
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
            // Clearing the callback after every outcome drops the task's reference to the caller's
            // handler once the report has been made.
            callback = null;
        }
    }
    
}
