/*
 * Runs off the main thread, and only the first URI passed to execute is used. For a content URI
 * the name and size are read from the provider. A readable file behind the URI is used in place;
 * otherwise the bytes are copied to a cache file named by the generated id. A missing name, size
 * or type is then filled in from the file and its extension.
 */
package com.pelrenex.shai.app.attachment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.pelrenex.core.content.DocumentsContentHelper;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.utils.Environments;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Builds an {@link Attachment} from a file or content URI returned by a picker: its display name,
 * size and MIME type as the provider reports them. The upload reads attachments from files, so
 * content without a file behind it is first copied into the attachments cache folder, and that
 * copy is temporary. Nothing is rejected here; a null result means the content could not be read.
 */
public class AttachmentTask extends AsyncTask<Uri, Void, Attachment> {

    private static final String TAG = AttachmentTask.class.getSimpleName();

    private static final String[] PROJECTION = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    private static final int PROJECTION_INDEX_DISPLAY_NAME = 0;
    private static final int PROJECTION_INDEX_SIZE = 1;

    private final Context mContext;

    public AttachmentTask(Context context) {
        // The application context is kept, so a task that outlives the screen holds no reference
        // to it.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Attachment doInBackground(Uri... params) {
        Uri uri = params[0];
        ContentResolver resolver = mContext.getContentResolver();

        String name = null;
        long size = 0;
        // File URIs skip the query and take their name and size from the file further down.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(PROJECTION_INDEX_DISPLAY_NAME);
                        // A null size column reads as 0, which later means the file's length is
                        // used instead.
                        size = cursor.isNull(PROJECTION_INDEX_SIZE) ? 0 : cursor.getLong(PROJECTION_INDEX_SIZE);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        // The id doubles as the name of a copied file, as capture ids do.
        String id = "local" + System.currentTimeMillis();

        String filePath = DocumentsContentHelper.getPath(mContext, uri);
        File file = filePath != null ? new File(filePath) : null;
        boolean isTemporary = false;
        // A path that exists but cannot be read is treated like no path, so the content is copied
        // through the resolver instead.
        if (file == null || !file.canRead()) {
            File folder = Environments.getPrivateExternalCacheDir(mContext, "attachments");
            // With no cache folder the task ends with a null attachment.
            if (folder == null) {
                Logger.e(TAG, "No folder to copy %s into", uri);
                return null;
            }
            file = new File(folder, id);
            isTemporary = true;
            try {
                copy(resolver, uri, file);
            } catch (IOException e) {
                Logger.e(TAG, "Failed copying %s: %s", uri, e.getMessage());
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                return null;
            }
        }

        if (name == null) {
            name = file.getName();
        }
        // A size of 0 from the provider is replaced by the file's length. For example, a copy of
        // 2048 bytes reports 2048.
        if (size <= 0) {
            size = file.length();
        }

        // The provider's type first, else the one the name's extension stands for.
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            // The extension is looked up in lower case, so the name report.PDF is looked up as
            // pdf.
            mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(Files.getFileExtension(name).toLowerCase());
        }

        // isTemporary is true only for the copies made here. A file used in place is never
        // flagged.
        return new Attachment(id, null, null, Uri.fromFile(file), mimeType, size, name, new Date(), isTemporary);
    }

    private static void copy(ContentResolver resolver, Uri uri, File target) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        // A null stream from the provider counts as a failed copy.
        if (in == null) {
            throw new IOException("No content");
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                ByteStreams.copy(in, out);
            } finally {
                // The output is closed first and the input after, each in its own finally block,
                // even when the copy throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
