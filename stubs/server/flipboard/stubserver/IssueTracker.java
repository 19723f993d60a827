package flipboard.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static flipboard.stubserver.StubServer.map;

/**
 * The issue tracker's part of the server, for the app's internal bug reports (its REST paths under
 * /rest/api/2): the user search by email among the users of the data folder's trackerUsers.json,
 * creating an issue from the fields sent (the key is the project's next number), and attaching a
 * file to an issue. It keeps the issues with their fields and the sizes of their attachments.
 */
final class IssueTracker {
    private final String base;
    private final List<Map<String, Object>> users = new ArrayList<>();
    /** The issues in the order made: id, key, fields as sent, attachments (id, size). */
    final List<Map<String, Object>> issues = new ArrayList<>();
    private final Map<String, Integer> lastNumbers = new HashMap<>();

    @SuppressWarnings("unchecked")
    IssueTracker(String base, File usersFile) throws IOException {
        this.base = base;
        for (Object o : (List<Object>) StubServer.readJson(usersFile)) {
            users.add((Map<String, Object>) o);
        }
    }

    /** Answers a request under /rest/api/2. */
    @SuppressWarnings("unchecked")
    StubServer.Raw route(StubServer.Req r) {
        String[] seg = r.path.split("/");
        String what = seg.length > 4 ? seg[4] : "";
        if (what.equals("user") && seg.length == 6 && seg[5].equals("search")) {
            // Jira's search matches the user name or the email address.
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> u : users) {
                if (String.valueOf(r.p("username")).equalsIgnoreCase((String) u.get("emailAddress"))
                        || String.valueOf(r.p("username")).equals(u.get("name"))) {
                    found.add(u);
                }
            }
            return json(200, found);
        }
        if (what.equals("issue") && seg.length == 5 && "POST".equals(r.method)) {
            Map<String, Object> fields = (Map<String, Object>) ((Map<String, Object>) Json.parse(
                    new String(r.body, StandardCharsets.UTF_8))).get("fields");
            String project = (String) ((Map<String, Object>) fields.get("project")).get("key");
            int number = lastNumbers.merge(project, 1, Integer::sum);
            String id = String.valueOf(10000 + issues.size() + 1);
            Map<String, Object> issue = new LinkedHashMap<>();
            issue.put("id", id);
            issue.put("key", project + "-" + number);
            issue.put("fields", fields);
            issue.put("attachments", new ArrayList<Object>());
            issues.add(issue);
            return json(201, map("id", id, "key", issue.get("key"), "self", base + "/rest/api/2/issue/" + id));
        }
        if (what.equals("issue") && seg.length == 7 && seg[6].equals("attachments") && "POST".equals(r.method)) {
            for (Map<String, Object> issue : issues) {
                if (seg[5].equals(issue.get("key")) || seg[5].equals(issue.get("id"))) {
                    List<Object> attachments = (List<Object>) issue.get("attachments");
                    Map<String, Object> attachment = map("id", String.valueOf(attachments.size() + 1), "size", r.body.length);
                    attachments.add(attachment);
                    List<Object> reply = new ArrayList<>();
                    reply.add(attachment);
                    return json(200, reply);
                }
            }
            return json(404, map("errorMessages", List.of("Issue does not exist"), "errors", map()));
        }
        return json(404, map("errorMessages", List.of("No such path " + r.path), "errors", map()));
    }

    private static StubServer.Raw json(int status, Object body) {
        return new StubServer.Raw(status, "application/json", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }
}
