/*
 * Stand-in for the MCQ host's bug-report endpoint ("save-bug-report"): it keeps each report posted
 * from the SDK's bug report screen (question, question id, e-mail, details) and answers with the
 * report's number.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class BugReportEndpoints {

    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        BugReportEndpoints bugReports = new BugReportEndpoints();
        server.route("save-bug-report", bugReports::save);
    }

    private StubServer.Reply save(StubServer.Request request) {
        if (!"POST".equals(request.method) || request.param("question_id") == null || request.param("report") == null || request.param("report").trim().isEmpty()) {
            return StubServer.Reply.error(400, "Invalid report");
        }
        JsonObject report = new JsonObject();
        for (String key : new String[]{"application_id", "question_id", "question", "email", "report"}) {
            report.addProperty(key, request.param(key));
        }
        reports.add(report);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("report_id", reports.size());
        return StubServer.Reply.json(reply.toString());
    }
}
