package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The showrooms' sales desk: the sign-in of a salesman, the customers he registers and the test
 * drives he signs up and prints. On /icarapp/icar: PostCustomer (stores the customer of the
 * calling account; refuses a missing name, date or model and a phone that is not 11 digits from
 * 1), PostTry (stores the test drive of an uploaded licence photo and makes its form, answering
 * pdfUrl, tryId, pdfId) and Login (also on /icarapp/user: the account and the MD5 of its password
 * in data/accounts.json); the licence-photo upload POST /icarapp/icar/up (multipart part "file",
 * answering its binObjectId); the form GET /icarapp/icar/form/&lt;pdfId&gt; (a PDF, or with
 * ?type=pdf2image its picture), its pdfUrl given on https; and Print on /icarapp/print (records
 * the print of a form by its pdfUrl). The handlers are public for the other showroom areas to
 * register on their own paths.
 */
public class ShowroomSales implements StandInServer.Area {
    static final String PATH = "/icarapp/icar";
    static final String FORMS = PATH + "/form/";
    /** Where the forms are given out: the https address of the server's TLS listener. */
    static final String FORM_URL = "https://icar.example" + FORMS;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern FILENAME = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

    private static final AtomicLong ids = new AtomicLong(7000);
    private static final List<JsonObject> customers = Collections.synchronizedList(new ArrayList<JsonObject>());
    private static final Map<String, byte[]> photos = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private static final Map<String, JsonObject> tries = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    private static final List<String> prints = Collections.synchronizedList(new ArrayList<String>());
    private static JsonArray accounts;

    @Override
    public void register(StandInServer server) {
        try {
            accounts = server.data("accounts.json").getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("accounts", e);
        }
        server.command(PATH, "PostCustomer", ShowroomSales::postCustomer);
        server.command(PATH, "PostTry", ShowroomSales::postTry);
        server.command(PATH, "Login", ShowroomSales::login);
        server.command("/icarapp/user", "Login", ShowroomSales::login);
        server.command("/icarapp/print", "Print", ShowroomSales::print);
        server.route(PATH + "/up", ShowroomSales::upload);
        server.route(FORMS, ShowroomSales::form);
    }

    /** The customers the account has registered, oldest first. */
    public static List<JsonObject> customers(String account) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (customers) {
            for (JsonObject customer : customers) {
                if (customer.get("account").getAsString().equals(account)) {
                    found.add(customer);
                }
            }
        }
        return found;
    }

    /** An uploaded photo by its binObjectId, or null. */
    public static byte[] photo(String binObjectId) {
        return photos.get(binObjectId);
    }

    /** A stored test drive by the pdfId of its form, or null. */
    public static JsonObject testDrive(String pdfId) {
        return tries.get(pdfId);
    }

    /** The pdfUrls of the forms printed so far, oldest first. */
    public static List<String> prints() {
        synchronized (prints) {
            return new ArrayList<String>(prints);
        }
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static JsonObject login(StandInServer.Call call) {
        String account = call.text("account");
        for (JsonElement element : accounts) {
            JsonObject known = element.getAsJsonObject();
            if (known.get("account").getAsString().equals(account)) {
                if (!md5(known.get("pwd").getAsString()).equalsIgnoreCase(String.valueOf(call.text("md5pw")))) {
                    return StandInServer.fail("密码错误");
                }
                JsonObject user = new JsonObject();
                user.addProperty("account", account);
                user.addProperty("name", known.get("cname").getAsString());
                JsonArray users = new JsonArray();
                users.add(user);
                return StandInServer.ok(users);
            }
        }
        return StandInServer.fail("账号不存在");
    }

    public static JsonObject postCustomer(StandInServer.Call call) {
        JsonArray models = call.payload.has("vehicle_models") && call.payload.get("vehicle_models").isJsonArray()
                ? call.payload.getAsJsonArray("vehicle_models") : new JsonArray();
        String error = blank(call.text("account")) ? "请先登录"
                : blank(call.text("name")) ? "姓名不能为空"
                : call.text("cellphone") == null || !PHONE.matcher(call.text("cellphone")).matches() ? "手机号码格式不对"
                : blank(call.text("date_of_in")) ? "请选择到店时间"
                : models.size() == 0 ? "请选择意向车型" : null;
        if (error != null) {
            return StandInServer.fail(error);
        }
        JsonObject customer = call.payload.deepCopy();
        customer.remove("cmd");
        customer.addProperty("customerId", String.valueOf(ids.incrementAndGet()));
        customers.add(customer);
        JsonObject answer = new JsonObject();
        answer.add("customerId", customer.get("customerId"));
        return StandInServer.ok(answer);
    }

    public static JsonObject postTry(StandInServer.Call call) {
        String error = blank(call.text("certId")) || !photos.containsKey(call.text("certId")) ? "请先拍摄驾照"
                : blank(call.text("name")) ? "姓名不能为空"
                : call.text("cellphone") == null || !PHONE.matcher(call.text("cellphone")).matches() ? "手机号码格式不对"
                : blank(call.text("vehicle_model")) ? "请选择试驾车型" : null;
        if (error != null) {
            return StandInServer.fail(error);
        }
        JsonObject testDrive = call.payload.deepCopy();
        testDrive.remove("cmd");
        testDrive.addProperty("account", call.account());
        testDrive.addProperty("tryId", String.valueOf(ids.incrementAndGet()));
        testDrive.addProperty("pdfId", String.valueOf(ids.incrementAndGet()));
        testDrive.addProperty("pdfUrl", FORM_URL + testDrive.get("pdfId").getAsString());
        tries.put(testDrive.get("pdfId").getAsString(), testDrive);
        JsonObject answer = new JsonObject();
        for (String name : new String[] {"pdfUrl", "tryId", "pdfId"}) {
            answer.add(name, testDrive.get(name));
        }
        return StandInServer.ok(answer);
    }

    public static JsonObject print(StandInServer.Call call) {
        String url = call.text("url");
        String pdfId = url == null || !url.startsWith(FORM_URL) ? null : url.substring(FORM_URL.length());
        if (pdfId == null || !tries.containsKey(pdfId)) {
            return StandInServer.fail("没有这张试驾单");
        }
        prints.add(url);
        JsonObject answer = new JsonObject();
        answer.add("tryId", tries.get(pdfId).get("tryId"));
        return StandInServer.ok(answer);
    }

    /** The upload: the part "file" stored under a new binObjectId, answered at the top level of the reply. */
    public static void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        byte[] file = Multipart.part(type, body, "file");
        JsonObject answer;
        if (!"POST".equals(exchange.getRequestMethod()) || file == null || file.length == 0) {
            answer = StandInServer.fail("没有上传文件");
        } else {
            String id = String.valueOf(ids.incrementAndGet());
            photos.put(id, file);
            Matcher name = FILENAME.matcher(new String(body, StandardCharsets.ISO_8859_1));
            answer = new JsonObject();
            answer.addProperty("result", true);
            answer.addProperty("binObjectId", id);
            answer.addProperty("filename", name.find() ? name.group(1) : id);
        }
        StandInServer.send(exchange, 200, "application/json; charset=UTF-8",
                StandInServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A form: its picture with ?type=pdf2image, else a one-page PDF of the test drive. */
    public static void form(HttpExchange exchange) throws IOException {
        JsonObject testDrive = tries.get(exchange.getRequestURI().getPath().substring(FORMS.length()));
        if (testDrive == null) {
            StandInServer.send(exchange, 404, "text/plain", "no such form".getBytes(StandardCharsets.UTF_8));
        } else if ("pdf2image".equals(StandInServer.form(exchange.getRequestURI().getRawQuery()).get("type"))) {
            StandInServer.send(exchange, 200, "image/png",
                    ShowroomZips.png("#FDFEFE", Integer.parseInt(testDrive.get("tryId").getAsString())));
        } else {
            StandInServer.send(exchange, 200, "application/pdf", pdf("Test drive " + testDrive.get("tryId").getAsString(),
                    "Model: " + testDrive.get("vehicle_model").getAsString(),
                    "Phone: " + testDrive.get("cellphone").getAsString(),
                    "Licence photo: " + testDrive.get("certId").getAsString()));
        }
    }

    /** A one-page PDF of plain text lines (Helvetica, so ASCII). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 60 780 Td 20 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
