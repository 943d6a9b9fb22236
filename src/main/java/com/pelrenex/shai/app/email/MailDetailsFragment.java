/*
 * Shows a single mail. It loads the joined mail and user row for the URI in its arguments and
 * binds the subject, sender, avatar, date, recipients and a reduced HTML body. Once that row is
 * loaded it starts a second loader for the mail's attachments. Opening the fragment starts
 * ReadMessageService for the mail. The menu offers reply, reply-all, forward and delete: the first
 * three start ComposeMailActivity with the mail URI and an action string, and delete starts
 * DeleteMailService and closes the screen.
 */
package com.pelrenex.shai.app.email;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.attachment.AttachmentsAdapter;
import com.pelrenex.shai.app.email.service.DeleteMailService;
import com.pelrenex.shai.app.email.service.ReadMessageService;
import com.pelrenex.shai.databinding.FragmentMailDetailsBinding;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.MeasureContentLayoutManager;
import com.pelrenex.shai.widget.RecipientsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * Mail details view
 */
public class MailDetailsFragment extends ContentFragment {

    /**
     * Mixes columns from the mails and users tables. The PROJECTION_INDEX constants below are
     * positions in this array, so inserting a column shifts every later index.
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
            "mails.recipients_user_names",
            "users.image_url",
            "users.full_name"
    };
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_TITLE = 1;
    private static final int PROJECTION_INDEX_BODY = 2;
    private static final int PROJECTION_INDEX_SENDER_ID = 3;
    private static final int PROJECTION_INDEX_SENDER_MAIL = 4;
    private static final int PROJECTION_INDEX_IS_READ = 5;
    private static final int PROJECTION_INDEX_FOLDER = 6;
    private static final int PROJECTION_INDEX_DATE = 7;
    private static final int PROJECTION_INDEX_RECIPIENTS = 8;
    private static final int PROJECTION_INDEX_IMAGE_URL = 9;
    private static final int PROJECTION_INDEX_FULL_NAME = 10;

    /**
     * Separate ids let the content and attachments loaders run side by side in the same
     * LoaderManager.
     */
    private static final int LOADER_ID_ATTACHMENTS = 0;
    private static final int LOADER_ID_CONTENT = 1;
    /**
     * Position of the reply-all item in the menu after menu_mail_details has been inflated. The
     * item is made visible only when the mail has more than one recipient.
     */
    private static final int MENU_ITEM_REPLY_ALL_INDEX = 1;

    private static final String EXTRA_ITEM_URI = "extra_item_uri";

    /**
     * Built once per fragment, so restarting a loader reuses the same callbacks.
     */
    private final AttachmentsLoaderCallbacks mAttachmentsCallbacks = new AttachmentsLoaderCallbacks();
    private final ContentLoaderCallbacks mContentCallbacks = new ContentLoaderCallbacks();
    private AttachmentsAdapter mAttachmentsAdapter;

    /**
     * Taken from the inflated layout's child fragment. Recipients are pushed into it when the
     * content loads.
     */
    private RecipientsFragment mRecipientsFragments;
    private FragmentMailDetailsBinding mBinding;
    /**
     * Kept so the content loader can show reply-all if the data arrives after the menu was
     * created. It stays null until onCreateOptionsMenu runs.
     */
    private Menu mMenu;
    private Uri mUri;

    /**
     * The URI travels in the fragment arguments, so it survives recreation of the fragment.
     */
    public static MailDetailsFragment createInstance(Uri uri) {
        MailDetailsFragment fragment = new MailDetailsFragment();
        fragment.setArguments(new BundleBuilder().putParcelable(EXTRA_ITEM_URI, uri).build());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // createInstance is the only path shown that sets this argument. A fragment built any
        // other way has no arguments, and this line fails.
        mUri = getArguments().getParcelable(EXTRA_ITEM_URI);
        mAttachmentsAdapter = new AttachmentsAdapter(getContext());
        mAttachmentsAdapter.setOnAttachmentClickedListener(new AttachmentsAdapter.OnAttachmentClickedListener() {
            @Override
            public void onAttachmentClicked(Uri attachmentUri, String mimeType) {
                // Attachment taps are passed on as a view event carrying the attachment URI and
                // MIME type.
                getNavigationManager().onEvent(attachmentUri, Intent.ACTION_VIEW, mimeType, null);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mail_details, container, false);

        // The layout manager reports its content height and nested scrolling is turned off, so the
        // attachment list can be sized to its full content by resizeList.
        mBinding.listAttachments.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        mBinding.listAttachments.setNestedScrollingEnabled(false);
        mBinding.listAttachments.setAdapter(mAttachmentsAdapter);
        mBinding.listAttachments.setFocusable(false);

        mRecipientsFragments = (RecipientsFragment) getChildFragmentManager().findFragmentById(R.id.fragment_recipients);

        View contentView = mBinding.getRoot();

        // Passes the root view to ContentFragment as the view that it manages.
        setManageContentView(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Send request for read
        Intent serviceIntent = new Intent(getContext(), ReadMessageService.class);
        serviceIntent.setData(mUri);
        getContext().startService(serviceIntent);
        //Load contents
        if (savedInstanceState == null) {
            // On a fresh start initLoader creates the loader, or reuses it if it exists. After
            // recreation restartLoader forces a new query.
            getLoaderManager().initLoader(LOADER_ID_CONTENT, null, mContentCallbacks);
        } else {
            getLoaderManager().restartLoader(LOADER_ID_CONTENT, null, mContentCallbacks);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mMenu = menu;

        // This check runs before inflation, so on the first call the menu is usually empty and the
        // size guard skips it. The content loader then handles the reply-all item through mMenu.
        if (mRecipientsFragments != null && Lists2.isNotEmpty(mRecipientsFragments.getRecipients())) {
            if (mRecipientsFragments.getRecipients().size() > 1) {
                if (mMenu.size() > 0) {
                    mMenu.getItem(MENU_ITEM_REPLY_ALL_INDEX).setVisible(true);
                }
            }
        }
        inflater.inflate(R.menu.menu_mail_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_forward: {
                // Forward, reply and reply-all all pass the mail URI as data and differ only in
                // the action string.
                Intent forwardIntent = new Intent(getContext(), ComposeMailActivity.class);
                forwardIntent.setData(mUri);
                forwardIntent.setAction("email_forward");
                startActivity(forwardIntent);
                break;
            }

            case R.id.action_reply: {
                Intent replyIntent = new Intent(getContext(), ComposeMailActivity.class);
                replyIntent.setData(mUri);
                replyIntent.setAction("email_reply");
                startActivity(replyIntent);
                break;
            }

            case R.id.action_reply_all: {
                Intent replyIntent = new Intent(getContext(), ComposeMailActivity.class);
                replyIntent.setData(mUri);
                replyIntent.setAction("email_reply_all");
                startActivity(replyIntent);
                break;
            }

            case R.id.action_delete: {
                showDeleteDialog();
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.email_delete_title)
                .setMessage(getString(R.string.email_delete_message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Delete current mail
                        DeleteMailService.startService(getContext(), getActivity().getIntent().getData().getLastPathSegment());
                        //Close the screen
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Do nothing
                    }
                })
                .show();
    }

    /**
     * Waits for the view to be measured, then fixes the list height to the layout manager's
     * content height. This way every attachment row shows inside the parent scroll instead of the
     * list scrolling on its own.
     */
    private void resizeList(RecyclerView recyclerView) {
        Views.requestMeasures(recyclerView, new Views.ViewMeasureCallback<RecyclerView>() {
            @Override
            public void onSizesAvailable(RecyclerView view) {
                MeasureContentLayoutManager layoutManager = (MeasureContentLayoutManager) view.getLayoutManager();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutManager.getContentHeight());
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Queries attachments linked to this mail by parent id and the parent type "mails".
     */
    private class AttachmentsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // For a URI ending in /42 the parent id is "42".
            String parentId = mUri.getLastPathSegment();
            return new CursorLoader(getContext(),
                    mAttachmentsAdapter.getContentUri(),
                    mAttachmentsAdapter.getProjection(),
                    "parent_id=? AND parent_type=?",
                    new String[]{parentId, "mails"},
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The divider is only ever turned visible, never hidden again. An empty or null result
            // clears the adapter.
            if (data != null && data.getCount() > 0) {
                mBinding.dividerAttachments.setVisibility(View.VISIBLE);
                mAttachmentsAdapter.swapCursor(data);
            } else {
                mAttachmentsAdapter.swapCursor(null);
            }
            // The height is recalculated after every load, so the list collapses when it has no
            // rows.
            resizeList(mBinding.listAttachments);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    private class ContentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries the single mail URI with the joined projection. Selection and sort are left
            // to the provider.
            return new CursorLoader(getContext(), mUri, PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Skips binding while the activity is finishing, and when the cursor is null or has no
            // row.
            if (!getActivity().isFinishing() && data != null && data.moveToFirst()) {
                mBinding.setTitle(data.getString(PROJECTION_INDEX_TITLE));
                mBinding.setImageUrl(data.getString(PROJECTION_INDEX_IMAGE_URL));
                mBinding.setDrawCircle(true);
                mBinding.setSender(data.getString(PROJECTION_INDEX_FULL_NAME));
                String recipients = data.getString(PROJECTION_INDEX_RECIPIENTS);
                ArrayList<String> listRecipients = new ArrayList<>();
                // The stored names are split on a comma followed by a space, for example "Ann,
                // Bob" gives two entries, which makes reply-all visible.
                listRecipients.addAll(Arrays.asList(recipients.split(", ")));
                boolean isRecipientsVisible = false;

                String folder = data.getString(PROJECTION_INDEX_FOLDER);
                // Recipients are shown only for mail stored in the INBOX folder. For other folders
                // they are passed on but marked hidden.
                if (folder.equals("INBOX")) {
                    isRecipientsVisible = true;
                }

                mRecipientsFragments.setRecipients(listRecipients, isRecipientsVisible);
                // Covers the case where the menu already exists when the data arrives. If it does
                // not exist yet, onCreateOptionsMenu handles it.
                if (mMenu != null) {
                    if (listRecipients.size() > 1) {
                        mMenu.getItem(MENU_ITEM_REPLY_ALL_INDEX).setVisible(true);
                    }
                }

                Date date;
                long dateMillis = data.getLong(PROJECTION_INDEX_DATE);
                // A zero or negative timestamp is treated as no date, so the date field is bound
                // to null.
                if (dateMillis > 0) {
                    date = new Date(dateMillis);
                } else {
                    date = null;
                }
                mBinding.setDate(date != null ? DatesUtils.VIEW_FORMAT_DATE_MAIL.format(date) : null);

                LinksHandler linksHandler = new LinksHandler(getContext());

                String rawBody = data.getString(PROJECTION_INDEX_BODY);
                // Jsoup keeps only p, br and a tags, and only the href attribute on a. Other tags
                // are removed but their text stays, so "<div><b>Hi</b><br></div>" becomes
                // "Hi<br>".
                String cleanBody = Jsoup.clean(rawBody, new Whitelist().addTags("p", "br", "a").addAttributes("a", "href"));
                mBinding.textBody.setText(Html.fromHtml(cleanBody));
                linksHandler.setTextViewHTML(mBinding.textBody, cleanBody);
                // Adds links for web addresses, email addresses, phone numbers and map addresses
                // found in the plain text of the body.
                Linkify.addLinks(mBinding.textBody, Linkify.ALL);

                // Attachments load only after the mail row has been bound. initLoader reuses the
                // existing loader when the content reloads.
                getLoaderManager().initLoader(LOADER_ID_ATTACHMENTS, null, mAttachmentsCallbacks);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

}
