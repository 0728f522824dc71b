/*
 * Both commands take Courses.all() (copies with reads counted), sort them by date text, newest
 * first, keep those passing the label, date and key filters, and return page index (from 1).
 * SearchCourse always uses pages of SEARCH_PAGE_SIZE. totalPage rounds the match count up over the
 * size: 23 matches at size 10 give (23+9)/10 = 3. No match gives 0 pages, and an index past the
 * end gives an empty courseList.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The course tab's lists of the courses of {@link Courses}, newest first: ListCourse (a page of
 * the courses whose date lies within start_date..end_date and that name the searchKey) and
 * SearchCourse (a page of the courses within start_date..end_date with any of the
 * condictionInfo's labels that name its searchKey). A course names a key in its name, title, introduction or keywords.
 */
public class CourseTab implements StandInServer.Area {
    static final int SEARCH_PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        Courses.load(server);
        server.command(null, "ListCourse", this::list);
        server.command(null, "SearchCourse", this::search);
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

    /** The entries, newest date first. */
    static List<JsonObject> newestFirst(List<JsonObject> entries) {
        Collections.sort(entries, (a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return entries;
    }

    private JsonObject list(StandInServer.Call call) {
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        int index = call.payload.has("index") ? call.payload.get("index").getAsInt() : 1;
        int size = call.payload.has("size") ? call.payload.get("size").getAsInt() : SEARCH_PAGE_SIZE;
        if (index < 1 || size < 1) {
            return StandInServer.fail("index and size must be at least 1");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        try {
            for (JsonObject course : newestFirst(Courses.all())) {
                if (inRange(course, call.text("start_date"), call.text("end_date"))
                        && matches(course, call.text("searchKey"), "courseName", "title", "introduction")) {
                    found.add(course);
                }
            }
        } catch (DateTimeParseException e) {
            return StandInServer.fail("start_date and end_date are yyyy-MM-dd");
        }
        return page(found, index, size);
    }

    private JsonObject search(StandInServer.Call call) {
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        int index = call.payload.has("index") ? call.payload.get("index").getAsInt() : 1;
        if (index < 1) {
            return StandInServer.fail("index must be at least 1");
        }
        JsonObject info = call.payload.has("condictionInfo") && call.payload.get("condictionInfo").isJsonObject()
                ? call.payload.getAsJsonObject("condictionInfo") : new JsonObject();
        List<String> labels = new ArrayList<String>();
        if (info.has("labels") && info.get("labels").isJsonArray()) {
            for (JsonElement label : info.getAsJsonArray("labels")) {
                labels.add(label.getAsString());
            }
        }
        String key = info.has("searchKey") && !info.get("searchKey").isJsonNull() ? info.get("searchKey").getAsString() : null;
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject course : newestFirst(Courses.all())) {
            if ((labels.isEmpty() || hasAny(course.getAsJsonArray("labels"), labels))
                    && inRange(course, call.text("start_date"), call.text("end_date"))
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
            list.add(found.get(i));
        }
        JsonObject payload = new JsonObject();
        payload.add("courseList", list);
        payload.addProperty("totalPage", (found.size() + size - 1) / size);
        return StandInServer.ok(payload);
    }
}
