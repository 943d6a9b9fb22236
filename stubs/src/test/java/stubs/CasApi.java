/*
 * Part of the stand-in for the app's backend (see BackendServer): the CAS sign-in service under
 * /cas/ — password and social login (TGTs), service tickets, password change, social sign-up with
 * phone verification, and ticket validation for the chat stand-in.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class CasApi extends Http.Api {

    /** CAS login error codes the app maps (TgtTokenResult). */
    private static final int INCORRECT_CREDENTIALS = 0;
    private static final int PASSWORD_CHANGE_REQUIRED = 1;
    private static final int USER_BLOCKED = 2;
    private static final int PASSWORD_NOT_COMPLIANT = 3;
    private static final int ACCOUNT_NAME_ALREADY_EXIST = 5;
    private static final int NOT_REGISTERED_ORG_CODE_REQUIRED = 6;

    private final SignupApi signup;

    CasApi(Store store, SignupApi signup) {
        super(store);
        this.signup = signup;
    }

    @Override
    void route(Http.Call call) throws IOException {
        String[] p = call.path;
        if (p.length == 2 && p[1].equals("login") && call.method.equals("POST")) {
            login(call);
        } else if (call.is("POST", "v1", "serviceTickets")) {
            serviceTickets(call);
        } else if (call.is("POST", "v1", "changePassword")) {
            changePassword(call);
        } else if (call.is("POST", "v1", "logout")) {
            store.endGrantTicket(Http.first(call.form(), "tgt"));
            call.sendJson(200, new JsonObject());
        } else if (call.is("GET", "validate")) {
            validate(call);
        } else if (p.length == 3 && p[0].equals("social")) {
            social(call, p[2]);
        } else {
            throw new Http.Fail(404, "No such CAS endpoint");
        }
    }

    /**
     * Password login ({"username","password"}) or social login ({"accessToken"}: the account name
     * of a user, or a token linked by social registration). Refusals come as a 200 with an error.
     */
    private void login(Http.Call call) throws IOException {
        JsonObject body = call.json();
        JsonObject user;
        if (body.has("password")) {
            user = store.userByAccount(Store.text(body, "username"));
            if (user == null || !body.get("password").getAsString().equals(Store.text(user, "password"))) {
                call.sendJson(200, Http.casError(INCORRECT_CREDENTIALS, "Incorrect user name or password"));
                return;
            }
        } else {
            user = socialUser(Store.text(body, "accessToken"));
            if (user == null) {
                call.sendJson(200, Http.casError(NOT_REGISTERED_ORG_CODE_REQUIRED,
                        "User is not registered, an organization code is required"));
                return;
            }
        }
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) {
            call.sendJson(200, Http.casError(USER_BLOCKED, "User is blocked"));
        } else if (user.has("mustChangePassword") && user.get("mustChangePassword").getAsBoolean()) {
            call.sendJson(200, Http.casError(PASSWORD_CHANGE_REQUIRED, "The password must be changed"));
        } else {
            call.sendJson(200, grant(store.newGrantTicket(user)));
        }
    }

    private JsonObject socialUser(String token) {
        if (token == null) {
            return null;
        }
        JsonObject user = store.userById(store.socialLinks.get(token));
        return user != null ? user : store.userByAccount(token);
    }

    private static JsonObject grant(String tgt) {
        JsonObject data = new JsonObject();
        data.addProperty("ticket", tgt);
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    /** Header tgt, form field services = JSON array of service ids; each id gets a ticket. */
    private void serviceTickets(Http.Call call) throws IOException {
        String tgt = call.header("tgt");
        if (store.userByGrantTicket(tgt) == null) {
            call.sendJson(200, Http.casError(0, "The ticket granting ticket is not valid"));
            return;
        }
        String services = Http.first(call.form(), "services");
        if (services == null) {
            throw new Http.Fail(400, "No services");
        }
        JsonObject tickets = new JsonObject();
        for (JsonElement service : new JsonParser().parse(services).getAsJsonArray()) {
            tickets.addProperty(service.getAsString(), store.newServiceTicket(tgt, service.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("serviceTickets", tickets);
        JsonObject result = new JsonObject();
        result.add("data", data);
        call.sendJson(200, result);
    }

    /**
     * Form username, password (the current one), newPassword. Refusals are a 400 with a CAS error
     * (UpdatePasswordResult codes). A change ends the user's TGTs and lifts a forced change.
     */
    private void changePassword(Http.Call call) throws IOException {
        Map<String, List<String>> form = call.form();
        JsonObject user = store.userByAccount(Http.first(form, "username"));
        String password = Http.first(form, "password");
        String newPassword = Http.first(form, "newPassword");
        if (user == null) {
            call.sendJson(400, Http.casError(0, "No account matches the user name"));
        } else if (password == null || !password.equals(Store.text(user, "password"))) {
            call.sendJson(400, Http.casError(1, "The current password is not correct"));
        } else if (password.equals(newPassword)) {
            call.sendJson(400, Http.casError(2, "The new password must differ from the current one"));
        } else if (newPassword == null || newPassword.isEmpty()) {
            call.sendJson(400, Http.casError(PASSWORD_NOT_COMPLIANT, "The new password is empty"));
        } else {
            user.addProperty("password", newPassword);
            user.remove("mustChangePassword");
            store.endGrantTickets(Store.id(user));
            call.sendJson(200, new JsonObject());
        }
    }

    /**
     * CAS 1.0 validation, for the chat stand-in: "yes\n&lt;user id&gt;\n" when the ticket lives
     * (and was issued for the service, when one is given), else "no\n\n".
     */
    private void validate(Http.Call call) throws IOException {
        String ticket = call.query("ticket");
        // CAS 1.0 requires the service parameter and honours renew; here a missing service accepts
        // a live ticket issued for any service, and renew is ignored.
        String service = call.query("service");
        JsonObject user = store.userByTicket(ticket);
        boolean valid = user != null && (service == null || service.equals(store.ticketService(ticket)));
        // CAS 1.0 puts the user name on this second line; this stub puts the user id.
        String answer = valid ? "yes\n" + Store.id(user) + "\n" : "no\n\n";
        call.send(200, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** social/{provider}/details | createVerificationPhone | callAndSpell | registration. */
    private void social(Http.Call call, String action) throws IOException {
        String token = call.header("Access-Token");
        if (token == null) {
            call.sendJson(400, Http.casError(0, "No access token"));
            return;
        }
        String orgCode = call.query("organizationCode");
        if (orgCode != null && !orgCode.equals(store.organization.get("code").getAsString())) {
            call.sendJson(400, Http.casError(0, "Unknown organization code"));
            return;
        }
        if (action.equals("details") && call.method.equals("GET")) {
            details(call, token);
        } else if (action.equals("createVerificationPhone") && call.method.equals("POST")) {
            String phone = Store.text(call.json(), "phoneNumber");
            if (phone == null || phone.isEmpty()) {
                call.sendJson(400, Http.casError(0, "No phone number"));
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("verificationID", Store.id(signup.newVerification(phone, null)));
            JsonObject result = new JsonObject();
            result.add("data", data);
            call.sendJson(200, result);
        } else if (action.equals("callAndSpell") && call.method.equals("POST")) {
            JsonObject body = call.json();
            JsonObject verification = signup.verification(Store.text(body, "verificationID"));
            if (verification == null || !verification.get("phone").getAsString()
                    .equals(Store.text(body, "phoneNumber"))) {
                call.sendJson(200, Http.casError(0, "Unknown verification"));
            } else {
                signup.deliverCode(verification, "call");
                call.sendJson(200, new JsonObject());
            }
        } else if (action.equals("registration") && call.method.equals("POST")) {
            register(call, token);
        } else {
            throw new Http.Fail(404, "No such social endpoint");
        }
    }

    /** Suggestions for the sign-up form: account name, names when known, the communities. */
    private void details(Http.Call call, String token) throws IOException {
        JsonObject user = socialUser(token);
        JsonObject result = new JsonObject();
        if (user != null) {
            result.add("firstName", user.get("firstName"));
            result.add("lastName", user.get("lastName"));
            result.add("accountName", user.get("accountName"));
        } else {
            result.addProperty("accountName", token);
        }
        JsonArray hierarchies = new JsonArray();
        for (JsonObject hierarchy : store.table("hierarchies").values()) {
            if (hierarchy.get("level").getAsString().equals("community")) {
                JsonObject choice = new JsonObject();
                for (String key : new String[]{"id", "displayName", "uri", "level"}) {
                    choice.add(key, hierarchy.get(key));
                }
                hierarchies.add(choice);
            }
        }
        result.add("hierarchies", hierarchies);
        call.sendJson(200, result);
    }

    /**
     * Headers verificationID + verificationToken (from signup verification/token), body
     * {"firstName","lastName","accountName","phone","additionalInfo","hierarchyId"} (the names as
     * the provider gave them, absent for an unknown one): makes a team member linked to the
     * access token and answers with a TGT like login.
     */
    private void register(Http.Call call, String token) throws IOException {
        JsonObject verification = signup.verification(call.header("verificationID"));
        String verificationToken = call.header("verificationToken");
        if (verification == null || verificationToken == null
                || !verificationToken.equals(Store.text(verification, "token"))) {
            throw new Http.Fail(400, "The phone number is not verified");
        }
        JsonObject body = call.json();
        String accountName = Store.text(body, "accountName");
        if (accountName == null || accountName.isEmpty()) {
            throw new Http.Fail(400, "An account name is required");
        }
        if (store.hierarchy(Store.text(body, "hierarchyId")) == null) {
            throw new Http.Fail(400, "Unknown community");
        }
        if (store.userByAccount(accountName) != null) {
            call.sendJson(200, Http.casError(ACCOUNT_NAME_ALREADY_EXIST, "The account name is taken"));
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("accountName", accountName);
        user.addProperty("firstName", Store.text(body, "firstName") != null ? Store.text(body, "firstName") : "");
        user.addProperty("lastName", Store.text(body, "lastName") != null ? Store.text(body, "lastName") : "");
        user.addProperty("role", "ROLE_TEAM_MEMBER");
        user.add("hierarchyId", body.get("hierarchyId"));
        user.addProperty("phone", verification.get("phone").getAsString());
        if (body.has("additionalInfo")) {
            user.add("additionalInfo", body.get("additionalInfo"));
        }
        store.insert("users", "u", user, null);
        store.socialLinks.put(token, Store.id(user));
        signup.endVerification(verification);
        call.sendJson(200, grant(store.newGrantTicket(user)));
    }
}
