package flipboard.service;

import flipboard.io.NetworkUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import java.net.URLEncoder;

/**
 * Looks up the issue tracker's user name for the reporter's email, reports it to the upload
 * task's listener, then starts the upload task. A failed lookup keeps the listener's default name.
 */
public final class JiraUserSearchTask extends Thread {
    final FlipboardManager manager;
    public String email;
    public IssueUploadTask uploadTask;

    public JiraUserSearchTask(FlipboardManager manager) {
        super("issue-user-search");
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HttpResponse response = NetworkUtil.instance.execute(new HttpGet(IssueUploadTask.baseUrl(manager)
                    + "/rest/api/2/user/search?username=" + URLEncoder.encode(email, "utf-8")));
            JSONArray users = new JSONArray(EntityUtils.toString(response.getEntity(), "utf-8"));
            if (users.length() > 0) {
                uploadTask.reporter = users.getJSONObject(0).getString("name");
                uploadTask.listener.onUserName(uploadTask.reporter);
            }
        } catch (Exception e) {
            uploadTask.listener.onMessage("No issue tracker user for " + email);
        }
        uploadTask.start();
    }
}
