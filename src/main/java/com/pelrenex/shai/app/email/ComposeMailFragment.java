/*
 * Builds the compose screen for a community mail: the intent action picks how the form is
 * prefilled from the row at the intent's data URI, and the send action turns the form into a Mail
 * for a background service. Prefilling runs as chains of AsyncTasks, each querying the content
 * resolver off the main thread and starting the next step in onPostExecute, so recipients are
 * added first, then subject and body, then attachments. The recipient tokens and the suggestion
 * adapter share mSelectedRecipients, the account names that the token callbacks keep current and
 * that createMail sends. A cursor loader supplies the member suggestions and needs mProfileId,
 * which is read first in onActivityCreated. showDraftDialog offers to save or discard the text as
 * a draft.
 */
package com.pelrenex.shai.app.email;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrenex.core.utils.Drawables;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.email.chips.ContactsCompletionView;
import com.pelrenex.shai.app.email.chips.Recipient;
import com.pelrenex.shai.app.email.chips.TokenCompleteTextView;
import com.pelrenex.shai.app.email.service.DeleteMailService;
import com.pelrenex.shai.app.email.service.SaveAsDraftService;
import com.pelrenex.shai.app.email.service.SendMailService;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.DataProviderHandler;
import com.pelrenex.shai.databinding.FragmentComposeMailBinding;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.model.Mail;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.utils.HtmlTextUtil;
import com.pelrenex.shai.utils.database.SqlParseUtil;
import com.pelrenex.shai.widget.PickAttachmentsFragment;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * Fragment to handle the send mail message action, to the users on this community.
 */
public class ComposeMailFragment extends ContentFragment implements TokenCompleteTextView.TokenListener<Recipient> {
    private static final String TAG = ComposeMailFragment.class.getSimpleName();

    /**
     * Generated binding for fragment_compose_mail, set in onCreateView; the content tasks and
     * createMail read its fields, so they must run after the view exists.
     */
    private FragmentComposeMailBinding mBinding;

    /**
     * Columns read for each member row, both by the suggestion loader and by addUserNames; the
     * PROJECTION_INDEX_* constants below are positions in this array, so reordering it means
     * changing them too.
     */
    private static final String[] PROJECTION_MEMBER = {
            "users.content_id",
            "users.account_name",
            "users.image_url",
            "users.full_name",
            "users.label"
    };

    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_ACCOUNT_NAME = 1;
    private static final int PROJECTION_INDEX_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_FULL_NAME = 3;
    private static final int PROJECTION_INDEX_LABEL = 4;

    /**
     * Sender columns queried against mUri: the member columns without content_id, so each SENDER
     * index is one lower than its member counterpart, for example full_name is 2 here and 3 there.
     */
    private static final String[] PROJECTION_SENDER = {
            "users.account_name",
            "users.image_url",
            "users.full_name",
            "users.label"
    };

    private static final int PROJECTION_INDEX_SENDER_ACCOUNT_NAME = 0;
    private static final int PROJECTION_INDEX_SENDER_IMAGE_URL = 1;
    private static final int PROJECTION_INDEX_SENDER_FULL_NAME = 2;
    private static final int PROJECTION_INDEX_SENDER_LABEL = 3;
    /**
     * Prefixes joined directly to the stored subject: a mail titled Meeting becomes RE: Meeting on
     * reply, reply-all and reply to a sent mail, or Fwd: Meeting on forward.
     */
    private static final String SUBJECT_PREFIX_REPLY = "RE: ";
    private static final String SUBJECT_PREFIX_FORWARD = "Fwd: ";

    /**
     * The only loader id this fragment creates; MemberLoaderCallbacks throws for any other id.
     */
    private static final int LOADER_ID_MEMBERS = 0;

    /**
     * content_id of the signed-in profile, read synchronously in onActivityCreated; it stays null
     * when the profile query returns no row, and it is the selection argument that keeps the user
     * out of the suggestions.
     */
    private String mProfileId;

    private ContactsCompletionView mCompletionView;
    private RecipientsAdapter mAdapter;
    /**
     * Account names of the current recipient tokens. The same list object goes to
     * RecipientsAdapter, which hides suggestions already in it, and into each Mail built by
     * createMail; nothing prevents duplicates.
     */
    private final List<String> mSelectedRecipients = new ArrayList<>();

    /**
     * Created with the fragment so the loader manager can call it as soon as initLoader runs in
     * onActivityCreated.
     */
    private MemberLoaderCallbacks mMemberLoaderCallbacks = new MemberLoaderCallbacks();

    /**
     * Data URI of the launching intent. Every prefill task queries it, so it names a mail row or,
     * for email_member_view, a row with sender columns; its last path segment serves as the mail
     * id for attachments and draft deletion.
     */
    private Uri mUri;

    /**
     * Child fragment that owns the attachment list; it receives the activity results it supports
     * and is read by createMail and sendMail.
     */
    private PickAttachmentsFragment mPickAttachmentsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which adds the send action.
        setHasOptionsMenu(true);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_compose_mail, container, false);
        View rootView = mBinding.getRoot();

        mCompletionView = (ContactsCompletionView) rootView.findViewById(R.id.searchView);
        // Looked up by id through the child fragment manager after inflation; later calls on it
        // assume it was found.
        mPickAttachmentsFragment = (PickAttachmentsFragment) getChildFragmentManager().findFragmentById(R.id.fragment_pick_attachments);

        // Token additions and removals call back into onTokenAdded and onTokenRemoved, which keep
        // mSelectedRecipients in step with the visible tokens.
        mCompletionView.setTokenListener(this);
        mCompletionView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);

        // The adapter starts empty and the member loader fills it through setRecipients. Passing
        // mSelectedRecipients lets its filter leave out people already chosen.
        mAdapter = new RecipientsAdapter(getContext(), new ArrayList<Recipient>(), mSelectedRecipients);
        mCompletionView.setAdapter(mAdapter);

        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before the action switch below, because every prefill method queries mUri from its
        // background task.
        mUri = getActivity().getIntent().getData();

        // Synchronous query on the main thread, done before initLoader at the end of this method
        // so onCreateLoader already has the profile id for its selection argument.
        Cursor cursor = getActivity().getContentResolver().query(ContentContract.Profile.CONTENT_URI, new String[]{"content_id"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            mProfileId = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        Intent intent = getActivity().getIntent();
        // Without a data URI nothing is prefilled and only the member suggestions load. Reply-all
        // and draft share one path, which branches on the action again later.
        if (intent != null && intent.getData() != null) {
            switch (intent.getAction()) {
                case "email_member_view":
                    prepareMailForMember();
                    break;
                case "email_reply":
                    prepareMailForReply();
                    break;
                case "email_reply_all":
                    prepareMailForReplyAllOrDraft();
                    break;
                case "email_forward":
                    prepareMailForForward();
                    break;
                case "email_draft":
                    prepareMailForReplyAllOrDraft();
                    break;
            }
        }

        // Started after the prefill tasks are queued; the two run independently, so suggestions
        // may arrive before or after the prefilled tokens.
        getLoaderManager().initLoader(LOADER_ID_MEMBERS, null, mMemberLoaderCallbacks);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "on activity's result: requestCode=%d, resultCode=%d, data=%s", requestCode, resultCode, data);
        // Request codes the attachment picker recognises are forwarded to it; all others go to the
        // superclass.
        if (mPickAttachmentsFragment.isActivityResultSupported(requestCode)) {
            mPickAttachmentsFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_mail_compose, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled for the two items matched here; any other item reports whatever the
        // superclass returns.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_send:
                // Sending goes through recipient validation and the empty-subject prompt rather
                // than straight to sendMail.
                sendMailWrapper();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onTokenAdded(Recipient recipient) {
        // Keyed by account name rather than display name, because keepObject and the Mail
        // recipients compare account names.
        mSelectedRecipients.add(recipient.getUserName());
        Logger.d(TAG, "%s added", recipient.getName());
    }

    @Override
    public void onTokenRemoved(Recipient recipient) {
        // List.remove with a String drops only the first equal entry, so one removal matches one
        // earlier addition.
        mSelectedRecipients.remove(recipient.getUserName());
        Logger.d(TAG, "%s removed", recipient.getName());
    }

    /**
     * A reply resolves its recipients from the mail's folder: GetMailFolderTask chooses between
     * the original recipients of a SENT mail and the sender of any other mail.
     */
    private void prepareMailForReply() {
        new GetMailFolderTask().execute();
    }

    /**
     * Shared by reply-all and draft editing. The background step reads the sender; onPostExecute
     * then reads the folder on the main thread and decides whether the sender becomes a token
     * before the recipient chain in addMailRecipientsWrapper runs.
     */
    private void prepareMailForReplyAllOrDraft() {

        new AsyncTask<Void, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor cursor = getActivity().getContentResolver().query(mUri, PROJECTION_SENDER, null, null, null);

                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                super.onPostExecute(cursor);

                String folder = "";
                String action = getActivity().getIntent().getAction();

                Cursor cursorFolder = getActivity().getContentResolver().query(mUri, new String[]{"folder"}, null, null, null);

                if (cursorFolder != null && cursorFolder.moveToFirst()) {
                    folder = cursorFolder.getString(0);
                }
                if (cursorFolder != null) {
                    cursorFolder.close();
                }

                // Only reply-all on a mail outside SENT adds the sender, so a draft's recipients
                // come only from its recipients column. When the folder query returns no row,
                // folder stays empty and so counts as not SENT.
                if (action.equals("email_reply_all") && !folder.equals("SENT")) {
                    Recipient recipient = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        recipient = new Recipient(cursor.getString(PROJECTION_INDEX_SENDER_FULL_NAME),
                                cursor.getString(PROJECTION_INDEX_SENDER_ACCOUNT_NAME),
                                cursor.getString(PROJECTION_INDEX_SENDER_IMAGE_URL),
                                cursor.getString(PROJECTION_INDEX_SENDER_LABEL));
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    mCompletionView.addObject(recipient);

                }

                // Runs for both actions and for both folder outcomes; it adds the listed
                // recipients, then fills the subject and body.
                addMailRecipientsWrapper();
            }
        }.execute();
    }

    /**
     * Forward skips every recipient step and goes straight to the content with the Fwd: prefix, so
     * recipients are chosen by hand; attachments follow from SetMailContentTask.
     */
    private void prepareMailForForward() {
        ComposeMailFragment.SetMailContentTask setMailContentTask = new ComposeMailFragment.SetMailContentTask(SUBJECT_PREFIX_FORWARD);
        setMailContentTask.execute();
    }

    /**
     * Member view path: the row at mUri supplies sender columns and becomes the only prefilled
     * token. Subject, body and attachments are left empty here.
     */
    private void prepareMailForMember() {

        new AsyncTask<Void, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor cursor = getActivity().getContentResolver().query(mUri, PROJECTION_SENDER, null, null, null);

                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                super.onPostExecute(cursor);

                Recipient recipient = null;
                if (cursor != null && cursor.moveToFirst()) {
                    recipient = new Recipient(cursor.getString(PROJECTION_INDEX_SENDER_FULL_NAME),
                            cursor.getString(PROJECTION_INDEX_SENDER_ACCOUNT_NAME),
                            cursor.getString(PROJECTION_INDEX_SENDER_IMAGE_URL),
                            cursor.getString(PROJECTION_INDEX_SENDER_LABEL));
                }

                if (cursor != null) {
                    cursor.close();
                }

                mCompletionView.addObject(recipient);
            }
        }.execute();
    }

    /**
     * Builds the quoted header as HTML ahead of the original body. The date is createdAt formatted
     * by DatesUtils.VIEW_FORMAT_DATE_MAIL, the sender name sits in double quotes, and two
     * HtmlTextUtil.addLine() results separate header and body. The escaped br turns into literal
     * angle-bracket text after the first Html.fromHtml in SetMailContentTask, which Jsoup.clean
     * then parses as markup.
     */
    private String appendMetaData(String body, long createdAt, String senderFullName, String senderMail) {
        String bodyAndLabel =
                "On " + DatesUtils.VIEW_FORMAT_DATE_MAIL.format(createdAt)
                        + ", \"" + senderFullName + "\"&lt;br&gt;" + senderMail
                        + " wrote:"
                        + HtmlTextUtil.addLine()
                        + HtmlTextUtil.addLine();
        bodyAndLabel += body;

        return bodyAndLabel;
    }

    /**
     * First step of a plain reply. A SENT mail goes through the original recipients chain; any
     * other folder makes the sender the recipient. When the URI yields no row, neither branch runs
     * and nothing is prefilled.
     */
    private class GetMailFolderTask extends AsyncTask<Void, Void, Cursor> {

        private final String[] PROJECTION_FOLDER = {
                "folder"};

        private static final int PROJECTION_INDEX_FOLDER = 0;

        @Override
        protected Cursor doInBackground(Void... params) {
            Cursor cursor = getActivity().getContentResolver().query(mUri, PROJECTION_FOLDER, null, null, null);

            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);

            if (cursor != null && cursor.moveToFirst()) {

                String mailFolder = cursor.getString(PROJECTION_INDEX_FOLDER);

                if (mailFolder.equals("SENT")) {
                    addMailRecipientsWrapper();
                } else {
                    new GetSenderInformationTask().execute();
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reply to a mail from any folder other than SENT: the sender becomes the one token, then
     * SetMailContentTask fills the RE: subject and quoted body and in turn loads the attachments.
     */
    private class GetSenderInformationTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected Cursor doInBackground(Void... params) {
            Cursor cursor = getActivity().getContentResolver().query(mUri, PROJECTION_SENDER, null, null, null);

            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);

            Recipient recipient = null;

            if (cursor != null && cursor.moveToFirst()) {
                recipient = new Recipient(cursor.getString(PROJECTION_INDEX_SENDER_FULL_NAME),
                        cursor.getString(PROJECTION_INDEX_SENDER_ACCOUNT_NAME),
                        cursor.getString(PROJECTION_INDEX_SENDER_IMAGE_URL),
                        cursor.getString(PROJECTION_INDEX_SENDER_LABEL));
            }

            if (cursor != null) {
                cursor.close();
            }

            mCompletionView.addObject(recipient);

            SetMailContentTask setMailContentTask = new SetMailContentTask(SUBJECT_PREFIX_REPLY);
            setMailContentTask.execute();
        }
    }

    /**
     * Fills the subject with the given prefix and the quoted body from the mail at mUri, then
     * starts SetMailAttachmentsTask whether or not a row was found. It is reached from forward,
     * from the plain reply and from the non-draft end of addUserNames.
     */
    private class SetMailContentTask extends AsyncTask<Void, Void, Cursor> {

        private String mSubjectPrefix;

        public SetMailContentTask(String subjectPrefix) {
            mSubjectPrefix = subjectPrefix;
        }

        /**
         * Mixes mails and users columns in one query on mUri; the index constants below follow
         * this order.
         */
        String[] PROJECTION = {
                "mails.subject",
                "mails.body",
                "mails.date",
                "users.full_name",
                "mails.sender_mail"
        };

        private static final int PROJECTION_INDEX_SUBJECT = 0;
        private static final int PROJECTION_INDEX_BODY = 1;
        private static final int PROJECTION_INDEX_CREATED_AT = 2;
        private static final int PROJECTION_INDEX_SENDER_FULL_NAME = 3;
        private static final int PROJECTION_INDEX_SENDER_MAIL = 4;

        @Override
        protected Cursor doInBackground(Void... params) {
            Cursor cursor = getContext().getContentResolver().query(mUri, PROJECTION, null, null, null);

            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);

            if (cursor != null && cursor.moveToFirst()) {
                String subject = cursor.getString(PROJECTION_INDEX_SUBJECT);
                String body = cursor.getString(PROJECTION_INDEX_BODY);
                LinksHandler linksHandler = new LinksHandler(getContext());

                mBinding.editTextSubject.setText(mSubjectPrefix + subject);
                Spanned spanText;

                // Header and body are joined as HTML, turned into styled text and flattened back
                // to a string, then cleaned down to p, br and a with href before display; the same
                // cleaned string goes to LinksHandler.
                spanText = Html.fromHtml(appendMetaData(body,
                        cursor.getLong(PROJECTION_INDEX_CREATED_AT),
                        cursor.getString(PROJECTION_INDEX_SENDER_FULL_NAME),
                        cursor.getString(PROJECTION_INDEX_SENDER_MAIL)));

                String safeText = Jsoup.clean(spanText.toString(), new Whitelist().addTags("p", "br", "a")
                        .addAttributes("a", "href"));

                mBinding.editTextBodyReceived.setText(Html.fromHtml(safeText));
                // Marks in the binding that a quoted body is present; createMail appends
                // editTextBodyReceived whenever it holds text.
                mBinding.setBodyReceived(true);

                // Puts the cursor in the new message field so typing does not start in the quoted
                // text.
                mBinding.editTextBody.requestFocus();

                linksHandler.setTextViewHTML(mBinding.editTextBodyReceived, safeText);
                Linkify.addLinks(mBinding.editTextBodyReceived, Linkify.ALL);
            }

            if (cursor != null) {
                cursor.close();
            }

            new SetMailAttachmentsTask().execute();
        }
    }

    /**
     * Loads the attachments of the mail at mUri off the main thread, using the URI's last path
     * segment as the id in the mails table, and hands them to the picker.
     */
    private class SetMailAttachmentsTask extends AsyncTask<Void, Void, List<Attachment>> {

        SetMailAttachmentsTask() {
        }

        @Override
        protected List<Attachment> doInBackground(Void... params) {

            DataProviderHandler dataProviderHandler = new DataProviderHandler(getContext());
            List<Attachment> attachments = dataProviderHandler.getAttachments(mUri.getLastPathSegment(),
                    "mails");

            return attachments;
        }

        @Override
        protected void onPostExecute(List<Attachment> attachments) {
            super.onPostExecute(attachments);
            mPickAttachmentsFragment.setAttachments(attachments);
        }
    }

    /**
     * Middle step of the recipient chain. recipients_user_names is one string joined by comma and
     * space; for example u1, u2, self with myUserName self gives [u1, u2]. Only the first equal
     * name is removed, and a missing row leaves an empty list that is still passed on.
     */
    private void addMailRecipients(final String myUserName) {

        new AsyncTask<Void, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor cursor = getContext().getContentResolver().query(mUri,
                        new String[]{"recipients_user_names"}, null, null, null);

                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                super.onPostExecute(cursor);

                List<String> userNames = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()) {

                    String[] recipients = cursor.getString(0).split(", ");
                    userNames = new ArrayList<String>(Arrays.asList(recipients));

                    // A null or empty own name, as when no profile row exists, skips the removal
                    // so every listed name stays.
                    if (TextUtils2.isNotEmpty(myUserName)) {
                        userNames.remove(myUserName);
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }

                addUserNames(userNames);
            }
        }.execute();
    }

    /**
     * Starts the recipient chain: reads the user's own account name from the profile so it can be
     * left out of the reply recipients, then passes it, possibly null, to addMailRecipients.
     */
    private void addMailRecipientsWrapper() {

        new AsyncTask<Void, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor cursor = getContext().getContentResolver().query(ContentContract.Profile.CONTENT_URI,
                        new String[]{"account_name"}, null, null, null);

                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                super.onPostExecute(cursor);

                String myUserName = null;
                if (cursor != null && cursor.moveToFirst()) {
                    myUserName = cursor.getString(0);
                }

                if (cursor != null) {
                    cursor.close();
                }

                addMailRecipients(myUserName);
            }
        }.execute();
    }

    /**
     * Turns account names into tokens by reading their user rows, then fills the content. The
     * names go into the IN clause through SqlParseUtil and also serve as the selection arguments;
     * tokens follow the order of the returned rows, and names with no user row add no token.
     */
    private void addUserNames(final List<String> userNames) {

        new AsyncTask<Void, Void, Cursor>() {

            @Override
            protected Cursor doInBackground(Void... params) {
                String selection = "account_name " +
                        "IN (" + SqlParseUtil.toSqlValuesString(userNames) + ")";
                Cursor cursor = getActivity()
                        .getContentResolver()
                        .query(
                                ContentContract.User.CONTENT_URI,
                                PROJECTION_MEMBER,
                                selection,
                                userNames.toArray(new String[0]),
                                null
                        );

                return cursor;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                super.onPostExecute(cursor);

                Recipient recipient;
                while (cursor != null && cursor.moveToNext()) {
                    recipient = new Recipient(cursor.getString(PROJECTION_INDEX_FULL_NAME),
                            cursor.getString(PROJECTION_INDEX_ACCOUNT_NAME),
                            cursor.getString(PROJECTION_INDEX_IMAGE_URL),
                            cursor.getString(PROJECTION_INDEX_LABEL));
                    mCompletionView.addObject(recipient);
                }

                if (cursor != null) {
                    cursor.close();
                }

                // End of the chain: a draft keeps its own subject and body without a prefix, while
                // reply-all and reply to a SENT mail get the RE: prefix and the quoted original.
                String action = getActivity().getIntent().getAction();
                if (action.equals("email_draft")) {
                    SetDraftContentTask setDraftContentTask = new SetDraftContentTask();
                    setDraftContentTask.execute();
                } else {
                    SetMailContentTask setMailContentTask = new SetMailContentTask(SUBJECT_PREFIX_REPLY);
                    setMailContentTask.execute();
                }
            }
        }.execute();
    }

    /**
     * Restores a draft into the editable fields: the stored subject as is, and the body, cleaned
     * the same way as quoted mail, into editTextBody so it can be changed and sent. No quoted
     * header is added, and attachments load afterwards as for a reply.
     */
    private class SetDraftContentTask extends AsyncTask<Void, Void, Cursor> {

        String[] PROJECTION = {
                "mails.subject",
                "mails.body"
        };

        private static final int PROJECTION_INDEX_SUBJECT = 0;
        private static final int PROJECTION_INDEX_BODY = 1;

        @Override
        protected Cursor doInBackground(Void... params) {
            Cursor cursor = getContext().getContentResolver().query(mUri, PROJECTION, null, null, null);

            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);

            if (cursor != null && cursor.moveToFirst()) {
                String subject = cursor.getString(PROJECTION_INDEX_SUBJECT);
                String body = cursor.getString(PROJECTION_INDEX_BODY);
                LinksHandler linksHandler = new LinksHandler(getContext());

                mBinding.editTextSubject.setText(subject);
                Spanned spanText;

                spanText = Html.fromHtml(body);
                String safeText = Jsoup.clean(spanText.toString(), new Whitelist().addTags("p", "br", "a")
                        .addAttributes("a", "href"));
                mBinding.editTextBody.requestFocus();
                mBinding.editTextBody.setText(Html.fromHtml(safeText));

                linksHandler.setTextViewHTML(mBinding.editTextBody, safeText);
                Linkify.addLinks(mBinding.editTextBody, Linkify.ALL);
                mBinding.editTextBody.setTextIsSelectable(true);
                mBinding.editTextBody.setRawInputType(InputType.TYPE_CLASS_TEXT);
            }

            if (cursor != null) {
                cursor.close();
            }

            new SetMailAttachmentsTask().execute();
        }

    }

    /**
     * A missing recipient stops here with a toast. An empty subject asks first, and only the
     * dialog's yes button then sends.
     */
    private void sendMailWrapper() {

        if (isEmailValid()) {
            Mail mail = createMail();
            if (TextUtils.isEmpty(mail.subject)) {
                showNoSubjectDialog(mail);
            } else {
                sendMail(mail);
            }
        }
    }

    /**
     * Collects the form into a Mail. A quoted body follows the new text after a blank line: new
     * text Thanks and quoted text Hi give Thanks, two newlines, Hi. Both come from
     * getText().toString(), so formatting and links go out as plain text.
     */
    private Mail createMail() {
        String originalMailBody = mBinding.editTextBodyReceived.getText().toString();
        String thisMailBody = mBinding.editTextBody.getText().toString();
        String bodyText = TextUtils.isEmpty(originalMailBody) ? thisMailBody : thisMailBody + "\n\n" + originalMailBody;

        String subject = mBinding.editTextSubject.getText().toString();
        List<Attachment> attachments = mPickAttachmentsFragment.getAttachments();
        // Recipients are the account names collected by the token callbacks, not the visible token
        // text.
        Mail mail = new Mail(subject, bodyText, mSelectedRecipients, attachments);
        return mail;
    }

    /**
     * Marks the picker as submitting, hands the mail to SendMailService, deletes the opened draft
     * by the id in the data URI's last segment when editing one, and closes the activity.
     */
    private void sendMail(Mail mail) {
        mPickAttachmentsFragment.setIsSubmittingItem(true);

        SendMailService.startService(getContext(), mail);

        if (getActivity().getIntent().getAction().equals("email_draft")) {
            String mailId = getActivity().getIntent().getData().getLastPathSegment();
            DeleteMailService.startService(getContext(), mailId);
        }

        getActivity().finish();
    }

    /**
     * Checks only that at least one recipient token exists; subject and body may be empty.
     */
    private boolean isEmailValid() {

        boolean isEmailValid = true;

        if (Lists2.isEmpty(mSelectedRecipients)) {
            Toast.makeText(getContext(), R.string.email_no_recipients_message, Toast.LENGTH_SHORT).show();

            isEmailValid = false;
        }

        return isEmailValid;
    }

    /**
     * Leave dialog. Keeping saves a new draft only when the screen did not open one; no save call
     * is made for an opened draft. Discarding deletes an opened draft and does nothing else for
     * new mail. Both buttons finish the activity.
     */
    public void showDraftDialog() {
        final String action = getActivity().getIntent().getAction();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getString(R.string.email_draft_dialog_title));
        alertDialogBuilder.setMessage(getString(R.string.email_draft_dialog_message))
                .setPositiveButton(R.string.email_draft_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (!action.equals("email_draft")) {
                            Mail mail = createMail();
                            SaveAsDraftService.startService(getContext(), mail);
                        }

                        getActivity().finish();

                    }

                })
                .setNegativeButton(R.string.email_draft_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (action.equals("email_draft")) {

                            String mailId = getActivity().getIntent().getData().getLastPathSegment();
                            DeleteMailService.startService(getContext(), mailId);
                        }
                        getActivity().finish();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Confirms sending without a subject: yes sends the mail already built, and no dismisses the
     * dialog and leaves the form unchanged.
     */
    public void showNoSubjectDialog(final Mail mail) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getString(R.string.email_no_subject_title));
        alertDialogBuilder.setMessage(getString(R.string.email_no_subject_message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sendMail(mail);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Supplies member suggestions: every member except the signed-in profile, ordered by community
     * then label, replacing the adapter's list on each delivery.
     */
    private class MemberLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            switch (id) {
                case LOADER_ID_MEMBERS:

                    // Paired with the showContent calls in onLoadFinished.
                    showLoadingIndicator();

                    return new CursorLoader(
                            getContext(),
                            ContentContract.User.CONTENT_URI,
                            PROJECTION_MEMBER,
                            "users_members.is_member=1 AND users.content_id!=?",
                            new String[]{mProfileId},
                            "community ASC, label ASC"
                    );

                default:
                    throw new UnsupportedOperationException(String.format("Unsupported loader for id: %d", id));
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // Results that arrive while the activity is finishing are ignored. An empty result
            // clears the suggestions, and the content is shown either way.
            if (!getActivity().isFinishing()) {

                if (data != null && data.getCount() > 0) {
                    mAdapter.setRecipients(transform(data));
                    showContent();
                } else {
                    mAdapter.setRecipients(null);
                    showContent();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    /**
     * Copies each cursor row into a Recipient, in the member projection's column order. Each
     * position is the current list size, so for a three-row cursor the loop reads rows 0, 1 and 2
     * and stops when moveToPosition(3) returns false.
     */
    private List<Recipient> transform(Cursor data) {
        List<Recipient> dataList = new ArrayList<>();

        // The loader hands the same cursor again after a rotation, read to its end.
        while (data != null && data.moveToPosition(dataList.size())) {
            String name = data.getString(PROJECTION_INDEX_FULL_NAME);
            String userName = data.getString(PROJECTION_INDEX_ACCOUNT_NAME);
            String imageUrl = data.getString(PROJECTION_INDEX_IMAGE_URL);
            String label = data.getString(PROJECTION_INDEX_LABEL);

            dataList.add(new Recipient(name, userName, imageUrl, label));
        }
        return dataList;
    }

    /**
     * Suggestion adapter for the recipient field. mRecipients is the same list given to the
     * superclass, so setRecipients changes the adapter's data in place; mSelectedRecipients is the
     * fragment's list, read on each filter pass.
     */
    private static class RecipientsAdapter extends FilteredArrayAdapter<Recipient> {
        private static final int sLayoutRes = R.layout.layout_email_recipient_suggestion;

        private final LayoutInflater mLayoutInflater;
        private final List<Recipient> mRecipients;
        private final List<String> mSelectedRecipients;

        public RecipientsAdapter(Context context, List<Recipient> dataList, List<String> selectedRecipients) {
            super(context, sLayoutRes, dataList);
            mLayoutInflater = LayoutInflater.from(context);
            mRecipients = dataList;
            mSelectedRecipients = selectedRecipients;
        }


        /**
         * Recycles rows through a ViewHolder kept in the view tag. Each row shows the label, while
         * the filter matches on getName, and loads the member image with a default account icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = mLayoutInflater.inflate(sLayoutRes, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.textName = (TextView) convertView.findViewById(R.id.text_name);
                viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_user);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Recipient recipient = getItem(position);
            viewHolder.textName.setText(recipient.getLabel());
            ImageViewBindingAdapter.loadImage(viewHolder.imageIcon, recipient.getImageUrl(), true,
                    Drawables.getDrawable(viewHolder.imageIcon.getContext(),
                            R.drawable.ic_account_circle_white_36dp));

            return convertView;
        }

        /**
         * Case-insensitive substring match, so the mask Jo matches any name containing jo
         * anywhere. Rows with an empty name never match, and anyone whose account name is already
         * a token is left out, so a person is not suggested twice.
         */
        @Override
        protected boolean keepObject(Recipient recipient, String mask) {
            mask = mask.toLowerCase();
            return TextUtils2.isNotEmpty(recipient.getName())
                    && recipient.getName().toLowerCase().contains(mask)
                    && !mSelectedRecipients.contains(recipient.getUserName());
        }

        /**
         * Null and empty lists both leave the adapter empty, and notifyDataSetChanged runs in
         * every case.
         */
        public void setRecipients(List<Recipient> recipients) {
            mRecipients.clear();
            if (Lists2.isNotEmpty(recipients)) {
                mRecipients.addAll(recipients);
            }

            notifyDataSetChanged();
        }

        private static class ViewHolder {
            TextView textName;
            ImageView imageIcon;
        }
    }
}
