package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Offline trainings, from data/trainings/trainings.json. Each training (tid) has classes
 * (trainId) with a city, a day (days from the day the server started) and hours, a teacher and
 * a roster of students, who sign in and whom the teacher scores on the check items. The app sees
 * a class as a ResTraining row: the training's fields, the class's, and the caller's sign-in,
 * score and rating.
 * - ListOfflineTraining: every class; ListMyOfflineTraining: the classes the caller signed in to.
 * - GetTeacherTraining: the caller's classes as their teacher; StudentList: a class's roster, for
 *   its teacher only.
 * - GetCheckItems; CommitOffLineExam: the class's teacher scores a signed-in student (item
 *   scores, total, remark, pass); TrainingClassScore: an account's score in a class.
 * - ReadCount (see {@link ReadCounts}) knows the type "train", by tid.
 * Pages and images are the files under files/trainings, served at /files/trainings/. Other
 * areas (calendar, QR check-in, sign-in history) use the static members below.
 */
public class Trainings implements StandInServer.Area {
    static final String PATH = "/icarapp/elearning";
    static final String FILES = "http://api.example:8080/files/trainings/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static JsonObject data;
    private File files;

    /** The class trainId as a ResTraining row (without a caller's sign-in or score), or null. */
    public static synchronized JsonObject training(long trainId) {
        JsonObject cls = findClass(trainId);
        return cls == null ? null : row(cls, null);
    }

    /** The account's classes, as a student on their roster or as their teacher, by start. */
    public static synchronized List<JsonObject> classes(String account) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject cls : allClasses()) {
            if (account.equals(cls.get("teacher").getAsString()) || student(cls, account) != null) {
                rows.add(row(cls, account));
            }
        }
        return rows;
    }

    /** The account of the class's teacher, or null when there is no such class. */
    public static synchronized String teacher(long trainId) {
        JsonObject cls = findClass(trainId);
        return cls == null ? null : cls.get("teacher").getAsString();
    }

    /**
     * Signs the account in to the class. Answers the sign time (yyyy-MM-dd HH:mm:ss; the first
     * one when it was signed in already), or null when there is no such class or the account is
     * not on its roster.
     */
    public static synchronized String signIn(long trainId, String account) {
        JsonObject cls = findClass(trainId);
        JsonObject record = cls == null ? null : student(cls, account);
        if (record == null) {
            return null;
        }
        if (!record.has("signTime")) {
            record.addProperty("signTime", LocalDateTime.now().format(TIME));
        }
        return record.get("signTime").getAsString();
    }

    /** The account's sign-ins by time, as GetSignIn lists them: trainName, signTime, imageUrl. */
    public static synchronized List<JsonObject> signIns(String account) {
        List<JsonObject> signs = new ArrayList<JsonObject>();
        for (JsonObject cls : allClasses()) {
            JsonObject record = student(cls, account);
            if (record != null && record.has("signTime")) {
                JsonObject training = trainingOf(cls);
                JsonObject sign = new JsonObject();
                sign.addProperty("trainName", training.get("trainingName").getAsString());
                sign.addProperty("signTime", record.get("signTime").getAsString());
                sign.addProperty("imageUrl", FILES + training.get("image").getAsString());
                signs.add(sign);
            }
        }
        signs.sort((a, b) -> a.get("signTime").getAsString().compareTo(b.get("signTime").getAsString()));
        return signs;
    }

    /** The account's record on the class's roster (signTime, scores, gotScore, remark, isPass), or null. */
    public static synchronized JsonObject record(long trainId, String account) {
        JsonObject cls = findClass(trainId);
        return cls == null ? null : student(cls, account);
    }

    @Override
    public void register(StandInServer server) {
        synchronized (Trainings.class) {
            try {
                data = server.data("trainings/trainings.json").getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            LocalDate today = LocalDate.now();
            for (JsonElement t : data.getAsJsonArray("trainings")) {
                for (JsonElement c : t.getAsJsonObject().getAsJsonArray("classes")) {
                    JsonObject cls = c.getAsJsonObject();
                    String day = today.plusDays(cls.get("day").getAsInt()).toString() + " ";
                    cls.addProperty("start", day + cls.get("from").getAsString() + ":00");
                    cls.addProperty("end", day + cls.get("to").getAsString() + ":00");
                    cls.add("tid", t.getAsJsonObject().get("tid"));
                    for (JsonElement s : cls.getAsJsonArray("students")) {
                        JsonObject record = s.getAsJsonObject();
                        if (record.has("signTime")) {
                            record.addProperty("signTime", day + record.get("signTime").getAsString() + ":00");
                        }
                    }
                }
            }
        }
        files = new File(server.dataFile("").getParentFile(), "files/trainings");
        server.command(PATH, "ListOfflineTraining", call -> items(call, false));
        server.command(PATH, "ListMyOfflineTraining", call -> items(call, true));
        server.command(PATH, "GetTeacherTraining", Trainings::teacherTrainings);
        server.command(PATH, "StudentList", Trainings::studentList);
        server.command(PATH, "GetCheckItems", call -> StandInServer.ok(checkItems()));
        server.command(PATH, "CommitOffLineExam", Trainings::commit);
        server.command(PATH, "TrainingClassScore", Trainings::classScore);
        ReadCounts.register("train", tid -> findTraining(tid) != null);
        server.route("/files/trainings/", this::file);
    }

    private static synchronized JsonObject items(StandInServer.Call call, boolean signedOnly) {
        String account = call.account();
        if (account == null) {
            return StandInServer.fail("not signed in");
        }
        JsonArray items = new JsonArray();
        for (JsonObject cls : allClasses()) {
            JsonObject record = student(cls, account);
            if (!signedOnly || record != null && record.has("signTime")) {
                items.add(row(cls, account));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return StandInServer.ok(answer);
    }

    private static synchronized JsonObject teacherTrainings(StandInServer.Call call) {
        JsonObject person = person(call.account());
        if (person == null || !person.has("id")) {
            return StandInServer.fail("您不是讲师");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject cls : allClasses()) {
            if (call.account().equals(cls.get("teacher").getAsString())) {
                rows.add(row(cls, null));
            }
        }
        return StandInServer.ok(rows);
    }

    /** The class named by the payload field, when the caller is its teacher; else null. */
    private static JsonObject ownClass(StandInServer.Call call, String field) {
        String id = call.text(field);
        JsonObject cls = id == null ? null : findClass(Long.parseLong(id));
        return cls != null && cls.get("teacher").getAsString().equals(call.account()) ? cls : null;
    }

    private static synchronized JsonObject studentList(StandInServer.Call call) {
        JsonObject cls = ownClass(call, "classId");
        if (cls == null) {
            return StandInServer.fail("只有本班讲师可以查看学员名单");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement s : cls.getAsJsonArray("students")) {
            JsonObject record = s.getAsJsonObject();
            String account = record.get("account").getAsString();
            JsonObject person = person(account);
            JsonObject row = new JsonObject();
            row.addProperty("stuAccount", account);
            row.addProperty("stuName", person.get("name").getAsString());
            row.addProperty("belongSeller", person.get("seller").getAsString());
            row.addProperty("isSign", record.has("signTime"));
            row.add("scoreList", record.has("scores") ? record.get("scores").deepCopy() : new JsonArray());
            if (record.has("gotScore")) {
                row.addProperty("gotScore", number(record.get("gotScore").getAsDouble()));
                row.addProperty("isPass", record.get("isPass").getAsBoolean());
            }
            row.addProperty("remark", record.has("remark") ? record.get("remark").getAsString() : "");
            rows.add(row);
        }
        return StandInServer.ok(rows);
    }

    private static JsonArray checkItems() {
        JsonArray items = new JsonArray();
        for (JsonElement i : data.getAsJsonArray("checkItems")) {
            JsonObject item = new JsonObject();
            item.add("itemCode", i.getAsJsonObject().get("itemCode"));
            item.add("itemName", i.getAsJsonObject().get("itemName"));
            items.add(item);
        }
        return items;
    }

    private static JsonObject checkItem(String code) {
        for (JsonElement i : data.getAsJsonArray("checkItems")) {
            if (i.getAsJsonObject().get("itemCode").getAsString().equals(code)) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }

    private static synchronized JsonObject commit(StandInServer.Call call) {
        JsonObject cls = ownClass(call, "classId");
        if (cls == null) {
            return StandInServer.fail("只有本班讲师可以评分");
        }
        String account = call.text("empAccount");
        JsonObject record = account == null ? null : student(cls, account);
        if (record == null) {
            return StandInServer.fail("本班没有该学员");
        }
        if (!record.has("signTime")) {
            return StandInServer.fail("该学员暂未签到");
        }
        String score = call.text("score");
        if (score == null || Double.parseDouble(score) < 0 || Double.parseDouble(score) > 100) {
            return StandInServer.fail("总分应在0到100之间");
        }
        JsonArray scores = call.payload.has("scoreList") ? call.payload.getAsJsonArray("scoreList") : new JsonArray();
        for (JsonElement s : scores) {
            JsonObject item = s.getAsJsonObject();
            if (!item.has("code") || checkItem(item.get("code").getAsString()) == null || !item.has("score")
                    || item.get("score").getAsDouble() < 0 || item.get("score").getAsDouble() > 100) {
                return StandInServer.fail("评分项或分数有误");
            }
        }
        record.add("scores", scores.deepCopy());
        record.addProperty("gotScore", Double.parseDouble(score));
        record.addProperty("remark", call.text("remark") == null ? "" : call.text("remark"));
        record.addProperty("isPass", call.payload.has("isPass") && call.payload.get("isPass").getAsBoolean());
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", true);
        answer.addProperty("gotScore", number(Double.parseDouble(score)));
        answer.addProperty("commitResult", "评分已提交");
        return StandInServer.ok(answer);
    }

    private static synchronized JsonObject classScore(StandInServer.Call call) {
        String id = call.text("tClass_id");
        String account = call.text("account");
        JsonObject cls = id == null ? null : findClass(Long.parseLong(id));
        JsonObject record = cls == null || account == null ? null : student(cls, account);
        if (record == null) {
            return StandInServer.fail("没有该学员的成绩");
        }
        JsonObject person = person(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("empName", person.get("name").getAsString());
        answer.addProperty("resellerName", person.get("seller").getAsString());
        answer.addProperty("teaName", person(cls.get("teacher").getAsString()).get("name").getAsString());
        if (record.has("gotScore")) {
            answer.addProperty("score", number(record.get("gotScore").getAsDouble()));
            answer.addProperty("remarks", record.get("remark").getAsString());
            answer.addProperty("isPass", record.get("isPass").getAsBoolean());
            for (JsonElement s : record.getAsJsonArray("scores")) {
                JsonObject item = checkItem(s.getAsJsonObject().get("code").getAsString());
                answer.addProperty(item.get("field").getAsString(), number(s.getAsJsonObject().get("score").getAsDouble()));
            }
        }
        return StandInServer.ok(answer);
    }

    private static List<JsonObject> allClasses() {
        List<JsonObject> classes = new ArrayList<JsonObject>();
        for (JsonElement t : data.getAsJsonArray("trainings")) {
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("classes")) {
                classes.add(c.getAsJsonObject());
            }
        }
        classes.sort((a, b) -> a.get("start").getAsString().compareTo(b.get("start").getAsString()));
        return classes;
    }

    private static synchronized JsonObject findTraining(long tid) {
        for (JsonElement t : data.getAsJsonArray("trainings")) {
            if (t.getAsJsonObject().get("tid").getAsLong() == tid) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject trainingOf(JsonObject cls) {
        return findTraining(cls.get("tid").getAsLong());
    }

    private static JsonObject findClass(long trainId) {
        for (JsonObject cls : allClasses()) {
            if (cls.get("trainId").getAsLong() == trainId) {
                return cls;
            }
        }
        return null;
    }

    private static JsonObject student(JsonObject cls, String account) {
        for (JsonElement s : cls.getAsJsonArray("students")) {
            if (s.getAsJsonObject().get("account").getAsString().equals(account)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject person(String account) {
        JsonObject people = data.getAsJsonObject("people");
        return account != null && people.has(account) ? people.getAsJsonObject(account) : null;
    }

    /** A score as the app shows it: 82 rather than 82.0. */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A class as a ResTraining row; with an account, that account's sign-in, score and rating. */
    private static JsonObject row(JsonObject cls, String account) {
        JsonObject training = trainingOf(cls);
        JsonObject teacher = person(cls.get("teacher").getAsString());
        long tid = training.get("tid").getAsLong();
        JsonObject row = new JsonObject();
        row.addProperty("tid", tid);
        row.addProperty("trainId", cls.get("trainId").getAsLong());
        row.addProperty("trainingId", String.valueOf(tid));
        row.addProperty("trainingName", training.get("trainingName").getAsString());
        row.addProperty("trainDesc", training.get("trainDesc").getAsString());
        row.addProperty("city", cls.get("city").getAsString());
        row.addProperty("start", cls.get("start").getAsString());
        row.addProperty("end", cls.get("end").getAsString());
        row.addProperty("contentUrl", FILES + training.get("page").getAsString());
        row.addProperty("imgageUrl", FILES + training.get("image").getAsString());
        row.addProperty("teacherName", teacher.get("name").getAsString());
        row.addProperty("teacherId", teacher.get("id").getAsLong());
        row.addProperty("avgScore", training.get("avgScore").getAsString());
        row.addProperty("watch_time", training.get("watch_time").getAsInt());
        row.addProperty("isOnline", false);
        row.addProperty("isUnLimited", false);
        JsonObject record = account == null ? null : student(cls, account);
        row.addProperty("isSign", record != null && record.has("signTime"));
        row.addProperty("score", record != null && record.has("gotScore") ? number(record.get("gotScore").getAsDouble()) : "");
        row.addProperty("isCommnet", account != null && Comments.comment(account, "trainId", tid) != null);
        return row;
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/trainings/".length());
        File file = new File(files, name);
        if (name.contains("..") || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8";
        StandInServer.send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }
}
