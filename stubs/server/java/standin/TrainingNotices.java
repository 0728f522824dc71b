package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline training notices, from data/courses/notices.json, each dated daysAgo days before
 * the server started (negative: a training to come). ListTrainingNotice answers those within the
 * date range and with the keyword, newest first; NoticeEntry answers the image of the newest.
 */
public class TrainingNotices implements StandInServer.Area {
    private List<JsonObject> notices;

    @Override
    public void register(StandInServer server) {
        try {
            notices = Courses.dated(server.data("courses/notices.json").getAsJsonArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.command(null, "ListTrainingNotice", this::list);
        server.command(null, "NoticeEntry", call -> {
            if (call.account() == null) {
                return StandInServer.fail("account is required");
            }
            JsonObject payload = new JsonObject();
            payload.add("noticeImage", notices.isEmpty() ? null : notices.get(0).get("imgeUrl"));
            return StandInServer.ok(payload);
        });
    }

    private JsonObject list(StandInServer.Call call) {
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        JsonArray found = new JsonArray();
        try {
            for (JsonObject notice : notices) {
                if (Courses.inRange(notice, call.text("start_date"), call.text("end_date"))
                        && Courses.matches(notice, call.text("searchKey"), "title")) {
                    found.add(notice.deepCopy());
                }
            }
        } catch (DateTimeParseException e) {
            return StandInServer.fail("start_date and end_date are yyyy-MM-dd");
        }
        JsonObject payload = new JsonObject();
        payload.add("trainingList", found);
        return StandInServer.ok(payload);
    }
}
