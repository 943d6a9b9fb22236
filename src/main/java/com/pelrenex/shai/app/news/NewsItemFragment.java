/*
 * Base for screens that show one content row together with its attachments. onCreate reads the
 * item URI from the arguments, and onActivityCreated starts loader 0. That loader queries the URI
 * with the subclass projection and hands the first row to onContentAvailable, where subclasses
 * fill the binding through the protected setters. Only after the content loads does loader 1 query
 * attachments whose parent_id is the URI's last path segment and whose parent_type is
 * getTableName; it fills the list, picks a header image and resizes the list to its content
 * height. The loading, content and error states are switched through ContentFragment.
 */
package com.pelrenex.shai.app.news;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.OnEventListener;
import com.pelrenex.shai.app.attachment.AttachmentsAdapter;
import com.pelrenex.shai.app.map.MapItemActivity;
import com.pelrenex.shai.databinding.FragmentNewsBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.MeasureContentLayoutManager;

public abstract class NewsItemFragment extends ContentFragment implements OnEventListener {
    protected static final String EXTRA_ITEM_URI = "extra_item_uri";
    private static final String TAG = NewsItemFragment.class.getSimpleName();
    private Uri mUri;
    private FragmentNewsBinding mBinding;
    /**
     * Separate callback objects handle the content loader (id 0) and the attachments loader (id
     * 1).
     */
    private final ContentLoaderCallbacks mContentCallbacks = new ContentLoaderCallbacks();
    private final AttachmentsLoaderCallbacks mAttachmentsCallbacks = new AttachmentsLoaderCallbacks();
    private AttachmentsAdapter mAttachmentsAdapter;
    /**
     * Column positions in the attachments adapter's projection, read by setHeaderImage.
     */
    private static final int PROJECTION_INDEX_PATH = 2;
    private static final int PROJECTION_INDEX_MIME_TYPE = 3;

    protected final Uri getContentUri() {
        return mUri;
    }

    /**
     * The protected setters write into the binding, so they only work after onCreateView has
     * created it.
     */
    protected final void setDrawImageCircle(boolean draw) {
        mBinding.setDrawCircle(draw);
    }

    protected final void setImageUrl(String imageUrl) {
        mBinding.setHeaderImageUrl(imageUrl);
    }

    protected final void setDefaultImage(@DrawableRes int defaultImage) {
        mBinding.setDefaultImage(defaultImage);
    }

    protected final void setTitle(String title) {
        mBinding.setTitle(title);
    }

    protected final void setContent(String content) {
        mBinding.setContent(content);
    }

    protected final void setAddress(String address) {
        mBinding.setAddress(address);
    }

    protected final void setDate(String date) {
        mBinding.setDate(date);
    }

    protected final void setCreator(String creator) {
        mBinding.setCreator(creator);
    }

    /**
     * Columns queried from the item URI; subclasses read the cursor by these positions.
     */
    protected abstract String[] getProjection();

    /**
     * Used as the parent_type value in the attachments query.
     */
    protected abstract String getTableName();

    /**
     * Called with the cursor already on its first row, just before the content is shown.
     */
    protected abstract void onContentAvailable(Cursor cursor);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry EXTRA_ITEM_URI, as NewsFragment.createInstance sets it.
        mUri = getArguments().getParcelable(EXTRA_ITEM_URI);
        // Created once per fragment instance and attached to each new list in onCreateView.
        // Clicking an attachment sends ACTION_VIEW with its URI and MIME type to the navigation
        // manager.
        mAttachmentsAdapter = new AttachmentsAdapter(getContext());
        mAttachmentsAdapter.setOnAttachmentClickedListener(new AttachmentsAdapter.OnAttachmentClickedListener() {
            @Override
            public void onAttachmentClicked(Uri uri, String mimeType) {
                getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, mimeType, null);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false);
        // Nested scrolling and focus are turned off for the list, and its height is set later by
        // resizeList from MeasureContentLayoutManager's content height.
        mBinding.listAttachments.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        mBinding.listAttachments.setNestedScrollingEnabled(false);
        mBinding.listAttachments.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                getResources().getDimensionPixelSize(R.dimen.content_padding)));
        mBinding.listAttachments.setAdapter(mAttachmentsAdapter);
        mBinding.listAttachments.setFocusable(false);
        mBinding.textReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding removes the line limit and the ellipsis; the link then hides itself,
                // since nothing here collapses the text again.
                mBinding.textContent.setMaxLines(Integer.MAX_VALUE);
                mBinding.textContent.setEllipsize(null);
                mBinding.textReadMore.setVisibility(View.GONE);
            }
        });
        mBinding.layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map screen for the same item URI.
                Intent intent = new Intent(getContext(), MapItemActivity.class);
                intent.setData(mUri);
                getContext().startActivity(intent);
            }
        });
        View root = mBinding.getRoot();
        // Hands the root view to ContentFragment, whose loading, content and error states the
        // loader callbacks switch between.
        setManageContentView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a fresh start, an existing loader 0 is reused. After recreation, the loader is
        // restarted to force a new query, which in turn restarts the attachments loader.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(0, null, mContentCallbacks);
        } else {
            getLoaderManager().restartLoader(0, null, mContentCallbacks);
        }
    }

    @Override
    public void onEvent(@NonNull Uri contentURI, @NonNull String action, @Nullable String type, @Nullable Bundle extras) {
        getNavigationManager().onEvent(contentURI, action, type, extras);
    }

    public FragmentNewsBinding getBinding() {
        return mBinding;
    }

    private void setHeaderImage(Cursor cursor) {
        boolean imageSet = false;
        // Walks forward from the cursor's current row, which is the first after moveToFirst, until
        // an attachment's MIME type starts with "image"; that path becomes the header image URL.
        // With no image rows, the header keeps what the subclass set.
        do {
            String path = cursor.getString(PROJECTION_INDEX_PATH);
            String mimeType = cursor.getString(PROJECTION_INDEX_MIME_TYPE);
            if (mimeType.startsWith("image")) {
                imageSet = true;
                setImageUrl(path);
            }
        } while (cursor.moveToNext() && !imageSet);
    }

    private void resizeList(RecyclerView list) {
        // Waits until the list has been measured, then sets its height to the content height
        // reported by its layout manager.
        Views.requestMeasures(list, new Views.ViewMeasureCallback<RecyclerView>() {
            @Override
            public void onSizesAvailable(RecyclerView view) {
                MeasureContentLayoutManager layout = (MeasureContentLayoutManager) view.getLayoutManager();
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, layout.getContentHeight()));
            }
        });
    }

    private class ContentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Shows the loading state before querying; with no selection, the query covers only
            // the item URI.
            showLoadingIndicator();
            return new CursorLoader(getContext(),
                    mUri, getProjection(),
                    null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty cursor shows the no-content error instead of the content.
            if (cursor != null && cursor.moveToFirst()) {
                onContentAvailable(cursor);
                showContent();
                // Separate loader id so the content loader is not replaced
                getLoaderManager().restartLoader(1, null, mAttachmentsCallbacks);
            } else {
                mBinding.setErrorMessage(getString(R.string.error_no_content));
                showError();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    private class AttachmentsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            // The parent id is the URI's last path segment; for example, a URI ending in /42 gives
            // "42".
            String parentId = mUri.getLastPathSegment();
            String parentTable = getTableName();
            return new CursorLoader(getContext(),
                    mAttachmentsAdapter.getContentUri(), mAttachmentsAdapter.getProjection(),
                    "parent_id=? AND parent_type=?", new String[]{parentId, parentTable}, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // On an empty result the adapter is cleared; in both cases the list is resized
            // afterwards to fit.
            if (cursor != null && cursor.moveToFirst()) {
                mAttachmentsAdapter.swapCursor(cursor);
                setHeaderImage(cursor);
            } else {
                mAttachmentsAdapter.swapCursor(null);
            }
            resizeList(mBinding.listAttachments);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
