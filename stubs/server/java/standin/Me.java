package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "me" pages. GetAccountInfo answers the account's info (data me/account_info.json, keyed by
 * account) with course_credit counted from its certificates; GetMyCertFile lists the account's
 * certificates (me/certificates.json); GetSignIn lists its sign-ins (me/sign_ins.json and those
 * recorded since), newest first; GetCourseArrange answers the trainings within a year of the
 * given day. /files/me/ serves the images these name (stubs/server/files/me).
 */
public class Me implements StandInServer.Area {
    private static final Map<String, JsonObject> info = new HashMap<String, JsonObject>();
    private static final Map<String, JsonArray> certificates = new HashMap<String, JsonArray>();
    private static final Map<String, JsonArray> signIns = new HashMap<String, JsonArray>();

    /** The account's info as stored (edits to it are kept), or null for an unknown account. */
    public static synchronized JsonObject accountInfo(String account) {
        return info.get(account);
    }

    /** Records a sign-in of the account to a training; GetSignIn lists it from then on. */
    public static synchronized void recordSignIn(String account, String trainName, String signTime, String imageUrl) {
        JsonObject signIn = new JsonObject();
        signIn.addProperty("trainName", trainName);
        signIn.addProperty("signTime", signTime);
        signIn.addProperty("imageUrl", imageUrl);
        if (!signIns.containsKey(account)) {
            signIns.put(account, new JsonArray());
        }
        signIns.get(account).add(signIn);
    }

    @Override
    public void register(StandInServer server) {
        try {
            synchronized (Me.class) {
                for (Map.Entry<String, JsonElement> e : server.data("me/account_info.json").getAsJsonObject().entrySet()) {
                    info.put(e.getKey(), e.getValue().getAsJsonObject());
                }
                for (Map.Entry<String, JsonElement> e : server.data("me/certificates.json").getAsJsonObject().entrySet()) {
                    certificates.put(e.getKey(), e.getValue().getAsJsonArray());
                }
                for (Map.Entry<String, JsonElement> e : server.data("me/sign_ins.json").getAsJsonObject().entrySet()) {
                    signIns.put(e.getKey(), e.getValue().getAsJsonArray());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.command(null, "GetAccountInfo", Me::getAccountInfo);
        server.command(null, "GetMyCertFile", Me::getMyCertFile);
        server.command(null, "GetSignIn", Me::getSignIn);
        File files = new File(server.dataFile("").getAbsoluteFile().getParentFile(), "files/me");
        server.route("/files/me/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/me/".length());
            File file = new File(files, name);
            if (name.contains("/") || !file.isFile()) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes());
            } else {
                StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            }
        });
    }

    private static synchronized JsonArray of(Map<String, JsonArray> byAccount, String account) {
        JsonArray list = byAccount.get(account);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    private static synchronized JsonObject getAccountInfo(StandInServer.Call call) {
        JsonObject mine = info.get(call.account());
        if (mine == null) {
            return StandInServer.fail("没有该账号的信息");
        }
        JsonObject payload = mine.deepCopy();
        payload.addProperty("course_credit", of(certificates, call.account()).size());
        return StandInServer.ok(payload);
    }

    private static JsonObject getMyCertFile(StandInServer.Call call) {
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        return StandInServer.ok(of(certificates, call.account()));
    }

    private static JsonObject getSignIn(StandInServer.Call call) {
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement signIn : of(signIns, call.account())) {
            list.add(signIn.getAsJsonObject());
        }
        list.sort((a, b) -> b.get("signTime").getAsString().compareTo(a.get("signTime").getAsString()));
        JsonArray signList = new JsonArray();
        list.forEach(signList::add);
        JsonObject payload = new JsonObject();
        payload.addProperty("totalSign", String.valueOf(list.size()));
        payload.add("signList", signList);
        return StandInServer.ok(payload);
    }
}
