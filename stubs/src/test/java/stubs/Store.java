/*
 * Part of the stand-in for the app's backend (see BackendServer): the in-memory data every service
 * reads and writes, seeded from stubs/backend-seed.json, with the sign-in state (TGTs, service
 * tickets, storage sessions, phone verifications) and the JSON shapes the app reads.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** Seed times may be written relative to the start, e.g. "-2h", "+3d", "+30m". */
    private static final Pattern RELATIVE_TIME = Pattern.compile("([+-]\\d+)([mhd])");

    private static final String[] TABLES = {"hierarchies", "users", "invitations", "alerts", "reports",
            "news", "events", "landmarks", "groups", "posts", "questions", "mails", "files"};

    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, byte[]> fileData = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 0;

    final JsonObject organization;
    final JsonObject update;
    final String verificationCode;
    final String mailDomain;
    String baseUrl;

    /** TGT -> user id. */
    private final Map<String, String> grantTickets = new HashMap<>();
    /** service ticket -> {TGT, service}. */
    private final Map<String, String[]> serviceTickets = new HashMap<>();
    /** social access token -> user id (filled by social registration). */
    final Map<String, String> socialLinks = new HashMap<>();
    /** storage session cookie value -> user id. */
    final Map<String, String> storageSessions = new HashMap<>();

    private final Path seedFile;

    Store(Path seedFile) throws IOException {
        this.seedFile = seedFile;
        JsonObject seed = reseed();
        organization = seed.getAsJsonObject("organization");
        update = seed.getAsJsonObject("update");
        verificationCode = seed.get("verificationCode").getAsString();
        mailDomain = seed.get("mailDomain").getAsString();
    }

    /** Fills the tables with the seed again, as at the start: what the app sent is forgotten. */
    JsonObject reseed() throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile),
                StandardCharsets.UTF_8)).getAsJsonObject();
        resolveTimes(seed, System.currentTimeMillis());
        tables.clear();
        fileData.clear();
        for (String name : TABLES) {
            Map<String, JsonObject> table = table(name);
            if (seed.has(name)) {
                for (JsonElement row : seed.getAsJsonArray(name)) {
                    JsonObject record = row.getAsJsonObject();
                    table.put(record.get("id").getAsString(), record);
                }
            }
        }
        for (JsonObject file : table("files").values()) {
            byte[] data = file.remove("text").getAsString().getBytes(StandardCharsets.UTF_8);
            fileData.put(file.get("id").getAsString(), data);
            file.addProperty("size", data.length);
        }
        return seed;
    }

    private static void resolveTimes(JsonElement element, long now) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                resolveTimes(child, now);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                Matcher m = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                        ? RELATIVE_TIME.matcher(value.getAsString()) : null;
                if (m != null && m.matches()) {
                    long unit = m.group(2).equals("m") ? 60000L : m.group(2).equals("h") ? 3600000L : 86400000L;
                    entry.setValue(new JsonPrimitive(now + Long.parseLong(m.group(1)) * unit));
                } else {
                    resolveTimes(value, now);
                }
            }
        }
    }

    Map<String, JsonObject> table(String name) {
        Map<String, JsonObject> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    /** A new record in the table, with a fresh id, creation/update time and the given creator. */
    JsonObject insert(String tableName, String prefix, JsonObject record, JsonObject creator) {
        String id;
        do {
            id = prefix + "-" + (++lastId);
        } while (table(tableName).containsKey(id));
        record.addProperty("id", id);
        if (creator != null) {
            record.addProperty("creatorId", id(creator));
        }
        record.addProperty("createTime", System.currentTimeMillis());
        record.addProperty("updateTime", System.currentTimeMillis());
        table(tableName).put(id, record);
        return record;
    }

    String randomToken(String prefix) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder(prefix).append('-');
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    static String id(JsonObject record) {
        return record.get("id").getAsString();
    }

    static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    JsonObject userById(String id) {
        return id == null ? null : table("users").get(id);
    }

    JsonObject userByAccount(String accountName) {
        for (JsonObject user : table("users").values()) {
            if (user.get("accountName").getAsString().equals(accountName)) {
                return user;
            }
        }
        return null;
    }

    // ---- sign-in state ----

    /** A new TGT for the user; the user's earlier TGTs and their service tickets end. */
    String newGrantTicket(JsonObject user) {
        endGrantTickets(id(user));
        String tgt = randomToken("TGT");
        grantTickets.put(tgt, id(user));
        return tgt;
    }

    void endGrantTickets(String userId) {
        grantTickets.values().removeIf(userId::equals);
        serviceTickets.values().removeIf(t -> !grantTickets.containsKey(t[0]));
    }

    void endGrantTicket(String tgt) {
        grantTickets.remove(tgt);
        serviceTickets.values().removeIf(t -> !grantTickets.containsKey(t[0]));
    }

    JsonObject userByGrantTicket(String tgt) {
        return tgt == null ? null : userById(grantTickets.get(tgt));
    }

    /** A service ticket: usable again and again while its TGT lives. */
    String newServiceTicket(String tgt, String service) {
        String ticket = randomToken("ST");
        serviceTickets.put(ticket, new String[]{tgt, service});
        return ticket;
    }

    JsonObject userByTicket(String ticket) {
        String[] entry = ticket == null ? null : serviceTickets.get(ticket);
        return entry == null ? null : userByGrantTicket(entry[0]);
    }

    String ticketService(String ticket) {
        String[] entry = ticket == null ? null : serviceTickets.get(ticket);
        return entry == null ? null : entry[1];
    }

    // ---- files ----

    byte[] fileData(String id) {
        return fileData.get(id);
    }

    void putFileData(JsonObject file, byte[] data) {
        fileData.put(id(file), data);
        file.addProperty("size", data.length);
    }

    // ---- the shapes the app reads ----

    JsonObject hierarchy(String id) {
        JsonObject hierarchy = id == null ? null : table("hierarchies").get(id);
        return hierarchy == null ? null : hierarchy.deepCopy();
    }

    /** A user as embedded in content (creator, members): no location, no private details. */
    JsonObject user(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "accountName", "firstName", "lastName", "avatarImage", "role"}) {
            if (user.has(key)) {
                out.add(key, user.get(key).deepCopy());
            }
        }
        out.addProperty("fullName", (user.get("firstName").getAsString() + " "
                + user.get("lastName").getAsString()).trim());
        out.add("hierarchy", hierarchy(text(user, "hierarchyId")));
        return out;
    }

    /** The full profile: the user plus phone, medical and emergency details and last location. */
    JsonObject profile(JsonObject user) {
        JsonObject out = user(user);
        for (String key : new String[]{"phone", "height", "bloodType", "emergencyContacts", "lastLocation"}) {
            if (user.has(key)) {
                out.add(key, user.get(key).deepCopy());
            }
        }
        return out;
    }

    JsonArray users(JsonElement ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject user = userById(id.getAsString());
            if (user != null) {
                out.add(user(user));
            }
        }
        return out;
    }

    JsonObject attachment(String id) {
        JsonObject file = table("files").get(id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("name", file.get("name"));
        out.addProperty("path", fileUrl(id));
        out.add("mimeType", file.get("mimeType"));
        out.add("size", file.get("size"));
        out.add("createTime", file.get("createTime"));
        return out;
    }

    String fileUrl(String id) {
        return baseUrl + "/storage/files/" + id;
    }

    /**
     * A stored record as the app reads it: creatorId/senderId become the user, hierarchyId the
     * hierarchy, member id lists the users, attachmentsIds the attachments (always an array).
     */
    JsonObject render(JsonObject record) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
            JsonElement value = entry.getValue();
            switch (entry.getKey()) {
                case "creatorId":
                    out.add("creator", user(userById(value.getAsString())));
                    break;
                case "senderId":
                    out.add("sender", user(userById(value.getAsString())));
                    break;
                case "hierarchyId":
                    out.add("hierarchy", hierarchy(value.getAsString()));
                    break;
                case "eventMembersIds":
                    out.add("eventMembers", users(value));
                    break;
                case "groupMembersIds":
                    out.add("groupMembers", users(value));
                    break;
                case "attachmentsIds":
                case "ownerId":
                    break;
                default:
                    out.add(entry.getKey(), value.deepCopy());
            }
        }
        JsonArray attachments = new JsonArray();
        if (record.has("attachmentsIds")) {
            for (JsonElement id : record.getAsJsonArray("attachmentsIds")) {
                attachments.add(attachment(id.getAsString()));
            }
        }
        out.add("attachments", attachments);
        return out;
    }

    JsonArray renderAll(Iterable<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonObject record : records) {
            out.add(render(record));
        }
        return out;
    }

    /** A group with its posts, oldest first. */
    JsonObject renderGroup(JsonObject group) {
        JsonObject out = render(group);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : table("posts").values()) {
            if (post.get("groupId").getAsString().equals(id(group))) {
                posts.add(post);
            }
        }
        out.add("posts", renderAll(posts));
        return out;
    }

    boolean inGroup(JsonObject group, JsonObject user) {
        if (id(user).equals(text(group, "creatorId"))) {
            return true;
        }
        for (JsonElement id : group.getAsJsonArray("groupMembersIds")) {
            if (id.getAsString().equals(id(user))) {
                return true;
            }
        }
        return false;
    }

    void deleteGroup(String id) {
        table("groups").remove(id);
        Iterator<JsonObject> posts = table("posts").values().iterator();
        while (posts.hasNext()) {
            if (posts.next().get("groupId").getAsString().equals(id)) {
                posts.remove();
            }
        }
    }
}
