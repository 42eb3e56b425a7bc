// Stand-in for the replay upload and remote-config server: an HTTP server on 127.0.0.1 that stores
// the events each upload carries, per session, and serves the remote config it is given.
package norlavo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

public final class StandInServer {

    private final HttpServer server;

    private final Map<Long, List<String>> events = new ConcurrentHashMap<>();

    private final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<>());

    private final Set<Long> outOfSample = ConcurrentHashMap.newKeySet();

    private volatile String remoteConfig;

    private volatile int uploadStatus = 200;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", this::handleUpload);
        server.createContext("/config", this::handleConfig);
        server.start();
    }

    /** The base URL: uploads go to {@code <url>/upload}, the config is served at {@code <url>/config}. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The config JSON served from now on; null answers 404. */
    public void setRemoteConfig(String json) {
        remoteConfig = json;
    }

    /** Uploads of this session are refused with "Session Not In Sample". */
    public void setOutOfSample(long sessionId) {
        outOfSample.add(sessionId);
    }

    /** The code answered to the uploads of sessions in sample; other than 200, nothing is stored. */
    public void setUploadStatus(int code) {
        uploadStatus = code;
    }

    /** Each event received for the session, inflated to its JSON, in the order received. */
    public List<String> events(long sessionId) {
        List<String> list = events.get(sessionId);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** The fields of every upload request received (all but the events), in order. */
    public List<JsonObject> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(read(exchange)).getAsJsonObject();
        JsonObject fields = body.deepCopy();
        fields.remove("events");
        uploads.add(fields);
        long sessionId = body.get("session_id").getAsLong();
        if (outOfSample.contains(sessionId)) {
            respond(exchange, 400, "Session Not In Sample");
            return;
        }
        if (uploadStatus != 200) {
            respond(exchange, uploadStatus, "Error");
            return;
        }
        List<String> list = events.computeIfAbsent(sessionId, k -> Collections.synchronizedList(new ArrayList<>()));
        for (JsonElement event : body.getAsJsonArray("events")) {
            list.add(inflate(event.getAsString()));
        }
        respond(exchange, 200, "success");
    }

    private void handleConfig(HttpExchange exchange) throws IOException {
        String config = remoteConfig;
        if (config == null) {
            respond(exchange, 404, "No config");
        } else {
            respond(exchange, 200, config);
        }
    }

    // Each event is a string whose chars are the bytes of its deflated JSON.
    private static String inflate(String packed) {
        Inflater inflater = new Inflater();
        inflater.setInput(packed.getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IllegalArgumentException(e);
        } finally {
            inflater.end();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
