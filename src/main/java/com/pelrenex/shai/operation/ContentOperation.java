/*
 * Network-operation base that adds a shared attachment-upload helper: uploadAttachments runs an
 * UploadAttachmentsOperation with the caller's progress listener and maps the attachments it
 * returns to their ids.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.util.List;

public abstract class ContentOperation<Params, Result> extends NetworkOperation<Params, Result> {
    private static final String TAG = ContentOperation.class.getSimpleName();

    protected ContentOperation(Context context) {
        super(context);
    }

    //region operations

    protected List<String> uploadAttachments(List<Attachment> attachments,
                                             OnProgressListener onProgressListener)
            throws OperationException {
        Logger.i(TAG, "Uploading attachments...");
        try {
            final UploadAttachmentsOperation uploadAttachmentsOperation =
                    new UploadAttachmentsOperation(getContext());
            uploadAttachmentsOperation.setOnProgressListener(onProgressListener);

            // Runs synchronously: execute returns the uploaded attachments, whose id fields become
            // the result.
            final List<Attachment> uploadedAttachments = uploadAttachmentsOperation.execute(
                    new UploadAttachmentsOperation.Params(attachments, null, null));

            Logger.i(TAG, "Uploading attachments... DONE");

            // Lists.transform returns a lazy view, so each read of an element calls apply on the
            // uploaded list again instead of holding a copied list of ids.
            return Lists.transform(uploadedAttachments,
                    new Function<Attachment, String>() {
                        @Override
                        public String apply(Attachment input) {
                            return input.id;
                        }
                    });
        } catch (Exception error) {
            Logger.i(TAG, "Uploading attachments... FAILED\n%s", error);
            // The error is logged and rethrown unchanged; since the try block throws only
            // OperationException as a checked type, Java's precise rethrow keeps the throws clause
            // narrow.
            throw error;
        }
    }

    //endregion

}
