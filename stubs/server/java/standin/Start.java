package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's start and home: sign-in, the app's own versions, avatars, the course labels and
 * the teachers' check-in codes.
 * - ListLogin: the account and password of data/accounts.json; answers the account's name, phone,
 *   teacher flag and avatar address.
 * - GetVersion (at /icarapp/appstore): the newest version of the bundle for the os in
 *   data/start/versions.json, with its install address, an HTTPS download.
 * - HeadImage: the signed-in account's avatar, the multipart part "file"; kept, and served from
 *   then on at the account's avatar address (files/start/heads/ until one is sent).
 * - GetLabels: the label tree of data/start/labels.json, one level by parentCode.
 * - TeacherQrCode: the address of the calling teacher's check-in QR image (data/start/teacher_codes.json).
 * - CommitAccountInfo: the account's new address and mobile phone, kept in its info
 *   ({@link Me#accountInfo}, which GetAccountInfo answers); ListLogin answers the phone kept there.
 * - CommitQrCode: a student's check-in to a training class with its teacher's code (the text of
 *   the teacher's QR image); signs the student in ({@link Trainings#signIn}, which GetSignIn then
 *   lists) and answers sign_time.
 * Files under files/start are served at /files/start/ (the install packages over HTTPS too).
 */
public class Start implements StandInServer.Area {
    static final String PATH = "/icarapp/elearning";
    static final String FILES = "/files/start/";
    static final String HTTP_FILES = "http://api.example:8080" + FILES;
    static final String HTTPS_FILES = "https://downloads.example" + FILES;

    private static final Map<String, JsonObject> accounts = new HashMap<String, JsonObject>();
    private static final Map<String, byte[]> heads = new HashMap<String, byte[]>();
    private static final Map<String, Integer> headVersions = new HashMap<String, Integer>();
    private static JsonArray versions;
    private static JsonArray labels;
    private static JsonObject teacherCodes;
    private static File files;

    @Override
    public void register(StandInServer server) {
        synchronized (Start.class) {
            try {
                for (JsonElement a : server.data("accounts.json").getAsJsonArray()) {
                    accounts.put(a.getAsJsonObject().get("account").getAsString(), a.getAsJsonObject());
                }
                versions = server.data("start/versions.json").getAsJsonArray();
                labels = server.data("start/labels.json").getAsJsonArray();
                teacherCodes = server.data("start/teacher_codes.json").getAsJsonObject();
                files = new File(server.dataFile("").getAbsoluteFile().getParentFile(), "files/start");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.command(PATH, "ListLogin", Start::login);
        server.command("/icarapp/appstore", "GetVersion", Start::version);
        server.command(PATH, "HeadImage", Start::headImage);
        server.command(PATH, "GetLabels", Start::labels);
        server.command(PATH, "TeacherQrCode", Start::teacherQrCode);
        server.command(PATH, "CommitQrCode", Start::commitQrCode);
        server.command(PATH, "CommitAccountInfo", Start::commitAccountInfo);
        server.route(FILES, this::file);
    }

    /** The avatar the account has sent, or null. */
    public static synchronized byte[] headImage(String account) {
        return heads.get(account);
    }

    /** The account's avatar address: the one sent last, else its own file, else null. */
    private static synchronized String headImageUrl(String account) {
        if (heads.containsKey(account)) {
            return HTTP_FILES + "heads/" + account + ".png?v=" + headVersions.get(account);
        }
        return new File(files, "heads/" + account + ".png").isFile() ? HTTP_FILES + "heads/" + account + ".png" : null;
    }

    private static synchronized JsonObject login(StandInServer.Call call) {
        String account = call.text("account");
        String pwd = call.text("pwd");
        JsonObject known = account == null ? null : accounts.get(account);
        if (known == null) {
            return StandInServer.fail("账号不存在");
        }
        if (!known.get("pwd").getAsString().equals(pwd)) {
            return StandInServer.fail("密码错误");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("account", account);
        answer.addProperty("cname", known.get("cname").getAsString());
        JsonObject info = Me.accountInfo(account);
        answer.addProperty("mobilephone", info != null && info.has("telephone") ? info.get("telephone").getAsString()
                : known.get("mobilephone").getAsString());
        answer.addProperty("teacher", known.get("teacher").getAsBoolean());
        answer.addProperty("headImageUrl", headImageUrl(account));
        return StandInServer.ok(answer);
    }

    /** The newest version of the bundle for the os (versions compared number by number). */
    private static synchronized JsonObject version(StandInServer.Call call) {
        String bundle = call.text("bundle_id");
        String os = call.text("os");
        JsonObject newest = null;
        for (JsonElement v : versions) {
            JsonObject row = v.getAsJsonObject();
            if (row.get("bundle_id").getAsString().equals(bundle) && row.get("os").getAsString().equals(os)
                    && (newest == null || compare(row.get("version_no").getAsString(), newest.get("version_no").getAsString()) > 0)) {
                newest = row;
            }
        }
        if (newest == null) {
            return StandInServer.fail("没有该应用的版本");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("bundle_id", bundle);
        answer.addProperty("os", os);
        answer.addProperty("version_no", newest.get("version_no").getAsString());
        answer.addProperty("android_install_url", HTTPS_FILES + "apk/" + newest.get("apk").getAsString());
        return StandInServer.ok(answer);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static JsonObject headImage(StandInServer.Call call) {
        String account = call.account();
        if (account == null || !accounts.containsKey(account)) {
            return StandInServer.fail("请先登录");
        }
        byte[] image = Multipart.part(call.contentType, call.body, "file");
        if (image == null || image.length == 0) {
            return StandInServer.fail("没有收到头像图片");
        }
        synchronized (Start.class) {
            heads.put(account, image);
            headVersions.merge(account, 1, Integer::sum);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("headImageurl", headImageUrl(account));
        return StandInServer.ok(answer);
    }

    private static JsonObject labels(StandInServer.Call call) {
        String parent = call.text("parentCode");
        JsonArray level = null;
        if (parent == null || parent.isEmpty()) {
            level = new JsonArray();
            for (JsonElement l : labels) {
                level.add(label(l.getAsJsonObject()));
            }
        } else {
            for (JsonElement l : labels) {
                if (l.getAsJsonObject().get("code").getAsString().equals(parent)) {
                    level = new JsonArray();
                    for (JsonElement child : l.getAsJsonObject().getAsJsonArray("children")) {
                        level.add(label(child.getAsJsonObject()));
                    }
                }
            }
        }
        if (level == null) {
            return StandInServer.fail("没有该标签: " + parent);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", level);
        return StandInServer.ok(answer);
    }

    private static JsonObject label(JsonObject l) {
        JsonObject row = new JsonObject();
        row.add("code", l.get("code"));
        row.add("name", l.get("name"));
        return row;
    }

    private static JsonObject teacherQrCode(StandInServer.Call call) {
        String account = call.account();
        JsonObject known = account == null ? null : accounts.get(account);
        if (known == null || !known.get("teacher").getAsBoolean() || !teacherCodes.has(account)) {
            return StandInServer.fail("您不是讲师");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("qrcodeurl", HTTP_FILES + "qr/" + teacherCodes.getAsJsonObject(account).get("qr").getAsString());
        return StandInServer.ok(answer);
    }

    private static JsonObject commitAccountInfo(StandInServer.Call call) {
        String address = call.text("address");
        String phone = call.text("mobilephone");
        if (address == null || address.trim().isEmpty()) {
            return StandInServer.fail("请输入地址");
        }
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return StandInServer.fail("手机号码格式错误");
        }
        JsonObject info = call.account() == null ? null : Me.accountInfo(call.account());
        if (info == null) {
            return StandInServer.fail("没有该账号的信息");
        }
        synchronized (Me.class) {
            info.addProperty("address", address.trim());
            info.addProperty("telephone", phone);
            return StandInServer.ok(info.deepCopy());
        }
    }

    private static JsonObject commitQrCode(StandInServer.Call call) {
        String account = call.account();
        if (account == null || !accounts.containsKey(account)) {
            return StandInServer.fail("请先登录");
        }
        String teacher = teacherOfCode(call.text("teacher"));
        if (teacher == null) {
            return StandInServer.fail("无效的签到二维码");
        }
        long trainId = call.payload.has("trainId") ? call.payload.get("trainId").getAsLong() : 0;
        String classTeacher = Trainings.teacher(trainId);
        if (classTeacher == null) {
            return StandInServer.fail("没有该培训");
        }
        if (!classTeacher.equals(teacher)) {
            return StandInServer.fail("该二维码不是本次培训讲师的签到码");
        }
        String signTime = Trainings.signIn(trainId, account);
        if (signTime == null) {
            return StandInServer.fail("您不在本次培训的学员名单中");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sign_time", signTime);
        return StandInServer.ok(answer);
    }

    /** The account of the teacher whose check-in code this is, or null. */
    private static synchronized String teacherOfCode(String code) {
        for (Map.Entry<String, JsonElement> e : teacherCodes.entrySet()) {
            if (e.getValue().getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getKey();
            }
        }
        return null;
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES.length());
        if (name.startsWith("heads/") && name.endsWith(".png")) {
            byte[] sent = headImage(name.substring("heads/".length(), name.length() - ".png".length()));
            if (sent != null) {
                StandInServer.send(exchange, 200, "image/jpeg", sent);
                return;
            }
        }
        File file = new File(files, name);
        if (name.contains("..") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
        StandInServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }
}
