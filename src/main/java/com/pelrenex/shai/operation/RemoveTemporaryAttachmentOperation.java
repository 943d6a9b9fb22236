/*
 * Deletes the local file behind a temporary Attachment. A null attachment returns null. A
 * non-temporary attachment, or one whose file does not exist, returns false without deleting
 * anything. Otherwise the method returns the result of File.delete().
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.File;

public class RemoveTemporaryAttachmentOperation extends Operation<Attachment, Boolean> {

  private static final String TAG = RemoveTemporaryAttachmentOperation.class.getSimpleName();

  public RemoveTemporaryAttachmentOperation(Context context) {
    super(context);
  }

  @Override
  public Boolean execute(Attachment attachment) throws OperationException {
    if (attachment == null) {
      return null;
    }
    Logger.i(TAG, "Removing temporary attachment... %s", attachment.path);
    if (!attachment.isTemporary) {
      Logger.i(TAG, "Removing temporary attachment... FAILED NOT TEMPORARY");
      return false;
    }
    File file = new File(attachment.path.getPath());
    if (!file.exists()) {
      Logger.i(TAG, "Removing temporary attachment... FAILED NOT EXIST");
      return false;
    }
    boolean result = file.delete();
    // DONE is logged whatever delete returned. The returned Boolean carries the real outcome.
    Logger.i(TAG, "Removing temporary attachment... DONE");
    return result;
  }
}
