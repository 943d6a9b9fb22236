/*
 * Drives the app through an AppHost as a user would, tapping views by text or id, choosing menu
 * items and typing. It then checks both the screen, through current and describe, and the mail
 * rows stored behind the content provider. Each test logs in through UserFlows and opens Email
 * from the drawer. The folders helper reads the provider directly, so a test can see where a mail
 * ended up after it was sent, deleted or discarded. Every assertion passes describe as its
 * message, so a failure prints the screen.
 */
package com.pelrenex.shai.app.email;

import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.R;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.email.search.SearchMailActivity;
import com.pelrenex.shai.app.setup.LoginActivity;
import com.pelrenex.shai.content.EmailContract;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Mail between two members: sent with a picture, read, answered and deleted; a draft saved,
 * reopened and discarded; a search, and a reply quoting the mail with its own date.
 */
public class MailTest extends AppTest {

    /**
     * Milliseconds in a day. The search test uses it to rebuild the date its mail is expected to
     * carry, one day before now.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    @Test
    public void aMailWithAPictureIsReadAnsweredAndDeletedByItsRecipient() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.openDrawer();
        host.tap("Email");
        host.menu("action_create");
        // Rotating in the middle of composing checks that the recipient search and the form
        // survive the activity being recreated.
        host.rotate();
        host.type("searchView", "Sar");
        host.tap("Sarah Stern (sarah)");
        host.type("edit_text_subject", "Radios for Friday");
        host.type("edit_text_body", "Please bring the radios.");
        host.menu("action_add_attachment");
        host.tap("Image");
        host.menu("action_send");
        assertTrue(host.describe(), host.current() instanceof EmailActivity);

        // The same device then logs out and logs back in as the recipient to read the mail.
        host.openDrawer();
        host.tap("navigation_drawer_header_account");
        host.tap("button_logout");
        host.tap("Log out");
        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        host.tap("button_regular_login");
        host.type("edittext_username", "sarah");
        host.type("edittext_password", "Passw0rd!");
        host.tap("button_login");
        UserFlows.assertOnDashboard(host);

        host.openDrawer();
        host.tap("Email");
        host.tap("Radios for Friday");
        assertTrue(host.describe(), host.current() instanceof MailDetailsActivity);
        // The attached image is expected to be listed under this file name on the details screen.
        assertTrue(host.describe(), host.describe().contains("photo.png"));
        host.menu("action_reply");
        // A reply prefills the subject with RE: in front of the original subject.
        assertTrue(host.describe(), host.describe().contains("RE: Radios for Friday"));
        host.type("edit_text_body", "I will.");
        host.menu("action_send");
        assertTrue(host.describe(), host.current() instanceof MailDetailsActivity);

        host.menu("action_delete");
        host.tap("OK");
        assertTrue(host.describe(), host.current() instanceof EmailActivity);
        // Only one stored row carries each subject: the received mail, which now sits in trash,
        // and the reply, which sits in sent.
        assertEquals("[TRASH]", folders("Radios for Friday").toString());
        assertEquals("[SENT]", folders("RE: Radios for Friday").toString());
    }

    @Test
    public void aDiscardedDraftStaysGoneAfterTheNextSync() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.openDrawer();
        host.tap("Email");
        host.menu("action_create");
        host.type("searchView", "Sar");
        host.tap("Sarah Stern (sarah)");
        host.type("edit_text_subject", "Shift swap");
        host.type("edit_text_body", "Can you take Friday?");
        // Going back from the compose screen asks whether to keep the draft, and Save stores it in
        // the draft folder.
        host.back();
        host.tap("Save");
        assertEquals("[DRAFT]", folders("Shift swap").toString());

        // Reopening the draft from Drafts must bring back the saved body in the compose screen.
        host.tap("Drafts");
        host.tap("Shift swap");
        assertTrue(host.describe(), host.current() instanceof ComposeMailActivity);
        assertTrue(host.describe(), host.describe().contains("Can you take Friday?"));
        host.back();
        host.tap("Discard");
        // A push notification starts the next sync, and the discarded draft must not come back
        // from it.
        host.push("{\"data\":{\"message\":\"New mail\",\"notificationType\":\"mailId\",\"notificationId\":\"m-any\"}}");

        assertEquals("[]", folders("Shift swap").toString());
    }

    @Test
    public void aMailFoundBySearchIsQuotedWithItsOwnDateInTheReply() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.openDrawer();
        host.tap("Email");
        host.menu("action_search");
        host.tap("action_search");
        host.type("android:id/search_src_text", "Welcome");
        assertTrue(host.current() instanceof SearchMailActivity);
        // Exactly one stored mail matches the query.
        assertTrue(host.describe(), host.describe().contains("Results (1)"));

        host.tap("Welcome to the patrol team");
        host.menu("action_reply");

        // The quote header shows the mail's own date, expected one day before now, in this pattern
        // and the default locale.
        final String sent = new SimpleDateFormat("MMM dd, yyyy").format(new Date(System.currentTimeMillis() - ONE_DAY));
        assertTrue(host.describe(), host.describe().contains("On " + sent + ", "));
    }

    @Test
    public void aMailToManyShowsFourOthersBesideMeAndKeepsItsLink() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.openDrawer();
        host.tap("Email");
        host.tap("Briefing");

        // Five others and Me: Me and four others are shown, and only yossi is behind the toggle.
        assertTrue(host.describe(), host.describe().contains("Me, sarah, moshe, dina, rachel\n  +1 more"));
        // The body is read from the view itself because describe shows no spans. Exactly one link
        // is expected, on the word rota.
        final Spanned body = (Spanned) ((TextView) host.current().findViewById(R.id.text_body)).getText();
        final ClickableSpan[] links = body.getSpans(0, body.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("rota", body.subSequence(body.getSpanStart(links[0]), body.getSpanEnd(links[0])).toString());
    }

    /** The folders of the stored mails with this subject. */
    private static List<String> folders(String subject) {
        // The rows are sorted by folder, so several rows always print in the same order. An empty
        // list means no row with this subject is left.
        final List<String> folders = new ArrayList<>();
        try (Cursor mails = RuntimeEnvironment.getApplication().getContentResolver().query(EmailContract.Mail.CONTENT_URI,
                new String[]{"folder"}, "subject=?", new String[]{subject}, "folder")) {
            // A null cursor is treated as having no rows.
            while (mails != null && mails.moveToNext()) {
                folders.add(mails.getString(0));
            }
        }
        return folders;
    }
}
