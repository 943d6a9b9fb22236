/*
 * Covers the two ways of joining. A new user signs in with Google, enters the organisation code,
 * verifies a phone by a voice code and picks a community. An invited user verifies the invitation
 * by phone code and chooses a password. Both must end on the dashboard. The backend's user
 * records, read as JSON, must then hold the phone, the community id or the password.
 */
package com.pelrenex.shai.app.setup;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.Backend;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.setup.password.AccountVerificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Joining: a new user signs up through Google with the organisation code and a verified phone; an
 * invited user verifies the invitation and chooses a password. Both end logged in.
 */
public class SignUpTest extends AppTest {

    @Test
    public void aNewUserSignsUpThroughGoogleWithAVerifiedPhone() {
        Backend.start();
        final AppHost host = new AppHost();
        host.launch();
        host.tap("button_accept");
        // The token property is set only around the Google tap and cleared in finally, so a failed
        // sign-in cannot leave it set for later tests.
        System.setProperty("shai.google.token", "google-id-token-leah");
        try {
            host.tap("Sign in with Google");
        } finally {
            System.clearProperty("shai.google.token");
        }
        host.type("field_org_code", "CSN2024");
        host.tap("button_org_code_confirm");
        host.type("field_user_name_data", "leah");
        host.type("field_phone_number", "+447700900150");
        // Asks for a verification code and then picks the voice channel for it, before the code is
        // typed.
        host.tap("button_verification_code");
        host.tap("button_verification_voice");
        host.type("field_phone_verification_code", "123456");
        host.tap("field_community");
        // The community picked here is checked later as the user's hierarchyId.
        host.tap("Hendon");

        host.tap("button_save");

        UserFlows.assertOnDashboard(host);
        final JsonObject user = user("leah");
        assertNotNull(Backend.records("users"), user);
        assertEquals("+447700900150", user.get("phone").getAsString());
        assertEquals("h-hendon", user.get("hierarchyId").getAsString());
    }

    @Test
    public void anInvitedUserChoosesAPasswordAndIsLoggedIn() {
        Backend.start();
        final AppHost host = new AppHost();
        host.launch();
        host.tap("button_accept");
        // Opens account verification directly once the EULA is accepted, in place of the login
        // screen's way there.
        host.start(new Intent(RuntimeEnvironment.getApplication(), AccountVerificationActivity.class));
        host.type("edit_text_account", "+447700900100");
        host.tap("button_next");
        host.type("edit_text_code", "123456");
        host.tap("button_next");
        host.type("edittext_new_password", "Lea2024!x");
        host.type("edittext_new_password_confirm", "Lea2024!x");

        host.tap("button_submit");

        UserFlows.assertOnDashboard(host);
        // The invited user's account name is the phone number that was verified, so the user
        // record is looked up by it.
        assertEquals("Lea2024!x", user("+447700900100").get("password").getAsString());
    }

    /**
     * Returns the first user whose accountName matches, or null when none does. The caller's
     * assertNotNull then shows the full records.
     */
    private static JsonObject user(String accountName) {
        for (JsonElement element : new JsonParser().parse(Backend.records("users")).getAsJsonArray()) {
            if (accountName.equals(element.getAsJsonObject().get("accountName").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
