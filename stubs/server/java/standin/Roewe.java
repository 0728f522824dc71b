package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Roewe showroom's backend beyond the showrooms' commands ({@code new Showroom("roewe")}) and
 * the sales desk's (ShowroomSales): PostCustomer on /api/service, where the Roewe customer screen
 * sends it; and the install package of the external app its home page offers, GET
 * https://downloads.example/smartgate/setup/smartgate.apk, from files/roewe/smartgate.apk, on the
 * server's HTTPS listener and also over plain HTTP on 127.0.0.1:{@link #DOWNLOAD_PORT} (80). Where
 * that port cannot be bound, it says so and the package is served over HTTPS alone.
 */
public class Roewe implements StandInServer.Area {
    public static final int DOWNLOAD_PORT = Integer.getInteger("standin.downloadPort", 80);
    static final String APK = "/smartgate/setup/smartgate.apk";

    private static final List<String> downloads = Collections.synchronizedList(new ArrayList<String>());

    /** The install packages served so far, by path, oldest first. */
    public static List<String> downloads() {
        synchronized (downloads) {
            return new ArrayList<String>(downloads);
        }
    }

    @Override
    public void register(StandInServer server) {
        server.command("/api/service", "PostCustomer", ShowroomSales::postCustomer);
        final File apk = new File(server.dataFile("..").getPath(), "files/roewe/smartgate.apk");
        server.route(APK, exchange -> apk(exchange, apk));
        try {
            HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", DOWNLOAD_PORT), 10);
            plain.createContext("/", exchange -> apk(exchange, apk));
            plain.start();
        } catch (BindException e) {
            System.err.println("stand-in server: no downloads, port " + DOWNLOAD_PORT + " cannot be bound: " + e.getMessage());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void apk(HttpExchange exchange, File apk) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!APK.equals(path) || !apk.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        downloads.add(path);
        StandInServer.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
    }
}
