/*
 * Part of the stand-in for the app's backend (see BackendServer): the request and response plumbing
 * shared by the service handlers, over the JDK's com.sun.net.httpserver.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {

    /** Writes "<" and ">" as they are (the mail bodies are HTML). */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /**
     * A service mounted under /&lt;name&gt;/. Every call runs under the store's lock, so the
     * handlers see and change the data one request at a time.
     */
    abstract static class Api {
        final Store store;

        Api(Store store) {
            this.store = store;
        }

        abstract void route(Call call) throws IOException;

        /**
         * The user whose service ticket the call carries ("ticket" query parameter, else the
         * Authorization header); an unknown or missing ticket is a 401.
         */
        JsonObject requireUser(Call call) {
            String ticket = call.query("ticket");
            if (ticket == null) {
                ticket = call.header("Authorization");
            }
            JsonObject user = store.userByTicket(ticket);
            if (user == null) {
                throw new Fail(401, "Invalid or missing service ticket");
            }
            return user;
        }
    }

    /** Ends a call with an error status and a body in the content service's error shape. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path segments below the service mount, query, body; and its answer. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String[] path;
        private final Map<String, List<String>> query;
        private byte[] body;

        Call(HttpExchange exchange, String[] path) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        boolean is(String method, String... segments) {
            return this.method.equals(method) && Arrays.equals(path, segments);
        }

        String query(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The cookies of every Cookie header, by name ($-attributes and quotes dropped). */
        Map<String, String> cookies() {
            Map<String, String> cookies = new HashMap<>();
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers != null) {
                for (String header : headers) {
                    for (String pair : header.split("[;,]")) {
                        int eq = pair.indexOf('=');
                        String name = eq < 0 ? "" : pair.substring(0, eq).trim();
                        if (!name.isEmpty() && !name.startsWith("$")) {
                            cookies.put(name, pair.substring(eq + 1).trim().replace("\"", ""));
                        }
                    }
                }
            }
            return cookies;
        }

        byte[] body() throws IOException {
            if (body == null) {
                body = readAll(exchange.getRequestBody());
            }
            return body;
        }

        /** The body as a JSON object (an empty body gives an empty object). */
        JsonObject json() throws IOException {
            String text = new String(body(), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = new JsonParser().parse(text);
            if (!element.isJsonObject()) {
                throw new Fail(400, "A JSON object is expected");
            }
            return element.getAsJsonObject();
        }

        /** The body read as url-encoded form fields, whatever its Content-Type says. */
        Map<String, List<String>> form() throws IOException {
            return parseForm(new String(body(), StandardCharsets.UTF_8));
        }

        String contentType() {
            String type = header("Content-Type");
            return type == null ? "" : type;
        }

        void sendJson(int status, JsonElement json) throws IOException {
            send(status, "application/json; charset=UTF-8",
                    GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        void sendEmpty(int status) throws IOException {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        }

        void send(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
            exchange.close();
        }

        void sendFail(Fail fail) throws IOException {
            JsonObject error = new JsonObject();
            error.addProperty("defaultMessage", fail.getMessage());
            error.addProperty("errorMessage", fail.getMessage());
            error.addProperty("code", fail.status);
            error.addProperty("errorId", "E" + fail.status);
            sendJson(fail.status, error);
        }
    }

    /** CAS's own error shape: {"error":{"code":..,"message":..}}. */
    static JsonObject casError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", error);
        return result;
    }

    static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> fields = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                List<String> values = fields.get(name);
                if (values == null) {
                    values = new ArrayList<>();
                    fields.put(name, values);
                }
                values.add(value);
            }
        }
        return fields;
    }

    static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null ? null : values.get(0);
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
