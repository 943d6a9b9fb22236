/*
 * Uploads a list of local attachments and returns one result Attachment for each, in input order.
 * convertToFileEntries first compresses every image or video into a private cache directory, then
 * getTotalSize sums the bytes to send. For each entry, execute reserves a name on the storage
 * server, uploads the file through one shared UploadFileOperation, and deletes the temporary
 * source and the compressed copy. When a parent is given, it also registers the file with the
 * content server. MultipleProgressListener folds per-file progress into one running figure, and
 * interrupt checks between steps end the work with OperationInterruptedException.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.net.Uri;

import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.google.common.net.MediaType;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.StorageService;
import com.pelrenex.shai.network.service.results.AttachmentResponse;
import com.pelrenex.shai.network.service.results.ReserveFileResult;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.operation.exceptions.OperationInterruptedException;
import com.pelrenex.shai.utils.Environments;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UploadAttachmentsOperation extends NetworkOperation<UploadAttachmentsOperation.Params, List<Attachment>> {

	private static final String TAG = UploadAttachmentsOperation.class.getSimpleName();

	private final CompressImageOperation mCompressImageOperation;
	private final CompressVideoOperation mCompressVideoOperation;
	private final File mCompressedMediaDir;
	private MultipleProgressListener mMultipleProgressListener = new MultipleProgressListener();

	/**
	 * mkdir creates only this last directory level, so it depends on attachmentsDir already
	 * existing.
	 */
	public UploadAttachmentsOperation(Context context) {
		super(context);
		File attachmentsDir = Environments.getPrivateExternalCacheDir(getContext(), "attachments");
		mCompressedMediaDir = new File(attachmentsDir, "compressed_media");
		if (!mCompressedMediaDir.exists()) {
			mCompressedMediaDir.mkdir();
		}
		mCompressImageOperation = new CompressImageOperation(getContext());
		mCompressVideoOperation = new CompressVideoOperation(getContext());
	}

	/**
	 * The given listener receives combined progress across all files, not each file's own.
	 */
	public void setOnProgressListener(OnProgressListener opl) {
		mMultipleProgressListener.setListener(opl);
	}

	@Override
	public List<Attachment> execute(Params params) throws OperationException {
		Logger.i(TAG, "Uploading attachments...");

		terminateIfInterrupted();

		// All compression happens here, before the first upload; order is kept, so entries[i]
		// lines up with params.attachments.get(i) in the loop below.
		FileEntry[] entries = convertToFileEntries(params.attachments);

		long totalSize = getTotalSize(entries);

		UploadFileOperation uploadFileOp = new UploadFileOperation(getContext());
		uploadFileOp.setOnProgressListener(mMultipleProgressListener);

		mMultipleProgressListener.setTotalSize(totalSize);

		List<Attachment> results = new ArrayList<>();
		int SIZE = entries.length;
		// A catalogue entry is made only when both parentId and parentType pass
		// TextUtils2.areNotEmpty; otherwise results use the storage reservation's id and URL.
		boolean updateCatalogue = TextUtils2.areNotEmpty(params.parentId, params.parentType);
		for (int i = 0; i < SIZE; i++) {
			terminateIfInterrupted();
			Attachment attch = params.attachments.get(i);
			FileEntry entry = entries[i];

			// reserve file
			ReserveFileResult rfr = reserveFile(entry.name, entry.extension);

			// upload
			terminateIfInterrupted();
			// entry.dest is the compressed file or, when no compression applied, the source
			// itself; it is sent under the attachment's name and the file name reserved on the
			// server.
			UploadFileOperation.Params uploadFileParams = new
					UploadFileOperation.Params(entry.dest, entry.name, rfr.fileName);
			uploadFileOp.execute(uploadFileParams);

			// cleanup

			terminateIfInterrupted();
			// The source is deleted only for attachments flagged temporary, and only after its
			// upload has finished.
			if (entry.src.exists() && entry.isTemporary) { // cleanup if temporary
				entry.src.delete(); // original file
			}

			terminateIfInterrupted();
			if (entry.dest != null) {
				if (entry.dest.exists()) {
					// dest equals src when compression was skipped or failed, so this check keeps
					// a non-temporary original from being deleted as if it were a compressed copy.
					if (!entry.src.equals(entry.dest)) {
						entry.dest.delete(); // compressed file
					}
				}
			}

			terminateIfInterrupted();
			if (updateCatalogue) { // update server attachments catalogue
				AttachmentResponse response = updateAttachmentInServer(params.parentId, params.parentType, rfr.resourceId);
				terminateIfInterrupted();
				// The server's id and path replace the local ones, while size, name and created
				// time are copied from the input attachment, so size is the input's value, not the
				// compressed file's length.
				Attachment attchResult = new Attachment(response.id, attch.parentId, attch.parentType,
						Uri.parse(response.path), entry.mimeType, attch.size, attch.name, attch.created, false);
				results.add(attchResult);
			} else {
				Attachment attchResult = new Attachment(rfr.resourceId, attch.parentId, attch.parentType,
						Uri.parse(rfr.url), entry.mimeType, attch.size, attch.name, attch.created, false);
				results.add(attchResult);
			}
		}

		terminateIfInterrupted();
		Logger.i(TAG, "Uploading attachments... DONE");
		return results;
	}

	/**
	 * isInterrupted reads the flag without clearing it, so after one interrupt every later check
	 * on the same thread also throws.
	 */
	private void terminateIfInterrupted() throws OperationInterruptedException {
		if (Thread.currentThread().isInterrupted()) {
			throw new OperationInterruptedException("Task has been interrupted!");
		}
	}

	private FileEntry[] convertToFileEntries(List<Attachment> attachments) {
		FileEntry[] results;
		int SIZE = attachments.size();
		results = new FileEntry[SIZE];
		for (int i = 0; i < SIZE; i++) {
			Attachment attch = attachments.get(i);
			FileEntry entry = new FileEntry();
			entry.name = attch.name;
			entry.mimeType = attch.mimeType;
			entry.extension = Files.getFileExtension(attch.name);
			entry.isTemporary = attch.isTemporary;
			entry.src = new File(attch.path.getPath());
			entry.dest = compressFile(entry.src, entry.mimeType);
			results[i] = entry;
		}
		return results;
	}

	/**
	 * Output goes to a new uniquely named file, ending with the source's name, in the compressed
	 * media dir. Any compression failure falls back to the source, so the returned file is never
	 * null.
	 */
	private File compressFile(File src, String mimeType) {
		CompressionOperation compressOp = resolveCompressionOp(mimeType);
		File result = null;
		if (compressOp != null) {
			try {
				result = File.createTempFile("media", "_" + src.getName(), mCompressedMediaDir);
				compressOp.execute(new CompressionOperation.Params(src, result));
			} catch (OperationException | IOException e) {
				Logger.w(TAG, "Failed compressing file=%s", src);
				if (result != null) {
					result.delete();
				}
				result = null;
			}
		}
		return result != null ? result : src;
	}

	/**
	 * Sums the lengths of the files actually sent, so for compressed media the total reflects the
	 * compressed sizes.
	 */
	private long getTotalSize(FileEntry[] entries) {
		long totalSize = 0;
		int SIZE = entries.length;
		for (int i = 0; i < SIZE; i++) {
			FileEntry fileEntry = entries[i];
			totalSize += fileEntry.dest.length();
		}
		return totalSize;
	}

	/**
	 * Reserves a storage slot of category "item" for the given extension and name. A successful
	 * response's body is returned, an error status goes to handleErrorStatusCode, and an I/O
	 * failure becomes ConnectivityException.
	 */
	private ReserveFileResult reserveFile(String fileName, String extension) throws OperationException {
		ReserveFileResult result;
		StorageService storageService = StorageEndpoint.getInstance(getContext()).getService();
		Call<ReserveFileResult> reserveFileCall;
		terminateIfInterrupted();
		try {
			reserveFileCall = storageService.reserveFile(extension, "item", fileName);
			Response<ReserveFileResult> response = reserveFileCall.execute();

			terminateIfInterrupted();
			if (response.isSuccessful()) {
				result = response.body();
			} else {
				handleErrorStatusCode(response.code(), response.message());
				result = null;
			}
		} catch (IOException e) {
			throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
		}
		return result;
	}

	/**
	 * Sends a one-element id list and returns the first element of the reply as the entry for this
	 * file.
	 */
	private AttachmentResponse updateAttachmentInServer(String parentId, String parentType,
	                                                    String fileId) throws OperationException {
		ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
		AttachmentResponse result;
		terminateIfInterrupted();
		try {
			Call<List<AttachmentResponse>> postAttachmentCall = contentService.postAttachment(parentId, parentType,
					Lists.newArrayList(fileId));
			Response<List<AttachmentResponse>> response = postAttachmentCall.execute();

			terminateIfInterrupted();
			if (response.isSuccessful()) {
				result = response.body().get(0);
			} else {
				handleErrorStatusCode(response.code(), response.message());
				result = null;
			}
		} catch (IOException e) {
			throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
		}
		return result;
	}

	/**
	 * Only image and video MIME types get a compressor; anything else, or an empty type, returns
	 * null and the file is sent as is.
	 */
	private CompressionOperation resolveCompressionOp(String mimeType) {
		CompressionOperation result;
		if (TextUtils2.isNotEmpty(mimeType)) {
			if (MediaType.parse(mimeType).is(MediaType.ANY_IMAGE_TYPE)) {
				result = mCompressImageOperation;
			} else if (MediaType.parse(mimeType).is(MediaType.ANY_VIDEO_TYPE)) {
				result = mCompressVideoOperation;
			} else {
				result = null;
			}
		} else {
			result = null;
		}
		return result;
	}

	// sums the progress of consecutive uploads into one overall progress
	private static class MultipleProgressListener implements OnProgressListener {
		private OnProgressListener mListener = null;

		private long mTotalSize = 0;
		private long mTotalSent = 0;
		private long mLastSent = 0;

		public void setTotalSize(long totalSize) {
			mTotalSize = totalSize;
		}

		public void setListener(OnProgressListener opl) {
			mListener = opl;
		}

		/**
		 * Adds the growth since the last report of the current upload to the overall sum; a report
		 * where progress equals max ends that upload and resets the baseline to zero. Example:
		 * file A of 100 bytes reports 40 then 100, giving totals 40 and 100; file B then reports
		 * 30, giving 130. This holds only while uploads run one after another.
		 */
		@Override
		public void onProgress(long progress, long max) {
			mTotalSent += progress - mLastSent;
			if (progress == max) {
				mLastSent = 0;
			} else {
				mLastSent = progress;
			}
			if (mListener != null) mListener.onProgress(mTotalSent, mTotalSize);
		}
	}

	// datatypes

	public static class Params {

		public final List<Attachment> attachments;
		public final String parentId;
		public final String parentType;

		public Params(List<Attachment> attachments,
		              String parentId, String parentType) {
			this.attachments = attachments;
			this.parentId = parentId;
			this.parentType = parentType;
		}

	}

	/**
	 * name, mimeType and isTemporary are copied from the attachment, extension is taken from its
	 * name, and dest holds compressFile's result.
	 */
	private static final class FileEntry {
		String name;
		String mimeType;
		String extension;
		boolean isTemporary;
		File src;
		File dest;
	}
}
