package solrorix.com.ble.bloodglucosemeter.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SOAP 1.1 access (licence) server that {@code util.WebserviceUtils} asks
 * ({@code AppSumApi} in namespace {@code http://service.example/}, URL from the system property
 * {@code bgm.access.url}). It ALWAYS refuses: every request is answered with an
 * {@code AppSumApiResponse} whose {@code AppSumApiResult} is the JSON
 * {@code {"action":"CheckAccess","error":"0","params":{"access":"0"}}}. It never grants access.
 * Listens on 127.0.0.1 only; any path and method.
 */
public class AccessServer {

    private static final String REPLY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
            + "<soap:Body><AppSumApiResponse xmlns=\"http://service.example/\">"
            + "<AppSumApiResult>{\"action\":\"CheckAccess\",\"error\":\"0\",\"params\":{\"access\":\"0\"}}</AppSumApiResult>"
            + "</AppSumApiResponse></soap:Body></soap:Envelope>";

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private AccessServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static AccessServer start(int port) throws IOException {
        return new AccessServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The URL to put in {@code bgm.access.url}. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/WebService.asmx";
    }

    /** The SOAP request bodies received so far, in order. */
    public List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server: {@code AccessServer [port]}. */
    public static void main(String[] args) throws IOException {
        AccessServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("access server on " + server.getUrl());
    }
}
