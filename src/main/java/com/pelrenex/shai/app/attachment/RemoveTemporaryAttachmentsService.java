/*
 * Removes temporary attachments in the background. startService packs the list into a parcelable
 * array extra, and onHandleIntent runs RemoveTemporaryAttachmentOperation on each entry on the
 * IntentService worker thread. A failure on one attachment is ignored, so the rest are still
 * processed.
 */
package com.pelrenex.shai.app.attachment;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.operation.RemoveTemporaryAttachmentOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.util.List;

public class RemoveTemporaryAttachmentsService extends IntentService {
	
	private static final String TAG = RemoveTemporaryAttachmentsService.class.getSimpleName();
	
	private static final String EXTRA_ATTACHMENTS = "extra_attachments";
	
	public static final void startService(Context context, List<Attachment> attachments) {
		// The array is sized to the list, so toArray fills it in place rather than allocating
		// another array.
		final Parcelable[] attachmentArray = new Parcelable[attachments.size()];
	
		context.startService(
			new Intent(context, RemoveTemporaryAttachmentsService.class)
				.putExtra(EXTRA_ATTACHMENTS, attachments.toArray(attachmentArray))
		);
	}
	
	public RemoveTemporaryAttachmentsService() {
		super(TAG);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// Intents without extras, or without the attachment array, are skipped silently.
		if (intent != null && intent.getExtras() != null) {
			final Parcelable[] parcelables = intent.getExtras().getParcelableArray(EXTRA_ATTACHMENTS);
			
			if (parcelables != null) {
				Logger.i(TAG, "Removing temporary attachments...");
				final RemoveTemporaryAttachmentOperation operation =
					new RemoveTemporaryAttachmentOperation(getApplicationContext());
				for (final Parcelable parcelable : parcelables) {
					final Attachment attachment = (Attachment) parcelable;
					
					// OperationException is swallowed per item, so one failed removal does not
					// stop the loop.
					try {
						operation.execute(attachment);
					} catch (final OperationException ignore) {
					}
				}
				Logger.i(TAG, "Removing temporary attachments... DONE");
			}
		}
	}
}
