package standin;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The report endpoints: ReportInvoke and ReportStartup (a datetime), ReportRuntime (seconds)
 * and ReportKeepAlive. Each report it accepts is recorded.
 */
public class Reports implements StandInServer.Area {
    private static final String[] PATHS = {"/icarapp/mdr", "/app/mdr", "/icarapp/icar"};
    private static final List<JsonObject> accepted = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** The reports accepted so far, each its payload with the path and account. */
    public static List<JsonObject> accepted(String cmd) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (accepted) {
            for (JsonObject report : accepted) {
                if (cmd.equals(report.get("cmd").getAsString())) {
                    found.add(report);
                }
            }
        }
        return found;
    }

    @Override
    public void register(StandInServer server) {
        for (String path : PATHS) {
            server.command(path, "ReportInvoke", this::dated);
            server.command(path, "ReportStartup", this::dated);
            server.command(path, "ReportRuntime", this::runtime);
            server.command(path, "ReportKeepAlive", this::keep);
        }
    }

    private JsonObject dated(StandInServer.Call call) {
        String datetime = call.text("datetime");
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
        } catch (ParseException | NullPointerException e) {
            return StandInServer.fail("datetime missing or not yyyy-MM-dd HH:mm:ss");
        }
        return keep(call);
    }

    private JsonObject runtime(StandInServer.Call call) {
        if (!call.payload.has("runtime") || call.payload.get("runtime").getAsInt() < 0) {
            return StandInServer.fail("runtime missing");
        }
        return keep(call);
    }

    private JsonObject keep(StandInServer.Call call) {
        JsonObject report = call.payload.deepCopy();
        report.addProperty("path", call.path);
        report.addProperty("account", call.account());
        accepted.add(report);
        return StandInServer.ok(null);
    }
}
