package solrorix.com.ble.bloodglucosemeter.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server that {@code push.MyService} keeps a TCP connection to
 * ({@code Constant.SOCKET_URL}/{@code SOCKET_PORT}, set by the system properties
 * {@code bgm.push.host}/{@code bgm.push.port}). Listens on 127.0.0.1 only.
 * <p>
 * Framing, as MyService reads and writes it: every frame is one bare JSON object, written in one
 * write, with no delimiter and no length prefix. The app sends
 * {@code {"action":"push_heart","params":{"token":T}}} every 10 s and acknowledges a push with
 * {@code {"action":"push_send","params":{"id":"N"}}}; this server sends
 * {@code {"action":"push_send","params":[{"id":N,"alert":A}]}}, which the app must get in one read
 * of at most 512 bytes. Incoming bytes are split into objects by counting braces.
 */
public class PushServer {

    private final ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> acks = new CopyOnWriteArrayList<>();
    private volatile int connections;

    private PushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static PushServer start(int port) throws IOException {
        return new PushServer(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Sends one push_send frame with this id and alert to every connected client. */
    public synchronized void send(int id, String alert) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", id);
        msg.addProperty("alert", alert);
        JsonArray params = new JsonArray();
        params.add(msg);
        JsonObject frame = new JsonObject();
        frame.addProperty("action", "push_send");
        frame.add("params", params);
        byte[] bytes = frame.toString().getBytes(StandardCharsets.UTF_8);
        for (Socket client : clients) {
            try {
                client.getOutputStream().write(bytes);
                client.getOutputStream().flush();
            } catch (IOException e) {
                drop(client);
            }
        }
    }

    /** Every frame received so far, as JSON text, in order. */
    public List<String> getReceived() {
        return new ArrayList<>(received);
    }

    /** The ids of the push_send acknowledgements received so far, in order. */
    public List<String> getAcks() {
        return new ArrayList<>(acks);
    }

    /** How many connections were accepted so far (a reconnect counts again). */
    public int getConnections() {
        return connections;
    }

    /** How many connections are open now. */
    public int getOpenConnections() {
        return clients.size();
    }

    /** Closes every open connection normally, as the server does when it ends one. */
    public void closeConnections() {
        for (Socket client : clients) {
            drop(client);
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            drop(client);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                client.setTcpNoDelay(true);
                clients.add(client);
                connections++;
                daemon(() -> readLoop(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Splits the byte stream into JSON objects by brace depth (outside strings). */
    private void readLoop(Socket client) {
        StringBuilder frame = new StringBuilder();
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        try (Reader in = new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)) {
            int c;
            while ((c = in.read()) != -1) {
                if (depth == 0 && c != '{') {
                    continue;
                }
                frame.append((char) c);
                if (inString) {
                    if (escaped) {
                        escaped = false;
                    } else if (c == '\\') {
                        escaped = true;
                    } else if (c == '"') {
                        inString = false;
                    }
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{') {
                    depth++;
                } else if (c == '}' && --depth == 0) {
                    onFrame(frame.toString());
                    frame.setLength(0);
                }
            }
        } catch (IOException e) {
            // connection reset or closed
        }
        drop(client);
    }

    private void onFrame(String text) {
        System.out.println("push server received " + text);
        received.add(text);
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        if ("push_send".equals(frame.get("action").getAsString())) {
            acks.add(frame.getAsJsonObject("params").get("id").getAsString());
        }
    }

    private void drop(Socket client) {
        clients.remove(client);
        try {
            client.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "push-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the server: {@code PushServer [port]}; "id alert" lines on stdin send pushes. */
    public static void main(String[] args) throws IOException, InterruptedException {
        PushServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("push server on 127.0.0.1:" + server.getPort());
        java.io.BufferedReader console = new java.io.BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            String[] parts = line.trim().split(" ", 2);
            if (parts.length == 2) {
                server.send(Integer.parseInt(parts[0]), parts[1]);
            }
        }
        Thread.currentThread().join();
    }
}
