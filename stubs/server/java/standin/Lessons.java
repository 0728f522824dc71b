package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Micro-courses (case shares, daily learning, activity recruitment): ListMicroCourse answers the
 * courses of a type, paged by index and size when given, with totalPage; their pages and title
 * images are files under stubs/server/files/lessons, served at /files/lessons/. ReadCount counts
 * reads of type "micro" for these courses, and each counted read raises the course's click count.
 */
public class Lessons implements StandInServer.Area {
    private static final String FILES = "/files/lessons/";
    private static final List<JsonObject> courses = new ArrayList<JsonObject>();

    /** The course with that id as the server answers it (its click count as text), or null. */
    public static synchronized JsonObject course(long id) {
        for (JsonObject course : courses) {
            long courseId = course.get("microCourseId").getAsLong();
            if (courseId == id) {
                JsonObject answer = course.deepCopy();
                // The app reads the count as text.
                answer.addProperty("clickCount",
                        String.valueOf(course.get("clickCount").getAsInt() + ReadCounts.count(null, "micro", id)));
                return answer;
            }
        }
        return null;
    }

    @Override
    public void register(StandInServer server) {
        synchronized (Lessons.class) {
            courses.clear();
            try {
                for (JsonElement course : server.data("lessons/micro_courses.json").getAsJsonArray()) {
                    courses.add(course.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        ReadCounts.register("micro", id -> course(id) != null);
        server.command(null, "ListMicroCourse", this::list);
        final File root = server.dataFile("../files/lessons");
        server.route(FILES, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(FILES.length());
            File file = new File(root, name);
            if (name.contains("..") || !file.isFile()) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes());
                return;
            }
            String type = name.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8";
            StandInServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        });
    }

    private JsonObject list(StandInServer.Call call) {
        String type = call.text("type");
        if (type == null) {
            return StandInServer.fail("type is required");
        }
        List<JsonObject> ofType = new ArrayList<JsonObject>();
        for (JsonObject course : courses) {
            if (type.equals(course.get("type").getAsString())) {
                ofType.add(course);
            }
        }
        int index = call.text("index") == null ? 1 : Integer.parseInt(call.text("index"));
        int size = call.text("size") == null ? Math.max(ofType.size(), 1) : Integer.parseInt(call.text("size"));
        if (index < 1 || size < 1) {
            return StandInServer.fail("index and size start at 1");
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(index * size, ofType.size()); i++) {
            page.add(course(ofType.get(i).get("microCourseId").getAsLong()));
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("size", page.size());
        payload.addProperty("totalPage", (ofType.size() + size - 1) / size);
        payload.add("microCourseList", page);
        return StandInServer.ok(payload);
    }
}
