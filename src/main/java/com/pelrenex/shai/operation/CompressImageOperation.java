/*
 * Produces a size-limited copy of an image. It first reads only the bounds, copies the file
 * untouched when it already fits a 1920 by 1080 box turned to its orientation, and otherwise
 * decodes a power-of-two subsample and writes it at quality 70 through ImageUtils. Either way, the
 * source file's EXIF orientation then decides whether dest is decoded again, rotated and
 * rewritten. The result is false for the plain copy and otherwise whatever
 * ImageUtils.compressToFile returned; a failed copy throws OperationException.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CompressImageOperation extends CompressionOperation {
    /**
     * Quality passed to ImageUtils.compressToFile both for the first write and for any rotated
     * rewrite.
     */
    public static final int COMPRESSION_QUALITY = 70;
    /**
     * The shorter side may reach MAX_LOWER_SIZE and the longer MAX_HIGHER_SIZE, with the box
     * turned to match the image.
     */
    public static final int MAX_LOWER_SIZE = 1080;
    public static final int MAX_HIGHER_SIZE = 1920;

    private static final String TAG = CompressImageOperation.class.getSimpleName();



    public CompressImageOperation(Context context) {
        super(context);
    }


    @Override
    public Boolean execute(Params params) throws OperationException {
        Logger.i(TAG, "Compressing file...\nsrc=%s\ndest=%s", params.src, params.dest);
        boolean result;

        String filePath = params.src.getPath();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels, so even a large image is cheap to measure.
        bitmapOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, bitmapOptions);
        int originalHeight = bitmapOptions.outHeight;
        int originalWidth = bitmapOptions.outWidth;
        // A square counts as landscape: 1500 by 1500 gets reqHeight 1080 and reqWidth 1920, so its
        // height is over the limit and it is compressed.
        boolean isPortrait = originalHeight > originalWidth;
        int reqHeight = isPortrait ? MAX_HIGHER_SIZE : MAX_LOWER_SIZE;
        int reqWidth = isPortrait ? MAX_LOWER_SIZE : MAX_HIGHER_SIZE;

        Logger.d(TAG, "file=%s, srcHeight=%d, srcWidth=%d, reqHeight=%s, reqWidth=%s", params.src, originalHeight, originalWidth, reqHeight, reqWidth);
        // Both sides must fit to skip work; for example 1920 wide by 1080 tall is copied as is,
        // and false tells the caller nothing was re-encoded.
        if (originalHeight <= reqHeight && originalWidth <= reqWidth) {
            Logger.i(TAG, "Compressing file... NOT REQUIRED");
            copy(params.src, params.dest);
            result = false;
        } else {
            // Example: 4000 by 3000 landscape gives inSampleSize 2, so the bitmap decodes at 2000
            // by 1500; the sample keeps both sides at or above the box, so the written image can
            // still be larger than it.
            bitmapOptions.inSampleSize = calculateInSampleSize(originalWidth, originalHeight, reqWidth, reqHeight);
            // Must be cleared, or the second decode would again return only bounds and no bitmap.
            bitmapOptions.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);

            result = ImageUtils.compressToFile(bitmap, COMPRESSION_QUALITY, params.dest);

            // Frees the pixel memory now instead of waiting for garbage collection.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            Logger.i(TAG, "Compressing file... DONE");
        }

        Logger.i(TAG, "Fixing image orientation... %s", params.dest);
        // Orientation comes from the source file's EXIF tags, whichever path wrote dest.
        int degrees = getRequiredDegree(params.src);
        Logger.d(TAG, "Setting image orientation to: %d", degrees);

        // getRequiredDegree returns only 0, 90, 180 or 270, so this test is true for any rotation
        // other than none.
        if (degrees > 0 && degrees < 360) {
            rotateImage(params.dest, degrees);
            Logger.i(TAG, "Fixing image orientation... DONE");
        } else {
            Logger.i(TAG, "Fixing image orientation... NOT RELEVANT");
        }
        return result;
    }

    /**
     * Doubles the sample while both half sides, divided by it, stay above the box. Example 8000 by
     * 6000 against 1920 by 1080: the halves are 4000 and 3000; at 1 and at 2 both stay above, at 4
     * the height gives 750, which is not above 1080, so 4 is returned and the decode is 2000 by
     * 1500.
     */
    private static int calculateInSampleSize(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        // 1 means no subsampling and is kept when the image already fits.
        int inSampleSize = 1;

        if (srcHeight > reqHeight || srcWidth > reqWidth) {

            final int halfHeight = srcHeight / 2;
            final int halfWidth = srcWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Maps the EXIF orientation tag to degrees; a missing tag reads as -1 and, like the normal and
     * mirrored values, falls through to 0.
     */
    private static int getRequiredDegree(File imageFile) {
        int degree = 0;
        try {
            // An unreadable file ends in the catch below with degree still 0, so orientation
            // trouble never fails the operation.
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            // Unreadable EXIF data: no rotation
        }

        return degree;
    }

    /**
     * Decodes dest at its stored size, rotates it with a matrix and writes it back over the same
     * file, so a rotated image passes through compressToFile twice.
     */
    private void rotateImage(File src, int degrees) {
        Bitmap original = BitmapFactory.decodeFile(src.getPath());
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is off; turns of 90, 180 or 270 degrees map pixels one to one, so no smoothing
        // is needed.
        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                original.getHeight(), matrix, false);

        ImageUtils.compressToFile(rotatedBitmap, COMPRESSION_QUALITY, src);

        if (!original.isRecycled()) {
            original.recycle();
        }

        if (!rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }
    }

    /**
     * Copy errors are logged and thrown, so the caller is told when dest was not written.
     */
    public void copy(File src, File dst) throws OperationException {
        // Opening a FileOutputStream on dst creates it or cuts it to zero length before the copy
        // starts.
        Logger.i(TAG, "Copying file...\nsrc=%s\ndest=%s", src, dst);
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);
            inChannel = inStream.getChannel();
            outChannel = outStream.getChannel();
            // One channel transfer from position 0 for the source's full size, letting the
            // channels move the bytes without a buffer loop here.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            Logger.i(TAG, "Copying file... DONE");
        } catch (IOException e) {
            Logger.w(TAG, "Unable to copy files: %s", e);
            Logger.i(TAG, "Copying file... FAILED");
            // The message names only src; the logged IOException holds the cause.
            throw new OperationException("Unable to copy " + src);
        } finally {
            // All closes share one try, so an exception on one close skips the closes after it and
            // is then swallowed.
            try {
                if (inStream != null)
                    inStream.close();

                if (outStream != null)
                    outChannel.close();

                if (inChannel != null && inChannel.isOpen())
                    inChannel.close();

                if (outChannel != null && outChannel.isOpen())
                    outChannel.close();
            } catch (Exception e) {
                // Errors on close are ignored
            }
        }
    }
}
