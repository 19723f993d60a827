/*
 * Sends an issue report to a tracker's REST API on its own thread: the constructor folds the
 * optional form details into the description, and run creates the issue and then attaches the
 * screenshot. The listener hears onStarted first, then onIssueId once the issue exists, and the
 * run ends with onFinished on success or onError on any failure.
 */
package flipboard.service;

import flipboard.io.NetworkUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;

/**
 * Files an internal issue report with the issue tracker: creates the issue from the form's
 * fields and the item/feed data, then attaches the screenshot, reporting each step to the listener.
 */
public final class IssueUploadTask extends Thread {
    static final String BASE_URL = "https://issues.example";
    final FlipboardManager manager;
    final IssueReportListener listener;
    final String project;
    final String summary;
    final String issueType;
    final String priority;
    final String description;
    final File screenshot;
    /**
     * Optional: when null, the issue is created without a reporter field; reporterEmail appears
     * only in the description text.
     */
    String reporter;

    public IssueUploadTask(FlipboardManager manager, IssueReportListener listener, String project, String summary,
                           String issueType, String priority, String reporterEmail, String description, String locale,
                           String reproducibility, String flipmagPartnerId, String amlUrl, String feedId, String feedData,
                           String itemData, String sourceUrl, File screenshot) {
        super("issue-upload");
        this.manager = manager;
        this.listener = listener;
        this.project = project;
        this.summary = summary;
        this.issueType = issueType;
        this.priority = priority;
        this.screenshot = screenshot;
        // Each detail with a value adds a "Label: value" line, in the array's order, and null
        // details are left out; e.g. description "Crash" with only locale "en_US" set gives
        // "Crash", a line break, then "Locale: en_US".
        StringBuilder text = new StringBuilder(description);
        String[][] details = {{"Reporter", reporterEmail}, {"Locale", locale}, {"Reproducibility", reproducibility},
                {"Partner", flipmagPartnerId}, {"AML", amlUrl}, {"Feed", feedId}, {"Source", sourceUrl},
                {"Feed data", feedData}, {"Item data", itemData}};
        for (String[] detail : details) {
            if (detail[1] != null) {
                text.append("\n").append(detail[0]).append(": ").append(detail[1]);
            }
        }
        this.description = text.toString();
    }

    /** The tracker's address: issue_tracker_baseurl in flipboard_settings, else BASE_URL. */
    static String baseUrl(FlipboardManager manager) {
        return manager.preferences.getString("issue_tracker_baseurl", BASE_URL);
    }

    @Override
    public void run() {
        listener.onStarted();
        try {
            JSONObject fields = new JSONObject()
                    .put("project", new JSONObject().put("key", project))
                    .put("summary", summary)
                    .put("issuetype", new JSONObject().put("id", issueType))
                    .put("priority", new JSONObject().put("id", priority))
                    .put("description", description);
            if (reporter != null) {
                fields.put("reporter", new JSONObject().put("name", reporter));
            }
            HttpPost create = new HttpPost(baseUrl(manager) + "/rest/api/2/issue");
            create.setEntity(new StringEntity(new JSONObject().put("fields", fields).toString(), ContentType.APPLICATION_JSON));
            HttpResponse response = NetworkUtil.instance.execute(create);
            // The body is read before the status check, so a failed create hands the server's
            // reply text to onError.
            String body = EntityUtils.toString(response.getEntity(), "utf-8");
            // Any 2xx status counts as success; e.g. 201 / 100 is 2.
            if (response.getStatusLine().getStatusCode() / 100 != 2) {
                listener.onError(body);
                return;
            }
            // The key from the create reply names the issue in the attachment URL below.
            String key = new JSONObject(body).getString("key");
            listener.onIssueId(key);
            // A null or missing screenshot file skips the attachment and goes straight to
            // onFinished.
            if (screenshot != null && screenshot.exists()) {
                listener.onMessage("Attaching screenshot");
                HttpPost attach = new HttpPost(baseUrl(manager) + "/rest/api/2/issue/" + key + "/attachments");
                attach.setEntity(new FileEntity(screenshot, ContentType.create("image/jpeg")));
                HttpResponse attached = NetworkUtil.instance.execute(attach);
                // The attachment reply is consumed so its stream is closed; a failed attach still
                // leaves the created issue in place, already reported through onIssueId.
                EntityUtils.consume(attached.getEntity());
                if (attached.getStatusLine().getStatusCode() / 100 != 2) {
                    listener.onError("Screenshot attachment failed: " + attached.getStatusLine());
                    return;
                }
            }
            listener.onFinished();
        } catch (Exception e) {
            // JSON and network errors end here; String.valueOf turns a null message into "null".
            listener.onError(String.valueOf(e.getMessage()));
        }
    }
}
