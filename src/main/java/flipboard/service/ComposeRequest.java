/*
 * Posts a user message to a service, either as a new compose or as a comment on an existing item.
 * The constructor fixes the shared item's oid and an optional section. compose stores the message,
 * service, targets, link and listener, then starts the request. execute builds the endpoint URL,
 * appends the section and targets, runs a GET and parses the JSON reply. On success outside the
 * "flipboard" service it records a usage event timed from the start of execute.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.util.FlipUtil;
import flipboard.util.StringUtil;
import flipboard.util.StringUtils;

final class ComposeRequest extends FlapRequestThread {
	/**
	 * A null meta selects the plain compose endpoint, and a non-null meta is the oid of the item
	 * being shared with a comment.
	 */
	ComposeRequest(FlapClient api, User user, String meta, Section section) {
		super(api, user);
		this.api = api;
		this.shareOid = meta;
		this.section = section;
	}
	final FlapClient api;
	private final String shareOid;
	private final Section section;

	String message;
	private String service;
	private List<String> targets;
	private String url = null;

	Callback listener;

	/**
	 * The link is stored in the url field, which execute reads as this.url because a local
	 * variable there shares the name.
	 */
	public final ComposeRequest compose(String message, String service, List<String> targets, String link, Callback listener) {
		this.message = message;
		this.service = service;
		this.targets = targets;
		this.url = link;
		this.listener = listener;
		start();
		return this;
	}

	@Override
	protected void execute() {	
		String url;
		// Start time, so the usage event can record how long the whole request took, including
		// network and parsing.
		long start = System.currentTimeMillis();


		// The two endpoints name the message parameter differently: "message" for compose and
		// "text" for shareWithComment.
		if(shareOid == null) {
			url = api.buildFlapUrl("/v1/social/compose", context, "message", message, "service", service, "url", this.url);
		} else {
			url = api.buildFlapUrl("/v1/social/shareWithComment", context, "text", message, "service", service, "oid", shareOid, "url", this.url);
		}
		// The section id is appended, URL-encoded, only when the section has a non-blank remoteId.
		if (section != null && !FlipUtil.isBlank(section.meta.remoteId)) {
			url = StringUtil.format("%s&sectionid=%s", url, StringUtils.urlEncode(section.meta.remoteId));
		}

		// Each target becomes its own repeated parameter. For example, ["a","b"] appends
		// &target=a&target=b.
		if (targets != null) {
			StringBuilder b = new StringBuilder();
			for (String target : targets) {
				b.append("&target=").append(StringUtils.urlEncode(target));
			}
			url += b.toString();
		}
		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse res = api.executeRequest(get);
			StatusLine line = res.getStatusLine();
			ResultParser parser = new ResultParser(readResponse(get, res));
			if (line.getStatusCode() == 200) {
				JsonObject obj = (JsonObject) parser.getResult();
				if (obj != null) {
					if (obj.getBoolean("success") == true) {
						// service must be non-null on this path. Posts to the "flipboard" service
						// record no usage event.
						if (!service.equals("flipboard")) {
							// A compose is tracked with its link, and a share is tracked as a
							// "shared" event for the section.
							if(shareOid == null)
								UsageEvent.trackCompose(System.currentTimeMillis() - start, service, this.url, section);
							else 
								UsageEvent.track("shared", System.currentTimeMillis() - start, section, null, null);
						}

						listener.onResult(obj);						
					}
					else {
						listener.onError(obj.getString("errormessage"));	
					}
				}
				else {
					listener.onError("Unexpected null response from flap");
				}
			}
			else {
				listener.onError("Unexpected response from flap: " + line);
			}
		} catch (RequestException e) {
			listener.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			listener.onError("unexpected exception: " + e);
		} finally {
			// The listener is released after its single notification, whatever the outcome.
			listener = null;
		}
	}
}
