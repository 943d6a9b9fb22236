/*
 * Checks a remote descriptor for a newer version, downloads its APK through the system
 * DownloadManager and launches the installer once the download completes. The pending version,
 * download id and last-check time live in MapStorage rather than in fields, so separate instances
 * (built by both loaders and by HandleUpdateDownloadService) see the same values. The expected
 * order is getAvailableVersion to find and remember a newer version, download to enqueue it and
 * record its id, then handleDownloadComplete, reached through DownloadUpdateReceiver, to match the
 * id, verify the APK and start installation. Failures are reported through an error Handler and a
 * package-scoped ACTION_DOWNLOAD_FAILED broadcast.
 */
package com.pelrenex.shai.app.update;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.pelrenex.core.content.DocumentsContentHelper;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.model.AvailableVersion;
import com.pelrenex.shai.network.endpoint.UpdateEndpoint;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

/**
 * Manager that checks for available updates and handles downloading the update
 * to the device.
 */
public class UpdateManager {

    /* *********************************************** */
    /* CONSTANTS *********************************** */
    /* *********************************************** */

    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * MapStorage keys: the version chosen for update, the DownloadManager id of its running
     * download (absent means none), and the time of the last remote check in milliseconds.
     */
    private static final String KEY_APPLICATION_UPDATE_PENDING_VERSION = "key_application_update_pending_version";
    private static final String KEY_APPLICATION_UPDATE_DOWNLOAD_ID = "key_application_update_download_id";
    private static final String KEY_APPLICATION_UPDATE_LAST_CHECKED = "application_update_last_checked";

    /**
     * The download is saved under this name in the app's external files dir and the same name is
     * appended to the endpoint URI, so getAvailableVersion can find and delete that exact file.
     */
    private static final String UPDATE_APK_FILE_NAME = "current.apk";
    private static final Uri UPDATE_VERSION_URI = UpdateEndpoint.ENDPOINT_URI.buildUpon()
            .appendPath(UPDATE_APK_FILE_NAME)
            .build();

    /**
     * Stored under "resource_type" by download and compared by DownloadUpdateReceiver to tell
     * update downloads apart from any other download.
     */
    public static final String RESOURCE_TYPE_UPDATE = "resource_type_update";
    public static final String UPDATE_APK_FILE_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Sent only to this package after a failed completion; UpdateFragment listens for it to show
     * its content again instead of the loading state.
     */
    static final String ACTION_DOWNLOAD_FAILED = "com.pelrenex.intent.action.DOWNLOAD_FAILED";

    /**
     * Message codes for the error Handler; HandleUpdateDownloadService maps each one to a Toast
     * and ignores any other value.
     */
    static final int ERROR_CAUSE_COMMUNICATION = 1;
    static final int ERROR_CAUSE_INSTALLATION = 2;

    /* *********************************************** */
    /* FIELDS ************************************** */
    /* *********************************************** */

    private final Context mContext;
    private MapStorage mMapStorage;
    private DownloadManager mDownloadManager;
    private File mDownloadDir;

    /* *********************************************** */
    /* STATIC FUNCTIONS **************************** */
    /* *********************************************** */

    public static boolean isMajor(AvailableVersion availableVersion) {
        // Major means a version code above the hard-coded current one and a higher first or second
        // version number. Example: current "2.2.7", available "2.3.0" with code 2200 gives [2,3,0]
        // against [2,2,7], and 3 > 2 yields true; "2.2.9" yields false.
        boolean major = false;

        // current application version name and code are "2.2.7" and 2133
        String version = "2.2.7";
        if (TextUtils.isEmpty(version)) {
            throw new IllegalStateException("Current application's version is not available!!");
        }

        // With no version name, or a version code not above 2133, the result stays false and
        // nothing is parsed.
        if (!TextUtils.isEmpty(availableVersion.versionName)) {
            if (availableVersion.versionCode > 2133) {
                // parse versions
                int[] currentVersionTokens = parseVersionName(version);
                int[] availableVersionTokens = parseVersionName(availableVersion.versionName);

                // compare
                major = (availableVersionTokens[0] > currentVersionTokens[0]) || (availableVersionTokens[1] > currentVersionTokens[1]);
            }
        }

        return major;
    }

    /* *********************************************** */
    /* CONSTRUCTORS ******************************** */
    /* *********************************************** */

    @WorkerThread
    public UpdateManager(Context context) {
        // Every caller shown builds this on a worker thread: both loaders' loadInBackground and
        // HandleUpdateDownloadService.onHandleIntent.
        mContext = context;
        mMapStorage = MapStorage.getInstance(mContext);
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /* *********************************************** */
    /* UpdateManager FUNCTIONS ********************* */
    /* *********************************************** */

    @WorkerThread
    public AvailableVersion getAvailableVersion() {
        // Returns the remembered pending version while it is still newer; otherwise clears stale
        // state, fetches at most once per check interval and remembers a newer result. Null means
        // up to date, not yet due, or the fetch failed.
        AvailableVersion availableVersion = null;
        Logger.i(TAG, "Checking for available version...");

        // check if there is ready available version (downloaded or waiting to be installed)
        availableVersion = (AvailableVersion) mMapStorage.get(KEY_APPLICATION_UPDATE_PENDING_VERSION);
        if (availableVersion != null) {
            // check if applicable according to the current version code
            if (availableVersion.versionCode > 2133) {
                Logger.d(TAG, "available version: %s", availableVersion);
                Logger.i(TAG, "Checking for available version... AVAILABLE");
                return availableVersion;
            }

            // clear pending version since was updated to it
            Logger.d(TAG, "removing old pending version: %s", availableVersion);
            mMapStorage.remove(KEY_APPLICATION_UPDATE_PENDING_VERSION);
            mMapStorage.remove(KEY_APPLICATION_UPDATE_DOWNLOAD_ID);

            // delete old downloaded apk
            File oldApk = new File(mContext.getExternalFilesDir(null), UPDATE_APK_FILE_NAME);
            if (oldApk.exists()) {
                oldApk.delete();
            }

            // continue check for new...
            availableVersion = null;
        }

        // now see if it is time to check for new available version...
        if (!isTimeToFetch()) {
            Logger.i(TAG, "Checking for available version... UP TO DATE");
            // do nothing
        }
        else {
            // The timestamp is saved before the request, so a failed fetch also waits a full
            // interval before the next try.
            setCurrentTimeFetch();
            availableVersion = fetchAvailableVersion();
            // Only a strictly newer code is remembered; a null result from a failed fetch, or an
            // equal or older code, is reported as up to date.
            if ((availableVersion != null) && (availableVersion.versionCode > 2133)) {
                mMapStorage.put(KEY_APPLICATION_UPDATE_PENDING_VERSION, availableVersion);
                Logger.d(TAG, "available version: %s", availableVersion);
                Logger.i(TAG, "Checking for available version... AVAILABLE");
            }
            else {
                // up to date or something wrong happened...
                availableVersion = null;
                Logger.i(TAG, "Checking for available version... UP TO DATE");
            }
        }

        return availableVersion;
    }

    /**
     * -1 marks no recorded download; download sets the id, and handleDownloadComplete or clearing
     * a stale pending version removes it.
     */
    boolean isDownloading() {
        long requestId = mMapStorage.get(KEY_APPLICATION_UPDATE_DOWNLOAD_ID, -1L);
        return requestId != -1L;
    }

    void download(AvailableVersion version) {
        // DownloadUpdateReceiver reads these preferences; they are written before enqueueing, so
        // the marker is set by the time the completion broadcast is checked.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mime_type", UPDATE_APK_FILE_MIME_TYPE);
        editor.putString("resource_type", RESOURCE_TYPE_UPDATE);
        editor.apply();

        // Saved as current.apk in the app's external files dir, hidden from the Downloads UI but
        // shown as a notification while it runs.
        DownloadManager.Request request = new DownloadManager.Request(UPDATE_VERSION_URI)
                .setVisibleInDownloadsUi(false)
                .setDestinationInExternalFilesDir(mContext, null, UPDATE_APK_FILE_NAME)
                .setTitle(mContext.getString(R.string.update_downloading_notification_title))
                .setDescription(mContext.getString(R.string.update_downloading_notification_description, version.versionName))
                .setMimeType(UPDATE_APK_FILE_MIME_TYPE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        long requestId = mDownloadManager.enqueue(request);

        // Recording the id makes isDownloading true and lets handleDownloadComplete accept only
        // this download's completion.
        mMapStorage.put(KEY_APPLICATION_UPDATE_DOWNLOAD_ID, requestId);
    }

    void handleDownloadComplete(Intent downloadIntent, Handler errorHandler) {
        Logger.i(TAG, "Handling complete download...");
        // The broadcast's download id must be present and equal to the stored id; any other
        // completion, including one arriving after the id was cleared, returns quietly with no
        // error message or broadcast.
        long resultId = downloadIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (resultId == -1L) {
            Logger.d(TAG, "result id is missing.");
            Logger.i(TAG, "Handling complete download... NOT RELEVANT");
            return;
        }

        long requestId = mMapStorage.get(KEY_APPLICATION_UPDATE_DOWNLOAD_ID, -1L);
        if (requestId == -1L) {
            Logger.d(TAG, "request id is missing.");
            Logger.i(TAG, "Handling complete download... NOT RELEVANT");
            return;
        }

        if (requestId != resultId) {
            Logger.d(TAG, "request and result ids are not matching.");
            Logger.i(TAG, "Handling complete download... NOT RELEVANT");
            return;
        }

        // The id is cleared before the outcome is known, so isDownloading turns false whether
        // installation proceeds or fails.
        mMapStorage.remove(KEY_APPLICATION_UPDATE_DOWNLOAD_ID);

        // Check success
        Uri apkFile = mDownloadManager.getUriForDownloadedFile(requestId);
        Logger.d(TAG, "Handling downloaded version: %s", apkFile);
        // A null URI from DownloadManager means the download produced no file, reported as a
        // communication error.
        if (apkFile == null) {
            Logger.i(TAG, "Handling complete download... FAILED");
            errorHandler.sendEmptyMessage(ERROR_CAUSE_COMMUNICATION);

            // notify
            mContext.sendBroadcast(new Intent(ACTION_DOWNLOAD_FAILED).setPackage(mContext.getPackageName()));
        }
        else {
            // apkFile may be returned as a content URI rather than a file URI; resolve the local URI instead
            if ("content".equalsIgnoreCase(apkFile.getScheme())) {
                Logger.d(TAG, "Handling content schemed uri... %s", apkFile);
                // Looks up the finished download by id and swaps in its local URI only when its
                // status is successful and that URI resolves to a non-empty path; otherwise the
                // content URI is kept.
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(requestId);
                Cursor cursor = null;
                try {
                    cursor = mDownloadManager.query(query);
                    if ((cursor != null) && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            Uri filePathUri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)));
                            String filePath = DocumentsContentHelper.getPath(mContext, filePathUri);
                            if (TextUtils2.isNotEmpty(filePath)) {
                                apkFile = filePathUri;
                            }
                        }
                    }
                }
                finally {
                    // Closing in finally releases the cursor even when getColumnIndexOrThrow
                    // throws for an absent column.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                Logger.d(TAG, "Handling content schemed uri... DONE\nNew Uri: %s", apkFile);
            }

            // The APK must carry this app's package name and the same set of signatures as the
            // installed app before the installer is launched.
            if (!isSignedAsInstalledPackage(apkFile)) {
                Logger.w(TAG, "Downloaded package does not match the installed application: %s", apkFile);
                Logger.i(TAG, "Handling complete download... FAILED");
                errorHandler.sendEmptyMessage(ERROR_CAUSE_INSTALLATION);

                // notify
                mContext.sendBroadcast(new Intent(ACTION_DOWNLOAD_FAILED).setPackage(mContext.getPackageName()));
                return;
            }

            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an activity;
                // HandleUpdateDownloadService passes its application context.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apkFile, UPDATE_APK_FILE_MIME_TYPE)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Logger.i(TAG, "Handling complete download... DONE");
            }
            catch (ActivityNotFoundException e) {
                // communicate
                Logger.i(TAG, "Handling complete download... FAILED");
                // No activity handles the APK view intent, so this is reported as an installation
                // error.
                errorHandler.sendEmptyMessage(ERROR_CAUSE_INSTALLATION);

                // notify
                mContext.sendBroadcast(new Intent(ACTION_DOWNLOAD_FAILED).setPackage(mContext.getPackageName()));
            }
        }
    }

    /* *********************************************** */
    /* PRIVATE FUNCTIONS *************************** */
    /* *********************************************** */

    private boolean isTimeToFetch() {
        // Due when at least the configured interval has passed since the last check. With no
        // stored time lastChecked defaults to 0, so delta is the whole epoch time. Example:
        // interval 3600000 and a check 1800000 ms ago gives false.
        long now = System.currentTimeMillis();
        long interval = mContext.getResources().getInteger(R.integer.application_update_check_interval);
        long lastChecked = mMapStorage.get(KEY_APPLICATION_UPDATE_LAST_CHECKED, 0L);
        long delta = now - lastChecked;

        Logger.d(TAG, "checking time to fetch: now=%d, lastChecked=%d, interval=%d", now, lastChecked, interval);
        Logger.d(TAG, "last time checked: %d milliseconds ago", delta);

        return (delta >= interval);
    }

    private void setCurrentTimeFetch() {
        // Wall-clock milliseconds, the same scale isTimeToFetch subtracts from.
        mMapStorage.put(KEY_APPLICATION_UPDATE_LAST_CHECKED, System.currentTimeMillis());
    }

    private boolean isSignedAsInstalledPackage(Uri apkUri) {
        // File URIs give their path directly; other schemes are resolved through
        // DocumentsContentHelper, and an empty path fails the check.
        String path = "file".equalsIgnoreCase(apkUri.getScheme())
                ? apkUri.getPath()
                : DocumentsContentHelper.getPath(mContext, apkUri);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        // An unreadable archive, one without signatures or one with another package name is
        // rejected before the installed package is read.
        if ((archiveInfo == null) || (archiveInfo.signatures == null) || (archiveInfo.signatures.length == 0)
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }

        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if ((installedInfo.signatures == null) || (installedInfo.signatures.length == 0)) {
                return false;
            }
            // Compared as sets, so signature order does not matter, but both must hold the same
            // signatures, no more and no fewer.
            Set<Signature> installedSignatures = new HashSet<>(Arrays.asList(installedInfo.signatures));
            Set<Signature> archiveSignatures = new HashSet<>(Arrays.asList(archiveInfo.signatures));
            return installedSignatures.equals(archiveSignatures);
        }
        catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found counts as a mismatch.
            return false;
        }
    }

    private AvailableVersion fetchAvailableVersion() {
        AvailableVersion availableVersion = null;

        try {
            // Retrofit's execute runs the request synchronously on the calling thread, which is
            // why getAvailableVersion belongs on a worker thread.
            Response<AvailableVersion> response = UpdateEndpoint.getInstance(mContext)
                    .getService()
                    .getDescriptor()
                    .execute();

            // A non-2xx response or an IOException yields null with a logged warning;
            // response.body() may itself be null.
            if (response.isSuccessful()) {
                availableVersion = response.body();
            }
            else {
                Logger.w(TAG, "Failed checking for update: %s", response.message());
            }
        }
        catch (IOException e) {
            Logger.w(TAG, "Failed checking for update: %s", e.getMessage());
        }

        return availableVersion;
    }

    private static int[] parseVersionName(String versionName) {
        // Drops any suffix after the first hyphen, then splits on dots: "2.2.7-beta" gives "2.2.7"
        // and then [2, 2, 7].
        String[] cuttingTokens = versionName.split("[\\-]");
        String[] tokens = cuttingTokens[0].split("[\\.]");
        if ((tokens == null) || (tokens.length == 0)) {
            throw new IllegalArgumentException(String.format("Version name format is not supported! %s", versionName));
        }

        // Tokens stay in order, so index 0 is the first version number and index 1 the second,
        // which is what isMajor compares.
        int[] parsedTokens = new int[tokens.length];
        final int SIZE = tokens.length;
        for (int i = 0; i < SIZE; i++) {
            // will throw NumberFormatException if mal-formatted...
            parsedTokens[i] = Integer.valueOf(tokens[i]);
        }

        return parsedTokens;
    }
}
