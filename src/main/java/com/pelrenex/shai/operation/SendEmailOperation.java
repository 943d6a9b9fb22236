/*
 * Sends a composed Mail. Non-local attachments are reused by their ids; local ones are uploaded
 * first, with progress broadcast inside the app. Then the body, subject, domain-suffixed
 * recipients and all attachment ids are posted to sendMail, and the returned mail is given to
 * EmailHandler. It returns true on success and false on a non-successful status or an I/O error. A
 * null mail returns null. The class also holds a dialog fragment that offers to resend a mail
 * through ComposeMailActivity.
 */
package com.pelrenex.shai.operation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.app.email.ComposeMailActivity;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.model.Mail;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.EmailHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.EmailResponse;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.HtmlTextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class SendEmailOperation extends ContentOperation<Mail, Boolean> {

  private static final String TAG = SendEmailOperation.class.getSimpleName();

  public SendEmailOperation(Context context) {
    super(context);
  }

  @Override
  public Boolean execute(Mail mail) throws OperationException {
    Logger.i(TAG, "Sending mail...");
    // A null mail returns null, not false, before any upload or request happens.
    if (mail == null) {
      return null;
    }
    final ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
    final EmailHandler handler = new EmailHandler(getContext());

    try {
      // Attachments are resolved before the send request. uploadAttachments declares only
      // OperationException, so upload failures propagate to the caller and do not reach the
      // IOException catch below.
      List<String> uploadedAttachmentsResIds = uploadAttachments(mail);

      // The attachment ids from the step above are merged into the request map. Then the send runs
      // synchronously.
      final Response<EmailResponse.MailResponse> response = contentService.sendMail(createRequestItem(mail, uploadedAttachmentsResIds)).execute();
      if (response.isSuccessful()) {
        handler.handleResponse(Arrays.asList(response.body()));
        return true;
      } else {
        Logger.i(TAG, "Send mail operation... FAILED");
        handleErrorStatusCode(response.code(), response.message());
        return false;
      }
    } catch (IOException e) {
      Logger.i(TAG, "Send mail operation... FAIL\n%s", e.getMessage());
      return false;
    }
  }

  private HashMap<String, Object> createRequestItem(Mail mail, List<String> uploadedAttachmentsResIds) {
    final HashMap<String, Object> request = new HashMap<>();
    final String body = HtmlTextUtil.toHtml(mail.body);
    request.put("body", body);
    request.put("subject", mail.subject);
    request.put("recipients", appendDomain(mail.recipients));
    // uploadAttachments returns null for a mail with no attachments. The attachmentsIds key is
    // added only when Lists2.isNotEmpty accepts the list, so in that case the key is absent.
    if (Lists2.isNotEmpty(uploadedAttachmentsResIds)) {
      request.put("attachmentsIds", uploadedAttachmentsResIds);
    }
    return request;
  }

  private List<String> appendDomain(List<String> recipients) {
    return Lists.transform(recipients, new Function<String, String>() {
      @Override
      public String apply(String input) {
        return input + "@mail.example";
      }
    });
  }

  /**
   * Returns existing ids first, then the ids from the upload. Example: attachments [A non-local
   * with id "7", B local] give "7" followed by whatever the upload returns for B. It returns null
   * when the mail has no attachments.
   */
  protected List<String> uploadAttachments(Mail mail) throws OperationException {
    List<String> uploadedAttachmentsResIds = null;
    if (Lists2.isNotEmpty(mail.attachments)) {
      // This copy is what removeAll modifies below, so mail.attachments itself stays unchanged.
      List<Attachment> mailAttachments = new ArrayList<>(mail.attachments);
      uploadedAttachmentsResIds = new ArrayList<>();
      // add existing attachments
      final List<Attachment> existingAttachments = getExistingAttachments(mailAttachments);
      uploadedAttachmentsResIds.addAll(Lists.transform(existingAttachments, new Function<Attachment, String>() {
        @Override
        public String apply(Attachment input) {
          return input.id;
        }
      }));
      // upload the missing attachments
      mailAttachments.removeAll(existingAttachments);
      // The two-argument uploadAttachments overload, which is not declared in this class, receives
      // the remaining local attachments and a ProgressListener that broadcasts upload progress.
      uploadedAttachmentsResIds.addAll(uploadAttachments(mailAttachments, new ProgressListener(getContext())));
    }
    return uploadedAttachmentsResIds;
  }

  private List<Attachment> getExistingAttachments(List<Attachment> attachments) {
    // Collections2.filter returns a live view of the source list. Copying it into an ArrayList
    // below fixes the result before removeAll changes that source list.
    Collection<Attachment> existingAttachments = Collections2.filter(attachments, new Predicate<Attachment>() {
      @Override
      public boolean apply(Attachment input) {
        // An attachment whose isLocal() is false counts as existing. It is sent by its id and is
        // not uploaded again.
        return !input.isLocal();
      }
    });
    return new ArrayList<>(existingAttachments);
  }

  /**
   * Turns upload progress callbacks into local broadcasts carrying an int percentage, so any
   * in-app receiver can track a send.
   */
  private static class ProgressListener implements NetworkOperation.OnProgressListener {

    private final LocalBroadcastManager mLocalBroadcastManager;

    private ProgressListener(Context context) {
      mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void onProgress(long sent, long totalSize) {
      // The float division keeps the fraction. For example, 512 sent of 2048 gives 0.25 * 100 =
      // 25. With a totalSize of 0, a sent value of 0 gives NaN, which casts to 0, and a positive
      // sent value gives Integer.MAX_VALUE.
      int progress = (int) ((sent / (float) totalSize) * 100);
      Logger.d(TAG, "Sending progress=%d%%, sent=%d, total=%d", progress, sent, totalSize);
      // LocalBroadcastManager delivers the event only inside this app's process. Receivers match
      // on this action string and read the int "progress" extra.
      Intent event = new Intent("com.pelrenex.shai.ACTION_ITEM_POST")
          .putExtra("progress", progress);
      mLocalBroadcastManager.sendBroadcast(event);
    }
  }

  /**
   * A dialog shown after a failed send. It offers to resend the mail passed to newInstance.
   */
  public static class ResendMailDialogFragment extends DialogFragment {

    public static ResendMailDialogFragment newInstance(Mail mail) {
      ResendMailDialogFragment dailogFragment = new ResendMailDialogFragment();

      Bundle args = new Bundle();
      // The mail travels as a Parcelable in the fragment arguments, so it is still there after
      // Android recreates the fragment.
      args.putParcelable("mail", mail);
      dailogFragment.setArguments(args);

      return dailogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // The mail is read back under the same "mail" key that newInstance wrote.
      final Mail mail = getArguments().getParcelable("mail");
      return new AlertDialog.Builder(getActivity())
          .setTitle("Sending Failed")
          .setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
            // The host activity must be a ComposeMailActivity. Any other host makes this cast
            // throw a ClassCastException when the button is tapped.
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              ((ComposeMailActivity) getActivity()).resendMail(mail);
            }
          })
          .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            // The cancel listener does nothing. AlertDialog dismisses itself when a button is
            // clicked.
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
          })
          .create();
    }
  }
}
