/*
 * Defines and owns the schema of the local SQLCipher database. onCreate builds every table plus
 * the conversations view, and onUpgrade drops all of them through removeAll and rebuilds from
 * scratch, so a version change discards stored content instead of migrating it. Each table has a
 * text content_id primary key, and most also carry an updated timestamp and a sync_status flag.
 * Every cursor the database opens comes from RespondedCursorFactory, which wraps the plain
 * SQLCipher cursor in SqlCipherRespondedCursor before callers see it.
 */
package com.pelrenex.shai.content;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.utils.database.SqlCipherRespondedCursor;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteCursor;
import net.sqlcipher.database.SQLiteCursorDriver;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQuery;

class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    static final String DATABASE_NAME = "content.db";
    /**
     * Raising this value makes the helper call onUpgrade on existing installs, which wipes and
     * recreates every table.
     */
    static final int DATABASE_VERSION = 2133;

    DatabaseHelper(Context context) {
        // The factory passed here decides the cursor type for every query on this database.
        super(context, DATABASE_NAME, new RespondedCursorFactory(), DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.i(TAG, "Creating database...");
        createProfilesTable(db);
        createUsersTable(db);
        createAttachmentsTable(db);
        createCommunitiesTable(db);
        createAlertsTable(db);
        createReportsTable(db);
        createNewsItemsTable(db);
        createEventsTables(db);
        createLandmarksTable(db);
        createGroupsTables(db);
        // The chat tables come after users and attachments because the conversations view created
        // with messages reads from both, and also from users_chat_presence.
        createChatTables(db);
        createQuestionsTable(db);
        createDeviceLocationsTable(db);
        createMailTable(db);
        Logger.i(TAG, "Creating database... DONE");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, "Upgrading database from %d to %d", oldVersion, newVersion);
        // Dropping must come before onCreate, because none of the CREATE statements use IF NOT
        // EXISTS and each would fail on a table that still exists.
        removeAll(db);
        Logger.i(TAG, "Upgrading database... DONE");
        onCreate(db);
    }

    /**
     * Must name every table and view that onCreate makes, including side tables such as
     * users_locations and group_users. Anything left out survives the upgrade and makes the
     * following CREATE fail.
     */
    private void removeAll(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS profile");
        db.execSQL("DROP TABLE IF EXISTS users");
        db.execSQL("DROP TABLE IF EXISTS users_locations");
        db.execSQL("DROP TABLE IF EXISTS users_members");
        db.execSQL("DROP TABLE IF EXISTS users_chat_presence");
        db.execSQL("DROP TABLE IF EXISTS attachments");
        db.execSQL("DROP TABLE IF EXISTS communities");
        db.execSQL("DROP TABLE IF EXISTS alerts");
        db.execSQL("DROP TABLE IF EXISTS reports");
        db.execSQL("DROP TABLE IF EXISTS news_items");
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS event_users");
        db.execSQL("DROP TABLE IF EXISTS landmarks");
        db.execSQL("DROP TABLE IF EXISTS groups");
        db.execSQL("DROP TABLE IF EXISTS group_posts");
        db.execSQL("DROP TABLE IF EXISTS group_users");
        db.execSQL("DROP TABLE IF EXISTS messages");
        // The view is removed with DROP VIEW, since SQLite does not let DROP TABLE remove a view.
        db.execSQL("DROP VIEW IF EXISTS conversations");
        db.execSQL("DROP TABLE IF EXISTS questions");
        db.execSQL("DROP TABLE IF EXISTS device_location");
        // Uses the contract constant so the drop keeps matching the name that createMailTable
        // uses.
        db.execSQL("DROP TABLE IF EXISTS " + EmailContract.Mail.TABLE_NAME);
    }

    private void createProfilesTable(SQLiteDatabase db) {
        // The updated default is Unix seconds times 1000, which gives milliseconds with a zero
        // sub-second part: at 1,700,000,000 s it stores 1,700,000,000,000. Coordinate columns
        // default to -10000.0, which lies outside the ±90 and ±180 degree ranges, for rows written
        // without a location. The community_* columns copy community data into the profile row.
        db.execSQL("CREATE TABLE profile (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), first_name TEXT, last_name TEXT, full_name TEXT, account_name TEXT, label TEXT, image_url TEXT, role TEXT, height REAL, blood_type TEXT, community TEXT, emergency_contacts TEXT, phone_number TEXT, latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT, community_emergency_phone TEXT, community_risk_level REAL, community_latitude REAL default -10000.0, community_longitude REAL default -10000.0)");
    }

    private void createUsersTable(SQLiteDatabase db) {
        // users holds identity fields only. Location, membership and chat presence live in the
        // three side tables below, each keyed by the same content_id so that a user's rows can be
        // joined on it.
        db.execSQL("CREATE TABLE users (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), first_name TEXT, last_name TEXT, full_name TEXT, account_name TEXT, label TEXT, image_url TEXT, role TEXT, height REAL, blood_type TEXT, community TEXT, emergency_contacts TEXT, phone_number TEXT)");

        db.execSQL("CREATE TABLE users_locations (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT )");

        db.execSQL("CREATE TABLE users_members (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), is_member INTEGER default 0)");

        db.execSQL("CREATE TABLE users_chat_presence (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), is_presence INTEGER default 0)");
    }

    private void createAttachmentsTable(SQLiteDatabase db) {
        // Rows link to their owner through parent_id and parent_type rather than a foreign key, so
        // deleting a parent leaves its attachments in place. The conversations view finds message
        // attachments through parent_type 'messages'.
        db.execSQL("CREATE TABLE attachments (content_id TEXT PRIMARY KEY NOT NULL, attachment_id TEXT, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, parent_id TEXT, parent_type TEXT, path TEXT, mime_type TEXT, size INTEGER, name TEXT, created INTEGER)");
    }

    private void createCommunitiesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE communities (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, display_name TEXT, community_uri TEXT, level TEXT, emergency_phone TEXT, risk_level REAL, latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT)");
    }

    private void createAlertsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE alerts (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, create_time INTEGER, update_time INTEGER, start_time INTEGER, end_time INTEGER, creator_id TEXT, type TEXT, title TEXT,community_name TEXT,latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT )");
    }

    private void createReportsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE reports (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, create_time INTEGER, update_time INTEGER, creator_id TEXT, is_panic INTEGER default 0, title TEXT,call_type TEXT,community_name TEXT,latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT )");
    }

    private void createNewsItemsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE news_items (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, create_time INTEGER, update_time INTEGER, start_time INTEGER, end_time INTEGER, creator_id TEXT, title TEXT,description TEXT,community_name TEXT,community_level TEXT,latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT )");
    }

    private void createEventsTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, create_time INTEGER, update_time INTEGER, start_time INTEGER, end_time INTEGER, creator_id TEXT, is_all_day INTEGER default 0,title TEXT,description TEXT,latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT )");

        // Link table for event membership; unlike most tables it has no updated or sync_status
        // column.
        db.execSQL("CREATE TABLE event_users (content_id TEXT PRIMARY KEY NOT NULL, event_id TEXT, user_id TEXT )");
    }

    private void createLandmarksTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE landmarks (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, create_time INTEGER, update_time INTEGER, name TEXT, description TEXT, community_name TEXT,type TEXT,sub_type TEXT,links TEXT,contacts TEXT,latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT )");
    }

    private void createGroupsTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE groups (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, name TEXT, description TEXT, members_count INTEGER default 0, creator_id TEXT)");

        db.execSQL("CREATE TABLE group_posts (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, created_at INTEGER, creator_id TEXT, group_id TEXT, text TEXT,latitude REAL default -10000.0, longitude REAL default -10000.0, address TEXT )");

        // Link table for group membership, with the same reduced set of columns as event_users.
        db.execSQL("CREATE TABLE group_users (content_id TEXT PRIMARY KEY NOT NULL, group_id TEXT, user_id TEXT )");
    }

    private void createChatTables(SQLiteDatabase db) {
        // time defaults to the moment of insert in milliseconds, as updated does; is_read drives
        // the unread count in the conversations view.
        db.execSQL("CREATE TABLE messages (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, conversation_id TEXT, sender_id TEXT, recipient_id TEXT, time INTEGER default (strftime('%s', 'now') * 1000), is_read INTEGER default 0, from_me INTEGER default 0, content TEXT)");

        // Produces one row per conversation_id, joined to users on that id, so messages whose
        // conversation_id matches no user row produce no conversation. SQLite fills a bare column
        // in a MAX() aggregate from the row holding the maximum, so message_content and
        // message_attachment_type come from the latest message by time. unread_messages counts the
        // is_read=0 rows in the same conversation, and presence is null when users_chat_presence
        // has no matching row.
        db.execSQL("CREATE VIEW conversations AS SELECT m.conversation_id AS content_id, MAX(m.time) AS updated, m.content AS message_content, (SELECT at.mime_type FROM attachments AS at WHERE at.parent_id=m.content_id AND at.parent_type='messages' LIMIT 1) AS message_attachment_type, (SELECT COUNT(im.content_id) FROM messages AS im WHERE m.conversation_id=im.conversation_id AND im.is_read=0) AS unread_messages, u.label AS name, u.image_url AS image_url, ucp.is_presence AS presence FROM messages AS m INNER JOIN users AS u ON u.content_id=m.conversation_id LEFT JOIN users_chat_presence AS ucp ON u.content_id=ucp.content_id GROUP BY m.conversation_id");
    }

    private void createQuestionsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE questions (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, content TEXT, is_answered INTEGER default 0, expired_at INTEGER)");
    }

    private void createDeviceLocationsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE device_location (content_id TEXT PRIMARY KEY NOT NULL, updated INTEGER default (strftime('%s', 'now') * 1000), sync_status INTEGER default 0, latitude REAL default -10000.0, longitude REAL default -10000.0, location_time INTEGER)");
    }

    private void createMailTable(SQLiteDatabase db) {
        // Column names come from EmailContract.Mail so that this schema and the query strings
        // built there stay in agreement. The sender's name fields are not stored here; they come
        // from the users join in QUERY_TABLE_NAME.
        db.execSQL("CREATE TABLE " + EmailContract.Mail.TABLE_NAME + " (" +
                "content_id TEXT PRIMARY KEY NOT NULL, " +
                "updated INTEGER default (strftime('%s', 'now') * 1000), " +
                "sync_status INTEGER default 0, " +
                EmailContract.Mail.BODY + " TEXT, " +
                EmailContract.Mail.SUBJECT + " TEXT, " +
                EmailContract.Mail.RECIPIENTS + " TEXT, " +
                EmailContract.Mail.RECIPIENT_USER_NAMES + " TEXT, " +
                EmailContract.Mail.DATE + " INTEGER, " +
                EmailContract.Mail.FOLDER + " TEXT, " +
                EmailContract.Mail.IS_READ + " INTEGER default 0, " +
                EmailContract.Mail.SENDER_ID + " TEXT, " +
                EmailContract.Mail.SENDER_MAIL + " TEXT" +
                ")");
    }

    /**
     * Installed through the constructor. Each newCursor call builds the standard SQLiteCursor and
     * returns it wrapped, so every query result passes through SqlCipherRespondedCursor.
     */
    private static class RespondedCursorFactory implements SQLiteDatabase.CursorFactory {

        @Override
        public Cursor newCursor(SQLiteDatabase sqLiteDatabase, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
            return new SqlCipherRespondedCursor(new SQLiteCursor(sqLiteDatabase, masterQuery, editTable, query));
        }
    }
}
