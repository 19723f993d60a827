/*
 * Base for API calls that decode a typed response. Subclasses supply buildUrl. execute sends the
 * GET, decodes the body, records server experiments and routes the outcome to a FlapCallback. The
 * reader is published under the object's lock so that cancel, called from another thread, can
 * close it in the middle of a read; execute then reports the request as canceled and leaves
 * closing to cancel.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public abstract class FlapRequest extends FlapRequestThread {
	final FlapClient flapClient;
	public FlapCallback callback;
	ResponseParser<flipboard.model.ApiResponse> reader;
	long startTime;
	volatile boolean canceled;

	FlapRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	@Override
	protected final void execute() {
		// Checked only when assertions are enabled; otherwise a null callback fails at the first
		// report.
		assert callback != null;
		startTime = System.currentTimeMillis();

		String url = buildUrl();

		try {
			HttpGet request = new HttpGet(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse response = flapClient.executeRequest(request);
			StatusLine status = response.getStatusLine();

			int responseCode = status.getStatusCode();

			ResponseParser<flipboard.model.ApiResponse> currentReader = new FlapResponseReader(this, readResponse(request, response));
			synchronized (this) {
				reader = currentReader;
			}
			switch (responseCode) {
			case 200:
				try {
					flipboard.model.ApiResponse decoded = currentReader.getResult();
					if (decoded != null) {
						flipboard.experiments.Experiments.storeServerExperiments(decoded.experiments);
					}
					if (decoded == null) {
						callback.onError("Unexpected null response from flap");
					} else if (canceled) {
						callback.onError("request was canceled");
					} else if (!decoded.success) {
						callback.onErrorWithCode(decoded.errorCode, decoded.errorMessage != null ? decoded.errorMessage : "");
					} else {
						callback.onResult(decoded.getRoot());
					}
				} finally {
					// If cancel got there first, it has already closed the reader and cleared the
					// field, so the reader is not closed a second time.
					synchronized (this) {
						if (!canceled) {
							currentReader.close();
							reader = null;
						}
					}
				}
				break;

			// Status 418 is handled as the maintenance signal.
			case 418:
				callback.onMaintenance();
				break;

			default:
				callback.onError("Unexpected response from flap: " + status);
			}
		} catch (flipboard.io.NetworkException e) {
			callback.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			callback.onError("unexpected exception: " + e);
		} finally {
			// Clearing the callback makes each request deliver at most one outcome.
			callback = null;
		}
	}

	@Override
	public synchronized boolean cancel() {
		if (canceled || reader == null) {
			return false;
		}
		canceled = true;
		reader.close();
		reader = null;
		return true;
	}

	protected abstract String buildUrl();
}
