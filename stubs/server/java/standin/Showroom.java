package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The car showrooms' backend on /icarapp/icar: the vehicle data and issue files of each showroom
 * module (data/&lt;module&gt;/showroom.json), merged into one catalogue, since the modules ask the
 * same commands. It answers GetVehicle (by vehicleId) and GetIssueFile, and serves the packages
 * it builds from that data: the base package GET dw/&lt;issue file id&gt; and the 360° packages GET
 * dw360?vehicleId=&amp;color=&amp;outside=1|0; the module's files (videos) under
 * files/&lt;module&gt;/ from stubs/server/files/&lt;module&gt;/; and the module's calculator page
 * /icarapp/public/calc/&lt;module&gt;?vetype="&lt;modelName&gt;" (files/&lt;module&gt;/calc.html with
 * each model's calculator data). A module registers as
 * {@code new Showroom("<module>")}. Every file in a package is named after the vehicle's
 * modelName (the name the screens build file names from), e.g. "MG6_hot_out_4100"; the turn
 * has the frames 0, 2, ..., 70, of which a screen reads the first 18 or all 36.
 */
public class Showroom implements StandInServer.Area {
    static final String PATH = "/icarapp/icar";
    private static final String[] FACES = {"f", "b", "l", "r", "u", "d"};

    private static final List<JsonObject> vehicles = Collections.synchronizedList(new ArrayList<JsonObject>());
    private static final List<JsonObject> issueFiles = Collections.synchronizedList(new ArrayList<JsonObject>());
    private static final List<String> downloads = Collections.synchronizedList(new ArrayList<String>());
    private static final Set<String> modules = new HashSet<String>();

    private final String module;

    public Showroom(String module) {
        this.module = module;
    }

    /** The packages served so far, as "dw/<id>" or "dw360?<query>", oldest first. */
    public static List<String> downloads() {
        synchronized (downloads) {
            return new ArrayList<String>(downloads);
        }
    }

    /**
     * Issues a newer base package of a model, as the back office does: a copy of the model's
     * last issue file with new ids. Returns its iphone6IssueFileId.
     */
    public static long issue(String modelName) {
        synchronized (issueFiles) {
            JsonObject last = null;
            long max = 0;
            for (JsonObject file : issueFiles) {
                max = Math.max(max, Math.max(file.get("issueFileId").getAsLong(),
                        Math.max(file.get("iphone6IssueFileId").getAsLong(), file.get("iphone4IssueFileId").getAsLong())));
                if (modelName.equals(file.get("modelName").getAsString())) {
                    last = file;
                }
            }
            if (last == null) {
                throw new IllegalArgumentException("no issue file of " + modelName);
            }
            JsonObject newer = last.deepCopy();
            newer.addProperty("issueFileId", max + 1);
            newer.addProperty("iphone6IssueFileId", max + 2);
            newer.addProperty("iphone4IssueFileId", max + 3);
            issueFiles.add(newer);
            return max + 2;
        }
    }

    @Override
    public void register(StandInServer server) {
        synchronized (modules) {
            if (modules.add(module)) {
                try {
                    JsonObject data = server.data(module + "/showroom.json").getAsJsonObject();
                    for (JsonElement vehicle : data.getAsJsonArray("vehicles")) {
                        vehicles.add(vehicle.getAsJsonObject());
                    }
                    for (JsonElement file : data.getAsJsonArray("issueFiles")) {
                        issueFiles.add(file.getAsJsonObject());
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("showroom data of " + module, e);
                }
            }
        }
        server.command(PATH, "GetVehicle", this::getVehicle);
        server.command(PATH, "GetIssueFile", call -> StandInServer.ok(issueFilesNow()));
        server.route(PATH + "/dw360", this::rotate360);
        server.route(PATH + "/dw/", this::base);
        final File files = new File(server.dataFile("..").getPath(), "files/" + module);
        server.route(PATH + "/files/" + module + "/", exchange -> file(exchange, files));
        server.route("/icarapp/public/calc/" + module, exchange -> calculator(exchange, server, files));
    }

    private static JsonArray issueFilesNow() {
        JsonArray all = new JsonArray();
        synchronized (issueFiles) {
            for (JsonObject file : issueFiles) {
                all.add(file);
            }
        }
        return all;
    }

    private JsonObject getVehicle(StandInServer.Call call) {
        String id = call.text("vehicleId");
        JsonArray found = new JsonArray();
        synchronized (vehicles) {
            for (JsonObject vehicle : vehicles) {
                if (id == null || id.equals(vehicle.get("vehicleId").getAsString())) {
                    found.add(vehicle);
                }
            }
        }
        return found.size() == 0 ? StandInServer.fail("no vehicle " + id) : StandInServer.ok(found);
    }

    private static JsonObject vehicle(long vehicleId) {
        synchronized (vehicles) {
            for (JsonObject vehicle : vehicles) {
                if (vehicle.get("vehicleId").getAsLong() == vehicleId) {
                    return vehicle;
                }
            }
        }
        return null;
    }

    /** The vehicle (by model name or name) an issue file belongs to, found by either of its package ids. */
    private static JsonObject vehicleOfIssueFile(long id) {
        String model = null;
        synchronized (issueFiles) {
            for (JsonObject file : issueFiles) {
                if (file.get("iphone6IssueFileId").getAsLong() == id || file.get("iphone4IssueFileId").getAsLong() == id) {
                    model = file.get("modelName").getAsString();
                }
            }
        }
        synchronized (vehicles) {
            for (JsonObject vehicle : vehicles) {
                if (vehicle.get("modelName").getAsString().equals(model) || vehicle.get("name").getAsString().equals(model)) {
                    return vehicle;
                }
            }
        }
        return null;
    }

    private static JsonObject colour(JsonObject vehicle, String list, long colorId) {
        for (JsonElement colour : vehicle.getAsJsonArray(list)) {
            if (colour.getAsJsonObject().get("colorId").getAsLong() == colorId) {
                return colour.getAsJsonObject();
            }
        }
        return null;
    }

    private void base(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring((PATH + "/dw/").length());
        JsonObject vehicle = id.matches("\\d+") ? vehicleOfIssueFile(Long.parseLong(id)) : null;
        if (vehicle == null) {
            StandInServer.send(exchange, 404, "text/plain", ("no package " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        downloads.add("dw/" + id);
        StandInServer.send(exchange, 200, "application/zip", ShowroomZips.zip(basePackage(vehicle)));
    }

    /**
     * The base package: the home page backgrounds and the car in each colour, the gallery, the
     * hotspot pictures, the comparison pictures (with the detail picture of a spot that names a
     * second_imageId) and thumbnails, and the configuration sheet.
     */
    static Map<String, byte[]> basePackage(JsonObject vehicle) throws IOException {
        String model = vehicle.get("modelName").getAsString();
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        for (JsonElement element : vehicle.getAsJsonArray("mainshows")) {
            JsonObject back = element.getAsJsonObject();
            boolean outside = back.get("isOutside").getAsBoolean();
            long backId = back.get("backimageId").getAsLong();
            entries.put(model + "_mainshow_background_" + (outside ? "outside_" : "inside_") + backId,
                    ShowroomZips.png(outside ? "#5D6D7E" : "#A04000", (int) backId));
            for (JsonElement shown : back.getAsJsonArray("mainshows")) {
                JsonObject show = shown.getAsJsonObject();
                JsonObject colour = colour(vehicle, "outsideColors", show.get("colorId").getAsLong());
                long imageId = show.get("imageId").getAsLong();
                entries.put(model + "_mainshow_color_outside_" + imageId,
                        ShowroomZips.png(colour == null ? "#808080" : colour.get("color").getAsString(), (int) imageId));
            }
        }
        pictures(entries, vehicle, "shows", model + "_show_", "#2874A6");
        pictures(entries, vehicle, "outsidehotspots", model + "_hot_out_", "#E67E22");
        pictures(entries, vehicle, "insidehotspots", model + "_hot_in_", "#7D3C98");
        JsonArray competes = vehicle.getAsJsonArray("competes");
        for (int k = 0; k < competes.size(); k++) {
            JsonObject compete = competes.get(k).getAsJsonObject();
            for (JsonElement element : compete.getAsJsonArray("spots")) {
                JsonObject spot = element.getAsJsonObject();
                long imageId = spot.get("imageId").getAsLong();
                entries.put(model + "_compete_" + spot.get("categoryId").getAsLong() + "_" + imageId,
                        ShowroomZips.png("#117864", (int) imageId));
                if (spot.has("second_imageId")) {
                    long second = spot.get("second_imageId").getAsLong();
                    entries.put(model + "_compete_" + spot.get("categoryId").getAsLong() + "_second_" + second,
                            ShowroomZips.png("#1ABC9C", (int) second));
                }
            }
            entries.put(model + "_compete_vs" + k + "_" + compete.get("name").getAsString(), ShowroomZips.png("#0E6655", k));
        }
        entries.put(model + "_config", ShowroomZips.png("#F7F9F9", 0));
        return entries;
    }

    private static void pictures(Map<String, byte[]> entries, JsonObject vehicle, String list, String prefix, String colour)
            throws IOException {
        for (JsonElement element : vehicle.getAsJsonArray(list)) {
            long imageId = element.getAsJsonObject().get("imageId").getAsLong();
            entries.put(prefix + imageId, ShowroomZips.png(colour, (int) imageId));
        }
    }

    /** outside=1: the 36 frames of the turn in an outside colour; outside=0: the six faces of an inside colour. */
    private void rotate360(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.form(exchange.getRequestURI().getRawQuery());
        JsonObject vehicle = null;
        JsonObject colour = null;
        boolean outside = "1".equals(query.get("outside"));
        try {
            vehicle = vehicle(Long.parseLong(query.get("vehicleId")));
            colour = vehicle == null ? null
                    : colour(vehicle, outside ? "outsideColors" : "insideColors", Long.parseLong(query.get("color")));
        } catch (NumberFormatException | NullPointerException e) {
            colour = null;
        }
        if (colour == null || !(outside || "0".equals(query.get("outside")))) {
            StandInServer.send(exchange, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String model = vehicle.get("modelName").getAsString();
        long colorId = colour.get("colorId").getAsLong();
        String hex = colour.get("color").getAsString();
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        if (outside) {
            for (int n = 0; n < 72; n += 2) {
                entries.put(model + "_outside_" + colorId + "_" + n, ShowroomZips.png(hex, n));
            }
        } else {
            for (int f = 0; f < FACES.length; f++) {
                entries.put(model + "_inside_" + colorId + "_" + FACES[f], ShowroomZips.png(hex, f * 5));
            }
        }
        downloads.add("dw360?" + exchange.getRequestURI().getRawQuery());
        StandInServer.send(exchange, 200, "application/zip", ShowroomZips.zip(entries));
    }

    /** The calculator page with the calculator data of the module's models, vetype chosen; 404 for another. */
    private void calculator(HttpExchange exchange, StandInServer server, File folder) throws IOException {
        String vetype = StandInServer.form(exchange.getRequestURI().getRawQuery()).get("vetype");
        vetype = vetype == null ? "" : vetype.replace("\"", "");
        JsonObject models = new JsonObject();
        for (JsonElement element : server.data(module + "/showroom.json").getAsJsonObject().getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (vehicle.has("calculator") && vehicle.getAsJsonObject("calculator").has("price")) {
                models.add(vehicle.get("modelName").getAsString(), vehicle.get("calculator"));
            }
        }
        if (!models.has(vetype)) {
            StandInServer.send(exchange, 404, "text/plain; charset=UTF-8", ("没有该车型的计算器: " + vetype).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = new String(Files.readAllBytes(new File(folder, "calc.html").toPath()), StandardCharsets.UTF_8)
                .replace("/*MODELS*/", models.toString()).replace("/*VETYPE*/", new JsonPrimitive(vetype).toString());
        StandInServer.send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange, File folder) throws IOException {
        String name = exchange.getRequestURI().getPath().substring((PATH + "/files/" + module + "/").length());
        File file = new File(folder, name);
        if (name.contains("..") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
                Files.readAllBytes(file.toPath()));
    }
}
