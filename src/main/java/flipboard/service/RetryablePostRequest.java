/*
 * Base for flap POST requests that retry server errors: a subclass supplies the URL once through
 * buildUrl() and overrides onSuccess() or onError(), which do nothing by default. Each attempt
 * builds a fresh POST carrying the current experiment list as form parameters, and the parser of
 * each attempt is closed before the next one starts.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import flipboard.experiments.Experiments;
import flipboard.io.RequestException;
import flipboard.json.JsonObject;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;

/** Wrapper for requesting flap, then parsing the result as a JSON object */
public abstract class RetryablePostRequest extends FlapRequestThread {
	final FlapClient service;

	RetryablePostRequest(FlapClient service, User context) {
		super(service, context);
		this.service = service;
	}

	protected void onSuccess(JsonObject result) {}
	protected void onError(String error) {}

	protected abstract String buildUrl();

	@Override
	protected final void execute() {
		String url = buildUrl();
		ResultParser parser;
		try {
			int retries = 1;
			int delay = 1000; //initial delay 1 sec
			while (true) {
				HttpPost post = new HttpPost(url);
				post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				String experiments = Experiments.getExperimentsList();
				// Each comma-separated experiment becomes its own ab_test parameter; a blank list
				// sends no body.
				if (!FlipUtil.isBlank(experiments)) {
					String[] experimentsArr = experiments.split(",");
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(experimentsArr.length);
					for (String s : experimentsArr) {
						params.add(new BasicNameValuePair("ab_test", s));
					}
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
					post.setEntity(entity);
				}
				HttpResponse response = service.executeRequest(post);
				StatusLine statusLine = response.getStatusLine();
				InputStream resultData = readResponse(post, response);
				parser = new ResultParser(resultData);
				try {
					retries++;
					// did we get a server error? retry after a wait if we haven't exceeded the retry limit.
					if (statusLine.getStatusCode() >= 500 && statusLine.getStatusCode() < 600 && retries <= 3) {
						try {
							Thread.sleep(delay);
							delay *= 2; // exponential backoff
						} catch (Throwable t) {
							FlipLog.MAIN.warn(t);
						}
						continue;
					}

					if (statusLine.getStatusCode() != 200) {
						onError("Unexpected response: " + statusLine);
						return;
					}

					JsonObject result = (JsonObject) parser.next();
					if (result != null) {
						onSuccess(result);
					} else {
						onError("Unexpected null response from " + url);
					}
					return;
				} finally {
					// Runs on continue as well as on return, so no attempt leaves its parser open.
					parser.close();
				}
			}
		} catch (RequestException e) {
			onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			onError("unexpected exception: " + e);
		}
	}
}
