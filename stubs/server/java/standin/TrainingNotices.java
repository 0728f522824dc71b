package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline training notices, from data/courses/notices.json, each dated daysAgo days before
 * the server started (negative: a training to come). ListTrainingNotice answers those within the
 * date range that name the key (title or keywords), newest first; NoticeEntry answers the image of
 * the newest. Their pages and images are the files under files/coursetab/notices/.
 */
public class TrainingNotices implements StandInServer.Area {
    private static final String FILES = "/files/coursetab/notices/";
    private final List<JsonObject> notices = new ArrayList<JsonObject>();

    @Override
    public void register(StandInServer server) {
        LocalDate today = LocalDate.now();
        try {
            for (JsonElement e : server.data("courses/notices.json").getAsJsonArray()) {
                JsonObject notice = e.getAsJsonObject();
                notice.addProperty("date", today.minusDays(notice.remove("daysAgo").getAsLong()).toString());
                notices.add(notice);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        CourseTab.newestFirst(notices);
        server.command(null, "ListTrainingNotice", this::list);
        server.command(null, "NoticeEntry", call -> {
            if (call.account() == null) {
                return StandInServer.fail("account is required");
            }
            JsonObject payload = new JsonObject();
            payload.add("noticeImage", notices.isEmpty() ? null : notices.get(0).get("imgeUrl"));
            return StandInServer.ok(payload);
        });
        File files = server.dataFile("../files/coursetab/notices");
        server.route(FILES, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(FILES.length());
            File file = new File(files, name);
            if (name.contains("/") || !file.isFile()) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = name.endsWith(".html") ? "text/html; charset=UTF-8" : "image/png";
            StandInServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        });
    }

    private JsonObject list(StandInServer.Call call) {
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        JsonArray found = new JsonArray();
        try {
            for (JsonObject notice : notices) {
                if (CourseTab.inRange(notice, call.text("start_date"), call.text("end_date"))
                        && CourseTab.matches(notice, call.text("searchKey"), "title")) {
                    found.add(notice);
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
