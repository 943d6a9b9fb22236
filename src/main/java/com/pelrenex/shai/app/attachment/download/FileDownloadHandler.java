/*
 * Fetches one remote file with a synchronous OkHttp call and writes the response body to a file in
 * the app's external cache folder. download() does everything in one call. A non-success HTTP
 * status is turned into an IOException, so the network-failure path and the status-failure path
 * both end by deleting the target file. The response is closed on every path.
 */
package com.pelrenex.shai.app.attachment.download;

import android.content.Context;
import android.net.Uri;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Downloads one stored file into the external cache folder under the given file name, where the
 * viewer picks it up. The file is fetched through the storage client, which carries the storage
 * ticket and cookies. A download that fails leaves no file behind.
 */
public class FileDownloadHandler {

    private static final String TAG = FileDownloadHandler.class.getSimpleName();

    private final Context mContext;
    private final Uri mResourceUri;
    private final String mFileName;
    private final String mMimeType;

    /**
     * The MIME type is only logged.
     */
    public FileDownloadHandler(Context context, Uri resourceUri, String fileName, String mimeType) {
        mContext = context;
        mResourceUri = resourceUri;
        mFileName = fileName;
        mMimeType = mimeType;
    }

    /**
     * Blocks until the file is written, so it must run off the main thread. An earlier copy of
     * the file is replaced.
     */
    public void download() {
        // The file name is used as given, directly under the cache folder.
        File target = new File(mContext.getExternalCacheDir(), mFileName);
        Logger.i(TAG, "Downloading %s (%s) to %s", mResourceUri, mMimeType, target);

        Request request = new Request.Builder().url(mResourceUri.toString()).build();
        Response response = null;
        try {
            // execute() blocks this thread until the response headers arrive.
            response = StorageEndpoint.getInstance(mContext).getClientForFiles().newCall(request).execute();
            // For example, a 404 becomes "HTTP 404" and takes the same delete path as a network
            // failure.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            BufferedSource source = response.body().source();
            // The file is opened only after a success status. Opening it truncates any earlier
            // copy.
            OutputStream out = new FileOutputStream(target);
            try {
                // Copies the whole body into the file, however long it is.
                source.readAll(Okio.sink(out));
            } finally {
                // Closes the file before any delete in the catch, even when the copy throws.
                out.close();
            }
            Logger.i(TAG, "Downloading... DONE");
        } catch (IOException e) {
            // A failure also removes an earlier copy of the file, even when the failure comes
            // before the file is opened.
            Logger.e(TAG, "Downloading %s failed: %s", mResourceUri, e.getMessage());
            //noinspection ResultOfMethodCallIgnored
            target.delete();
        } finally {
            if (response != null) {
                // Releases the connection on success and on failure alike.
                response.close();
            }
        }
    }
}
