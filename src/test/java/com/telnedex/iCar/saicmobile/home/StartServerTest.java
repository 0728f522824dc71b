/*
 * Each test builds a real request object, sends it through GetJson to StandInServer and reads the
 * JSON reply envelope. The envelope holds a boolean result, plus an error string when refused or a
 * payload when answered. StandInServer is started once for the class. The send helper sets the
 * static Constant.account before every request, so each call goes out as the account it names and
 * not as whichever one an earlier test left behind. Wait.forTasks lets the asynchronous request
 * finish before the captured reply text is parsed. The version test also downloads the returned
 * package URL and compares its bytes with a file on disk.
 */
package com.telnedex.iCar.saicmobile.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnedex.iCar.Wait;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.json.GetJson;
import com.telnedex.iCar.saicmobile.json.model.Icar.OsType;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqCommitAccountInfo;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqCommitQrCode;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqGetVersion;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqListLogin;
import com.telnedex.iCar.saicmobile.json.model.Icar.ReqTeacherQrCode;
import com.telnedex.iCar.saicmobile.view.selectMenu.model.ReqGetLabels;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.net.ssl.HttpsURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The stand-in server's rules for sign-in, versions, labels and teachers' codes, as the app asks. */
@RunWith(RobolectricTestRunner.class)
public class StartServerTest {
    /**
     * Parses raw reply text into a JsonObject tree, so tests read fields by name without the app's
     * response models.
     */
    private final Gson gson = new Gson();

    /**
     * Runs once before any test in the class; the server has to be listening before the first
     * GetJson request is executed.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Sends the request as the app does, signed in as account; answers the reply envelope. */
    private JsonObject send(String account, Object req, boolean appstore) throws Exception {
        // A one-element array, because the lambda below can only capture effectively final locals
        // but still needs somewhere to store the reply.
        final String[] reply = new String[1];
        // Constant.account is static and outlives each call, so it is set every time, before the
        // GetJson is built and executed.
        Constant.account = account;
        // Only the json argument, the raw reply text, is kept; the url and payload arguments are
        // ignored.
        GetJson.JsonState state = (url, json, payload) -> reply[0] = json;
        (appstore ? new GetJson("x", RuntimeEnvironment.getApplication(), req, false, "", state)
                : new GetJson(RuntimeEnvironment.getApplication(), req, false, state)).execute();
        // Without this wait reply[0] could still be null, Gson would return null for it, and the
        // callers would fail on a null reply instead of on an assertion.
        Wait.forTasks();
        return gson.fromJson(reply[0], JsonObject.class);
    }

    /**
     * Asserts the refusal first, so a reply that unexpectedly succeeded fails here rather than on
     * a missing error field.
     */
    private static String error(JsonObject reply) {
        assertFalse(reply.get("result").getAsBoolean());
        return reply.get("error").getAsString();
    }

    /**
     * Two refusals in order: an account the server does not know, then a known account with a
     * password given in upper case.
     */
    @Test
    public void loginRefusesAnUnknownAccountAndAWrongPassword() throws Exception {
        ReqListLogin req = new ReqListLogin();
        req.setCmd("ListLogin");
        req.setAccount("nobody");
        req.setPwd("pass123");
        assertEquals("账号不存在", error(send("nobody", req, false)));
        req.setAccount("student01");
        req.setPwd("PASS123");
        assertEquals("密码错误", error(send("student01", req, false)));
    }

    /** The newest version by number, its package downloaded over HTTPS; an unknown bundle has none. */
    @Test
    public void versionAnswersTheNewestWithAnHttpsPackage() throws Exception {
        // The version request uses the six-argument GetJson constructor and an empty account, and
        // reads the newest entry from the payload.
        ReqGetVersion req = new ReqGetVersion();
        req.setCmd("GetVersion");
        req.setBundle_id("com.telnedex.iCar");
        req.setOs(OsType.andoid);
        JsonObject newest = send("", req, true).getAsJsonObject("payload");
        assertEquals("1.1", newest.get("version_no").getAsString());
        String url = newest.get("android_install_url").getAsString();
        // The URL doubles as the assertion message, so a non-HTTPS address shows up in the
        // failure.
        assertTrue(url, url.startsWith("https://"));
        HttpsURLConnection https = (HttpsURLConnection) new URL(url).openConnection();
        // A ten-second read timeout makes a stalled download fail the test rather than hang it.
        https.setReadTimeout(10000);
        try (InputStream in = https.getInputStream()) {
            // The relative path resolves against the JVM's working directory, so the tests must
            // run from the directory that holds stubs/.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/start/apk/SaicMobile-1.1.apk")),
                    StandInServer.readAll(in));
        }

        // The same request with only the bundle id changed must come back refused.
        req.setBundle_id("com.example.other");
        assertEquals("没有该应用的版本", error(send("", req, true)));
    }

    /**
     * With no parent code the top level comes back, and its second entry has code 2. Asking with
     * parent 2 gives its children, and an unknown parent is refused with the code named in the
     * error text.
     */
    @Test
    public void labelsGoOneLevelByParentCode() throws Exception {
        ReqGetLabels req = new ReqGetLabels();
        req.setCmd("GetLabels");
        JsonObject top = send("student01", req, false).getAsJsonObject("payload");
        assertEquals("2", top.getAsJsonArray("list").get(1).getAsJsonObject().get("code").getAsString());
        req.setParentCode("2");
        JsonObject children = send("student01", req, false).getAsJsonObject("payload");
        // List.toString of the mapped codes must read exactly "[201, 202]", so this checks the
        // count, the values and their order at once.
        assertEquals("[201, 202]", children.getAsJsonArray("list").asList().stream()
                .map(l -> l.getAsJsonObject().get("code").getAsString()).toList().toString());
        req.setParentCode("999");
        assertEquals("没有该标签: 999", error(send("student01", req, false)));
    }

    /**
     * A request for a teacher's code made as student01 must be refused.
     */
    @Test
    public void onlyATeacherHasACheckInCode() throws Exception {
        ReqTeacherQrCode req = new ReqTeacherQrCode();
        req.setCmd("TeacherQrCode");
        assertEquals("您不是讲师", error(send("student01", req, false)));
    }

    /** A check-in needs a known code, of the class's own teacher, by a student on its roster. */
    @Test
    public void checkInRefusesAnotherTeachersCodeAndAnyoneOffTheRoster() throws Exception {
        // One request is reused, with one field changed per step. First an unknown code is
        // refused. Then a known code is refused because train 9301 belongs to another teacher.
        // Then, back on train 9102, the same code is refused because teacher01 is not on that
        // roster.
        ReqCommitQrCode req = new ReqCommitQrCode();
        req.setCmd("CommitQrCode");
        req.setTrainId(9102L);
        req.setTeacher("NO-SUCH-CODE");
        assertEquals("无效的签到二维码", error(send("student01", req, false)));
        req.setTeacher("ICAR-SIGN-T01-5830");
        req.setTrainId(9301L);
        assertEquals("该二维码不是本次培训讲师的签到码", error(send("student01", req, false)));
        req.setTrainId(9102L);
        assertEquals("您不在本次培训的学员名单中", error(send("teacher01", req, false)));
    }

    /**
     * The first call's address is a single space, so whitespace alone counts as no address. The
     * second keeps a real address and sends a ten-digit number starting with 2.
     */
    @Test
    public void accountInfoRefusesAnEmptyAddressAndAMalformedPhone() throws Exception {
        ReqCommitAccountInfo req = new ReqCommitAccountInfo();
        req.setCmd("CommitAccountInfo");
        req.setAddress(" ");
        req.setMobilephone("13900139002");
        assertEquals("请输入地址", error(send("teacher01", req, false)));
        req.setAddress("上海市嘉定区");
        req.setMobilephone("2390013900");
        assertEquals("手机号码格式错误", error(send("teacher01", req, false)));
    }
}
