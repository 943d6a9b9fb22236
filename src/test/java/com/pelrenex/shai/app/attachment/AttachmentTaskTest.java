/*
 * Checks that AttachmentTask turns a picked content uri into an Attachment, using a provider that
 * answers only a name, a size and a type. The test registers DocumentsProvider under the "picker"
 * authority and gives the resolver a stream of CONTENT for the picked uri. It then runs
 * doInBackground directly and compares the result's name, size and type with what the provider
 * reports. Finally it reads back the file at the attachment's path and checks the temporary flag.
 */
package com.pelrenex.shai.app.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.model.Attachment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * A picked document becomes an attachment with the name, size and type its provider gives, read
 * from a file of its own, since the upload reads attachments from files.
 */
@Config(sdk = 35)
public class AttachmentTaskTest extends AppTest {

    /**
     * The document's bytes, served as its content and also reported by the provider as its size.
     */
    private static final byte[] CONTENT = "%PDF-1.4 plan".getBytes();

    @Test
    public void buildsAttachmentFromPickedContent() throws Exception {
        // External storage is reported as mounted before the task runs, since the task must write
        // its copy to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The authority "picker" matches the picked uri, so queries and type lookups for it reach
        // DocumentsProvider.
        Robolectric.setupContentProvider(DocumentsProvider.class, "picker");
        Uri picked = Uri.parse("content://picker/documents/7");
        // The content itself, as the provider's file would give it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(CONTENT));

        // doInBackground is called on the test thread, so the result is ready without running an
        // AsyncTask executor.
        Attachment attachment = new AttachmentTask(RuntimeEnvironment.getApplication()).doInBackground(picked);

        assertEquals("Site plan.pdf", attachment.name);
        assertEquals(CONTENT.length, attachment.size);
        assertEquals("application/pdf", attachment.mimeType);
        // The copy at attachment.path must hold exactly the bytes the stream served.
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(attachment.path.getPath()).toPath()));
        assertTrue(attachment.isTemporary);
    }

    /**
     * A provider like a documents picker's: name and size, no file path of its own.
     */
    public static class DocumentsProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
                    row[i] = "Site plan.pdf";
                } else if (OpenableColumns.SIZE.equals(projection[i])) {
                    row[i] = CONTENT.length;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
