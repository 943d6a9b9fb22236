/*
 * Runs the chat between users who take turns logging in and out of one AppHost, against a chat
 * server that every test in the run shares. Messages are typed and sent through the UI. send() and
 * the polling loops then call settle() until stored() finds the text in the local message table or
 * describe() shows it, up to 50 rounds each. logOut and the local logIn move between users on the
 * same device, and backTo walks back to a screen. Texts carry a nanoTime suffix so no test matches
 * another's messages.
 */
package com.pelrenex.shai.app.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.R;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.content.ContentContract;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Members chat over the chat stand-in: a conversation opened from the members picker or a member's
 * screen signs the chat in; messages go to the peer or wait on the server for its next login, and
 * logging out ends the chat, so the next user of the device chats as themselves; the history comes
 * back to a device without local data; the list and the drawer show what is unread; a message is
 * copied; files and voice notes go out as attachments. The tests share the run's chat server, so
 * each keeps to conversations of its own.
 */
public class ChatTest extends AppTest {

    /**
     * Every account used here has this password.
     */
    private static final String PASSWORD = "Passw0rd!";

    @Test
    public void twoMembersWriteToEachOtherWhileTheOtherIsAway() {
        // The nanoTime suffix makes each text unique on the shared server, since stored() matches
        // the whole content.
        final String question = "Are you on patrol tonight? " + System.nanoTime();
        final String answer = "Yes, from nine. " + System.nanoTime();

        // David writes to Sarah from the chat's members picker, then logs out.
        final AppHost host = UserFlows.logIn("david", PASSWORD);
        openChat(host);
        assertTrue(host.describe(), host.describe().contains("No conversations yet"));
        host.menu("action_create");
        host.tap("Sarah Stern (sarah)");
        send(host, question);
        logOut(host);

        // Sarah finds it in the conversation she opens from David's member screen, and answers.
        logIn(host, "sarah");
        host.openDrawer();
        host.tap("Members");
        host.tap("David Cohen (david)");
        host.tap("button_message");
        waitFor(host, question);
        send(host, answer);
        logOut(host);

        // The answer reaches David's next chat session, here one with Moshe: unread in the list
        // and in the drawer until he reads it.
        logIn(host, "david");
        openChat(host);
        host.menu("action_create");
        host.tap("Moshe Gold (moshe)");
        // Opening a conversation with a third user starts a chat session; polling until the answer
        // is stored locally means it has arrived before the list is checked.
        for (int i = 0; i < 50 && !stored(answer); i++) {
            host.settle();
        }
        backTo(host, ConversationsActivity.class);
        waitFor(host, answer);
        final NavigationView drawer = host.current().findViewById(R.id.navigation_drawer_view);
        final TextView unread = drawer.getMenu().findItem(R.id.navigation_chat).getActionView()
                .findViewById(R.id.navigation_drawer_item_notifications);
        // The drawer's chat item badge shows one unread message.
        assertEquals("1", unread.getText().toString());
        host.tap(answer);
        assertTrue(host.describe(), host.describe().contains(question));
        assertTrue(host.describe(), host.describe().contains(answer));
    }

    @Test
    public void theConversationsComeBackAfterANewInstall() {
        final String text = "The north gate is locked. " + System.nanoTime();
        final AppHost host = UserFlows.logIn("moshe", PASSWORD);
        openChat(host);
        host.menu("action_create");
        host.tap("Rachel Weiss (rachel)");
        send(host, text);
        // Logging out leaves the device as a new install leaves it: no local content.
        logOut(host);

        logIn(host, "moshe");
        openChat(host);
        // After logout the device holds no conversations; the history comes back from the server
        // once the conversation is opened again.
        assertTrue(host.describe(), host.describe().contains("No conversations yet"));
        host.menu("action_create");
        host.tap("Rachel Weiss (rachel)");
        waitFor(host, text);
        backTo(host, ConversationsActivity.class);
        assertTrue(host.describe(), host.describe().contains("Rachel Weiss"));
        assertTrue(host.describe(), host.describe().contains(text));
    }

    @Test
    public void aMessageIsCopied() {
        final String text = "Meet at the corner. " + System.nanoTime();
        final AppHost host = UserFlows.logIn("dina", PASSWORD);
        openChat(host);
        host.menu("action_create");
        host.tap("Avi Levin (admin)");
        host.type("text_message", text);
        host.tap("button_send_message");

        // A long tap on the message offers the copy action.
        host.longTap(text);
        host.tap("action_copy");

        final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFileAndAVoiceNoteGoOutAsAttachments() {
        // A device with a microphone and storage for the recordings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final AppHost host = UserFlows.logIn("rachel", PASSWORD);
        openChat(host);
        host.menu("action_create");
        host.tap("Avi Levin (admin)");
        // The record button grows in where it stands.
        assertEquals(0f, host.current().findViewById(R.id.button_record_sound).getTranslationX(), 0f);

        host.menu("action_add_attachment");
        host.tap("File");
        // The first tap starts recording and the second stops it; "Send" then sends the voice
        // note.
        host.tap("button_record_sound");
        host.tap("button_record_sound");
        host.tap("Send");

        final List<String> uploaded = new ArrayList<>();
        // Polls until two message attachments have an http path, meaning both were uploaded; the
        // list is cleared on each pass so it holds only the latest query, and sorting by mime type
        // fixes the expected order whatever order the uploads finished in.
        for (int i = 0; i < 50 && uploaded.size() < 2; i++) {
            host.settle();
            uploaded.clear();
            try (Cursor attachments = RuntimeEnvironment.getApplication().getContentResolver().query(
                    ContentContract.Attachment.CONTENT_URI, new String[]{"mime_type"},
                    "parent_type='messages' AND path LIKE 'http%'", null, "mime_type")) {
                while (attachments.moveToNext()) {
                    uploaded.add(attachments.getString(0));
                }
            }
        }
        assertEquals(Arrays.asList("application/pdf", "audio/mp4"), uploaded);
    }

    private static void openChat(AppHost host) {
        host.openDrawer();
        host.tap("Chat");
    }

    /** Writes the text in the open conversation and waits until it went to the server. */
    private static void send(AppHost host, String text) {
        host.type("text_message", text);
        host.tap("button_send_message");
        // Waits until the message table has this text, then fails with the screen's description if
        // it never came.
        for (int i = 0; i < 50 && !stored(text); i++) {
            host.settle();
        }
        assertTrue(host.describe(), stored(text));
    }

    private static void waitFor(AppHost host, String text) {
        // Settles until the shown screen contains the text, up to 50 rounds, then asserts it.
        for (int i = 0; i < 50 && !host.describe().contains(text); i++) {
            host.settle();
        }
        assertTrue(host.describe(), host.describe().contains(text));
    }

    /** Whether a message with this text is stored as sent or received. */
    private static boolean stored(String text) {
        try (Cursor message = RuntimeEnvironment.getApplication().getContentResolver().query(
                ChatContract.Message.CONTENT_URI, new String[]{"content_id"}, "content=? AND sync_status=1",
                new String[]{text}, null)) {
            // A null cursor counts as not stored.
            return message != null && message.getCount() > 0;
        }
    }

    /** Presses Back until the screen is shown (the members picker first closes its search). */
    private static void backTo(AppHost host, Class<?> screen) {
        // Presses Back with no limit until the screen is current; the members picker needs two
        // presses, the first closing its search.
        while (!screen.isInstance(host.current())) {
            host.back();
        }
    }

    private static void logOut(AppHost host) {
        // The account button is reached from the dashboard's drawer header, so logout starts
        // there.
        backTo(host, DashboardActivity.class);
        host.openDrawer();
        host.tap("navigation_drawer_header_account");
        host.tap("button_logout");
        host.tap("Log out");
    }

    private static void logIn(AppHost host, String userName) {
        // Unlike UserFlows.logIn, this continues on the same host from the screen logout leaves,
        // with no EULA step.
        host.tap("button_regular_login");
        host.type("edittext_username", userName);
        host.type("edittext_password", PASSWORD);
        host.tap("button_login");
        UserFlows.assertOnDashboard(host);
    }
}
