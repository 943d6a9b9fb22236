/*
 * Writes a Bitmap to a file as JPEG at the given quality through a buffered stream, and always
 * closes the stream.
 */
package com.pelrenex.shai.utils;

import android.graphics.Bitmap;

import com.pelrenex.core.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    private final static String TAG = ImageUtils.class.getSimpleName();

    public static boolean compressToFile(Bitmap image, int quality, File file) {
        boolean succeeded = true;
        OutputStream os = null;

        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // The boolean returned by compress is not checked. Only a FileNotFoundException turns
            // the result false.
            image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (FileNotFoundException fe) {
            Logger.w(TAG, "Failed to compress image to file: %s", fe.getMessage());
            succeeded = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ioe) {
                    // Nothing to do here
                }
            }
        }

        return succeeded;
    }
}
