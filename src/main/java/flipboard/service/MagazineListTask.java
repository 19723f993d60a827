/*
 * Fetches the magazines of the task's user, either owned or contributed to, and hands the parsed
 * list or an error message to a callback. fetchMagazines stores the flag and callback and then
 * starts the request. execute picks the endpoint and issues a GET. It checks the status and the
 * success flag, then parses the string under the magazines key with ConfigParser. The response
 * parser is closed on every path once created, and the callback is cleared at the end.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.FlapException;
import flipboard.json.ConfigParser;
import flipboard.json.JsonMap;
import flipboard.model.Magazine;

final class MagazineListTask extends FlapRequestThread  {
	
    final FlapClient client;
    ResultCallback<List<Magazine>> callback;
    private boolean contributor;
    
    MagazineListTask(final FlapClient client, final User context) {
    	super(client, context);
    	this.client = client;
    }
    
    /**
     * Both fields must be set before super.start(), because execute reads them. The handler must
     * be non-null.
     */
    public MagazineListTask fetchMagazines(final boolean contributor, final ResultCallback<List<Magazine>> handler) {
        callback = handler;
    	this.contributor = contributor;
        super.start();
        return this;
    }
    
    @Override
    protected void execute() {
        // With no user, the id "0" is sent; otherwise the uid is sent as a string.
        String userid = String.valueOf(context == null ? (Object) 0 : (Object) context.uid);
        String url;
        // When contributor is true, contributorMagazines is queried by contributorid; otherwise
        // magazines is queried by ownerid.
        if (contributor) {
            url = client.buildFlapUrl("/v1/curator/contributorMagazines", context, "contributorid", userid);
        } else {
            url = client.buildFlapUrl("/v1/curator/magazines", context, "ownerid", userid);
        }
        try {
            HttpGet request = new HttpGet(url);
            request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            final HttpResponse response = client.executeRequest(request);
            StatusLine status = response.getStatusLine();
            ResultParser parser = new ResultParser(readResponse(request, response));
            try {
                if (status.getStatusCode() != 200) {
                    callback.onError("Unexpected response from flap: " + status);
                    return;
                }
                JsonMap object = (JsonMap) parser.next();
                if (object != null) {
                    if (object.getBoolean("success")) {
                    	// A success without a magazines key is still reported as an error. The
                    	// value is fetched as a string and parsed a second time into Magazine
                    	// objects.
                    	if (object.containsKey("magazines")) {
	                        callback.onResult(new ConfigParser(object.getString("magazines")).readMagazineList());
                    	} else {
                    		callback.onError("No magazines key in result object");
                    	}
                    } else {
                        callback.onError(object.getString("errormessage"));
                    }
                } else {
                    callback.onError("Unexpected null response from flap");                
                }
            } finally {
                // The finally also covers the early return on a non-200 status and any exception
                // thrown from the callback.
                parser.close();
            }
        } catch (FlapException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            callback.onError("unexpected exception: " + e);
        } finally {
            // The callback is cleared after every outcome.
            callback = null;
        }
    }
}
