/*
 * Runs one flap request per thread: a subclass supplies execute(), which gets its body through
 * readResponse(), and run() then closes the stream that readResponse() kept, even if execute()
 * throws. readResponse() also saves the response's country-code header, lowercased, to preferences
 * and to the client under the client's lock.
 */
package flipboard.service;

import android.os.Process;

import flipboard.util.AndroidUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

import flipboard.io.NetworkUtil;

public abstract class FlapRequestThread extends Thread {
	private InputStream stream;

	final FlapClient service;

	final User context;

	protected final boolean keepAlive;

	protected FlapRequestThread(FlapClient service, User context) {
		this(service, context, false);
	}

	protected FlapRequestThread(FlapClient service, User context, boolean keepAlive) {
		this.service = service;
		this.context = context;
		// Names each thread from the client's counter and advances it, so a count of 3 gives
		// flap-3.
		setName("flap-" + service.retryCount++);
		this.keepAlive = keepAlive;
	}

	protected final InputStream readResponse(HttpRequest r, HttpResponse response) throws IOException {
		Header country = response.getLastHeader("X-Flipboard-GEOIP_COUNTRY_CODE");
		String cc = (country != null) ? country.getValue() : null;

		if (cc != null) cc = cc.toLowerCase();

		// A missing header stores null in both places.
		synchronized (service) {
			AndroidUtil.commit(FlipboardManager.instance.preferences.edit()
			.putString("country_code", cc));
			service.displayName = cc;
		}

		switch (response.getStatusLine().getStatusCode()) {
		// These statuses have no body, so the shared empty stream stands in for the network
		// stream.
		case HttpStatus.SC_NO_CONTENT:
		case HttpStatus.SC_RESET_CONTENT:
		case HttpStatus.SC_NOT_MODIFIED:
			this.stream = FlapClient.emptyInputStream;
			break;
		default:
			this.stream = NetworkUtil.instance.openStream(r, response);
			break;
		}

		return this.stream;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		try {
			execute();
		} finally {
			try {
				// The shared empty stream is left open; close failures are ignored.
				if (this.stream != null && this.stream != FlapClient.emptyInputStream) {
					this.stream.close();
				}
			} catch (IOException ignore) {
			}
		}
	}

	protected abstract void execute();

	/** Cancels the request if supported; the default implementation cannot cancel. */
	public boolean cancel() {
		FlapClient.log.warn("Don't know how to cancel this request: %s", getClass().getName());
		return false;
	}
}
