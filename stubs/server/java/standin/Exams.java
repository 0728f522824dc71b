/*
 * register loads the question bank and exams into instance maps, while each account's records live
 * in the static taken map that taken(...) reads. UpdateExamStatus adds a record with getScore "-1"
 * only when none exists. CommitExam refuses when the record already has answers, or when the
 * current time, formatted yyyy-MM-dd HH:mm:ss and compared as text, falls outside
 * start_time..end_time. Otherwise it sums the scores of the questions whose answer codes, with
 * spaces removed and sorted, equal the right ones, so "B, A" matches "A,B". Refusals still come
 * back through ok, with success false and the reason in error. List rows carry the exam's full
 * mark, the sum of its questions' scores.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Exams (data me/exams.json: a question bank with the right answers, and the exams naming their
 * questions). GetAllExam pages every exam, GetMyExam the account's opened or taken ones;
 * GetExamDetail gives an exam's questions without the answers; UpdateExamStatus marks it opened
 * (score "-1"); CommitExam scores the answers inside the exam's window and records the score,
 * refusing a second commit; GetMyExamDetail shows a taken exam's answers beside the right ones.
 */
public class Exams implements StandInServer.Area {
    public static final String ALREADY = "您已提交过本场考试，不能重复提交！";
    /** Per account, per exam: getScore ("-1" while opened) and the answers committed. */
    private static final Map<String, Map<Long, JsonObject>> taken = new HashMap<String, Map<Long, JsonObject>>();

    private final Map<Long, JsonObject> questions = new HashMap<Long, JsonObject>();
    private final Map<Long, JsonObject> exams = new LinkedHashMap<Long, JsonObject>();

    /** An account's record of an exam ({getScore, answerList}), or null. */
    public static synchronized JsonObject taken(String account, long examId) {
        Map<Long, JsonObject> mine = taken.get(account);
        return mine == null ? null : mine.get(examId);
    }

    @Override
    public void register(StandInServer server) {
        try {
            JsonObject data = server.data("me/exams.json").getAsJsonObject();
            for (JsonElement q : data.getAsJsonArray("questions")) {
                questions.put(q.getAsJsonObject().get("questionId").getAsLong(), q.getAsJsonObject());
            }
            for (JsonElement e : data.getAsJsonArray("exams")) {
                exams.put(e.getAsJsonObject().get("examId").getAsLong(), e.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.command(null, "GetAllExam", call -> page(call, false));
        server.command(null, "GetMyExam", call -> page(call, true));
        server.command(null, "GetExamDetail", call -> detail(call, false));
        server.command(null, "GetMyExamDetail", call -> detail(call, true));
        server.command(null, "UpdateExamStatus", this::open);
        server.command(null, "CommitExam", this::commit);
    }

    private static Map<Long, JsonObject> mine(String account) {
        Map<Long, JsonObject> mine = taken.get(account);
        if (mine == null) {
            mine = new LinkedHashMap<Long, JsonObject>();
            taken.put(account, mine);
        }
        return mine;
    }

    /** An exam as a list row: no questions, the full mark, and the account's state. */
    private JsonObject row(JsonObject exam, JsonObject record) {
        JsonObject row = exam.deepCopy();
        row.remove("questions");
        int full = 0;
        for (JsonElement id : exam.getAsJsonArray("questions")) {
            full += questions.get(id.getAsLong()).get("score").getAsInt();
        }
        row.addProperty("score", full);
        row.addProperty("isMakeAnswer", record != null);
        row.addProperty("getScore", record == null ? null : record.get("getScore").getAsString());
        row.add("question_item", new JsonArray());
        return row;
    }

    private synchronized JsonObject page(StandInServer.Call call, boolean attended) {
        int index = call.payload.has("index") ? call.payload.get("index").getAsInt() : 0;
        int size = call.payload.has("size") ? call.payload.get("size").getAsInt() : 0;
        if (call.account() == null || index < 1 || size < 1) {
            return StandInServer.fail("account, index and size are required");
        }
        Map<Long, JsonObject> mine = mine(call.account());
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject exam : exams.values()) {
            JsonObject record = mine.get(exam.get("examId").getAsLong());
            if (!attended || record != null) {
                rows.add(row(exam, record));
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            items.add(rows.get(i));
        }
        JsonObject payload = new JsonObject();
        payload.add("question_items", items);
        payload.addProperty("totalPage", (rows.size() + size - 1) / size);
        return StandInServer.ok(payload);
    }

    private synchronized JsonObject detail(StandInServer.Call call, boolean withAnswers) {
        JsonObject exam = call.text("examId") == null ? null : exams.get(call.payload.get("examId").getAsLong());
        if (call.account() == null || exam == null) {
            return StandInServer.fail("no such exam");
        }
        JsonObject record = mine(call.account()).get(exam.get("examId").getAsLong());
        if (withAnswers && (record == null || !record.has("answerList"))) {
            return StandInServer.fail("该考试尚未提交");
        }
        Map<Long, String> given = withAnswers ? answers(record.getAsJsonArray("answerList")) : null;
        JsonObject item = row(exam, record);
        JsonArray list = item.getAsJsonArray("question_item");
        for (JsonElement id : exam.getAsJsonArray("questions")) {
            JsonObject q = questions.get(id.getAsLong());
            JsonObject shown = new JsonObject();
            for (String name : new String[] {"questionId", "questionInfo", "type", "score"}) {
                shown.add(name, q.get(name));
            }
            if (withAnswers) {
                String answer = given.get(id.getAsLong());
                shown.addProperty("answer", answer);
                shown.add("rightAnswer", q.get("rightAnswer"));
                shown.addProperty("gotScore", right(q, answer) ? q.get("score").getAsInt() : 0);
            }
            JsonObject questionItem = new JsonObject();
            questionItem.add("questions", shown);
            questionItem.add("questionItems", q.get("items"));
            list.add(questionItem);
        }
        JsonArray single = new JsonArray();
        single.add(item);
        JsonObject payload = new JsonObject();
        payload.add("question_items", single);
        return StandInServer.ok(payload);
    }

    private synchronized JsonObject open(StandInServer.Call call) {
        JsonObject exam = call.text("examId") == null ? null : exams.get(call.payload.get("examId").getAsLong());
        if (call.account() == null || exam == null) {
            return StandInServer.fail("no such exam");
        }
        long examId = exam.get("examId").getAsLong();
        Map<Long, JsonObject> mine = mine(call.account());
        if (!mine.containsKey(examId)) {
            JsonObject record = new JsonObject();
            record.addProperty("getScore", "-1");
            mine.put(examId, record);
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("examId", examId);
        payload.add("getScore", mine.get(examId).get("getScore"));
        return StandInServer.ok(payload);
    }

    private synchronized JsonObject commit(StandInServer.Call call) {
        JsonObject exam = call.text("examId") == null ? null : exams.get(call.payload.get("examId").getAsLong());
        if (call.account() == null || exam == null || !call.payload.has("answerList")) {
            return StandInServer.fail("account, exam and answers are required");
        }
        long examId = exam.get("examId").getAsLong();
        Map<Long, JsonObject> mine = mine(call.account());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String refused = null;
        if (mine.containsKey(examId) && mine.get(examId).has("answerList")) {
            refused = ALREADY;
        } else if (now.compareTo(exam.get("start_time").getAsString()) < 0) {
            refused = "考试尚未开始";
        } else if (now.compareTo(exam.get("end_time").getAsString()) > 0) {
            refused = "考试已结束";
        }
        JsonObject payload = new JsonObject();
        if (refused != null) {
            payload.addProperty("success", false);
            payload.addProperty("error", refused);
            return StandInServer.ok(payload);
        }
        JsonArray answerList = call.payload.getAsJsonArray("answerList");
        Map<Long, String> given = answers(answerList);
        int got = 0;
        for (JsonElement id : exam.getAsJsonArray("questions")) {
            JsonObject q = questions.get(id.getAsLong());
            if (right(q, given.get(id.getAsLong()))) {
                got += q.get("score").getAsInt();
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("getScore", String.valueOf(got));
        record.add("answerList", answerList.deepCopy());
        mine.put(examId, record);
        payload.addProperty("success", true);
        payload.addProperty("getScore", String.valueOf(got));
        return StandInServer.ok(payload);
    }

    /** The answers by question, each as its sorted item codes. */
    private static Map<Long, String> answers(JsonArray answerList) {
        Map<Long, String> given = new HashMap<Long, String>();
        for (JsonElement a : answerList) {
            JsonObject answer = a.getAsJsonObject();
            if (answer.has("questionId") && answer.has("answer") && !answer.get("answer").isJsonNull()) {
                given.put(answer.get("questionId").getAsLong(), codes(answer.get("answer").getAsString()));
            }
        }
        return given;
    }

    private static String codes(String answer) {
        String[] codes = answer.replace(" ", "").split(",");
        Arrays.sort(codes);
        return String.join(",", codes);
    }

    private static boolean right(JsonObject question, String answer) {
        return answer != null && codes(question.get("rightAnswer").getAsString()).equals(answer);
    }
}
