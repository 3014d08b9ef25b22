/*
 * Stand-in for the CreateApp server (ApiClient.API_URL, http://createappasia.com/v3/api/, and its payment pages),
 * which can't be had here: a small HTTP server (the JDK's HttpServer with Gson) that serves the API paths the app
 * calls from the data file stubs/server/data/app.json (one merchant's app). Writes are kept in memory for the
 * server's life and show in later reads. Payment pages are a billing stand-in: they answer unpaid.
 * The app is pointed at it by the system property createapp.api.url (see README). The same paths are also served over
 * HTTPS (the files the app downloads with an HttpsURLConnection), with a certificate for 127.0.0.1 made at the start
 * (keytool; once per JVM), which the device stand-in (AppHost) trusts.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CreateAppServer {

    /** Answers one API path: a JsonElement or any object Gson writes, or a Page. */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** An HTML answer (the payment pages). */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** A file answer (the PDFs). */
    public static class Download {
        final String type;
        final byte[] bytes;

        public Download(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final String DATA_FILE = "stubs/server/data/app.json";
    public static final String API_PATH = "/v3/api";
    /** The system property that keeps the keystore made at the first start, for the later servers of the JVM. */
    private static final String KEYSTORE_PROPERTY = "stubserver.keystore";
    private static final char[] KEYSTORE_PASSWORD = "createapp".toCharArray();

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final JsonObject data;
    private HttpServer http;
    private HttpsServer https;
    private X509Certificate certificate;

    public CreateAppServer(JsonObject data) {
        this.data = data;
        HomeApi.register(this);
        UserApi.register(this);
        ContentApi.register(this);
        StoreApi.register(this);
        IndoorsApi.register(this);
        YouTubeDataApi.register(this);
        FacebookSignIn.register(this);
    }

    public static JsonObject readData(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port), and its HTTPS twin on any free port, with the data of the data file. */
    public static CreateAppServer start(int port) throws IOException {
        CreateAppServer server = new CreateAppServer(readData(DATA_FILE));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore())) {
                keyStore.load(in, KEYSTORE_PASSWORD);
            }
            server.certificate = (X509Certificate) keyStore.getCertificate("server");
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.https.createContext("/", server::handle);
        server.https.setExecutor(Executors.newCachedThreadPool());
        server.https.start();
        return server;
    }

    /** A keystore with a key and a self-signed certificate for 127.0.0.1, made with the JDK's keytool once per JVM. */
    private static synchronized File keyStore() throws IOException {
        String made = System.getProperty(KEYSTORE_PROPERTY);
        if (made != null && new File(made).isFile()) {
            return new File(made);
        }
        File file = File.createTempFile("createapp-stand-in", ".p12");
        file.delete();
        file.deleteOnExit();
        String password = new String(KEYSTORE_PASSWORD);
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                "-dname", "CN=127.0.0.1, O=CreateApp server stand-in", "-ext", "san=ip:127.0.0.1",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        System.setProperty(KEYSTORE_PROPERTY, file.getPath());
        return file;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The address to give the app as createapp.api.url. */
    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API_PATH + "/";
    }

    /** The server's own address for its site paths (the forms' pages): http://127.0.0.1:port */
    public String siteUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The server's own HTTPS address (the files the app downloads): https://127.0.0.1:port */
    public String secureSiteUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    /** The certificate of the HTTPS address (self-signed): what a device trusts to reach the server. */
    public X509Certificate certificate() {
        return certificate;
    }

    /** The merchant's data; writes change it in place. */
    public JsonObject data() {
        return data;
    }

    /** Serves path (below /v3/api, or a site path such as /payment/...); a path ending in "/*" takes every path below it. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private Endpoint find(String path) {
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Endpoint endpoint = endpoints.get(path);
        for (int cut = path.lastIndexOf('/'); endpoint == null && cut >= 0; cut = path.lastIndexOf('/', cut - 1)) {
            endpoint = endpoints.get(path.substring(0, cut) + "/*");
        }
        return endpoint;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(API_PATH + "/")) {
            path = path.substring(API_PATH.length());
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            Endpoint endpoint = find(path);
            if (endpoint == null) {
                code = 404;
                body = GSON.toJson(Replies.error("No such path: " + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (data) {
                    answer = endpoint.answer(new Request(exchange, path));
                }
                if (answer instanceof Page) {
                    type = "text/html; charset=utf-8";
                    body = ((Page) answer).html.getBytes(StandardCharsets.UTF_8);
                } else if (answer instanceof Download) {
                    type = ((Download) answer).type;
                    body = ((Download) answer).bytes;
                } else {
                    body = GSON.toJson(answer instanceof JsonElement ? (JsonElement) answer : GSON.toJsonTree(answer))
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            body = GSON.toJson(Replies.error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until it is killed: java ... stubserver.CreateAppServer [port] */
    public static void main(String[] args) throws IOException {
        CreateAppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CreateApp server stand-in at " + server.apiUrl() + " and " + server.secureSiteUrl());
    }
}
