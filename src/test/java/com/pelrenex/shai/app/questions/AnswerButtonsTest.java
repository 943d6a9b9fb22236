/*
 * Logs in through the password form, which lands on the questions screen. It then compares each
 * answer button's text with the answer string resource for that button.
 */
package com.pelrenex.shai.app.questions;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.R;
import com.pelrenex.shai.UserFlows;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A question's buttons are labelled with the answers they send.
 */
public class AnswerButtonsTest extends AppTest {

    @Test
    public void theButtonsSayTheAnswersTheySend() {
        // The form is filled by hand so the test stays on the questions screen shown right after
        // login.
        final AppHost host = UserFlows.openPasswordLogin();
        host.type("edittext_username", "sarah");
        host.type("edittext_password", "Passw0rd!");
        host.tap("button_login");
        assertTrue(host.describe(), host.current() instanceof QuestionsActivity);

        final QuestionsActivity questions = (QuestionsActivity) host.current();
        // Compared with the resources rather than fixed text, so the check holds in any locale the
        // resources provide.
        assertEquals(questions.getString(R.string.crowd_wisdom_answer_dismiss),
                     questions.<android.widget.Button>findViewById(R.id.button_dismiss).getText().toString());
        assertEquals(questions.getString(R.string.crowd_wisdom_answer_confirm),
                     questions.<android.widget.Button>findViewById(R.id.button_confirm).getText().toString());
    }
}
