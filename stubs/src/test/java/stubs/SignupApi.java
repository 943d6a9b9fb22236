/*
 * Part of the stand-in for the app's backend (see BackendServer): the signup service under
 * /signup/ — an invited phone number is verified by a code (the seed's verificationCode; the
 * "SMS" is written to standard output) and the account is created with the chosen password.
 * It also keeps the phone verifications of social sign-up (CasApi).
 */
package stubs;

import com.google.gson.JsonObject;

import java.io.IOException;

final class SignupApi extends Http.Api {

    SignupApi(Store store) {
        super(store);
    }

    @Override
    void route(Http.Call call) throws IOException {
        if (call.is("POST", "invitations", "verification")) {
            String phone = Store.text(call.json(), "accountName");
            JsonObject invitation = invitation(phone);
            if (invitation == null || store.userByAccount(phone) != null) {
                throw new Http.Fail(400, "No open invitation for this account");
            }
            JsonObject result = new JsonObject();
            result.addProperty("verificationId", Store.id(newVerification(phone, Store.id(invitation))));
            call.sendJson(200, result);
        } else if (call.is("POST", "verification", "token")) {
            JsonObject body = call.json();
            JsonObject verification = verification(Store.text(body, "verificationId"));
            if (verification == null || !store.verificationCode.equals(Store.text(body, "verificationCode"))) {
                throw new Http.Fail(400, "Invalid verification code");
            }
            String token = store.randomToken("VT");
            verification.addProperty("token", token);
            JsonObject result = new JsonObject();
            result.addProperty("verificationToken", token);
            call.sendJson(200, result);
        } else if (call.is("POST", "invitations", "account")) {
            createAccount(call);
        } else {
            throw new Http.Fail(404, "No such signup endpoint");
        }
    }

    /** {"verificationToken","verificationId","password"}: the invited user, account name = phone. */
    private void createAccount(Http.Call call) throws IOException {
        JsonObject body = call.json();
        JsonObject verification = verification(Store.text(body, "verificationId"));
        String token = Store.text(body, "verificationToken");
        if (verification == null || token == null || !token.equals(Store.text(verification, "token"))
                || !verification.has("invitationId")) {
            throw new Http.Fail(400, "The account is not verified");
        }
        String password = Store.text(body, "password");
        if (password == null || password.isEmpty()) {
            throw new Http.Fail(400, "A password is required");
        }
        JsonObject invitation = store.table("invitations").remove(verification.get("invitationId").getAsString());
        JsonObject user = new JsonObject();
        user.add("accountName", invitation.get("phone"));
        user.add("phone", invitation.get("phone"));
        user.add("firstName", invitation.get("firstName"));
        user.add("lastName", invitation.get("lastName"));
        user.add("role", invitation.get("role"));
        user.add("hierarchyId", invitation.get("hierarchyId"));
        user.addProperty("password", password);
        store.insert("users", "u", user, null);
        endVerification(verification);
        call.sendEmpty(200);
    }

    private JsonObject invitation(String phone) {
        for (JsonObject invitation : store.table("invitations").values()) {
            if (invitation.get("phone").getAsString().equals(phone)) {
                return invitation;
            }
        }
        return null;
    }

    JsonObject newVerification(String phone, String invitationId) {
        JsonObject verification = new JsonObject();
        verification.addProperty("phone", phone);
        if (invitationId != null) {
            verification.addProperty("invitationId", invitationId);
        }
        store.insert("verifications", "v", verification, null);
        deliverCode(verification, "sms");
        return verification;
    }

    /** Stands for the SMS or voice call that would carry the code to the phone. */
    void deliverCode(JsonObject verification, String channel) {
        System.out.println("[backend] " + channel + " to " + verification.get("phone").getAsString()
                + ": verification code " + store.verificationCode);
    }

    JsonObject verification(String id) {
        return id == null ? null : store.table("verifications").get(id);
    }

    void endVerification(JsonObject verification) {
        store.table("verifications").remove(Store.id(verification));
    }
}
