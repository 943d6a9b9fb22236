/*
 * Names the mails table, its columns, URIs and MIME types, and the fixed selection and sort
 * strings that providers and callers share when reading mail. Mail queries can run over
 * QUERY_TABLE_NAME, which joins each mail to its sender's users row so that the sender name
 * columns are available.
 */
package com.pelrenex.shai.content;

import android.net.Uri;

@SuppressWarnings({"WeakerAccess", "unused"})
public class EmailContract extends BaseContract {

    // Values stored in the folder column.
    public static class Folder {
        public static final String INBOX = "INBOX";
        public static final String SENT = "SENT";
        public static final String DRAFT = "DRAFT";
        public static final String TRASH = "TRASH";
    }

    public static class Mail implements ContentColumns {

        public static final String TABLE_NAME = "mails";
        public static final String SENDER_ID = "sender_id";
        public static final String SENDER_FULL_NAME = "full_name";
        public static final String SENDER_ACCOUNT_NAME = "account_name";
        public static final String SENDER_LABEL = "label";
        public static final String SENDER_IMAGE_URL = "image_url";
        public static final String SENDER_MAIL = "sender_mail";
        public static final String BODY = "body";
        public static final String SUBJECT = "subject";
        public static final String RECIPIENTS = "recipients";
        public static final String RECIPIENT_USER_NAMES = "recipients_user_names";
        public static final String DATE = "date";
        public static final String FOLDER = "folder";
        public static final String IS_READ = "is_read";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.mail";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.mail";

        public static final String DEFAULT_SORT_ORDER = DATE + " DESC";
        public static final String SELECTION_BY_FOLDER = FOLDER + "=?";
        /**
         * Takes four arguments in order: the folder, then three LIKE patterns for subject, full
         * name and account name. No wildcards are added here, so callers supply them, e.g.
         * "%flood%".
         */
        public static final String SELECTION_BY_FOLDER_AND_QUERY = FOLDER + "=? AND (" +
                SUBJECT + " LIKE ? OR " + SENDER_FULL_NAME + " LIKE ? OR " + SENDER_ACCOUNT_NAME + " LIKE ?)";

        /**
         * SENDER_FULL_NAME, SENDER_ACCOUNT_NAME, SENDER_LABEL and SENDER_IMAGE_URL are users
         * columns that resolve through this join on sender_id.
         */
        static final String QUERY_TABLE_NAME = TABLE_NAME + " JOIN users" +
                " ON " + TABLE_NAME + "." + SENDER_ID + "=users.content_id";

        public static class UnreadMails {
            /**
             * The count names mails.content_id explicitly because users also has a content_id
             * column in the joined query.
             */
            public static final String[] PROJECTION = new String[]{"COUNT(" + TABLE_NAME + ".content_id)"};
            public static final int PROJECTION_INDEX = 0;
            /**
             * The folder is written into the clause itself, so this selection needs no arguments.
             */
            public static final String SELECTION = IS_READ + "!=1 AND " + FOLDER + "=\"" + Folder.INBOX + "\"";
        }
    }

}
