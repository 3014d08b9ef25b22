/*
 * A request to the CreateApp server stand-in: its query and form fields (url-encoded or multipart), or its JSON body.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form-decodes the raw query, then reads the body once and, by its Content-Type, parses it as
 * JSON, splits it as multipart text or form-decodes it; body fields go into the same map after the
 * query fields, so a body field replaces a query field of the same name.
 */
public class Request {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    public final String method;
    public final String path;
    /** Query and form fields; a file part is kept as its file name. */
    public final Map<String, String> fields = new LinkedHashMap<>();
    /** The JSON body (@Body requests), else null. */
    public final JsonElement json;
    /** The request's headers (Authorization, Host ...). */
    public final Headers headers;

    Request(HttpExchange exchange, String path) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = path;
        this.headers = exchange.getRequestHeaders();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            decodeForm(query);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String body = new String(bytes, StandardCharsets.UTF_8);
        JsonElement json = null;
        if (type.startsWith("application/json")) {
            json = JsonParser.parseString(body);
        } else if (type.startsWith("multipart/")) {
            decodeMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (!body.isEmpty()) {
            decodeForm(body);
        }
        this.json = json;
    }

    private void decodeForm(String form) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void decodeMultipart(String body, String boundary) {
        for (String part : body.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                fields.put(name.group(1), name.group(3) != null ? name.group(3) : value);
            }
        }
    }

    /** The field, or "" when it wasn't sent. */
    public String get(String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }
}
