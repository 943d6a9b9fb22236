/*
 * Uploads a local file to the storage upload endpoint as a series of multipart POST requests, one
 * per chunk, each carrying resumable-style form fields. execute works out the chunk count and an
 * identifier once. For each chunk it reads the bytes from disk with readFileSegment, wraps them
 * with the chunk metadata in buildRequestBody, and sends the request synchronously through the
 * storage endpoint's OkHttp client. Chunks go strictly in order, and a running byte count drives
 * both the next file offset and the progress listener. Any IOException from reading or sending
 * ends the whole upload as an OperationException.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.net.Uri;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Takes Params as input and produces no value, so a normal return from execute is the only sign of
 * success.
 */
public class UploadFileOperation extends NetworkOperation<UploadFileOperation.Params, Void> {
    private static final String TAG = UploadFileOperation.class.getSimpleName();

    /**
     * Names of the text form fields that buildRequestBody adds to every chunk's multipart body.
     */
    private static final String FORM_NAME_CHUNK_NUMBER = "resumableChunkNumber";
    private static final String FORM_NAME_CHUNK_SIZE = "resumableChunkSize";
    private static final String FORM_NAME_CURRENT_CHUNK_SIZE = "resumableCurrentChunkSize";
    private static final String FORM_NAME_TOTAL_SIZE = "resumableTotalSize";
    private static final String FORM_NAME_IDENTIFIER = "resumableIdentifier";
    private static final String FORM_NAME_FILE_NAME = "resumableFilename";
    private static final String FORM_NAME_RELATIVE_PATH = "resumableRelativePath";
    private static final String FORM_NAME_TOTAL_CHUNKS = "resumableTotalChunks";
    private static final String FORM_NAME_FILE = "file";

    /**
     * Template for each part's Content-Disposition value; the file part appends a fixed filename
     * so it is sent as a file upload rather than a plain field.
     */
    private static final String FORM_DATA_NAME_FORMAT = "form-data; name=\"%s\"";
    private static final String FORM_VALUE_FILE_BLOB = "filename=\"blob\"";
    private static final String HEADER_CONTENT_DEPOSITION = "Content-Disposition";

    /**
     * Content type of the chunk-bytes part; the text fields are created with a null media type
     * instead.
     */
    private static final MediaType MIME_TYPE_RAW = MediaType.parse("application/octet-stream");
    /**
     * Built once from the storage endpoint's base URI with an extra "upload" path segment, and
     * reused for every chunk request.
     */
    private static final Uri UPLOAD_ENDPOINT = StorageEndpoint.ENDPOINT_URI.buildUpon()
            .appendPath("upload")
            .build();

    /**
     * Optional; while it is null, no progress is reported.
     */
    private OnProgressListener mOnProgressListener;

    /**
     * Nominal chunk size of 131072 bytes. Every chunk except the last has exactly this size, and
     * this value is sent as resumableChunkSize even with the last chunk.
     */
    private static final long MAX_CHUNK_SIZE = 128 * 1024;  // 128Kb


    public UploadFileOperation(Context context) {
        super(context);
    }

    /**
     * Must be set before execute to receive progress for that run; the callbacks run on whatever
     * thread calls execute.
     */
    protected void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    @Override
    public Void execute(Params params) throws OperationException {
        OkHttpClient client = StorageEndpoint.getInstance(getContext()).getClient();

        final File source = params.source;
        final String fileName = params.fileName;
        final String reservedName = params.reservedName;
        final long totalSize = source.length();
        // Integer division rounds down, so any remainder is folded into the last chunk instead of
        // getting a chunk of its own. A 307200-byte file gives 2 chunks, of 131072 and 176128
        // bytes, so the last chunk can be almost twice MAX_CHUNK_SIZE.
        int totalChunks = (int) (totalSize / MAX_CHUNK_SIZE);

        // At least one chunk
        if (totalChunks == 0) {
            // A file smaller than MAX_CHUNK_SIZE still gets one chunk; for an empty file that
            // chunk carries zero bytes.
            totalChunks = 1;
        }

        Logger.i(TAG, "Uploading file... file=%s, size=%d, chunks=%d", source, totalSize, totalChunks);

        // Generate identifier from size and name
        final String identifier = TextUtils2.formatRaw("%d-%s",
                totalSize,
                fileName
        );

        // Start uploading chunks
        long bytesUploaded = 0;
        long currentChunkSize;
        long startOffset = 0;
        // Only used in the log line written after each chunk completes.
        int lastChunk = 0;
        try {
            // The loop index is 0-based, but chunk numbers sent to the server start at 1.
            for (int i = 0; i < totalChunks; i++) {
                final int currentChunk = i + 1;

                // Last chunk takes the remainder
                if (currentChunk == totalChunks) {
                    // Derived from the bytes already sent, so for the 307200-byte example this is
                    // 307200 - 131072 = 176128.
                    currentChunkSize = totalSize - bytesUploaded;

                } else {
                    currentChunkSize = MAX_CHUNK_SIZE;
                }

                // Read file bytes
                final byte fileBytes[] = readFileSegment(source, (int) startOffset, (int) currentChunkSize);

                Logger.d(TAG, "Uploading segment... number=%d from=%d, chunkSize=%d", currentChunk, totalChunks, currentChunkSize);
                // Reported before sending, so the first call is (0, totalSize), and each later
                // pre-send call repeats the count from the previous chunk's post-send call.
                if (mOnProgressListener != null) {
                    mOnProgressListener.onProgress(bytesUploaded, totalSize);
                }

                // Build body
                final RequestBody body = buildRequestBody(
                        currentChunk,
                        currentChunkSize,
                        totalSize,
                        identifier,
                        reservedName,
                        fileName,
                        totalChunks,
                        fileBytes
                );

                // Build request
                final Request request = new Request.Builder()
                        .url(UPLOAD_ENDPOINT.toString())
                        .post(body)
                        .build();

                // Execute
                Logger.d(TAG, "Sending: %s", body);
                Response response = null;
                try {
                    // Blocks the calling thread until the server answers or an IOException is
                    // raised.
                    response = client.newCall(request).execute();

                    if (!response.isSuccessful()) {
                        Logger.d(TAG, "Uploading segment... FAILED\n%s", response);
                        // Non-success status codes go to the shared error handler without a
                        // message, since the response body is not read here.
                        handleErrorStatusCode(response.code(), null);
                    }

                } finally {
                    if (response != null) {
                        // Closing the body in finally releases the response whether the chunk
                        // succeeded or an exception is leaving the try block.
                        response.body().close();
                    }
                }

                // The counters advance only after this chunk's request has returned, so the next
                // iteration reads from the following offset.
                bytesUploaded += currentChunkSize;
                startOffset += currentChunkSize;
                lastChunk = currentChunk;

                Logger.d(TAG, "Uploading segment... DONE number=%d, chunkSize=%d", lastChunk, totalChunks);
                if (mOnProgressListener != null) {
                    mOnProgressListener.onProgress(bytesUploaded, totalSize);
                }
            }

            Logger.i(TAG, "Uploading file... DONE");
            return null;
        } catch (IOException e) {
            Logger.w(TAG, "Failed uploading file", e);
            Logger.i(TAG, "Uploading file... FAILED");
            // The IOException is logged above but not attached as the cause, so callers see only
            // this generic message.
            throw new OperationException("Failed uploading file");
        }
    }

    /**
     * Reads exactly length bytes starting at offset. readFully throws EOFException, an
     * IOException, if the file ends first, for example when it has shrunk since execute took its
     * length. A length of zero returns an empty array.
     */
    private static byte[] readFileSegment(File file, int offset, int length) throws IOException {
        final RandomAccessFile randAccessFile = new RandomAccessFile(file, "r");

        final byte bytes[] = new byte[length];

        try {
            randAccessFile.skipBytes(offset);
            randAccessFile.readFully(bytes, 0, length);

        } finally {
            // Closed in finally so the file handle is released even when skipping or reading
            // fails.
            randAccessFile.close();
        }

        return bytes;
    }

    /**
     * Builds a form-data body of nine parts: eight text fields describing this chunk and the whole
     * file, then the raw chunk bytes under the name "file" with filename "blob". reservedName is
     * sent as resumableFilename, while fileName is sent as resumableRelativePath and is also part
     * of the identifier.
     */
    private static RequestBody buildRequestBody(
            int currentChunk,
            long currentChunkSize,
            long totalSize,
            String identifier,
            String reservedName,
            String fileName,
            int totalChunks,
            byte[] fileBytes) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)

                // Chunk number
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_CHUNK_NUMBER)),
                        RequestBody.create(null, String.valueOf(currentChunk)))

                // Chunk size
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_CHUNK_SIZE)),
                        RequestBody.create(null, String.valueOf(MAX_CHUNK_SIZE)))

                // Current chunk size
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_CURRENT_CHUNK_SIZE)),
                        RequestBody.create(null, String.valueOf(currentChunkSize)))

                // Total size
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_TOTAL_SIZE)),
                        RequestBody.create(null, String.valueOf(totalSize)))

                // Identifier
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_IDENTIFIER)),
                        RequestBody.create(null, identifier))

                // File name
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_FILE_NAME)),
                        RequestBody.create(null, reservedName))

                // Relative path
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_RELATIVE_PATH)),
                        RequestBody.create(null, fileName))

                // Total chunks
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_TOTAL_CHUNKS)),
                        RequestBody.create(null, String.valueOf(totalChunks)))

                // File blob
                .addPart(Headers.of(HEADER_CONTENT_DEPOSITION,
                        TextUtils2.formatRaw(FORM_DATA_NAME_FORMAT, FORM_NAME_FILE) + "; " + FORM_VALUE_FILE_BLOB),
                        RequestBody.create(MIME_TYPE_RAW, fileBytes))
                .build();
    }

    /**
     * Input for one upload, with final fields: the file to read, the name used for the identifier
     * and relative-path field, and the name sent in the file-name field.
     */
    public static class Params {
        public final File source;
        public final String fileName;
        public final String reservedName;

        public Params(File source, String fileName, String reservedName) {
            this.source = source;
            this.fileName = fileName;
            this.reservedName = reservedName;
        }
    }
}
