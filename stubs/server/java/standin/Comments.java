/*
 * register loads the rating items. Comment takes the first of microId, courseId and trainId that
 * the call names and checks each score's code against those items and its value against 0..100.
 * One bad score refuses the whole call. Otherwise it keeps a copy of the payload per
 * account/target/id in a process-wide map, which comment(...) reads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Ratings: ListCommentItem answers the rating items of every type (the screens keep their own
 * type); Comment stores an account's scores and text for a micro-lesson, a course or a training,
 * and refuses a second comment of the same account on the same item.
 */
public class Comments implements StandInServer.Area {
    public static final String ALREADY = "您已在本设备或别的设备评论，不能重复评论！";
    private static final String[] TARGETS = {"microId", "courseId", "trainId"};
    private static final Map<String, JsonObject> stored = new LinkedHashMap<String, JsonObject>();

    private JsonArray items;

    /** The comment an account left on an item (e.g. "microId", 7), or null. */
    public static synchronized JsonObject comment(String account, String target, long id) {
        return stored.get(account + "/" + target + "/" + id);
    }

    @Override
    public void register(StandInServer server) {
        try {
            items = server.data("comment_items.json").getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.command(null, "ListCommentItem", call -> {
            JsonObject payload = new JsonObject();
            payload.add("items", items);
            return StandInServer.ok(payload);
        });
        server.command(null, "Comment", this::comment);
    }

    private synchronized JsonObject comment(StandInServer.Call call) {
        String target = null;
        for (String name : TARGETS) {
            if (call.text(name) != null) {
                target = name;
                break;
            }
        }
        if (call.account() == null || target == null) {
            return StandInServer.fail("account and the rated item are required");
        }
        Set<String> codes = new HashSet<String>();
        for (JsonElement item : items) {
            codes.add(item.getAsJsonObject().get("code").getAsString());
        }
        JsonArray scores = call.payload.has("scores") ? call.payload.getAsJsonArray("scores") : new JsonArray();
        for (JsonElement score : scores) {
            JsonObject s = score.getAsJsonObject();
            int value = s.get("score").getAsInt();
            if (!s.has("code") || !codes.contains(s.get("code").getAsString()) || value < 0 || value > 100) {
                return StandInServer.fail("unknown rating item or score out of range");
            }
        }
        String key = call.account() + "/" + target + "/" + call.payload.get(target).getAsLong();
        JsonObject reply = new JsonObject();
        if (stored.containsKey(key)) {
            reply.addProperty("result", false);
            reply.addProperty("isComment", ALREADY);
        } else {
            stored.put(key, call.payload.deepCopy());
            reply.addProperty("result", true);
        }
        return StandInServer.ok(reply);
    }
}
