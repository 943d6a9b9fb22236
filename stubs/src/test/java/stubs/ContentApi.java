/*
 * Part of the stand-in for the app's backend (see BackendServer): the content service under
 * /content/ — the unified sync, profiles, posted alerts/reports/news/events/groups/posts, crowd
 * wisdom, mail, attachments catalogue, feedback, walk-with-me, location and push registration.
 * Every call needs a live service ticket.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentApi extends Http.Api {

    private static final List<String> SYNC_TYPES = Arrays.asList("profile", "members", "userLocations",
            "hierarchies", "alerts", "reports", "news", "events", "landmarks", "groups");

    /** Item lists served by GET {type}/ and GET {type}/{id}; the table name equals the path. */
    private static final Set<String> ITEM_TYPES = new HashSet<>(Arrays.asList(
            "alerts", "reports", "news", "events", "landmarks", "groups"));

    /** POST {type}/ creates one; the value is the id prefix. */
    private static final String[][] POSTABLE = {
            {"alerts", "a"}, {"reports", "r"}, {"news", "n"}, {"events", "e"}, {"groups", "g"}};

    ContentApi(Store store) {
        super(store);
    }

    @Override
    void route(Http.Call call) throws IOException {
        JsonObject me = requireUser(call);
        String[] p = call.path;
        String first = p.length > 0 ? p[0] : "";
        if (call.is("GET", "unified")) {
            unified(call, me);
        } else if (call.is("GET", "users", "profile")) {
            call.sendJson(200, store.profile(me));
        } else if (p.length == 4 && first.equals("users") && p[2].equals("details") && p[3].equals("secured")
                && call.method.equals("GET")) {
            JsonObject user = store.userById(p[1]);
            if (user == null) {
                throw new Http.Fail(404, "No such user");
            }
            call.sendJson(200, store.profile(user));
        } else if (call.is("POST", "users", "location")) {
            JsonObject body = call.json();
            JsonObject location = new JsonObject();
            location.add("latitude", required(body, "latitude"));
            location.add("longitude", required(body, "longitude"));
            me.add("lastLocation", location);
            call.sendEmpty(200);
        } else if (call.is("GET", "internal", "health")) {
            JsonObject health = new JsonObject();
            health.addProperty("status", "UP");
            call.sendJson(200, health);
        } else if (call.is("GET", "hierarchies")) {
            JsonArray hierarchies = new JsonArray();
            for (JsonObject hierarchy : store.table("hierarchies").values()) {
                hierarchies.add(hierarchy.deepCopy());
            }
            call.sendJson(200, hierarchies);
        } else if (call.is("POST", "groups", "posts")) {
            groupPost(call, me);
        } else if (ITEM_TYPES.contains(first)) {
            items(call, me);
        } else if (first.equals("crowdWisdom")) {
            crowdWisdom(call, me);
        } else if (first.equals("mails")) {
            mails(call, me);
        } else if (call.is("POST", "attachments")) {
            attachments(call);
        } else if (call.is("POST", "support")) {
            JsonObject feedback = call.json();
            required(feedback, "text");
            store.insert("feedback", "fb", feedback, me);
            call.sendEmpty(200);
        } else if (first.equals("walkWithMe")) {
            walkWithMe(call, me);
        } else if (call.is("POST", "push", "register")) {
            JsonObject device = call.json();
            device.addProperty("userId", Store.id(me));
            store.table("devices").put(required(device, "token").getAsString(), device);
            call.sendEmpty(200);
        } else if (call.is("POST", "push", "unregister")) {
            store.table("devices").remove(Http.first(call.form(), "token"));
            call.sendEmpty(200);
        } else {
            throw new Http.Fail(404, "No such content endpoint");
        }
    }

    private static JsonElement required(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull()) {
            throw new Http.Fail(400, "Missing " + key);
        }
        return value;
    }

    /** The sections named by types (a comma list; all when absent), each built from the store. */
    private void unified(Http.Call call, JsonObject me) throws IOException {
        String types = call.query("types");
        List<String> wanted = types == null ? SYNC_TYPES : Arrays.asList(types.split(","));
        JsonObject result = new JsonObject();
        for (String type : SYNC_TYPES) {
            if (!wanted.contains(type)) {
                continue;
            }
            JsonArray section = new JsonArray();
            switch (type) {
                case "profile":
                    section.add(store.profile(me));
                    break;
                case "members":
                case "userLocations":
                    for (JsonObject user : store.table("users").values()) {
                        boolean blocked = user.has("blocked") && user.get("blocked").getAsBoolean();
                        if (blocked || (type.equals("userLocations") && !user.has("lastLocation"))) {
                            continue;
                        }
                        JsonObject out = store.user(user);
                        if (type.equals("userLocations")) {
                            out.add("lastLocation", user.get("lastLocation").deepCopy());
                        }
                        section.add(out);
                    }
                    break;
                case "hierarchies":
                    for (JsonObject hierarchy : store.table("hierarchies").values()) {
                        section.add(hierarchy.deepCopy());
                    }
                    break;
                case "groups":
                    for (JsonObject group : store.table("groups").values()) {
                        if (store.inGroup(group, me)) {
                            section.add(store.renderGroup(group));
                        }
                    }
                    break;
                default:
                    section = store.renderAll(store.table(type).values());
            }
            result.add(type, section);
        }
        call.sendJson(200, result);
    }

    /** GET {type}/, GET {type}/{id}, POST {type}/, POST groups/{id}, DELETE groups/{id}. */
    private void items(Http.Call call, JsonObject me) throws IOException {
        String type = call.path[0];
        Map<String, JsonObject> table = store.table(type);
        boolean groups = type.equals("groups");
        if (call.path.length == 1 && call.method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject item : table.values()) {
                if (!groups) {
                    list.add(store.render(item));
                } else if (store.inGroup(item, me)) {
                    list.add(store.renderGroup(item));
                }
            }
            call.sendJson(200, list);
        } else if (call.path.length == 1 && call.method.equals("POST")) {
            for (String[] postable : POSTABLE) {
                if (postable[0].equals(type)) {
                    JsonObject item = store.insert(type, postable[1], newItem(type, call.json(), me), me);
                    call.sendJson(200, groups ? store.renderGroup(item) : store.render(item));
                    return;
                }
            }
            throw new Http.Fail(405, "Cannot post " + type);
        } else if (call.path.length == 2) {
            JsonObject item = table.get(call.path[1]);
            if (item == null || (groups && !store.inGroup(item, me))) {
                throw new Http.Fail(404, "No such item");
            }
            if (call.method.equals("GET")) {
                call.sendJson(200, groups ? store.renderGroup(item) : store.render(item));
            } else if (groups && (call.method.equals("POST") || call.method.equals("DELETE"))) {
                if (!Store.id(me).equals(Store.text(item, "creatorId"))) {
                    throw new Http.Fail(403, "Only the creator may change the group");
                }
                if (call.method.equals("DELETE")) {
                    store.deleteGroup(call.path[1]);
                    call.sendEmpty(200);
                } else {
                    JsonObject changes = newItem(type, call.json(), me);
                    for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
                        item.add(entry.getKey(), entry.getValue());
                    }
                    item.addProperty("updateTime", System.currentTimeMillis());
                    call.sendJson(200, store.renderGroup(item));
                }
            } else {
                throw new Http.Fail(405, "Not allowed");
            }
        } else {
            throw new Http.Fail(404, "No such content endpoint");
        }
    }

    /**
     * A posted item's record: the body as sent, its ids checked. Reports take the poster's
     * community, groups start with the listed members.
     */
    private JsonObject newItem(String type, JsonObject body, JsonObject me) {
        JsonObject item = body.deepCopy();
        item.remove("id");
        item.remove("creatorId");
        required(item, type.equals("groups") ? "name" : "title");
        if (type.equals("reports")) {
            item.add("hierarchyId", me.get("hierarchyId"));
            if (!item.has("panic")) {
                item.addProperty("panic", false);
            }
        } else if (type.equals("alerts") || type.equals("news")) {
            required(item, "hierarchyId");
        } else if (type.equals("events")) {
            required(item, "startTime");
            required(item, "endTime");
        } else if (type.equals("groups") && !item.has("groupMembersIds")) {
            item.add("groupMembersIds", new JsonArray());
        }
        checkIds(item);
        return item;
    }

    /** Every referenced hierarchy, user and file must exist. */
    private void checkIds(JsonObject item) {
        if (item.has("hierarchyId") && store.hierarchy(Store.text(item, "hierarchyId")) == null) {
            throw new Http.Fail(400, "Unknown hierarchy");
        }
        for (String key : new String[]{"eventMembersIds", "groupMembersIds", "attachmentsIds"}) {
            if (item.has(key)) {
                for (JsonElement id : item.getAsJsonArray(key)) {
                    boolean known = key.equals("attachmentsIds")
                            ? store.fileData(id.getAsString()) != null
                            : store.userById(id.getAsString()) != null;
                    if (!known) {
                        throw new Http.Fail(400, "Unknown id " + id.getAsString());
                    }
                }
            }
        }
    }

    /** POST groups/posts {"text","groupId","location"?,"attachmentsIds"?}, by a group member. */
    private void groupPost(Http.Call call, JsonObject me) throws IOException {
        JsonObject post = call.json();
        required(post, "text");
        JsonObject group = store.table("groups").get(required(post, "groupId").getAsString());
        if (group == null) {
            throw new Http.Fail(404, "No such group");
        }
        if (!store.inGroup(group, me)) {
            throw new Http.Fail(403, "Not a member of the group");
        }
        checkIds(post);
        call.sendJson(200, store.render(store.insert("posts", "p", post, me)));
    }

    /** GET crowdWisdom/questions/ (open ones the user has not answered), POST crowdWisdom/answers/. */
    private void crowdWisdom(Http.Call call, JsonObject me) throws IOException {
        if (call.is("GET", "crowdWisdom", "questions")) {
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject question : store.table("questions").values()) {
                if (question.get("expiredAt").getAsLong() > System.currentTimeMillis()
                        && !answered(question, me)) {
                    open.add(question);
                }
            }
            call.sendJson(200, store.renderAll(open));
        } else if (call.is("POST", "crowdWisdom", "answers")) {
            JsonObject answer = call.json();
            required(answer, "answer");
            if (!store.table("questions").containsKey(required(answer, "questionId").getAsString())) {
                throw new Http.Fail(404, "No such question");
            }
            JsonObject stored = store.insert("answers", "ans", answer, me);
            JsonObject result = new JsonObject();
            result.add("id", stored.get("id"));
            result.add("questionId", stored.get("questionId"));
            result.add("answer", stored.get("answer"));
            call.sendJson(200, result);
        } else {
            throw new Http.Fail(404, "No such crowd wisdom endpoint");
        }
    }

    private boolean answered(JsonObject question, JsonObject me) {
        for (JsonObject answer : store.table("answers").values()) {
            if (answer.get("questionId").getAsString().equals(Store.id(question))
                    && answer.get("creatorId").getAsString().equals(Store.id(me))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each user has own copies of mails. GET mails/?types=, POST mails/ (send: a SENT copy for the
     * sender, an INBOX copy for each recipient "accountName@domain" that names a user),
     * POST mails/save (DRAFT), POST mails/read?ids=a,b, DELETE mails/{id} (from INBOX to TRASH,
     * any other gone).
     */
    private void mails(Http.Call call, JsonObject me) throws IOException {
        Map<String, JsonObject> mails = store.table("mails");
        String[] p = call.path;
        if (call.is("GET", "mails")) {
            String types = call.query("types");
            List<String> folders = types == null ? null : Arrays.asList(types.split(","));
            JsonArray list = new JsonArray();
            for (JsonObject mail : mails.values()) {
                if (mine(mail, me) && (folders == null || folders.contains(mail.get("type").getAsString()))) {
                    list.add(store.render(mail));
                }
            }
            JsonObject result = new JsonObject();
            result.add("mails", list);
            call.sendJson(200, result);
        } else if (call.is("POST", "mails") || call.is("POST", "mails", "save")) {
            JsonObject body = call.json();
            required(body, "recipients");
            checkIds(body);
            boolean send = p.length == 1;
            JsonObject own = store.insert("mails", "m", mail(body, me, me, send ? "SENT" : "DRAFT"), null);
            if (send) {
                for (JsonElement recipient : body.getAsJsonArray("recipients")) {
                    String address = recipient.getAsString();
                    JsonObject user = store.userByAccount(address.substring(0, Math.max(0, address.indexOf('@'))));
                    if (user != null) {
                        store.insert("mails", "m", mail(body, me, user, "INBOX"), null);
                    }
                }
            }
            call.sendJson(200, store.render(own));
        } else if (call.is("POST", "mails", "read")) {
            String ids = call.query("ids");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject mail = mails.get(id.trim());
                if (mail != null && mine(mail, me)) {
                    mail.addProperty("read", true);
                }
            }
            call.sendEmpty(200);
        } else if (p.length == 2 && call.method.equals("DELETE")) {
            JsonObject mail = mails.get(p[1]);
            if (mail == null || !mine(mail, me)) {
                throw new Http.Fail(404, "No such mail");
            }
            if (mail.get("type").getAsString().equals("INBOX")) {
                mail.addProperty("type", "TRASH");
            } else {
                mails.remove(p[1]);
            }
            call.sendEmpty(200);
        } else {
            throw new Http.Fail(404, "No such mail endpoint");
        }
    }

    private static boolean mine(JsonObject mail, JsonObject me) {
        return mail.get("ownerId").getAsString().equals(Store.id(me));
    }

    private JsonObject mail(JsonObject body, JsonObject sender, JsonObject owner, String folder) {
        JsonObject mail = new JsonObject();
        mail.addProperty("ownerId", Store.id(owner));
        mail.addProperty("type", folder);
        mail.addProperty("subject", body.has("subject") ? body.get("subject").getAsString() : "");
        mail.addProperty("body", body.has("body") ? body.get("body").getAsString() : "");
        mail.addProperty("timestamp", System.currentTimeMillis());
        mail.addProperty("senderId", Store.id(sender));
        mail.addProperty("senderMail", sender.get("accountName").getAsString() + "@" + store.mailDomain);
        mail.addProperty("read", owner == sender);
        mail.add("recipients", body.get("recipients").deepCopy());
        mail.add("attachmentsIds", body.has("attachmentsIds") ? body.get("attachmentsIds").deepCopy() : new JsonArray());
        return mail;
    }

    /** Form parentId, parentType, attachmentsIds (repeated): files joined to a parent (chat). */
    private void attachments(Http.Call call) throws IOException {
        Map<String, List<String>> form = call.form();
        List<String> ids = form.get("attachmentsIds");
        if (Http.first(form, "parentId") == null || Http.first(form, "parentType") == null || ids == null) {
            throw new Http.Fail(400, "parentId, parentType and attachmentsIds are required");
        }
        JsonObject link = new JsonObject();
        link.addProperty("parentId", Http.first(form, "parentId"));
        link.addProperty("parentType", Http.first(form, "parentType"));
        JsonArray idArray = new JsonArray();
        for (String id : ids) {
            idArray.add(id);
        }
        link.add("attachmentsIds", idArray);
        checkIds(link);
        store.insert("attachmentLinks", "l", link, null);
        call.sendJson(200, store.render(link).getAsJsonArray("attachments"));
    }

    /** POST walkWithMe {lat,lng} starts a session; .../{id}/location | stop | panic follow it. */
    private void walkWithMe(Http.Call call, JsonObject me) throws IOException {
        String[] p = call.path;
        JsonObject body = call.json();
        JsonObject point = new JsonObject();
        point.add("latitude", body.get("latitude"));
        point.add("longitude", body.get("longitude"));
        point.addProperty("time", System.currentTimeMillis());
        if (call.is("POST", "walkWithMe")) {
            JsonObject walk = new JsonObject();
            walk.add("hierarchyId", me.get("hierarchyId"));
            walk.addProperty("status", "ACTIVE");
            walk.addProperty("archived", false);
            JsonArray track = new JsonArray();
            track.add(point);
            walk.add("track", track);
            store.insert("walks", "w", walk, me);
            JsonObject result = store.render(walk);
            result.remove("track");
            result.remove("attachments");
            call.sendJson(200, result);
            return;
        }
        JsonObject walk = p.length == 3 && call.method.equals("POST") ? store.table("walks").get(p[1]) : null;
        if (walk == null || !Arrays.asList("location", "stop", "panic").contains(p[2])) {
            throw new Http.Fail(404, "No such walk-with-me session");
        }
        if (!Store.id(me).equals(Store.text(walk, "creatorId"))) {
            throw new Http.Fail(403, "Not your session");
        }
        walk.getAsJsonArray("track").add(point);
        walk.addProperty("updateTime", System.currentTimeMillis());
        if (p[2].equals("stop")) {
            walk.addProperty("status", "STOPPED");
            walk.addProperty("archived", true);
        } else if (p[2].equals("panic")) {
            walk.addProperty("status", "PANIC");
        }
        call.sendEmpty(200);
    }
}
