/*
 * Part of the stand-in for the app's backend (see BackendServer): the storage service under
 * /storage/ — login (a session cookie), reserving a file name, resumable chunked upload
 * (multipart, put together once every chunk is in) and download of a stored file by its location.
 */
package stubs;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StorageApi extends Http.Api {

    static final String SESSION_COOKIE = "STORAGESESSION";

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** resumableIdentifier/resumableFilename -> chunks received so far (index = chunk number - 1). */
    private final Map<String, byte[][]> pendingChunks = new HashMap<>();

    StorageApi(Store store) {
        super(store);
    }

    @Override
    void route(Http.Call call) throws IOException {
        JsonObject user = requireUser(call);
        if (call.is("POST", "login")) {
            String session = null;
            for (Map.Entry<String, String> entry : store.storageSessions.entrySet()) {
                if (entry.getValue().equals(Store.id(user))) {
                    session = entry.getKey();
                }
            }
            if (session == null) {
                session = store.randomToken("S");
                store.storageSessions.put(session, Store.id(user));
            }
            call.exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
            call.sendJson(200, new JsonObject());
        } else if (call.is("POST", "reservename")) {
            requireSession(call);
            reserveName(call);
        } else if (call.is("POST", "upload")) {
            requireSession(call);
            upload(call);
        } else if (call.path.length == 2 && call.path[0].equals("files") && call.method.equals("GET")) {
            JsonObject file = store.table("files").get(call.path[1]);
            byte[] data = file == null ? null : store.fileData(call.path[1]);
            if (data == null) {
                throw new Http.Fail(404, "No such file");
            }
            call.send(200, file.get("mimeType").getAsString(), data);
        } else {
            throw new Http.Fail(404, "No such storage endpoint");
        }
    }

    /** Uploads need the session cookie from storage login; without it the app logs in again. */
    private void requireSession(Http.Call call) {
        if (!store.storageSessions.containsKey(call.cookies().get(SESSION_COOKIE))) {
            throw new Http.Fail(401, "No storage session");
        }
    }

    /** Form extension, type, displayname -> {"rid","filename","location"}. */
    private void reserveName(Http.Call call) throws IOException {
        Map<String, List<String>> form = call.form();
        String extension = Http.first(form, "extension");
        String displayName = Http.first(form, "displayname");
        if (displayName == null) {
            throw new Http.Fail(400, "No display name");
        }
        String mimeType = URLConnection.guessContentTypeFromName(displayName);
        JsonObject file = new JsonObject();
        file.addProperty("name", displayName);
        file.addProperty("mimeType", mimeType != null ? mimeType : "application/octet-stream");
        file.addProperty("size", 0);
        store.insert("files", "f", file, null);
        String rid = Store.id(file);
        String fileName = extension == null || extension.isEmpty() ? rid : rid + "." + extension;
        file.addProperty("filename", fileName);
        JsonObject result = new JsonObject();
        result.addProperty("rid", rid);
        result.addProperty("filename", fileName);
        result.addProperty("location", store.fileUrl(rid));
        call.sendJson(200, result);
    }

    /** One chunk of a resumable upload; the last missing chunk completes the reserved file. */
    private void upload(Http.Call call) throws IOException {
        Map<String, byte[]> parts = multipart(call);
        JsonObject file = null;
        String fileName = text(parts, "resumableFilename");
        for (JsonObject candidate : store.table("files").values()) {
            if (fileName.equals(Store.text(candidate, "filename"))) {
                file = candidate;
            }
        }
        int number = Integer.parseInt(text(parts, "resumableChunkNumber"));
        int total = Integer.parseInt(text(parts, "resumableTotalChunks"));
        byte[] data = parts.get("file");
        if (file == null || data == null || number < 1 || number > total) {
            throw new Http.Fail(400, "Not a chunk of a reserved file");
        }
        String identifier = text(parts, "resumableIdentifier") + "/" + fileName;
        byte[][] chunks = pendingChunks.get(identifier);
        if (chunks == null || chunks.length != total) {
            chunks = new byte[total][];
            pendingChunks.put(identifier, chunks);
        }
        chunks[number - 1] = data;
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (byte[] chunk : chunks) {
            if (chunk == null) {
                call.sendJson(200, new JsonObject());
                return;
            }
            whole.write(chunk);
        }
        pendingChunks.remove(identifier);
        store.putFileData(file, whole.toByteArray());
        call.sendJson(200, new JsonObject());
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        if (value == null) {
            throw new Http.Fail(400, "Missing " + name);
        }
        return new String(value, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(Http.Call call) throws IOException {
        Matcher boundaryMatch = BOUNDARY.matcher(call.contentType());
        if (!boundaryMatch.find()) {
            throw new Http.Fail(400, "Not multipart");
        }
        byte[] body = call.body();
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // past "\r\n" (or the closing "--")
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                int contentStart = headersEnd + 4;
                byte[] content = new byte[next - 2 - contentStart]; // the part ends with "\r\n"
                System.arraycopy(body, contentStart, content, 0, content.length);
                parts.put(name.group(1), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
