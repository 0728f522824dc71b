package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ReadCount, shared by every area that counts reads: an area registers its type ("news",
 * "micro", "train", "course", ...) with the ids it knows; a read of a known item by a signed-in
 * account is counted (for the item, and for that account) and answered {"read":true}.
 */
public final class ReadCounts {
    /** The items of a type: whether rid names one. */
    public interface Items {
        boolean has(long rid);
    }

    private static final Map<String, Items> types = new ConcurrentHashMap<String, Items>();
    private static final Map<String, AtomicInteger> reads = new ConcurrentHashMap<String, AtomicInteger>();

    private ReadCounts() {
    }

    /** Lets ReadCount count reads of this type. */
    public static void register(String type, Items items) {
        types.put(type, items);
    }

    /** The reads counted so far of the item rid of the type (by everyone when account is null). */
    public static int count(String account, String type, long rid) {
        AtomicInteger n = reads.get(key(account, type, rid));
        return n == null ? 0 : n.get();
    }

    static JsonObject handle(StandInServer.Call call) {
        String account = call.account();
        String type = call.text("type");
        String rid = call.text("rid");
        if (account == null || account.isEmpty()) {
            return StandInServer.fail("not signed in");
        }
        Items items = type == null ? null : types.get(type);
        if (items == null) {
            return StandInServer.fail("unknown type " + type);
        }
        if (rid == null || !items.has(Long.parseLong(rid))) {
            return StandInServer.fail("no " + type + " " + rid);
        }
        long id = Long.parseLong(rid);
        reads.computeIfAbsent(key(null, type, id), k -> new AtomicInteger()).incrementAndGet();
        reads.computeIfAbsent(key(account, type, id), k -> new AtomicInteger()).incrementAndGet();
        JsonObject answer = new JsonObject();
        answer.addProperty("read", true);
        return StandInServer.ok(answer);
    }

    private static String key(String account, String type, long rid) {
        return (account == null ? "" : account) + "#" + type + "#" + rid;
    }
}
