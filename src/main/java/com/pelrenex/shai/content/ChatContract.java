/*
 * Declares the chat part of the provider contract: messages and conversations nested under a
 * "chat" path, with their table names, MIME types, column names and prebuilt SQL.
 * ConversationMessage supplies a joined table expression, a selection by conversation id, a nested
 * URI builder and a fixed projection with matching column indexes, so a cursor can be read by
 * position. The join and projection take user and attachment names from ContentContract.
 */
package com.pelrenex.shai.content;

import android.net.Uri;

public class ChatContract extends BaseContract {


    public static final Uri CHAT_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("chat").build();

    /**
     * Implementing ContentColumns lets content_id, sync_status and updated be used here without
     * qualification.
     */
    public static class Message implements ContentColumns {

        public static final String TABLE_NAME = "messages";
        public static final Uri CONTENT_URI = CHAT_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.message";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.message";

        /**
         * TIME is declared further down, so the qualified name Message.TIME is what keeps this
         * forward reference legal. TIME is a constant, so the value is "time ASC".
         */
        public static final String DEFAULT_SORT_ORDER = Message.TIME + " ASC";

        public static final String SENDER = "sender_id";
        public static final String RECIPIENT = "recipient_id";
        public static final String CONVERSATION = "conversation_id";
        public static final String TIME = "time";
        public static final String IS_READ = "is_read";
        public static final String FROM_ME = "from_me";
        public static final String CONTENT = "content";



        public static class UnreadMessages{

            /**
             * Expands to "is_read!=1 AND from_me=0", which counts incoming messages not marked
             * read. A row whose is_read is NULL does not match.
             */
            public static final String SELECTION = IS_READ+"!="+ReadStatus.READ+" AND "+FROM_ME+"="+ SentStatus.NOT_FROM_ME;
            /**
             * The projection has one COUNT column, so the count is read at index 0.
             */
            public static final int PROJECTION_INDEX = 0;
            public static final String[] PROJECTION = {
                    "COUNT("+CONTENT_ID+")"
            };
        }



    }

    public static class Conversation implements ContentColumns {

        public static final String TABLE_NAME = "conversations";

        public static final Uri CONTENT_URI = CHAT_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.conversation";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.conversation";

        /**
         * UPDATED comes from ContentColumns, and DESC puts the most recently updated conversation
         * first.
         */
        public static final String DEFAULT_SORT_ORDER = UPDATED + " DESC";

        public static final String NAME = "name";
        public static final String PRESENCE = "presence";
        public static final String IMAGE_URL = "image_url";
        public static final String UNREAD_MESSAGES = "unread_messages";
        public static final String MESSAGE_CONTENT = "message_content";
        public static final String MESSAGE_ATTACHMENT_TYPE = "message_attachment_type";
    }



    /**
     * Extends Message to inherit its column names. Its own TABLE_NAME hides Message.TABLE_NAME,
     * which is why the SQL below always writes Message.TABLE_NAME explicitly.
     */
    public static class ConversationMessage extends Message{

        /**
         * Each message joins to its sender's users row and to attachments whose parent_id equals
         * the message content_id and whose parent_type is 'messages'. LEFT JOIN keeps messages
         * that have no sender row or no attachment, leaving those columns NULL. A message with
         * several attachments produces one row per attachment.
         */
        static final String TABLE_NAME = Message.TABLE_NAME + " LEFT JOIN " + ContentContract.User.TABLE_NAME + " ON " + Message.TABLE_NAME + "." + Message.SENDER + "=" + ContentContract.User.TABLE_NAME + "." + ContentContract.User.CONTENT_ID + " LEFT JOIN " + ContentContract.Attachment.TABLE_NAME + " ON " + Message.TABLE_NAME + "." + Message.CONTENT_ID + "=" + ContentContract.Attachment.TABLE_NAME + "." + ContentContract.Attachment.PARENT_ID + " " +
                " AND " + ContentContract.Attachment.TABLE_NAME + "." + ContentContract.Attachment.PARENT_TYPE + "='" + Message.TABLE_NAME + "'";
        /**
         * Binds one argument, the conversation id. It is qualified with the messages table because
         * the joined tables are also in scope.
         */
        static final String SELECTION_BY_ID = Message.TABLE_NAME + "." + CONVERSATION + "=?";

        public static Uri getUri(String conversationId) {
            return Conversation.CONTENT_URI.buildUpon().appendPath(conversationId).appendPath(Message.TABLE_NAME).build();
        }

        public static class QueryAll {

            /**
             * Every column is aliased so cursor column names carry no table prefix. Joined columns
             * get distinct aliases such as attachment_content_id, so they do not clash with the
             * message's own content_id.
             */
            public static final String[] PROJECTION = new String[]{
                    Message.TABLE_NAME + "." + Message.CONTENT_ID   + " AS " + Message.CONTENT_ID,
                    Message.TABLE_NAME + "." + Message.SYNC_STATUS  + " AS " + Message.SYNC_STATUS,
                    Message.TABLE_NAME + "." + Message.SENDER       + " AS " + Message.SENDER,
                    Message.TABLE_NAME + "." + Message.TIME         + " AS " + Message.TIME,
                    Message.TABLE_NAME + "." + Message.IS_READ      + " AS " + Message.IS_READ,
                    Message.TABLE_NAME + "." + Message.FROM_ME      + " AS " + Message.FROM_ME,
                    Message.TABLE_NAME + "." + Message.CONTENT      + " AS " + Message.CONTENT,
                    ContentContract.User.TABLE_NAME + "." + ContentContract.User.IMAGE_URL          + " AS user_image_url",
                    ContentContract.Attachment.TABLE_NAME + "." + ContentContract.Attachment.CONTENT_ID       + " AS attachment_content_id",
                    ContentContract.Attachment.TABLE_NAME + "." + ContentContract.Attachment.PATH             + " AS attachment_path",
                    ContentContract.Attachment.TABLE_NAME + "." + ContentContract.Attachment.MIME_TYPE        + " AS attachment_mime_type"

            };
            /**
             * These indexes must match the order of PROJECTION. Inserting or reordering a column
             * means renumbering every index after it.
             */
            public static final int PROJECTION_INDEX_CONTENT_ID =           0;
            public static final int PROJECTION_INDEX_SYNC_STATUS =          1;
            public static final int PROJECTION_INDEX_SENDER =               2;
            public static final int PROJECTION_INDEX_TIME =                 3;
            public static final int PROJECTION_INDEX_IS_READ =              4;
            public static final int PROJECTION_INDEX_FROM_ME =              5;
            public static final int PROJECTION_INDEX_CONTENT =              6;

            /**
             * Indexes 7 to 10 come from LEFT JOINed tables and read as NULL when no sender or
             * attachment row matched.
             */
            public static final int PROJECTION_INDEX_SENDER_IMAGE_URL =     7;
            public static final int PROJECTION_INDEX_ATTACHMENT_ID =        8;
            public static final int PROJECTION_INDEX_ATTACHMENT_PATH =      9;
            public static final int PROJECTION_INDEX_ATTACHMENT_MIME_TYPE = 10;
        }


    }
}
