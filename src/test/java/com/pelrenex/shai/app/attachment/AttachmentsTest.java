/*
 * Runs attachments end to end through logged-in AppHost sessions. A photo taken for a report must
 * leave the cache once the report is sent and then open from storage in ImageAttachmentActivity.
 * The file picker must list a document, and a stored document on a news item must be downloaded to
 * the external cache and handed to another app with a VIEW intent. openReportForm gives the first
 * two tests a report create form.
 */
package com.pelrenex.shai.app.attachment;

import android.content.Context;
import android.widget.ImageView;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.R;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.news.NewsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Attachments picked into a create form go up with the post and come back from storage; a stored
 * document is downloaded and handed to another app.
 */
public class AttachmentsTest extends AppTest {

    @Test
    public void aPhotoTakenForAReportIsUploadedAndShownFromStorage() {
        final AppHost host = openReportForm("david");
        host.menu("action_add_attachment");
        host.tap("Take a photo");
        // The photo is found as the first .jpg in the external cache's "attachments" folder; the
        // step throws if the folder is missing or holds none.
        final File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "attachments")
                .listFiles((directory, name) -> name.endsWith(".jpg"))[0];
        host.type("text_message", "Gate left open");

        host.tap("button_send");
        // Sending removes the temporary photo file.
        assertFalse("the temporary photo is removed", photo.exists());

        host.tap("Gate left open");
        // The sent report lists the attachment under the photo's file name.
        host.tap(photo.getName());
        assertTrue(host.describe(), host.current() instanceof ImageAttachmentActivity);
        assertNotNull(((ImageView) host.current().findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void theFilePickerOffersFilesOfAnyType() {
        final AppHost host = openReportForm("sarah");
        host.menu("action_add_attachment");

        host.tap("File");

        assertTrue(host.describe(), host.describe().contains("document.pdf"));
    }

    @Test
    public void aDownloadedDocumentIsHandedToAnotherApp() throws Exception {
        final AppHost host = UserFlows.logIn("moshe", "Passw0rd!");
        host.tap("Security briefing for volunteers");

        host.tap("briefing.txt");

        assertTrue(host.describe(), host.current() instanceof NewsActivity);
        // A hand-off to another app shows in the host's screen log as the app leaving with a VIEW
        // intent for a file uri, while the news screen stays current.
        assertTrue(host.screens().toString(), host.screens().toString().contains("leaves the app: Intent { act=android.intent.action.VIEW dat=file:"));
        final Context context = RuntimeEnvironment.getApplication();
        // The download must sit in the external cache as "f-briefing" and begin with the briefing
        // text.
        assertTrue(new String(Files.readAllBytes(new File(context.getExternalCacheDir(), "f-briefing").toPath()),
                StandardCharsets.UTF_8).startsWith("Volunteer security briefing"));
    }

    /**
     * Logs in as the given user and opens the create form in Reports.
     */
    private static AppHost openReportForm(String userName) {
        final AppHost host = UserFlows.logIn(userName, "Passw0rd!");
        host.openDrawer();
        host.tap("Reports");
        host.menu("action_create");
        return host;
    }
}
