package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Courses: the course data (data/courses/courses.json), whose watch counts go up with each read of
 * type "course" (counted by ReadCount, see {@link ReadCounts}), CourseRecord (stores an account's
 * progress and stay time for a course and answers the course's watch count), and the course files under
 * files/courses/ (videos, PDFs, pages, images) at /files/courses/, which answer HTTP Range requests
 * with 206, or 416 past the end, as the resumable downloads expect.
 */
public class Courses implements StandInServer.Area {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static JsonArray courses;
    private static final Map<String, JsonObject> records = new HashMap<String, JsonObject>();
    private static final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());

    private File files;

    /** Reads the course data once per process; areas that list courses may call it too. */
    public static synchronized void load(StandInServer server) {
        if (courses == null) {
            try {
                courses = server.data("courses/courses.json").getAsJsonArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Every course as it stands now, its reads counted (copies), in the data file's order. */
    public static synchronized List<JsonObject> all() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement course : courses) {
            list.add(now(course.getAsJsonObject()));
        }
        return list;
    }

    /** The course as it stands now, its reads counted (a copy), or null. */
    public static synchronized JsonObject course(long courseId) {
        JsonObject course = find(courseId);
        return course == null ? null : now(course);
    }

    private static JsonObject now(JsonObject course) {
        JsonObject copy = course.deepCopy();
        copy.addProperty("watchCount", course.get("watchCount").getAsInt()
                + ReadCounts.count(null, "course", course.get("courseId").getAsLong()));
        return copy;
    }

    /** What CourseRecord stored for the account and course ({progress, stayTime}), or null. */
    public static synchronized JsonObject record(String account, long courseId) {
        JsonObject record = records.get(account + "/" + courseId);
        return record == null ? null : record.deepCopy();
    }

    /** The Range headers received for a course file, oldest first ("" for a request without). */
    public static List<String> ranges(String fileName) {
        List<String> found = new ArrayList<String>();
        synchronized (ranges) {
            for (String entry : ranges) {
                if (entry.startsWith(fileName + " ")) {
                    found.add(entry.substring(fileName.length() + 1));
                }
            }
        }
        return found;
    }

    private static JsonObject find(long courseId) {
        for (JsonElement course : courses) {
            if (course.getAsJsonObject().get("courseId").getAsLong() == courseId) {
                return course.getAsJsonObject();
            }
        }
        return null;
    }

    @Override
    public void register(StandInServer server) {
        load(server);
        ReadCounts.register("course", rid -> course(rid) != null);
        files = new File(server.dataFile("").getAbsoluteFile().getParentFile(), "files/courses");
        server.command(null, "CourseRecord", Courses::courseRecord);
        server.route("/files/courses/", this::serveFile);
    }

    /** Progress is the last one sent, stay time adds up; the answer's values are text. */
    private static synchronized JsonObject courseRecord(StandInServer.Call call) {
        JsonObject course = call.text("courseId") == null ? null : find(call.payload.get("courseId").getAsLong());
        if (call.account() == null || course == null) {
            return StandInServer.fail("account and a known courseId are required");
        }
        String key = call.account() + "/" + course.get("courseId").getAsLong();
        JsonObject record = records.get(key);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("stayTime", 0f);
            records.put(key, record);
        }
        record.addProperty("progress", call.payload.get("progress").getAsFloat());
        record.addProperty("stayTime", record.get("stayTime").getAsFloat() + call.payload.get("stayTime").getAsFloat());
        JsonObject reply = new JsonObject();
        reply.addProperty("watchCount", now(course).get("watchCount").getAsString());
        reply.addProperty("progress", record.get("progress").getAsString());
        reply.addProperty("stayTime", record.get("stayTime").getAsString());
        return StandInServer.ok(reply);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/courses/".length());
        File file = new File(files, name);
        if (name.contains("/") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(name + " " + (range == null ? "" : range));
        long size = file.length();
        long from = 0;
        long to = size - 1;
        int status = 200;
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= size || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                StandInServer.send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(status, to - from + 1);
        RandomAccessFile in = new RandomAccessFile(file, "r");
        OutputStream out = exchange.getResponseBody();
        try {
            in.seek(from);
            byte[] buffer = new byte[8192];
            for (long left = to - from + 1; left > 0;) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, n);
                left -= n;
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
