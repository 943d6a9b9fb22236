/*
 * Tests crowd-wisdom questions. After a password login the synced questions show first, and
 * confirming one records a "Yes" on the backend. Back then asks before skipping, and Skip records
 * "No" for the question left. A question stored with an expiry 50 ms ahead must be gone by the
 * time the screen opens after a 100 ms sleep. A pushed question that is no longer open must show
 * an expiry dialog that leads back to the dashboard.
 */
package com.pelrenex.shai.app.questions;

import android.content.ContentValues;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.Backend;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.content.ContentContract;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Crowd-wisdom questions: the sync after login brings them, an answer goes to the backend, Back
 * asks before skipping the rest, and only questions open at the time they are asked are shown.
 */
public class QuestionsTest extends AppTest {

    @Test
    public void anAnswerReachesTheBackendAndBackAsksBeforeSkippingTheRest() {
        final AppHost host = UserFlows.openPasswordLogin();
        host.type("edittext_username", "sarah");
        host.type("edittext_password", "Passw0rd!");
        host.tap("button_login");
        assertTrue(host.describe(), host.current() instanceof QuestionsActivity);

        // The first question shown is answered by the confirm button, and the backend must then
        // hold "Yes" for it.
        host.tap("button_confirm");
        assertEquals("Yes", answerOf("u-sarah", "q-van"));

        // Back does not leave the screen while questions remain; it must raise the skip dialog
        // instead.
        host.back();
        assertTrue(host.describe(), host.current() instanceof QuestionsActivity);
        assertTrue(host.describe(), host.describe().contains("Skip these questions?"));

        host.tap("Skip");
        assertTrue(host.describe(), host.current() instanceof DashboardActivity);
        // Skipping answers the remaining question with "No" on the backend, not just hiding it.
        assertEquals("No", answerOf("u-sarah", "q-gate"));
    }

    @Test
    public void aQuestionThatHasExpiredSinceTheScreenWasFirstUsedIsNotShown() throws Exception {
        final AppHost host = UserFlows.logIn("rachel", "Passw0rd!");
        new QuestionsFragment();
        final ContentValues question = new ContentValues();
        question.put("content_id", "q-short");
        question.put(ContentContract.Question.TITLE, "Is the lift working?");
        // Expires 50 ms after this line. The 100 ms sleep below makes sure it has expired before
        // the screen is opened.
        question.put(ContentContract.Question.EXPIRED_AT, System.currentTimeMillis() + 50);
        question.put(ContentContract.Question.IS_ANSWERED, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContentContract.Question.CONTENT_URI, question);
        Thread.sleep(100);

        // Opens the questions list through a VIEW intent for the question table's URI and type.
        // The package is set, so only this app's activity can take it.
        host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(ContentContract.Question.CONTENT_URI,
                ContentContract.Question.CONTENT_TYPE).setPackage(RuntimeEnvironment.getApplication().getPackageName()));

        assertFalse(host.describe(), host.describe().contains("Is the lift working?"));
    }

    @Test
    public void aPushedQuestionNoLongerOpenIsShownAsExpired() {
        final AppHost host = UserFlows.logIn("rachel", "Passw0rd!");
        // Pushes a question id whose question is no longer open, so opening the notification must
        // hit the expired case.
        host.push("{\"data\":{\"message\":\"Is the gate locked?\",\"notificationType\":\"crowdWisdomId\",\"notificationId\":\"q-gate\"}}");

        host.openNotification(1);

        assertTrue(host.describe(), host.describe().contains("This question has expired"));
        host.tap("OK");
        assertTrue(host.describe(), host.current() instanceof DashboardActivity);
    }

    /** The answer the user gave to the question, as the backend keeps it. */
    private static String answerOf(String userId, String questionId) {
        // Returns the first answer matching both user and question, or null when none exists. A
        // null then fails the caller's assertEquals and shows as null.
        for (JsonElement element : new JsonParser().parse(Backend.records("answers")).getAsJsonArray()) {
            final JsonObject answer = element.getAsJsonObject();
            if (answer.get("creatorId").getAsString().equals(userId)
                    && answer.get("questionId").getAsString().equals(questionId)) {
                return answer.get("answer").getAsString();
            }
        }
        return null;
    }
}
