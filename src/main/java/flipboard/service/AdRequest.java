/*
 * Requests one ad from the ad service's query endpoint and hands back an ImageAsset through a
 * ResultCallback. A configure overload stores the feed, page, impression and subscription values
 * together with the callback, then calls start. buildUrl later turns that stored state into the
 * query URL. onSuccess unwraps the JSON reply, and onError forwards failures, so the same callback
 * receives every outcome. All fields must be assigned before start, because buildUrl reads them.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.model.ImageAsset;

final class AdRequest extends RetryablePostRequest {
	AdRequest(FlapClient api, User context) {
		super(api, context);
		this.api = api;
	}

	final FlapClient api;
	private String partnerId;
	private String franchiseId;
	private int pageIndex;
	private String feedId;
	private String impressionValue;
	private int pagesRemaining;
	private boolean refresh;
	private String subscriptionStatus;
	private int pagesSinceLastAd;
	private long impressionTimestamp;
	private String impressionEvent;

	ResultCallback<ImageAsset> configure;

	/**
	 * This overload never assigns franchiseId or pagesRemaining, so on a fresh instance buildUrl
	 * leaves out the franchise parameters.
	 */
	public final AdRequest configure(String feedId, String partnerId, boolean refresh, 
			int pageIndex, String impressionValue, String impressionEvent, long impressionTimestamp,
			int pagesSinceLastAd, String subscriptionStatus, ResultCallback<ImageAsset> configure) {
		this.feedId = feedId;
		this.partnerId = partnerId;
		this.refresh = refresh;
		this.pageIndex = pageIndex;
		this.impressionValue = impressionValue;
		this.impressionEvent = impressionEvent;
		this.impressionTimestamp = impressionTimestamp;
		this.pagesSinceLastAd = pagesSinceLastAd;
		this.subscriptionStatus = subscriptionStatus;
		
		this.configure = configure;
		// start runs only after every field is assigned, so buildUrl sees the full request state.
		start();
		return this;
	}
	
	public final AdRequest configure(String feedId, String partnerId, String franchiseId, boolean refresh, 
			int pagesRemaining, int pageIndex, String impressionValue, String impressionEvent, long impressionTimestamp,
			int pagesSinceLastAd, String subscriptionStatus, ResultCallback<ImageAsset> configure) {
		this.franchiseId = franchiseId;
		this.pagesRemaining = pagesRemaining;
		this.feedId = feedId;
		this.partnerId = partnerId;
		this.refresh = refresh;
		this.pageIndex = pageIndex;
		this.impressionValue = impressionValue;
		this.impressionEvent = impressionEvent;
		this.impressionTimestamp = impressionTimestamp;
		this.pagesSinceLastAd = pagesSinceLastAd;
		this.subscriptionStatus = subscriptionStatus;
		
		this.configure = configure;
		start();
		return this;
	}
	
	@Override
	protected String buildUrl() {
		// Counts above zero are sent as text and zero or negative counts become null. For example,
		// 3 gives "3" and 0 gives null.
		String pagesSinceLastAdStr = pagesSinceLastAd > 0 ? String.valueOf(pagesSinceLastAd) : null;
		String url;
		// Impression parameters, including impression_timestamp, are added only when
		// impressionValue or impressionEvent is non-null.
		if (impressionValue == null && impressionEvent == null) {
			url = api.buildAdUrl("/query", context,
					"feed_id", feedId,
					"partner_id", partnerId,
					"page_index", pageIndex,
					"pages_since_last_ad", pagesSinceLastAdStr,
					"subscription_status", subscriptionStatus);
		}
		else {
			url = api.buildAdUrl("/query", context,
					"feed_id", feedId,
					"partner_id", partnerId,
					"page_index", pageIndex,
					"impression_value", impressionValue,
					"impression_event", impressionEvent,
					"impression_timestamp", impressionTimestamp,
					"pages_since_last_ad", pagesSinceLastAdStr,
					"subscription_status", subscriptionStatus);
		}
		// pages_remaining is sent only together with a franchise id. For example, franchise "f1"
		// with 2 pages remaining appends &franchise_id=f1&pages_remaining=2.
		if(franchiseId != null) {
			url += "&franchise_id=" + franchiseId + "&pages_remaining=" + pagesRemaining;
		}

		// This is a global switch read from AdManager on each URL build, not stored per request.
		if (AdManager.isFrequencyCapDisabled()) {
			url += "&disable_frequency_capping=true";
		}
		if (refresh) {
			url += "&refresh=true";
		}
		return url;
	}
	
	@Override
	protected void onSuccess(JsonObject obj)  {
		// Each path ends in exactly one callback call: a parsed ad, a parse failure, a missing
		// "ad" key, or the server's errormessage.
		if (obj.getBoolean("success")) {
			if (obj.containsKey("ad")) {
				try {
					// The ad entry is read as a string and parsed a second time by ConfigParser
					// into an ImageAsset.
					String adObj = obj.getString("ad");
					ConfigParser parser = new ConfigParser(adObj);
					ImageAsset ad = parser.readAd();
					configure.onResult(ad);
				} catch (IOException e) {
					configure.onError("failed to parse result: " + e.getMessage());
				}
			}
			else {
				configure.onError("No ad key in result object: " + obj);
			}
		}
		else {
			configure.onError(obj.getString("errormessage"));
		}
	}
	
	/**
	 * Failures reported by the base request go to the same callback as parse and server errors.
	 */
	@Override
	protected void onError(String string) {
		configure.onError(string);
	}
}
