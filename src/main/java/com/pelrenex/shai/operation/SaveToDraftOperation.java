/*
 * Saves a Mail as a server draft. It builds a request map from the HTML-converted body, the
 * subject and the recipients, each with a fixed mail domain appended. On success the returned mail
 * goes to EmailHandler and the method returns true. A non-successful status goes to
 * handleErrorStatusCode and returns false. An IOException returns false, and a null mail returns
 * null. No attachments are sent.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.model.Mail;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.EmailHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.EmailResponse;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.HtmlTextUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class SaveToDraftOperation extends ContentOperation<Mail, Boolean> {

  private static final String TAG = SaveToDraftOperation.class.getSimpleName();

  public SaveToDraftOperation(Context context) {
    super(context);
  }

  @Override
  public Boolean execute(Mail mail) throws OperationException {
    Logger.i(TAG, "Save as draft...");
    if (mail == null) {
      // A null mail returns null rather than false, so a caller can get any of three results:
      // true, false or null.
      return null;
    }
    final ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
    final EmailHandler handler = new EmailHandler(getContext());
    try {
      // The call runs synchronously. The request body is the map built by createRequestItem below.
      final Response<EmailResponse.MailResponse> response = contentService.saveAsDraft(createRequestItem(mail)).execute();
      if (response.isSuccessful()) {
        // Arrays.asList wraps the single MailResponse in a one-element list for the handler.
        handler.handleResponse(Arrays.asList(response.body()));
        return true;
      } else {
        Logger.i(TAG, "Save as draft... FAILED");
        handleErrorStatusCode(response.code(), response.message());
        return false;
      }
    } catch (IOException e) {
      // An I/O failure is logged and turned into false, so callers never get a
      // ConnectivityException from this operation.
      Logger.i(TAG, "Save as draft... FAIL\n%s", e.getMessage());
      return false;
    }
  }

  /**
   * The map holds three keys: body (the result of HtmlTextUtil.toHtml), subject (as-is) and
   * recipients (domain-suffixed). It has no attachment key.
   */
  private HashMap<String, Object> createRequestItem(Mail mail) {
    final HashMap<String, Object> request = new HashMap<>();
    final String body = HtmlTextUtil.toHtml(mail.body);
    request.put("body", body);
    request.put("subject", mail.subject);
    request.put("recipients", appendDomain(mail.recipients));
    return request;
  }

  private List<String> appendDomain(List<String> recipients) {
    // Guava's Lists.transform returns a lazy view. The suffix is added each time an element is
    // read, and mail.recipients itself is never changed. The result has as many entries as the
    // input.
    return Lists.transform(recipients, new Function<String, String>() {
      @Override
      public String apply(String input) {
        return input + "@mail.example";
      }
    });
  }

}
