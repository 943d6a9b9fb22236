/*
 * Chooses the attachment's source in onActivityCreated. An intent extra with a local path goes to
 * the subclass at once; otherwise a loader queries the stored row named in the fragment arguments.
 * The loading indicator is shown first, and this class never hides it, so the subclass switches to
 * content or error when it has the result.
 */
package com.pelrenex.shai.app.attachment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelrenex.shai.app.ContentFragment;

/**
 * Base of the fragments that show one attachment. A stored attachment is read from its row
 * (argument "attachment_extra_item_uri") with the subclass's projection and handed to
 * {@link #onAttachmentResult(Cursor)}. An attachment not sent yet has no row: its path comes as
 * the activity's intent extra "attachment_extra_path" and goes to
 * {@link #onLocalAttachmentResult(String)}.
 */
public abstract class AttachmentFragment extends ContentFragment {

    /**
     * Lies in the 0 to 8 range left to subclasses and fragments. It is registered with the
     * fragment's own loader manager.
     */
    private static final int LOADER_ID_ATTACHMENT = 0;

    private final AttachmentLoaderCallbacks mAttachmentCallbacks = new AttachmentLoaderCallbacks();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Takes effect only if setManageContentView ran while the view was created. Otherwise
        // nothing changes.
        showLoadingIndicator();

        Bundle extras = getActivity().getIntent().getExtras();
        String localPath = extras != null ? extras.getString("attachment_extra_path") : null;
        if (localPath != null) {
            onLocalAttachmentResult(localPath);
        } else {
            getLoaderManager().initLoader(LOADER_ID_ATTACHMENT, null, mAttachmentCallbacks);
        }
    }

    /**
     * Columns read from the attachment's row.
     */
    protected abstract String[] getProjection();

    /**
     * Called with the attachment's row, which may be null or empty when it is not stored.
     */
    protected abstract void onAttachmentResult(Cursor result);

    /**
     * Called with the path (a file or content URI) of an attachment that is not stored.
     */
    protected abstract void onLocalAttachmentResult(String path);

    private class AttachmentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Read when the loader is created, so the argument must be set before the first load.
            Uri attachmentUri = getArguments().getParcelable("attachment_extra_item_uri");
            return new CursorLoader(getContext(), attachmentUri, getProjection(), null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Called again with a new cursor each time the row changes. The loader owns and closes
            // the cursors.
            onAttachmentResult(data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
