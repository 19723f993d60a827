/*
 * Searches flap for sections and streams or pages the results to a SearchListener. Callers set the
 * public query, mode, seeMore, page and callback fields and then start the thread; mode picks the
 * search parameters and how the body is read. After the results are delivered, onStart() is
 * called, and any IOException goes to onError().
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.model.Group;
import flipboard.model.NavigationItem;
import flipboard.util.FlipLog;

/** 
 * Runs a section search against flap.
 */
public final class SectionSearchRequest extends FlapRequestThread {
	public String query;
	public SearchListener callback;
	public int mode;
	public String seeMore;
	public int page;

	final FlapClient service;

	public SectionSearchRequest(FlapClient service, User context) {
		super(service, context);
		this.service = service;
	}

	@Override
	protected final void execute() {
		String url;
		// MEDIUM asks for medium categories; CATEGORY asks for medium2 without streaming; SEE_MORE
		// also adds see_more from seeMore; any other mode sends only the query.
		if (mode == SearchMode.MEDIUM) {
			url = service.buildFlapUrl("/v1/social/sectionSearch", context, "q", query, "categories","medium");
		}
		else if (mode == SearchMode.CATEGORY) {
			url = service.buildFlapUrl("/v1/social/sectionSearch", context, "q", query, "categories","medium2", "nostream", "true");
		}
		else if (mode == SearchMode.SEE_MORE) {
			url = service.buildFlapUrl("/v1/social/sectionSearch", context, "q", query, "categories","medium2", "nostream", "true", "see_more", seeMore);
		} else {
			url = service.buildFlapUrl("/v1/social/sectionSearch", context, "q", query);
		}

		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse response = service.executeRequest(get);
			StatusLine statusLine = response.getStatusLine();

			// The status is checked before readResponse(), so a non-200 search reports its error
			// without reading the body.
			if (statusLine.getStatusCode() != 200) {
				callback.onError(new IOException("Unexpected response from flap: " + statusLine));
				return;
			}
			else if (mode == SearchMode.CATEGORY) {
				SectionSearchReader reader = new SectionSearchReader(service, readResponse(get, response));
				// CATEGORY and SEE_MORE read the whole body into groups at once; SEE_MORE hands
				// them to onPage with the caller's page number.
				List<Group> groups = reader.readSections();
				callback.onResults(groups);
			}
			else if (mode == SearchMode.SEE_MORE) {
				SectionSearchReader reader = new SectionSearchReader(service, readResponse(get, response));
				List<Group> groups = reader.readSections();
				callback.onPage(groups, page);
			}
			else {
				SectionSearchReader reader = new SectionSearchReader(service, readResponse(get, response));
				NavigationItem section;
				while ( (section = (NavigationItem)reader.next()) != null) {
					// A listener failure on one item is logged and the loop continues with the
					// next.
					try {
						callback.onItem(section);
					} catch (Throwable e) {
						FlipLog.MAIN.warn("error in flap notify: %3E", e);
					}
				}
			}
			callback.onStart();
		} catch (IOException e) {
			callback.onError(e);
		} finally {
			callback = null;
		}

		
	}
}
