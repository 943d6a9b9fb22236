/*
 * Stores mail data from the server and formats recipient lists in two forms: full addresses joined
 * by "," and user names, the part before "@", joined by ", ". handleResponse(EmailResponse) clears
 * every mail row and every attachment with parent_type "mails". The list overload then converts
 * each mail, collecting its sender as a user row and its attachments, and bulk inserts users,
 * attachments and mails. getRecipientUserNamesWithoutMe splits the ", " form, drops the account
 * name read from the profile table, and rejoins the rest.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.EmailContract;
import com.pelrenex.shai.network.service.results.EmailResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmailHandler extends ContentHandler {

    private static final String[] PROJECTION_PROFILE = new String[]{
            "account_name"
    };

    private static final int PROJECTION_INDEX_PROFILE_ACCOUNT_NAME = 0;

    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(
            EmailContract.Mail.CONTENT_URI, false);

    private final ContentResolver mContentResolver;

    public EmailHandler(final Context context) {
        super(context);
        mContentResolver = getContext().getContentResolver();
    }

    public void handleResponse(EmailResponse result) {
        // Full replace: the silent deletes run even when the response has no mails, leaving no
        // mail rows or mail attachments.
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS, SELECTION_ATTACHMENTS_DELETE,
                new String[]{"mails"});

        List<EmailResponse.MailResponse> results = result.mails;

        if (Lists2.isNotEmpty(results)) {
            handleResponse(results);
        }
    }

    public String createRequestItem(List<String> recipients) {
        String recipientsString = "";
        for (String recipient : recipients) {
            recipientsString = recipientsString.concat(recipient).concat(",");
        }
        recipientsString = recipientsString.substring(0, recipientsString.length() - 1);
        return recipientsString;
    }

    public String getRecipientUserNamesWithoutMe(String recipientsString) {
        // Splits on ", " to match the format written by formatRecipientUserNames and
        // getRecipientString.
        String[] recipientsArray = recipientsString.split(", ");
        List<String> recipients = Arrays.asList(recipientsArray);
        // Arrays.asList is fixed-size, so it is copied into an ArrayList before an element is
        // removed.
        recipients = removeMeFromRecipients(new ArrayList<>(recipients));
        return getRecipientString(recipients);
    }

    public void handleResponse(List<EmailResponse.MailResponse> results) {
        List<ContentValues> attachments = new ArrayList<>();
        Set<ContentValues> creators = new HashSet<>();
        List<ContentValues> list = new ArrayList<>();

        for (EmailResponse.MailResponse result : results) {
            String contentId = result.id;
            String creatorId = result.sender.id;

            creators.add(getUserValues(result.sender));
            attachments.addAll(getAttachmentsValues(result.attachments, contentId,
                    "mails"));
            // Each mail gets sync_status 1, both recipient forms, and "(No Subject)" when the
            // subject is null or empty; result.sender must be non-null.
            ContentValuesBuilder builder = new ContentValuesBuilder()
                    .put("content_id", result.id)
                    .put("sync_status", 1)
                    .put("body", result.body)
                    .put("recipients", formatRecipients(result.recipients))
                    .put("recipients_user_names", formatRecipientUserNames(result.recipients))
                    .put("date", result.date)
                    .put("folder", result.folder)
                    .put("is_read", result.read)
                    .put("sender_mail", result.senderMail)
                    .put("sender_id", creatorId)
                    .put("subject", TextUtils2.isNotEmpty(result.subject)
                            ? result.subject
                            : "(No Subject)");
            list.add(builder.build());
        }

        mContentResolver.bulkInsert(CONTENT_URI_USERS_NO_FORCE_REPLACE,
                creators.toArray(new ContentValues[creators.size()]));

        mContentResolver.bulkInsert(ContentContract.Attachment.CONTENT_URI,
                attachments.toArray(new ContentValues[attachments.size()]));

        mContentResolver.bulkInsert(EmailContract.Mail.CONTENT_URI,
                list.toArray(new ContentValues[list.size()]));
    }

    private String formatRecipients(List<String> recipients) {
        String recipientsString = "";
        for (String recipient : recipients) {
            recipientsString = recipientsString.concat(recipient + ",");
        }

        if (Lists2.isNotEmpty(recipients) && TextUtils2.isNotEmpty(recipientsString)) {
            recipientsString = recipientsString.substring(0, recipientsString.length() - 1);
        }
        return recipientsString;
    }

    private String getRecipientString(List<String> recipients) {
        String recipientString = "";
        for (String participantName : recipients) {
            recipientString = recipientString.concat(participantName).concat(", ");
        }

        // Drops the two-character ", " suffix; an empty list keeps the empty string.
        if (TextUtils2.isNotEmpty(recipientString)) {
            recipientString = recipientString.substring(0, recipientString.length() - 2);
        }
        return recipientString;
    }

    private ArrayList<String> removeMeFromRecipients(ArrayList<String> recipients) {
        final ContentResolver contentResolver = getContext().getContentResolver();
        Cursor cursor = contentResolver.query(ContentContract.Profile.CONTENT_URI,
                PROJECTION_PROFILE, null, null, null);
        // Only the first profile row is used; a null or empty cursor leaves the list unchanged.
        if (cursor != null && cursor.moveToFirst()) {
            String myAccountName = cursor.getString(PROJECTION_INDEX_PROFILE_ACCOUNT_NAME);
            // ArrayList.remove(Object) removes only the first equal entry, e.g. ["ann", "me",
            // "bob"] with account "me" gives ["ann", "bob"].
            recipients.remove(myAccountName);
        }

        if (cursor != null) {
            cursor.close();
        }
        return recipients;
    }

    private String formatRecipientUserNames(List<String> recipients) {
        String recipientUserNames = "";

        if (Lists2.isNotEmpty(recipients)) {
            for (String recipient : recipients) {
                String[] parts = recipient.split("@");
                recipientUserNames = recipientUserNames.concat(parts[0]).concat(", ");
            }
            recipientUserNames = recipientUserNames.substring(0, recipientUserNames.length() - 2);
        }
        return recipientUserNames;
    }
}
