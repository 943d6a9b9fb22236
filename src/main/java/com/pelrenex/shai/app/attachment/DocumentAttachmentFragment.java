/*
 * Shows a document attachment by downloading it and handing it to an external viewer app. The
 * fragment supplies a one-column projection and reads the path from the first row of the cursor
 * given to onAttachmentResult. It then builds a download URL with a token query parameter and
 * starts a background loader on the activity's loader manager. When that loader finishes, the
 * callbacks open the file with the same name from the external cache directory via an ACTION_VIEW
 * intent, using the MIME type of the activity's intent. Local attachments skip the download and
 * open the path from the intent extras; both routes finish the activity afterwards.
 */
package com.pelrenex.shai.app.attachment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.attachment.download.FileDownloadHandler;
import com.pelrenex.shai.content.TokenManager;
import com.pelrenex.shai.databinding.FragmentAttachmentDocumentBinding;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DocumentAttachmentFragment extends AttachmentFragment {

    private static final String TAG = DocumentAttachmentFragment.class.getSimpleName();

    /**
     * Projection Definitions
     */
    private static final String[] PROJECTION = {"path"};
    /**
     * Column index into PROJECTION; it must stay in step with the array order.
     */
    private static final int PROJECTION_INDEX_PATH = 0;

    /**
     * Loaders Definitions
     */
    private static final int LOADER_ID_FILE_DOWNLOAD = 0;

    /**
     * Set in onCreateView and dereferenced by onAttachmentResult and openFile, so those must only
     * run once the view exists.
     */
    private FragmentAttachmentDocumentBinding mBinding;

    /**
     * The content Uri is stored in the fragment arguments, so it survives fragment recreation.
     */
    public static DocumentAttachmentFragment createInstance(Uri attachmentUri) {
        DocumentAttachmentFragment fragment = new DocumentAttachmentFragment();
        Bundle args = new BundleBuilder().putParcelable("attachment_extra_item_uri", attachmentUri).build();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_attachment_document, container, false);

        setManageContentView(mBinding.getRoot());

        return mBinding.getRoot();
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    protected void onAttachmentResult(Cursor result) {
        // The checks short-circuit in order: moveToFirst must succeed before isNull reads the row,
        // so a null, empty or path-less cursor all end in the error state.
        if (result == null || !result.moveToFirst() || result.isNull(PROJECTION_INDEX_PATH)) {
            mBinding.setErrorMessage(getString(R.string.error_no_content));

            showError();

            return;
        }

        String documentPath = result.getString(PROJECTION_INDEX_PATH);
        // The same file name names the download and is later used to find the file in the cache.
        String fileName = getFileName(documentPath);

        FileDownloadCallbacks fileDownloadCallbacks = new FileDownloadCallbacks(fileName);

        Bundle args = new BundleBuilder()
                .putString("attachment_extra_path", getFullPath(documentPath))
                .build();

        // A loader with this id that already exists on the activity's manager is reused with these
        // new callbacks, and the new args are ignored.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ID_FILE_DOWNLOAD, args, fileDownloadCallbacks);
    }

    @Override
    protected void onLocalAttachmentResult(String filePath) {
        // A local file is opened directly from the path passed to the activity
        Uri attachmentUri = Uri.parse(getActivity().getIntent().getExtras().getString("attachment_extra_path"));
        // The MIME type comes from the launching intent's type, not from the file.
        String mimeType = getActivity().getIntent().getType();

        openFile(attachmentUri, mimeType);
    }

    /**
     * This method is called by the callbacks when the download is complete
     * <p/>
     * Opens the downloaded file from the external cache directory with a suitable app
     */
    public void handleDownloadComplete(String fileName) {
        // For example, a fileName of "report.pdf" becomes a file Uri for "report.pdf" directly
        // inside the external cache directory.
        Uri attachmentUri = Uri.fromFile(new File(getContext().getExternalCacheDir() + File.separator + fileName));

        String mimeType = getActivity().getIntent().getType();

        openFile(attachmentUri, mimeType);
    }

    /**
     * Helper methods
     */
    private String getFileName(String pdfPath) {
        // For example, "/docs/a/report.pdf" splits into "", "docs", "a" and "report.pdf", and the
        // last element is returned. A path without "/" is returned whole, and trailing empty
        // pieces are dropped, so "a/b/" yields "b".
        String[] fileSplit = pdfPath.split("/");

        // The last one is the file name
        int last = fileSplit.length - 1;

        return fileSplit[last];
    }

    private String getFullPath(String path) {
        TokenManager tokenManager = TokenManager.getInstance(getContext());
        // The token is looked up per endpoint, here keyed by the storage endpoint Uri.
        String token = tokenManager.getToken(StorageEndpoint.ENDPOINT_URI);

        Map<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("ticket", token);

        // Appends "?" and the query string built from the map, so the path is expected to carry no
        // query of its own.
        return path.concat("?" + Uris.toQueryParams(queryParamsMap));
    }

    private void openFile(Uri uri, String mimeType) {
        try {
            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
            getActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, mimeType)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            Logger.i(TAG, "Handling complete download... DONE");
        } catch (ActivityNotFoundException exception) {
            Logger.e(TAG, getString(R.string.action_error_no_supported_app));

            // When no installed app handles the type, the loading indicator is hidden, and the
            // toast names the MIME type that failed.
            mBinding.getRoot().findViewById(R.id.layout_loading_indicator).setVisibility(View.INVISIBLE);

            Toast.makeText(getActivity(), getString(R.string.action_error_no_supported_app) + " for type " + mimeType, Toast.LENGTH_SHORT).show();
        } finally {
            // Runs whether or not a viewer was launched, so the hosting activity always closes
            // after an open attempt.
            getActivity().finish();
        }
    }

    /**
     * Loader that downloads the file in background
     */
    public static class FileDownloadLoader extends AsyncTaskLoader<Void> {

        String mFileName;
        Uri mResourceUri;
        String mMimeType;

        FileDownloadHandler mFileDownloadHandler;
        private Context mContext;

        public FileDownloadLoader(Context context, Uri resourceUri, String fileName, String mimeType) {
            super(context);

            mContext = context;
            mResourceUri = resourceUri;
            mFileName = fileName;
            mMimeType = mimeType;
        }

        @Override
        protected void onStartLoading() {
            // forceLoad is called on every start and no result is cached, so each start runs the
            // download again.
            forceLoad();
        }

        @Override
        public Void loadInBackground() {
            // Runs on a background thread, and download() blocks it. The null return only signals
            // completion to onLoadFinished.
            mFileDownloadHandler = new FileDownloadHandler(mContext, mResourceUri, mFileName, mMimeType);
            mFileDownloadHandler.download();

            return null;
        }
    }

    /**
     * An inner, non-static class, so its callbacks can reach the fragment's view, activity and
     * methods.
     */
    public class FileDownloadCallbacks implements LoaderManager.LoaderCallbacks<Void> {

        String mFileName;

        public FileDownloadCallbacks(String fileName) {
            mFileName = fileName;
        }

        @Override
        public Loader<Void> onCreateLoader(int id, Bundle args) {
            // Shown only when a new loader is created, not when an existing one is reused.
            showLoadingIndicator();

            // The path from args, which already carries the token query, is parsed into the
            // resource Uri. getView() must be non-null at this point.
            return new FileDownloadLoader(getView().getContext(), Uri.parse(args.getString("attachment_extra_path")),
                    mFileName, getActivity().getIntent().getType());
        }

        @Override
        public void onLoadFinished(Loader<Void> loader, Void data) {
            // The file name captured at construction picks the cached file to open.
            handleDownloadComplete(mFileName);
        }

        @Override
        public void onLoaderReset(Loader<Void> loader) {

        }
    }
}
