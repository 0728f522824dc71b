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
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The course tab: ListCourse (a page of the courses within a date range and by keyword) and
 * SearchCourse (a page of the courses with any of the labels and the keyword), from
 * data/courses/courses.json. Each course is dated daysAgo days before the server started. Also
 * serves the course tab's files (course and notice images, notice pages) under /files/coursetab/.
 */
public class Courses implements StandInServer.Area {
    static final int SEARCH_PAGE_SIZE = 10;
    private static final String FILES = "/files/coursetab/";
    private static final List<JsonObject> courses = new ArrayList<JsonObject>();

    /** Every course, newest first; the objects are the live ones the server answers from. */
    public static synchronized List<JsonObject> courses() {
        return new ArrayList<JsonObject>(courses);
    }

    /** The course with that id, the live object, or null. */
    public static synchronized JsonObject course(long courseId) {
        for (JsonObject course : courses) {
            if (course.get("courseId").getAsLong() == courseId) {
                return course;
            }
        }
        return null;
    }

    @Override
    public void register(StandInServer server) {
        try {
            load(server);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.command(null, "ListCourse", this::list);
        server.command(null, "SearchCourse", this::search);
        File files = server.dataFile("../files/coursetab");
        server.route(FILES, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(FILES.length());
            File file = new File(files, name);
            if (name.contains("..") || !file.isFile()) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = name.endsWith(".html") ? "text/html; charset=UTF-8" : "image/png";
            StandInServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        });
    }

    private static synchronized void load(StandInServer server) throws IOException {
        courses.clear();
        courses.addAll(dated(server.data("courses/courses.json").getAsJsonArray()));
    }

    /** The entries with "date" (yyyy-MM-dd) put for their "daysAgo", newest first. */
    static List<JsonObject> dated(JsonArray array) {
        List<JsonObject> entries = new ArrayList<JsonObject>();
        LocalDate today = LocalDate.now();
        for (JsonElement e : array) {
            JsonObject entry = e.getAsJsonObject();
            entry.addProperty("date", today.minusDays(entry.remove("daysAgo").getAsLong()).toString());
            entries.add(entry);
        }
        Collections.sort(entries, (a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return entries;
    }

    /** Whether the entry's date lies within start..end (yyyy-MM-dd, empty for no bound). */
    static boolean inRange(JsonObject entry, String start, String end) {
        LocalDate date = LocalDate.parse(entry.get("date").getAsString());
        return (empty(start) || !date.isBefore(LocalDate.parse(start)))
                && (empty(end) || !date.isAfter(LocalDate.parse(end)));
    }

    /** Whether the key (empty for any) is in one of the text fields or keywords of the entry. */
    static boolean matches(JsonObject entry, String key, String... fields) {
        if (empty(key)) {
            return true;
        }
        String k = key.trim().toLowerCase(Locale.ROOT);
        for (String field : fields) {
            if (entry.has(field) && entry.get(field).getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        for (JsonElement word : entry.getAsJsonArray("keywords")) {
            if (word.getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private JsonObject list(StandInServer.Call call) {
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        String start = call.text("start_date");
        String end = call.text("end_date");
        int index = call.payload.has("index") ? call.payload.get("index").getAsInt() : 1;
        int size = call.payload.has("size") ? call.payload.get("size").getAsInt() : SEARCH_PAGE_SIZE;
        if (index < 1 || size < 1) {
            return StandInServer.fail("index and size must be at least 1");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        try {
            for (JsonObject course : courses()) {
                if (inRange(course, start, end) && matches(course, call.text("searchKey"), "courseName", "title", "introduction")) {
                    found.add(course);
                }
            }
        } catch (DateTimeParseException e) {
            return StandInServer.fail("start_date and end_date are yyyy-MM-dd");
        }
        return page(found, index, size);
    }

    private JsonObject search(StandInServer.Call call) {
        JsonObject info = call.payload.has("condictionInfo") && call.payload.get("condictionInfo").isJsonObject()
                ? call.payload.getAsJsonObject("condictionInfo") : new JsonObject();
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        int index = call.payload.has("index") ? call.payload.get("index").getAsInt() : 1;
        if (index < 1) {
            return StandInServer.fail("index must be at least 1");
        }
        List<String> labels = new ArrayList<String>();
        if (info.has("labels") && info.get("labels").isJsonArray()) {
            for (JsonElement label : info.getAsJsonArray("labels")) {
                labels.add(label.getAsString());
            }
        }
        String key = info.has("searchKey") && !info.get("searchKey").isJsonNull() ? info.get("searchKey").getAsString() : null;
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject course : courses()) {
            if ((labels.isEmpty() || hasAny(course.getAsJsonArray("labels"), labels))
                    && matches(course, key, "courseName", "title", "introduction")) {
                found.add(course);
            }
        }
        return page(found, index, SEARCH_PAGE_SIZE);
    }

    private static boolean hasAny(JsonArray have, List<String> wanted) {
        for (JsonElement label : have) {
            if (wanted.contains(label.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject page(List<JsonObject> found, int index, int size) {
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
            list.add(found.get(i).deepCopy());
        }
        JsonObject payload = new JsonObject();
        payload.add("courseList", list);
        payload.addProperty("totalPage", (found.size() + size - 1) / size);
        return StandInServer.ok(payload);
    }
}
