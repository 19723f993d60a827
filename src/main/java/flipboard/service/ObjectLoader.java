package flipboard.service;

import flipboard.model.FlapResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads or stores one server-side state object of the user ("user" is the type the app uses) on
 * its own request thread. A load is a GET of /v1/users/userState with the type and the revision
 * the client holds; a store is a form POST to /v1/users/updateUserState with the type, the
 * revision and the data. A 200 reply is decoded by the subclass in parseStream and handed to the
 * callback; anything else ends in onError.
 */
public abstract class ObjectLoader<T extends FlapResult> extends FlapRequestThread {
    String type;
    int revision;
    String data;
    ResultCallback<T> callback;

    protected ObjectLoader(FlapClient client, User user) {
        super(client, user);
    }

    /**
     * Decodes the reply body.
     */
    protected abstract FlapResult parseStream(InputStream inputStream) throws IOException;

    protected final ObjectLoader<T> load(String type, int revision, ResultCallback<T> callback) {
        this.type = type;
        this.revision = revision;
        this.callback = callback;
        start();
        return this;
    }

    protected final ObjectLoader<T> load(String type, String data, int revision, ResultCallback<T> callback) {
        this.type = type;
        this.data = data;
        this.revision = revision;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void execute() {
        try {
            HttpRequest request;
            if (data == null) {
                String url = service.buildFlapUrl("/v1/users/userState", context, "type", type, "revision", revision);
                HttpGet get = new HttpGet(url);
                get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                request = get;
            } else {
                String url = service.buildFlapUrl("/v1/users/updateUserState", context);
                HttpPost post = new HttpPost(url);
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                form.add(new BasicNameValuePair("type", type));
                form.add(new BasicNameValuePair("revision", String.valueOf(revision)));
                form.add(new BasicNameValuePair("data", data));
                post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                request = post;
            }
            HttpResponse response = service.executeRequest(request);
            InputStream in = readResponse(request, response);
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                callback.onError("Unexpected response from flap: " + response.getStatusLine());
                return;
            }
            T result = (T) parseStream(in);
            if (result == null) {
                callback.onError("Unexpected null response from flap");
            } else {
                callback.onResult(result);
            }
        } catch (flipboard.io.NetworkException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            callback.onError("unexpected exception: " + e);
        }
    }
}
