/*
 * Holds two AsyncTasks that create or delete a single file off the main thread. Each one reads
 * only the first File passed to execute.
 */
package com.pelrenex.shai.utils;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

public class Files {

    public static class CreateTask extends AsyncTask<File, Void, Uri> {
        @Override
        protected Uri doInBackground(File... params) {
            Uri newUri = null;
            // Only the first argument is used; any extra files are ignored.
            File file = params != null ? params[0] : null;

            try {
                // A Uri is returned only when this call actually created the file. If the file
                // already exists, the result is null.
                if (file != null && file.createNewFile()) {
                    newUri = Uri.fromFile(file);
                }
            } catch (IOException ioe) {
                // After an IOException, any file left behind is removed. Errors during that
                // removal are swallowed.
                if (file != null && file.exists()) {
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    } catch (Exception ignored) {
                    }
                }
            }

            return newUri;
        }
    }

    public static class DeleteTask extends AsyncTask<File, Void, Boolean> {
        @Override
        protected Boolean doInBackground(File... params) {
            File file = params != null ? params[0] : null;

            // False when no file is given, the file is missing, or the delete fails.
            return file == null ? false : file.exists() && file.delete();
        }
    }
}
