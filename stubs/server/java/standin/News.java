/*
 * Loads the news items at registration and sorts them by their dateTime text, newest first.
 * ListNews answers one page of rows whose image and page links are built on FILES and whose
 * clickCount adds the reads counted since. ReadCount calls go to ReadCounts, and the files under
 * files/news are served at /files/news/.
 */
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
 * The news: ListNews pages the news of data/news/news.json, newest first (index from 1, size
 * 10 unless asked), each with its click count (its count in the data plus the reads counted
 * since); ReadCount (see {@link ReadCounts}) knows the type "news". The news' pages and title
 * images are the files under files/news, served at /files/news/.
 */
public class News implements StandInServer.Area {
    static final String PATH = "/icarapp/elearning";
    static final String FILES = "http://api.example:8080/files/news/";

    private final List<JsonObject> news = new ArrayList<JsonObject>();
    private File files;

    @Override
    public void register(StandInServer server) {
        try {
            for (JsonElement item : server.data("news/news.json").getAsJsonArray()) {
                news.add(item.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        news.sort((a, b) -> b.get("dateTime").getAsString().compareTo(a.get("dateTime").getAsString()));
        files = new File(server.dataFile("").getParentFile(), "files/news");
        server.command(PATH, "ListNews", this::list);
        server.command(PATH, "ReadCount", ReadCounts::handle);
        ReadCounts.register("news", rid -> find(rid) != null);
        server.route("/files/news/", this::file);
    }

    private JsonObject find(long newsId) {
        for (JsonObject item : news) {
            if (item.get("newsId").getAsLong() == newsId) {
                return item;
            }
        }
        return null;
    }

    private JsonObject list(StandInServer.Call call) {
        int index = call.payload.has("index") ? call.payload.get("index").getAsInt() : 1;
        int size = call.payload.has("size") ? call.payload.get("size").getAsInt() : 10;
        if (index < 1 || size < 1) {
            return StandInServer.fail("index and size start at 1");
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(news.size(), index * size); i++) {
            page.add(shown(news.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("size", page.size());
        answer.addProperty("totalPage", (news.size() + size - 1) / size);
        answer.add("newsList", page);
        return StandInServer.ok(answer);
    }

    private JsonObject shown(JsonObject item) {
        long id = item.get("newsId").getAsLong();
        JsonObject row = new JsonObject();
        row.addProperty("newsId", id);
        row.addProperty("title", item.get("title").getAsString());
        row.addProperty("dateTime", item.get("dateTime").getAsString());
        row.addProperty("digeset", item.get("digeset").getAsString());
        row.addProperty("titleImgUrl", FILES + item.get("titleImg").getAsString());
        row.addProperty("newsContentUrl", FILES + item.get("page").getAsString());
        row.addProperty("orginalUrl", item.get("orginalUrl").getAsString());
        row.addProperty("watch_time", item.get("watch_time").getAsInt());
        row.addProperty("clickCount", String.valueOf(item.get("clickCount").getAsInt()
                + ReadCounts.count(null, "news", id)));
        return row;
    }

    private void file(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/news/".length());
        File file = new File(files, name);
        if (name.contains("..") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8";
        StandInServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }
}
