/*
 * Binds rows of a mail query to list items for one folder. The subclass folder name is the only
 * argument of the folder=? selection, and the projection reads mail columns plus the user's
 * account name and image. onBindViewHolder reads these by fixed index and builds the sender line
 * through getSenderField. It also reduces the HTML body to plain text and checks for attachments
 * with a separate query per row.
 */
package com.pelrenex.shai.app.email.adapter;

import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.EmailContract;
import com.pelrenex.shai.network.handlers.EmailHandler;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public abstract class MailsAdapter extends ItemsCursorAdapter {

    /**
     * The indices for the projection array below.
     */
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_TITLE = 1;
    private static final int PROJECTION_INDEX_BODY = 2;
    private static final int PROJECTION_INDEX_SENDER_ID = 3;
    private static final int PROJECTION_INDEX_SENDER_MAIL = 4;
    private static final int PROJECTION_INDEX_IS_READ = 5;
    private static final int PROJECTION_INDEX_FOLDER = 6;
    private static final int PROJECTION_INDEX_DATE = 7;
    private static final int PROJECTION_INDEX_USER_NAME = 8;
    private static final int PROJECTION_INDEX_RECIPIENTS = 9;
    private static final int PROJECTION_INDEX_IMAGE_URL = 10;
    /**
     * The columns are qualified by the mails and users tables, and their order fixes the
     * PROJECTION_INDEX_ constants above; reorder both together or the binder reads the wrong
     * column.
     */
    private static final String[] PROJECTION = new String[]{
            "mails.content_id",
            "mails.subject",
            "mails.body",
            "mails.sender_id",
            "mails.sender_mail",
            "mails.is_read",
            "mails.folder",
            "mails.date",

            "users.account_name",
            "mails.recipients_user_names",
            "users.image_url"
    };

    public MailsAdapter(final Context context) {
        super(context);
    }

    @Override
    public BindingHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.layout_list_item_mail,
                parent,
                false);
        final BindingHolder holder = new BindingHolder(binding.getRoot());
        holder.setBinding(binding);
        // Listeners are copied into each holder when it is created, which is why MailItemsFragment
        // sets the click listener before attaching the adapter.
        holder.setClickedListener(getOnItemClickedListener());
        holder.setLongClickedListener(getOnItemLongClickedListener());
        return holder;
    }

    @Override
    public void onBindViewHolder(final BindingHolder viewHolder, final Cursor cursor, int position) {

        viewHolder.getBinding().setVariable(47, false);

        String imageUrl = cursor.getString(PROJECTION_INDEX_IMAGE_URL);
        // A null or empty image URL falls back to the default user image URI.
        viewHolder.getBinding().setVariable(39, TextUtils2.isNotEmpty(imageUrl) ? imageUrl : Uris.IMAGE_URI_DEFAULT_USER);

        String mailId = cursor.getString(PROJECTION_INDEX_ID);
        String folder = cursor.getString(PROJECTION_INDEX_FOLDER);
        String senderUserName = cursor.getString(PROJECTION_INDEX_USER_NAME);
        String recieptUserNames = cursor.getString(PROJECTION_INDEX_RECIPIENTS);
        String senderField = getSenderField(senderUserName, folder, recieptUserNames);

        viewHolder.getBinding().setVariable(69, senderField);

        // Counts comma-separated names: "A, B, C" gives 3, so "3" is bound and the flag is set,
        // while one name gives 1 and clears the flag.
        int numberOfAdditionalRecipients = senderField.split(", ").length;
        if (numberOfAdditionalRecipients > 1) {
            viewHolder.getBinding().setVariable(63, String.valueOf(numberOfAdditionalRecipients));
            viewHolder.getBinding().setVariable(71, true);
        } else {
            viewHolder.getBinding().setVariable(71, false);
        }
        // True only for adapters that bold unread mail and only for rows whose is_read is 0.
        boolean isInbox = shouldBoldUnreadMails() && cursor.getInt(PROJECTION_INDEX_IS_READ)==0;

        viewHolder.getBinding().setVariable(76, isInbox);
        // Runs an attachment query for every bound row.
        viewHolder.getBinding().setVariable(42, isAttachmentsExists(mailId));
        viewHolder.getBinding().setVariable(23, true);
        viewHolder.getBinding().setVariable(74, cursor.getString(PROJECTION_INDEX_TITLE));

        //strip from html tags
        String body = cursor.getString(PROJECTION_INDEX_BODY);
        // The body is rendered to plain text, cleaned by Jsoup keeping only p, br and a tags, then
        // rendered again, so the preview is plain text with entities decoded.
        Spanned spanned = Html.fromHtml(body);
        String dirty = spanned.toString();
        String clean = Jsoup.clean(dirty, new Whitelist().addTags("p", "br", "a"));
        Spanned cleanSpanned = Html.fromHtml(clean);
        viewHolder.getBinding().setVariable(8, cleanSpanned.toString());

        TextView textBody = (TextView) viewHolder.getBinding().getRoot().findViewById(R.id.edit_text_body);
        textBody.setMovementMethod(LinkMovementMethod.getInstance());

        long dateLong = cursor.getLong(PROJECTION_INDEX_DATE);
        // A date of 0 or below counts as missing and binds null instead of a day-month string.
        Date dateDate = dateLong > 0 ? new Date(dateLong) : null;
        viewHolder.getBinding().setVariable(16, dateDate != null ? DatesUtils.FORMAT_DAY_MONTH.format(dateDate) : null);

        viewHolder.getBinding().executePendingBindings();
    }

    @Override
    public Uri getContentUri() {
        return EmailContract.Mail.CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    public String getSelection() {
        return "folder=?";
    }

    public String[] getSelectionArgs() {
        // The subclass folder is the only argument for the folder=? selection.
        return new String[]{getFolder()};
    }

    @Override
    public String getDefaultSortOrder() {
        return "date DESC";
    }

    public abstract String getFolder();

    public abstract boolean shouldBoldUnreadMails();

    private boolean isAttachmentsExists(String parentId) {
        boolean hasAttachments = false;
        // Only whether any row exists matters; the cursor is closed whenever the query returned
        // one.
        Cursor cursor = getContext().getContentResolver().query(ContentContract.Attachment.CONTENT_URI,
                new String[]{"content_id"},
                "parent_id=?",
                new String[]{parentId}, null);
        if (cursor != null && cursor.moveToFirst()) {
            hasAttachments = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return hasAttachments;
    }

    /**
     * Starts from the recipient list with the current user removed by EmailHandler, then adjusts
     * it per folder.
     */
    public String getSenderField(String senderUserName, String folder, String recieptUserNames) {

        EmailHandler emailHandler = new EmailHandler(getContext());
        String userNames = emailHandler.getRecipientUserNamesWithoutMe(recieptUserNames);
        switch (folder) {
            // For INBOX the sender leads: sender S with other recipients "B, C" gives "S, B, C",
            // and with none it gives just S.
            case "INBOX":
                if (TextUtils.isEmpty(userNames)) {
                    userNames = senderUserName;
                } else {
                    userNames = senderUserName + ", " + userNames;
                }
                int numberOfAdditionalRecipients = userNames.split(", ").length;
                if (numberOfAdditionalRecipients == 1) {
                    userNames = senderUserName;
                }
                break;
            // SENT and DRAFT show only the filtered recipients, which may be empty.
            case "SENT":
            case "DRAFT":
                break;
            case "TRASH":
                if (TextUtils.isEmpty(userNames)) {
                    userNames = senderUserName;
                }
                break;
            // Any other folder throws; a null folder fails at the switch itself with a
            // NullPointerException.
            default:
                throw new IllegalStateException("Folder " + folder + "is not supported");

        }
        return userNames;
    }
}
