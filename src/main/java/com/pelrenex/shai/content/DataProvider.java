/*
 * Exposes a local SQLite database, opened through the encrypted net.sqlcipher library, via the
 * Android content-provider interface. Each registered URI resolves to a match code, and getTable
 * turns that code into a table name or, for reads, a join with the users and presence tables. Each
 * operation rejects unknown URIs in matchAndValidate. Apart from the delete-everything URI, it
 * then opens the database only through accessors that check authentication and pass the token
 * manager's parent token as the password. Item URIs have their selection replaced by a content_id
 * lookup on the last path segment. Successful writes notify observers of the URI unless
 * notify_content_changed is false. Creating, opening, recovering and deleting the helper are all
 * serialized on one lock.
 */
package com.pelrenex.shai.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Data provider is the one who manage the of the local SQL Database. Provides a generic solution
 * from which the Cursors are retrieved in order to use them, normally, with the UI Loaders.
 */

public class DataProvider extends ContentProvider {

    private static final boolean VERBOSE = false;

    /**
     * Log tag used by the delete and recovery messages below.
     */
    private final static String TAG = DataProvider.class.getSimpleName();

    // URIs
    private static final int MATCH_ALL = 1;

    /**
     * Codes returned by sURI_MATCHER. Most entities have an item code for a path ending in an id
     * segment and a collection code for the bare path. getType, query, insert, getTable and
     * isSingle each switch on these codes, so a new code must be added to every switch that should
     * handle it.
     */
    private static final int MATCH_PROFILE = 100;
    private static final int MATCH_PROFILES = 101;
    private static final int MATCH_USER = 102;
    private static final int MATCH_USERS = 103;
    private static final int MATCH_USERS_LOCATIONS = 105;
    private static final int MATCH_USERS_MEMBERS = 106;
    private static final int MATCH_USERS_CHAT_PRESENCE = 107;

    private static final int MATCH_ATTACHMENT = 108;
    private static final int MATCH_ATTACHMENTS = 109;

    private static final int MATCH_COMMUNITY = 110;
    private static final int MATCH_COMMUNITIES = 111;

    private static final int MATCH_ALERT = 200;
    private static final int MATCH_ALERTS = 201;

    private static final int MATCH_REPORT = 202;
    private static final int MATCH_REPORTS = 203;

    private static final int MATCH_NEWS_ITEM = 204;
    private static final int MATCH_NEWS_ITEMS = 205;

    private static final int MATCH_EVENT = 206;
    private static final int MATCH_EVENTS = 207;
    private static final int MATCH_EVENT_USERS = 208;

    private static final int MATCH_LANDMARK = 209;
    private static final int MATCH_LANDMARKS = 210;

    /**
     * The values need not be in order but must stay distinct, since they are used as case labels
     * in the same switch statements.
     */
    private static final int MATCH_GROUP = 300;
    private static final int MATCH_GROUPS = 301;
    private static final int MATCH_GROUP_POSTS = 304;
    private static final int MATCH_GROUP_USERS = 305;

    private static final int MATCH_POST = 302;
    private static final int MATCH_POSTS = 303;

    private static final int MATCH_CONVERSATION = 400;
    private static final int MATCH_CONVERSATIONS = 401;
    private static final int MATCH_CONVERSATION_MESSAGES = 404;

    private static final int MATCH_QUESTION = 500;
    private static final int MATCH_QUESTIONS = 501;

    private static final int MATCH_MESSAGE = 402;
    private static final int MATCH_MESSAGES = 403;

    private static final int MATCH_DEVICE_LOCATION = 600;

    private static final int MATCH_MAIL = 700;
    private static final int MATCH_MAILS = 701;

    // Query Resources
    private static final String SELECTION_BY_ID = "content_id=?";

    /**
     * Filled once by the static block below. A URI that matches no pattern yields NO_MATCH, which
     * matchAndValidate turns into an exception.
     */
    private static UriMatcher sURI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The system builds providers through this public no-argument constructor; all setup waits for
     * onCreate.
     */
    public DataProvider() {
    }

    // Global Objects
    private TokenManager mTokenManager;
    /**
     * Closed by deleteDatabase and replaced by the recovery paths, so it is only read or
     * reassigned while holding mDatabaseLock.
     */
    private DatabaseHelper mDatabaseHelper;
    /**
     * Guards mDatabaseHelper so that one thread cannot open the database while another closes it
     * or deletes its file.
     */
    private final Object mDatabaseLock = new Object();

    // Static block that will add the available URIs for the Content Provider access
    static {

        // Query All
        sURI_MATCHER.addURI("com.chabad.pas", "all", MATCH_ALL);

        // Profile
        sURI_MATCHER.addURI("com.chabad.pas", "profile/*", MATCH_PROFILE);
        // The "*" wildcard matches exactly one path segment of any text. So ".../profile/abc"
        // gives MATCH_PROFILE, while ".../profile" gives MATCH_PROFILES.
        sURI_MATCHER.addURI("com.chabad.pas", "profile", MATCH_PROFILES);

        // Users
        sURI_MATCHER.addURI("com.chabad.pas", "users/*", MATCH_USER);
        sURI_MATCHER.addURI("com.chabad.pas", "users", MATCH_USERS);
        sURI_MATCHER.addURI("com.chabad.pas", "users_locations", MATCH_USERS_LOCATIONS);
        sURI_MATCHER.addURI("com.chabad.pas", "users_members", MATCH_USERS_MEMBERS);
        // Both the id form and the bare form map to one code. Since isSingle does not list this
        // code, an id segment here never narrows the selection.
        sURI_MATCHER.addURI("com.chabad.pas", "users_chat_presence/*", MATCH_USERS_CHAT_PRESENCE);
        sURI_MATCHER.addURI("com.chabad.pas", "users_chat_presence", MATCH_USERS_CHAT_PRESENCE);

        // Attachments
        sURI_MATCHER.addURI("com.chabad.pas", "attachments/*", MATCH_ATTACHMENT);
        sURI_MATCHER.addURI("com.chabad.pas", "attachments", MATCH_ATTACHMENTS);

        // Communities
        sURI_MATCHER.addURI("com.chabad.pas", "communities/*", MATCH_COMMUNITY);
        sURI_MATCHER.addURI("com.chabad.pas", "communities", MATCH_COMMUNITIES);

        // Alerts
        sURI_MATCHER.addURI("com.chabad.pas", "alerts/*", MATCH_ALERT);
        sURI_MATCHER.addURI("com.chabad.pas", "alerts", MATCH_ALERTS);

        // Reports
        sURI_MATCHER.addURI("com.chabad.pas", "reports/*", MATCH_REPORT);
        sURI_MATCHER.addURI("com.chabad.pas", "reports", MATCH_REPORTS);

        // News Items
        sURI_MATCHER.addURI("com.chabad.pas", "news_items/*", MATCH_NEWS_ITEM);
        sURI_MATCHER.addURI("com.chabad.pas", "news_items", MATCH_NEWS_ITEMS);

        // Events and Event Users
        sURI_MATCHER.addURI("com.chabad.pas", "events/*", MATCH_EVENT);
        sURI_MATCHER.addURI("com.chabad.pas", "events", MATCH_EVENTS);
        // Three-segment form whose middle segment is the event id; query reads it through
        // BaseContract.getContentId. The bare "event_users" path below shares the same code.
        sURI_MATCHER.addURI("com.chabad.pas", "events/*/users", MATCH_EVENT_USERS);
        sURI_MATCHER.addURI("com.chabad.pas", "event_users", MATCH_EVENT_USERS);

        // Landmarks
        sURI_MATCHER.addURI("com.chabad.pas", "landmarks/*", MATCH_LANDMARK);
        sURI_MATCHER.addURI("com.chabad.pas", "landmarks", MATCH_LANDMARKS);

        // Groups and Group Posts
        sURI_MATCHER.addURI("com.chabad.pas", "groups/*", MATCH_GROUP);
        sURI_MATCHER.addURI("com.chabad.pas", "groups", MATCH_GROUPS);
        // A post addressed directly uses "group_posts/<id>". Posts of one group are listed through
        // "groups/<id>/group_posts", which gets a different code.
        sURI_MATCHER.addURI("com.chabad.pas", "group_posts/*", MATCH_POST);
        sURI_MATCHER.addURI("com.chabad.pas", "group_posts", MATCH_POSTS);
        sURI_MATCHER.addURI("com.chabad.pas", "groups/*/group_posts", MATCH_GROUP_POSTS);
        sURI_MATCHER.addURI("com.chabad.pas", "group_users", MATCH_GROUP_USERS);

        // Chat Conversations
        sURI_MATCHER.addURI("com.chabad.pas", "chat/conversations/*", MATCH_CONVERSATION);
        sURI_MATCHER.addURI("com.chabad.pas", "chat/conversations", MATCH_CONVERSATIONS);
        sURI_MATCHER.addURI("com.chabad.pas", "chat/conversations/*/messages", MATCH_CONVERSATION_MESSAGES);

        // Chat Messages
        sURI_MATCHER.addURI("com.chabad.pas", "chat/messages/*", MATCH_MESSAGE);
        sURI_MATCHER.addURI("com.chabad.pas", "chat/messages", MATCH_MESSAGES);

        // Questions
        sURI_MATCHER.addURI("com.chabad.pas", "questions/*", MATCH_QUESTION);
        sURI_MATCHER.addURI("com.chabad.pas", "questions", MATCH_QUESTIONS);

        // Device Location
        sURI_MATCHER.addURI("com.chabad.pas", "device_location/*", MATCH_DEVICE_LOCATION);

        // Mails
        sURI_MATCHER.addURI("com.chabad.pas", "mails/*", MATCH_MAIL);
        sURI_MATCHER.addURI("com.chabad.pas", "mails", MATCH_MAILS);
    }

    /**
     * Does not open the database. It only prepares the helper, and opening is deferred to the
     * accessors, which need an authenticated user.
     */
    @Override
    public boolean onCreate() {
        // Initialize the token manager that will provides the database encryption keys if necessary.
        mTokenManager = TokenManager.getInstance(getContext());

        // SQLiteDatabase.loadLibs loads the library's native code and must run before the helper
        // opens any database. It is done under the lock, like every other helper change.
        synchronized (mDatabaseLock) {
            SQLiteDatabase.loadLibs(getContext());
            mDatabaseHelper = new DatabaseHelper(getContext());
        }
        // Returning true reports that the provider started, whether or not a user is signed in
        // yet.
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Item codes report a "vnd.android.cursor.item" type and collection codes a
        // "vnd.android.cursor.dir" type. Membership and presence collections report the user type
        // because their rows describe users.
        switch (sURI_MATCHER.match(uri)) {
            case MATCH_PROFILE:
            case MATCH_PROFILES:
                return "vnd.android.cursor.item/vnd.shai.profile";

            case MATCH_USER:
                return "vnd.android.cursor.item/vnd.shai.user";
            case MATCH_USERS:
            case MATCH_USERS_LOCATIONS:
            case MATCH_USERS_MEMBERS:
            case MATCH_USERS_CHAT_PRESENCE:
                return "vnd.android.cursor.dir/vnd.shai.user";

            case MATCH_ATTACHMENT:
                return "vnd.android.cursor.item/vnd.shai.attachment";
            case MATCH_ATTACHMENTS:
                return "vnd.android.cursor.dir/vnd.shai.attachment";

            case MATCH_COMMUNITY:
                return "vnd.android.cursor.item/vnd.shai.community";
            case MATCH_COMMUNITIES:
                return "vnd.android.cursor.dir/vnd.shai.community";

            case MATCH_ALERT:
                return "vnd.android.cursor.item/vnd.shai.alert";
            case MATCH_ALERTS:
                return "vnd.android.cursor.dir/vnd.shai.alert";

            case MATCH_REPORT:
                return "vnd.android.cursor.item/vnd.shai.report";
            case MATCH_REPORTS:
                return "vnd.android.cursor.dir/vnd.shai.report";

            case MATCH_NEWS_ITEM:
                return "vnd.android.cursor.item/vnd.shai.news_item";
            case MATCH_NEWS_ITEMS:
                return "vnd.android.cursor.dir/vnd.shai.news_item";

            case MATCH_EVENT:
                return "vnd.android.cursor.item/vnd.shai.event";
            case MATCH_EVENTS:
                return "vnd.android.cursor.dir/vnd.shai.event";

            case MATCH_LANDMARK:
                return "vnd.android.cursor.item/vnd.shai.landmark";
            case MATCH_LANDMARKS:
                return "vnd.android.cursor.dir/vnd.shai.landmark";

            case MATCH_GROUP:
                return "vnd.android.cursor.item/vnd.shai.group";
            case MATCH_GROUPS:
                return "vnd.android.cursor.dir/vnd.shai.group";
            // Group membership rows are listed as users, matching the join with users that
            // getTable builds for reads.
            case MATCH_GROUP_USERS:
                return "vnd.android.cursor.dir/vnd.shai.user";

            case MATCH_POST:
                return "vnd.android.cursor.item/vnd.shai.group_post";
            case MATCH_POSTS:
            case MATCH_GROUP_POSTS:
                return "vnd.android.cursor.dir/vnd.shai.group_post";

            case MATCH_CONVERSATION:
                return "vnd.android.cursor.item/vnd.shai.conversation";
            case MATCH_CONVERSATIONS:
                return "vnd.android.cursor.dir/vnd.shai.conversation";
            case MATCH_CONVERSATION_MESSAGES:
                return "vnd.android.cursor.dir/vnd.shai.message";

            case MATCH_MESSAGE:
                return "vnd.android.cursor.item/vnd.shai.message";
            case MATCH_MESSAGES:
                return "vnd.android.cursor.dir/vnd.shai.message";

            case MATCH_QUESTION:
                return "vnd.android.cursor.item/vnd.shai.question";
            case MATCH_QUESTIONS:
                return "vnd.android.cursor.dir/vnd.shai.question";

            case MATCH_DEVICE_LOCATION:
                return "vnd.android.cursor.item/vnd.shai.device_location";

            case MATCH_MAIL:
                return "vnd.android.cursor.item/vnd.shai.mail";
            case MATCH_MAILS:
                return "vnd.android.cursor.dir/vnd.shai.mail";

            // MATCH_ALL has no case here, so it returns null just like a URI that matches nothing.
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        // Validate the Uri and retrieve the match
        int match = matchAndValidate(uri);

        // Retrieve database
        SQLiteDatabase database = getReadableDatabase();
        // The database is unavailable when no user is authenticated or the parent token is empty.
        // The caller then gets a null cursor rather than an exception.
        if (database == null || !database.isOpen()) return null;

        // Passing true asks getTable for the joined form, so the cursor also carries the creator,
        // presence or location columns.
        String table = getTable(match, true);
        // An optional "limit" query parameter is passed through as the SQL LIMIT clause. When it
        // is absent the value is null and no limit applies.
        String limit = uri.getQueryParameter("limit");

        // Prepare query parameters for the selection, depending on the URI match
        if (isSingle(match)) {
            where = SELECTION_BY_ID;
            // For ".../alerts/17", the caller's selection is discarded and becomes "content_id=?"
            // with arguments ["17"]. The switch below may rewrite the clause but keeps these
            // arguments.
            whereArgs = new String[]{uri.getLastPathSegment()};
        }
        switch (match) {
            // The caller's selection is kept and the label filter is ANDed onto it. For example,
            // "x=?" becomes "x=? AND label IS NOT NULL AND label<>''"; an empty selection becomes
            // just the filter.
            case MATCH_USERS:
                // Only users that have a label
                if (TextUtils2.isNotEmpty(where)) {
                    where += " AND label IS NOT NULL AND label<>''";
                } else {
                    where = "label IS NOT NULL AND label<>''";
                }
                break;

            // Single items on joined tables are selected by the id of the base table
            case MATCH_POST:
            // These tables are read through joins in which several tables have a content_id
            // column, so a bare "content_id=?" would be ambiguous. The column is qualified with
            // the base table, e.g. MATCH_ALERT gives "alerts.content_id=?". Item codes for
            // unjoined tables, such as attachments or landmarks, keep the plain clause set above.
            case MATCH_GROUP:
            case MATCH_ALERT:
            case MATCH_REPORT:
            case MATCH_QUESTION:
            case MATCH_NEWS_ITEM:
            case MATCH_DEVICE_LOCATION:
            case MATCH_USER:
            case MATCH_EVENT:
            case MATCH_MAIL:
                String tableName = getTable(match, false);
                where = tableName + ".content_id=?";
                break;
            // The event id comes from the URI, and the caller's selection and arguments are both
            // replaced. Only users with a non-empty label are returned.
            case MATCH_EVENT_USERS:
                String id = BaseContract.getContentId(uri);
                where = "event_users.event_id=? AND users.label IS NOT NULL AND users.label<>''";
                whereArgs = new String[]{id};
                break;
            // The group id comes from the URI and replaces any caller selection.
            case MATCH_GROUP_POSTS:
                String groupId = BaseContract.getContentId(uri);
                where = "group_posts.group_id=?";
                whereArgs = new String[]{groupId};
                break;
            case MATCH_CONVERSATION_MESSAGES:
                String conversationId = BaseContract.getContentId(uri);
                where = "messages.conversation_id=?";
                whereArgs = new String[]{conversationId};
                break;
        }
        // No GROUP BY or HAVING is used, and sortOrder is applied exactly as the caller gave it.
        Cursor result = database.query(table, projection, where, whereArgs, null, null, sortOrder, limit);
        if (result != null) {
            // Registers the cursor on the requested URI, so that handleNotifyContentChange on that
            // URI makes loaders observing it reload.
            result.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return result;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Validate the Uri and retrieve the match
        int match = matchAndValidate(uri);

        // Retrieve database
        SQLiteDatabase database = getWritableDatabase();
        // Returns null without writing when the user is not authenticated or has no token.
        if (database == null || !database.isOpen()) return null;

        // Writes always target the base table, never the join used for reads.
        String table = getTable(match, false);

        // Update timestamp
        switch (match) {
            // For every listed code, the current epoch milliseconds are passed to
            // verifyExistOrUpdate for the "updated" column. MATCH_ALL, conversations, conversation
            // messages, event users, group users and group posts are not listed.
            case MATCH_PROFILE:
            case MATCH_PROFILES:
            case MATCH_USER:
            case MATCH_USERS:
            case MATCH_USERS_LOCATIONS:
            case MATCH_USERS_MEMBERS:
            case MATCH_USERS_CHAT_PRESENCE:
            case MATCH_ATTACHMENT:
            case MATCH_ATTACHMENTS:
            case MATCH_COMMUNITY:
            case MATCH_COMMUNITIES:
            case MATCH_ALERT:
            case MATCH_ALERTS:
            case MATCH_REPORT:
            case MATCH_REPORTS:
            case MATCH_NEWS_ITEM:
            case MATCH_NEWS_ITEMS:
            case MATCH_EVENT:
            case MATCH_EVENTS:
            case MATCH_LANDMARK:
            case MATCH_LANDMARKS:
            case MATCH_GROUP:
            case MATCH_GROUPS:
            case MATCH_POST:
            case MATCH_POSTS:
            case MATCH_MESSAGE:
            case MATCH_MESSAGES:
            case MATCH_QUESTION:
            case MATCH_QUESTIONS:
            case MATCH_DEVICE_LOCATION:
            case MATCH_MAIL:
            case MATCH_MAILS:
                ContentValuesUtils.verifyExistOrUpdate(values, "updated", System.currentTimeMillis());
                break;
        }

        // Insert on database table
        long id = database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure. With CONFLICT_REPLACE, an existing row that
        // clashes on a unique key is removed before the new row is inserted.
        if (id >= 0) {
            handleNotifyContentChange(uri);
        }
        // The row id is appended to the URI the caller passed. For example, inserting into
        // ".../alerts" with row id 5 returns ".../alerts/5".
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        // Validate the Uri and retrieve the match and table
        int match = matchAndValidate(uri);

        // Retrieve database
        SQLiteDatabase database = getWritableDatabase();
        // Returns -1 when the database cannot be opened.
        if (database == null || !database.isOpen()) return -1;

        String table = getTable(match, false);

        // Start a bulk insert transaction
        int rowsInseted = 0;
        // Read from the force_replace parameter. It defaults to replacing clashing rows; with
        // force_replace=false, clashing rows are skipped.
        int algorithm = resolveConflictAlgorithmInsert(uri);
        // All rows share one transaction, so they are committed together and observers see the
        // batch only after the commit.
        try {

            // Begin transaction
            database.beginTransaction();

            // Iterate the values array
            long id;
            for (ContentValues value : values) {

                // Under CONFLICT_IGNORE a clashing row returns -1 and is not counted. Three values
                // with one clash therefore give 2.
                id = database.insertWithOnConflict(table, null, value, algorithm);

                // check for insert errors
                if (id >= 0) {
                    rowsInseted++;
                }
            }
            // Without this mark, endTransaction in the finally block rolls back every row inserted
            // in the loop.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            // A transaction error occurred
            rowsInseted = -1;
        } finally {
            try {
                // Runs in all cases, so a thrown insert leaves the transaction rolled back with
                // the count already set to -1.
                database.endTransaction();
            } catch (Exception e) {
                // Ignored, the result is already determined
            }
        }

        // Check if rows were inserted
        if (rowsInseted > 0) {
            // One notification covers the whole batch, and it is sent only if at least one row
            // went in.
            handleNotifyContentChange(uri);
        }
        return rowsInseted;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Validate the Uri and retrieve the match and table
        int match = matchAndValidate(uri);

        // Retrieve database
        SQLiteDatabase database = getWritableDatabase();
        // Returns -1 when the database cannot be opened.
        if (database == null || !database.isOpen()) return -1;

        String table = getTable(match, false);

        // Update timestamp
        boolean isSingle = isSingle(match);
        // The switch uses the base table name rather than the match code, so every code that
        // writes to one of these tables gets the timestamp. This includes group_users, which has
        // no entry in insert's list.
        switch (table) {
            case "profile":
            case "users":
            case "attachments":
            case "messages":
            case "groups":
            case "group_posts":
            case "communities":
            case "group_users":
            case "questions":
            case "device_location":
            case "mails":
                ContentValuesUtils.verifyExistOrUpdate(values, "updated", System.currentTimeMillis());
                break;
        }
        // As in query, an item URI discards the caller's selection and matches on the last path
        // segment.
        if (isSingle) {
            // Single content uri updated can create the entry,
            // if is not exist yet to be updated.
            where = SELECTION_BY_ID;
            whereArgs = new String[]{uri.getLastPathSegment()};
        }
        int result = database.update(table, values, where, whereArgs);
        // Notify Changes if successfully updated / inserted
        if (result > 0) {
            // Observers are notified only when at least one row changed.
            handleNotifyContentChange(uri);
        } else if (isSingle && values.containsKey("content_id")) {
            // Check if the insert is needed and succeed
            if (database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) >= 0) {
                // Update-or-insert for item URIs. Updating ".../groups/9" with content_id "9" on a
                // table without that row changes 0 rows, so the same values are inserted with
                // replace.
                handleNotifyContentChange(uri);
            }
        }
        // This is the count from the update step alone, so a successful fallback insert still
        // returns 0.
        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, String where, String[] whereArgs) {
        // Result reported when the whole database is deleted
        int result = 1;

        // Validate the Uri and retrieve the match
        int match = matchAndValidate(uri);

        // Deleting everything removes the whole database file. This path needs no authentication
        // and sends no change notification.
        if (match == MATCH_ALL) {
            // Delete all the database
            deleteDatabase();
        } else {

            // Retrieve database
            SQLiteDatabase database = getWritableDatabase();
            // Returns -1 when the database cannot be opened.
            if (database == null || !database.isOpen()) return -1;

            // Retrieve table base for deletion
            String table = getTable(match, false);

            // Single content uris delete only the matching entry
            if (isSingle(match)) {
                where = SELECTION_BY_ID;
                // An item URI deletes only the row whose content_id equals the last path segment,
                // whatever selection the caller passed.
                whereArgs = new String[]{uri.getLastPathSegment()};
            }
            result = database.delete(table, where, whereArgs);
            // Observers are notified only when something was actually removed.
            if (result > 0) {
                handleNotifyContentChange(uri);
            }
        }
        return result;
    }

    /**
     * Shared by every operation, so an unregistered URI fails with an unchecked exception before
     * any database access.
     */
    private int matchAndValidate(@NonNull Uri uri) {

        // Validate the Uri and retrieve the match and table
        int match = sURI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new UnsupportedOperationException(String.format(
                    "Operation not supported for content: %s", uri));
        }
        return match;
    }

    /**
     * The query flag selects the read form, with joins, over the plain base table used for writes.
     * Codes with no case, such as MATCH_ALL, return null.
     */
    private String getTable(int match, boolean query) {

        // Determine the table to update / query on
        String table = null;
        switch (match) {

            case MATCH_PROFILE:
            case MATCH_PROFILES:
                table = "profile";
                break;

            case MATCH_USER:
            case MATCH_USERS:
                table = "users";
                if (query) {
                    // LEFT JOINs keep users that have no location, membership or presence row;
                    // those columns then come back null.
                    table = table + " LEFT JOIN users_locations ON users.content_id=users_locations.content_id";
                    table = table + " LEFT JOIN users_members ON users.content_id=users_members.content_id";
                    table = table + " LEFT JOIN users_chat_presence ON users.content_id=users_chat_presence.content_id";
                }
                break;
            case MATCH_USERS_LOCATIONS:
                table = "users_locations";
                break;
            case MATCH_USERS_MEMBERS:
                table = "users_members";
                break;
            case MATCH_USERS_CHAT_PRESENCE:
                table = "users_chat_presence";
                break;

            case MATCH_ATTACHMENT:
            case MATCH_ATTACHMENTS:
                table = "attachments";
                break;

            case MATCH_COMMUNITY:
            case MATCH_COMMUNITIES:
                table = "communities";
                break;

            case MATCH_ALERT:
            case MATCH_ALERTS:
                table = "alerts";
                if (query) {
                    String sender = "alerts.creator_id=users.content_id";
                    // This inner JOIN drops any alert whose creator_id has no matching row in
                    // users. The same inner join is used for reports, news items, events and
                    // mails.
                    table = table + " JOIN users ON " + sender;
                }
                break;
            case MATCH_REPORT:
            case MATCH_REPORTS:
                table = "reports";
                if (query) {
                    String sender = "reports.creator_id=users.content_id";
                    table = table + " JOIN users ON " + sender;
                }
                break;
            case MATCH_NEWS_ITEM:
            case MATCH_NEWS_ITEMS:
                table = "news_items";
                if (query) {
                    String sender = "news_items.creator_id=users.content_id";
                    table = table + " JOIN users ON " + sender;
                }
                break;
            case MATCH_EVENT:
            case MATCH_EVENTS:
                table = "events";
                if (query) {
                    String sender = "events.creator_id=users.content_id";
                    table = table + " JOIN users ON " + sender;
                }
                break;
            case MATCH_EVENT_USERS:
                table = "event_users";
                if (query) {
                    // Event members must exist in users, but their presence row is optional.
                    table = table + " JOIN users ON event_users.user_id=users.content_id";
                    table = table + " LEFT JOIN users_chat_presence ON users.content_id=users_chat_presence.content_id";
                }
                break;
            case MATCH_LANDMARK:
            case MATCH_LANDMARKS:
                table = "landmarks";
                break;
            case MATCH_GROUP:
            case MATCH_GROUPS:
                table = "groups";
                if (query) {
                    String groupOwner = "groups.creator_id=users.content_id";
                    table = table + " LEFT JOIN users ON " + groupOwner;
                }
                break;
            case MATCH_GROUP_USERS:
                table = "group_users";
                if (query) {
                    String userId = "group_users.user_id=users.content_id";
                    table = table + " LEFT JOIN users ON " + userId;
                    // Presence is joined on the membership's user_id, so presence columns are
                    // present even when the users row is missing.
                    table = table + " LEFT JOIN users_chat_presence ON group_users.user_id=users_chat_presence.content_id";
                }
                break;
            case MATCH_POST:
            case MATCH_POSTS:
            case MATCH_GROUP_POSTS:
                table = "group_posts";
                if (query) {
                    String postOwner = "group_posts.creator_id=users.content_id";
                    table = table + " LEFT JOIN users ON " + postOwner;
                }
                break;

            case MATCH_CONVERSATION:
            case MATCH_CONVERSATIONS:
                table = "conversations";
                break;
            case MATCH_CONVERSATION_MESSAGES:
                // Messages of a conversation are always joined with their sender and attachments
                table = "messages";
                String sender = "messages.sender_id=users.content_id";
                table = table + " LEFT JOIN users ON " + sender;
                // A message with several attachments yields one row per attachment. A message with
                // none yields one row whose attachment columns are null.
                String attachment = "messages.content_id=attachments.parent_id " +
                        " AND attachments.parent_type='messages'";
                table = table + " LEFT JOIN attachments ON " + attachment;
                break;
            case MATCH_MESSAGE:
            case MATCH_MESSAGES:
                table = "messages";
                break;
            case MATCH_QUESTION:
            case MATCH_QUESTIONS:
                table = "questions";
                break;
            case MATCH_DEVICE_LOCATION:
                table = "device_location";
                break;

            case MATCH_MAIL:
            case MATCH_MAILS:
                table = "mails";
                if (query) {
                    String mailSender = "mails.sender_id=users.content_id";
                    // This inner join drops any mail whose sender is not in users.
                    table = table + " JOIN users ON " + mailSender;
                }
                break;
        }
        return table;
    }

    /**
     * Lists the item codes whose last path segment is a content_id. MATCH_PROFILE and
     * MATCH_USERS_CHAT_PRESENCE are not listed, so their id segment is never used as a selection.
     */
    private boolean isSingle(int match) {
        return match == MATCH_USER || match == MATCH_ATTACHMENT || match == MATCH_COMMUNITY ||
                match == MATCH_ALERT || match == MATCH_REPORT || match == MATCH_NEWS_ITEM ||
                match == MATCH_EVENT || match == MATCH_LANDMARK || match == MATCH_GROUP ||
                match == MATCH_POST || match == MATCH_CONVERSATION || match == MATCH_MESSAGE ||
                match == MATCH_QUESTION || match == MATCH_DEVICE_LOCATION || match == MATCH_MAIL;
    }

    /**
     * Handle the notification of the content change. You can turn off the notifications by
     * setting the URI query parameter notify_content_changed to false.
     * The default behavior is to notify changed.
     *
     * @param uri The URI to notify.
     */
    private void handleNotifyContentChange(Uri uri) {
        // Check if the query parameters have turn off the observers notification.
        boolean notify = uri.getBooleanQueryParameter("notify_content_changed", true);
        // getBooleanQueryParameter reads "false" or "0" (in any case) as false and any other value
        // as true. So "?notify_content_changed=false" suppresses the notification, and a missing
        // parameter sends it.
        if (notify) {
            // Notify the change for observers of this Uri.
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
    }

    /**
     * Resolve the algorithm for insert operation. The strategy to handle conflicts can be specified
     * by the caller using the parameter <b>force_replace</b> in the <b>URI</b>.
     * The default strategy is to replace the content in any conflict.
     *
     * @param uri The URI to resolve.
     * @return Conflict algorithm that will replace or ignore according to the URI options
     * specified.
     * @see SQLiteDatabase#CONFLICT_IGNORE
     * @see SQLiteDatabase#CONFLICT_REPLACE
     */
    private int resolveConflictAlgorithmInsert(Uri uri) {
        // Absent parameter means true. Only "false" or "0" switches bulk inserts to ignoring
        // clashing rows.
        boolean forceReplace = uri.getBooleanQueryParameter("force_replace", true);
        // Only bulkInsert uses this choice. Single inserts and the update fallback always replace.
        return forceReplace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE;
    }

    private void deleteDatabase() {

        Logger.w(TAG, "====================== Deleting database...      ======================");

        // The helper is closed before the file is removed, and both steps hold the lock so no
        // accessor can open the database in between.
        synchronized (mDatabaseLock) {
            mDatabaseHelper.close();
            // Same file name that the recovery paths delete.
            getContext().deleteDatabase("content.db");
        }

        Logger.w(TAG, "====================== Deleting database... DONE ======================");
    }

    /**
     * Retrieve the readable database. Returns null if the user is not authenticated.
     *
     * @return Null if error, or the readable SQLiteDatabase associated to this Provider.
     */
    private SQLiteDatabase getReadableDatabase() {
        // Returns null unless a user is authenticated and the parent token is non-empty. That
        // token is used as the database password.
        if (mTokenManager.isUserAuthenticated()) {
            synchronized (mDatabaseLock) {
                String password = mTokenManager.getParentToken();
                if (TextUtils2.isNotEmpty(password)) {
                    SQLiteDatabase database;
                    // If opening throws SQLiteException, the file is deleted and a new helper
                    // opens a fresh, empty database with the same password. Any previous local
                    // data is lost.
                    try {
                        database = mDatabaseHelper.getReadableDatabase(password);
                    } catch (SQLiteException ex) {
                        Logger.e(TAG, "Failed opening database!", ex);
                        Logger.w(TAG,"====================== Recovering database...      ======================");
                        mDatabaseHelper.close();
                        getContext().deleteDatabase("content.db");
                        mDatabaseHelper = new DatabaseHelper(getContext());
                        // A second failure here is not caught and reaches the caller of query.
                        database = mDatabaseHelper.getReadableDatabase(password);
                        Logger.w(TAG,"====================== Recovering database... DONE ======================");
                    }
                    return database;
                }
            }
        }
        return null;
    }

    /**
     * Retrieve the writable database. Returns null if the user is not authenticated.
     *
     * @return Null if error, or the writable SQLiteDatabase associated to this Provider.
     */
    private SQLiteDatabase getWritableDatabase() {
        // Same rules as the readable accessor: authentication and a non-empty parent token are
        // required, and the token is the password.
        if (mTokenManager.isUserAuthenticated()) {
            synchronized (mDatabaseLock) {
                String password = mTokenManager.getParentToken();
                if (TextUtils2.isNotEmpty(password)) {
                    SQLiteDatabase database;
                    // On SQLiteException the file is deleted and reopened as an empty database. A
                    // second failure propagates to the calling write operation.
                    try {
                        database = mDatabaseHelper.getWritableDatabase(password);
                    } catch (SQLiteException ex) {
                        Logger.e(TAG, "Failed opening database!", ex);
                        Logger.w(TAG,"====================== Recovering database...      ======================");
                        mDatabaseHelper.close();
                        getContext().deleteDatabase("content.db");
                        mDatabaseHelper = new DatabaseHelper(getContext());
                        database = mDatabaseHelper.getWritableDatabase(password);
                        Logger.w(TAG,"====================== Recovering database...      ======================");
                    }
                    return database;
                }
            }
        }
        return null;
    }
}
