/*
 * Loads each account's info and certificate list from the data files at registration, then answers
 * four commands from them: the account's info with course_credit set to its certificate count, its
 * certificate list, its sign-ins from Trainings with their count as text, and its Trainings
 * classes whose start text falls within a year either side of the given day, ends included. Images
 * are served from files/me beside the data folder.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * The "me" pages. GetAccountInfo answers the account's info (data me/account_info.json, keyed by
 * account) with course_credit counted from its certificates; GetMyCertFile lists the account's
 * certificates (me/certificates.json); GetSignIn lists the account's sign-ins to training classes
 * and GetCourseArrange its classes within a year either side of the given day (both from
 * {@link Trainings}, where a check-in signs in). /files/me/ serves the images these name
 * (stubs/server/files/me).
 */
public class Me implements StandInServer.Area {
    private static final Map<String, JsonObject> info = new HashMap<String, JsonObject>();
    private static final Map<String, JsonArray> certificates = new HashMap<String, JsonArray>();

    /** The account's info as stored (edits to it are kept), or null for an unknown account. */
    public static synchronized JsonObject accountInfo(String account) {
        return info.get(account);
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
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.command(null, "GetAccountInfo", Me::getAccountInfo);
        server.command(null, "GetMyCertFile", Me::getMyCertFile);
        server.command(null, "GetSignIn", Me::getSignIn);
        server.command(null, "GetCourseArrange", Me::getCourseArrange);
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
        JsonArray signList = new JsonArray();
        Trainings.signIns(call.account()).forEach(signList::add);
        JsonObject payload = new JsonObject();
        payload.addProperty("totalSign", String.valueOf(signList.size()));
        payload.add("signList", signList);
        return StandInServer.ok(payload);
    }

    private static JsonObject getCourseArrange(StandInServer.Call call) {
        LocalDate day;
        try {
            day = LocalDate.parse(call.text("startTime"));
        } catch (RuntimeException e) {
            return StandInServer.fail("startTime must be yyyy-MM-dd");
        }
        if (call.account() == null) {
            return StandInServer.fail("account is required");
        }
        String from = day.minusYears(1).toString();
        String to = day.plusYears(1).toString();
        JsonArray items = new JsonArray();
        for (JsonObject training : Trainings.classes(call.account())) {
            String start = training.get("start").getAsString();
            if (start.compareTo(from) >= 0 && start.compareTo(to) <= 0) {
                items.add(training);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("items", items);
        return StandInServer.ok(payload);
    }
}
