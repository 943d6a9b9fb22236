/*
 * Declares the provider contract for the non-chat tables: table names, content URIs directly under
 * the base URI, MIME types, column names, default sort orders, and prebuilt SQL join expressions
 * and selections. Many classes reuse User column names as creator or user aliases, so in the
 * joined expressions those names read columns from the users table. The join expressions and some
 * selections are package-private, while URIs and column names are public. Every "?" in a selection
 * expects one bound argument, supplied in the order the placeholders appear.
 */
package com.pelrenex.shai.content;

import android.net.Uri;

public class ContentContract extends BaseContract {


    /**
     * Through its two interfaces a community row also carries content_id, sync_status, updated,
     * latitude, longitude and address.
     */
    public static class Community implements ContentColumns, LocationColumns {

        public static final String TABLE_NAME = "communities";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.community";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.community";

        /**
         * Like Message.TIME, DISPLAY_NAME is a qualified forward reference to a constant declared
         * below. The order is ascending by display_name.
         */
        public static final String DEFAULT_SORT_ORDER = Community.DISPLAY_NAME + " ASC";

        public static final String DISPLAY_NAME = "display_name";
        public static final String LEVEL = "level";
        public static final String COMMUNITY_URI = "community_uri";
        public static final String EMERGENCY_PHONE = "emergency_phone";
        public static final String RISK_LEVEL = "risk_level";


    }

    public static class User implements ContentColumns {

        public static final String TABLE_NAME = "users";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.user";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.user";

        /**
         * The column names here are unqualified. Queries.DEFAULT_ORDER gives the same order
         * qualified with the users table, for use against the joined QUERY_TABLE_NAME.
         */
        public static final String DEFAULT_ORDER = User.COMMUNITY + " ASC, " + User.LABEL + " ASC";

        public static final String LABEL = "label";
        public static final String IMAGE_URL = "image_url";
        public static final String FULL_NAME = "full_name";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String COMMUNITY = "community";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String ROLE = "role";
        public static final String HEIGHT = "height";
        public static final String BLOOD_TYPE = "blood_type";
        public static final String EMERGENCY_CONTACTS = "emergency_contacts";

        //format to user labels (first and last + account name)
        public static final String LABEL_NAME_FORMAT = "%s (%s)";

        /**
         * Joins each user to its location, membership and chat-presence rows by content_id. LEFT
         * JOIN keeps users that lack any of these rows, and their columns come back NULL. Every
         * joined table has content_id, so a reference to it must be qualified.
         */
        static final String QUERY_TABLE_NAME = User.TABLE_NAME + " LEFT JOIN " + UserLocation.TABLE_NAME + " ON " + User.TABLE_NAME + "." + CONTENT_ID + "=" + UserLocation.TABLE_NAME + "." + CONTENT_ID + " LEFT JOIN " + UserMember.TABLE_NAME + " ON " + User.TABLE_NAME + "." + CONTENT_ID + "=" + UserMember.TABLE_NAME + "." + CONTENT_ID + " LEFT JOIN " + UserChatPresence.TABLE_NAME + " ON " + User.TABLE_NAME + "." + CONTENT_ID + "=" + UserChatPresence.TABLE_NAME + "." + CONTENT_ID;

        /**
         * A user counts as visible only with a non-NULL, non-empty label. Since label is
         * unqualified here, this fits a query on users alone.
         */
        static final String SELECTION_USER_VISIBLE = LABEL + " IS NOT NULL AND " + LABEL + "<>''";

        public interface Queries{
            /**
             * Binds one argument: a user content_id to leave out of the member list.
             */
            public static final String SELECTION_USERS_ARE_MEMBERS =  UserMember.TABLE_NAME + "." + UserMember.IS_MEMBER + "=" + MemberState.MEMBER + " AND " + User.TABLE_NAME + "." + CONTENT_ID + "!=?";
            /**
             * Expands to "users_locations.latitude<>-10000.0 AND
             * users_locations.longitude<>-10000.0". Users with no location row have NULL
             * coordinates after the LEFT JOIN and are excluded too.
             */
            public static final String SELECTION_USERS_HAVE_LOCATIONS =  BaseContract.getLocationSelectionForTable(UserLocation.TABLE_NAME);
            /**
             * Binds two arguments in order: a LIKE pattern for the label, with the caller
             * supplying the wildcards (e.g. "%dan%"), then the content_id to leave out.
             */
            public static final String SELECTION_USERS_ARE_MEMBERS_FILTERED =  UserMember.TABLE_NAME + "." + UserMember.IS_MEMBER + "=" + MemberState.MEMBER + " AND " + User.TABLE_NAME + "." + User.LABEL + " LIKE ? AND " + User.TABLE_NAME + "." + CONTENT_ID + "!=?";
            public static final String SELECTION_USER_IS_MEMBER =  UserMember.TABLE_NAME + "." + UserMember.IS_MEMBER + "=" + MemberState.MEMBER;
            public static final String DEFAULT_ORDER = User.TABLE_NAME+"."+COMMUNITY + " ASC, " + User.TABLE_NAME+"." + LABEL + " ASC";
        }


    }

    /**
     * Holds locations in their own table. Its content_id is matched to users.content_id in
     * User.QUERY_TABLE_NAME.
     */
    public static class UserLocation implements ContentColumns, LocationColumns {

        public static final String TABLE_NAME = "users_locations";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    }

    public static class UserMember implements ContentColumns {

        public static final String TABLE_NAME = "users_members";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * Compared with MemberState.MEMBER (1) in the Queries selections.
         */
        public static final String IS_MEMBER = "is_member";

    }

    public static class UserChatPresence implements ContentColumns {

        public static final String TABLE_NAME = "users_chat_presence";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String IS_PRESENCE = "is_presence";

    }


    /**
     * Inherits every User column name. Its own TABLE_NAME, CONTENT_URI and MIME types hide User's,
     * so referring to Profile.TABLE_NAME gives "profile", not "users". LocationColumns adds
     * coordinates, and the community_* names add the community's location, phone and risk level.
     */
    public static class Profile extends User implements LocationColumns{

        public static final String TABLE_NAME = "profile";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.profile";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.profile";

        public static final String COMMUNITY_LATITUDE = "community_latitude";
        public static final String COMMUNITY_LONGITUDE = "community_longitude";
        public static final String COMMUNITY_EMERGENCY_PHONE = "community_emergency_phone";
        public static final String COMMUNITY_RISK_LEVEL = "community_risk_level";



    }

    /**
     * Only a table name and URI are declared, with no column constants.
     */
    public static class Credentials{

        public static final String TABLE_NAME = "credentials";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    }


    public static class Landmark implements ContentColumns, LocationColumns, ItemColumns {

        public static final String TABLE_NAME = "landmarks";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.landmark";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.landmark";

        /**
         * Sorts by name in descending order.
         */
        public static final String DEFAULT_ORDER = Landmark.NAME + " DESC";

        public static final String TYPE = "type";
        public static final String SUB_TYPE = "sub_type";
        public static final String IMAGE_URL = "image_url";
        public static final String COMMUNITY_NAME = "community_name";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";

        public static final String LINKS = "links";
        public static final String CONTACTS = "contacts";

    }


    public static class Event implements ContentColumns, LocationColumns, ItemColumns {

        public static final String TABLE_NAME = "events";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.event";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.event";

        /**
         * An inner JOIN, so an event whose creator_id matches no users row is left out of the
         * results. The CREATOR_* names below are users columns that can be read from this join.
         */
        static final String QUERY_TABLE_NAME = Event.TABLE_NAME + " JOIN " + User.TABLE_NAME + " ON " + Event.TABLE_NAME + "." + Event.CREATOR_ID + "=" + User.TABLE_NAME + "." + BaseContract.ContentColumns.CONTENT_ID;

        public static final String DEFAULT_ORDER = Event.START_TIME + " ASC";

        /**
         * Binds one value and keeps events whose end_time is strictly greater than it.
         */
        public static final String SELECTION_BY_END_DATE_FROM = Event.END_TIME + ">?";

        public static final String CREATOR_ID = "creator_id";
        public static final String CREATOR_LABEL = User.LABEL;
        public static final String CREATOR_IMAGE_URL = User.IMAGE_URL;
        public static final String CREATOR_COMMUNITY = User.COMMUNITY;
        public static final String CREATOR_ACCOUNT_NAME = User.ACCOUNT_NAME;

        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String IS_ALL_DAY = "is_all_day";

    }

    public static class EventUsers implements ContentColumns {

        /**
         * Unlike the other tables, the table name is package-private, but it still shapes the
         * public CONTENT_URI.
         */
        static final String TABLE_NAME = "event_users";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * lower() makes the label sort ignore letter case.
         */
        public static final String DEFAULT_ORDER = "lower (" + User.TABLE_NAME + "." + User.LABEL + ") ASC";

        /**
         * Attendees come from an inner JOIN with users, so links to a missing user are dropped.
         * Chat presence is LEFT JOINed and may be NULL.
         */
        static final String QUERY_TABLE_NAME = EventUsers.TABLE_NAME + " JOIN " + User.TABLE_NAME + " ON " + EventUsers.TABLE_NAME + "." + EventUsers.USER_ID + "=" + User.TABLE_NAME + "." + BaseContract.ContentColumns.CONTENT_ID + " LEFT JOIN " + UserChatPresence.TABLE_NAME + " ON " + User.TABLE_NAME + "." + CONTENT_ID + "=" + UserChatPresence.TABLE_NAME + "." + CONTENT_ID;

        /**
         * Binds one argument, the event id. It also applies the same visible-label rule as
         * User.SELECTION_USER_VISIBLE, qualified for this join.
         */
        static final String SELECTION_BY_ID = EventUsers.TABLE_NAME + "." + EventUsers.EVENT_ID + "=? AND " + User.TABLE_NAME + "." + User.LABEL + " IS NOT NULL AND " + User.TABLE_NAME + "." + User.LABEL + "<>''";

        public static final String USER_ID = "user_id";
        public static final String EVENT_ID = "event_id";

        public static Uri getUri(String eventId) {
            return Event.CONTENT_URI.buildUpon().appendPath(eventId).appendPath("users").build();
        }
    }

    public static class NewsItem implements ContentColumns, LocationColumns, ItemColumns {

        public static final String TABLE_NAME = "news_items";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.news_item";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.news_item";

        /**
         * An inner JOIN, so news items whose creator has no users row are left out.
         */
        static final String QUERY_TABLE_NAME = NewsItem.TABLE_NAME + " JOIN " + User.TABLE_NAME + " ON " + NewsItem.TABLE_NAME + "." + NewsItem.CREATOR_ID + "=" + User.TABLE_NAME + "." + BaseContract.ContentColumns.CONTENT_ID;

        /**
         * CREATE_TIME comes from ItemColumns, and DESC puts the newest first.
         */
        public static final String DEFAULT_ORDER = BaseContract.ItemColumns.CREATE_TIME + " DESC";

        public static final String CREATOR_ID = "creator_id";
        public static final String CREATOR_FULL_NAME = User.FULL_NAME;
        public static final String CREATOR_IMAGE_URL = User.IMAGE_URL;
        public static final String CREATOR_ACCOUNT_NAME = User.ACCOUNT_NAME;

        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String COMMUNITY_LEVEL = "community_level";
        public static final String COMMUNITY_NAME = "community_name";

    }

    public static class Report implements ContentColumns, LocationColumns, ItemColumns {

        public static final String TABLE_NAME = "reports";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.report";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.report";

        /**
         * An inner JOIN with users, so a report is returned only when its creator_id matches a
         * user row.
         */
        static final String QUERY_TABLE_NAME = Report.TABLE_NAME + " JOIN " + User.TABLE_NAME + " ON " + Report.TABLE_NAME + "." + Report.CREATOR_ID + "=" + User.TABLE_NAME + "." + BaseContract.ContentColumns.CONTENT_ID;

        public static final String DEFAULT_ORDER = BaseContract.ItemColumns.CREATE_TIME + " DESC";

        public static final String CREATOR_ID = "creator_id";
        public static final String CREATOR_LABEL = User.LABEL;
        public static final String CREATOR_IMAGE_URL = User.IMAGE_URL;
        public static final String TITLE = "title";
        public static final String CALL_TYPE = "call_type";
        public static final String IS_PANIC = "is_panic";
        public static final String SENDER_ACCOUNT_NAME = User.ACCOUNT_NAME;
        public static final String COMMUNITY_NAME = "community_name";
    }


    public static class GroupUsers implements ContentColumns {

        public static final String TABLE_NAME = "group_users";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * Both joins are LEFT, so every group_users row survives. Presence is matched on
         * group_users.user_id, not users.content_id, so a presence row can appear even when no
         * users row matched.
         */
        static final String QUERY_TABLE_NAME = GroupUsers.TABLE_NAME + " LEFT JOIN " + User.TABLE_NAME + " ON " + GroupUsers.TABLE_NAME + "." + GroupUsers.USER_ID + "=" + User.TABLE_NAME + "." + BaseContract.ContentColumns.CONTENT_ID+" LEFT JOIN " + UserChatPresence.TABLE_NAME + " ON " + GroupUsers.TABLE_NAME + "." + GroupUsers.USER_ID + "=" + UserChatPresence.TABLE_NAME + "." + BaseContract.ContentColumns.CONTENT_ID;

        public static final String GROUP_ID = "group_id";
        public static final String USER_ID = "user_id";

        /**
         * These aliases resolve to the unqualified users and presence column names, e.g.
         * USER_LABEL is "label".
         */
        public static final String USER_LABEL = User.LABEL;
        public static final String USER_IMAGE_URL = User.IMAGE_URL;
        public static final String USER_COMMUNITY = User.COMMUNITY;
        public static final String USER_PRESENCE = UserChatPresence.IS_PRESENCE;

        public static final String SELECTION_GROUP_MEMBER = GROUP_ID + "=?";
        /**
         * Binds two arguments in order: the group id, then a LIKE pattern that the caller supplies
         * with its own wildcards.
         */
        public static final String SELECTION_GROUP_MEMBER_FILTER = GROUP_ID + "=? AND " + USER_LABEL + " LIKE ?";


    }


    public static class Group implements ContentColumns {

        public static final String TABLE_NAME = "groups";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.group";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.group";

        /**
         * No direction is given, so this sorts ascending by name, ignoring letter case.
         */
        public static final String DEFAULT_SORT_ORDER = "lower(" + Group.NAME + ")";

        /**
         * LEFT JOIN keeps groups whose creator is not in users, and the creator columns then come
         * back NULL.
         */
        static final String QUERY_TABLE_NAME = Group.TABLE_NAME + " LEFT JOIN " + User.TABLE_NAME + " ON " + Group.TABLE_NAME + "." + Group.CREATOR_ID + "=" + User.TABLE_NAME + "." + BaseContract.ContentColumns.CONTENT_ID;

        public static final String CREATOR_LABEL = User.LABEL;
        public static final String CREATOR_IMAGE_URL = User.IMAGE_URL;
        public static final String CREATOR_ID = "creator_id";

        public static final String CREATOR_COMMUNITY = User.COMMUNITY;
        public static final String NAME = "name";
        public static final String MEMBERS_COUNT = "members_count";
        public static final String DESCRIPTION = "description";
    }


    public static class Post implements ContentColumns, LocationColumns {

        public static final String TABLE_NAME = "group_posts";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.group_post";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.group_post";

        /**
         * Post.CREATE_TIME is Post's own "created_at". Post does not implement ItemColumns, so it
         * never picks up that interface's "create_time".
         */
        public static final String DEFAULT_SORT_ORDER = Post.CREATE_TIME + " DESC";

        static final String QUERY_TABLE_NAME = Post.TABLE_NAME + " LEFT JOIN " + User.TABLE_NAME + " ON " + Post.TABLE_NAME + "." + Post.CREATOR_ID + "=" + User.TABLE_NAME + "." + CONTENT_ID;
        /**
         * Binds one argument, the group id, qualified with group_posts because users is joined in.
         */
        static final String SELECTION_BY_ID = Post.TABLE_NAME + "." + Post.GROUP_ID + "=?";

        public static final String CREATOR_LABEL = User.LABEL;
        public static final String CREATOR_IMAGE_URL = User.IMAGE_URL;

        public static final String CREATOR_ID = "creator_id";
        public static final String GROUP_ID = "group_id";
        public static final String CREATE_TIME = "created_at";
        public static final String TEXT = "text";

        public static Uri getFromGroupUri(String groupId) {
            return Group.CONTENT_URI.buildUpon().appendPath(groupId).appendPath(Post.TABLE_NAME).build();
        }

    }




    public static class Alert implements ContentColumns, LocationColumns, ItemColumns {

        public static final String TABLE_NAME = "alerts";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.alert";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.alert";

        /**
         * CREATE_TIME here is ItemColumns' "create_time", so the newest alerts come first.
         */
        public static final String DEFAULT_ORDER = CREATE_TIME + " DESC";

        /**
         * An inner JOIN, so alerts whose creator has no users row are not returned.
         */
        static final String QUERY_TABLE_NAME = Alert.TABLE_NAME + " JOIN " + User.TABLE_NAME + " ON " + Alert.TABLE_NAME + "." + Alert.CREATOR_ID + "=" + User.TABLE_NAME + "." + BaseContract.ContentColumns.CONTENT_ID;

        public static final String CREATOR_ID = "creator_id";
        public static final String CREATOR_IMAGE_URL = User.IMAGE_URL;
        public static final String CREATOR_ACCOUNT_NAME = User.ACCOUNT_NAME;

        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String COMMUNITY_NAME = "community_name";

        public static class Type {

            public static final String ANTISEMITISM = "antisemitism";
            public static final String CRIME = "crime";
            public static final String PUBLIC_DISORDER = "public_disorder";
            public static final String TERROR = "terror";
            public static final String PUBLICATION = "publication";
            public static final String MISCELLANEOUS = "miscellaneous";
        }

    }


    public static class Question implements ContentColumns {

        public static final String TABLE_NAME = "questions";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.question";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.question";

        /**
         * TITLE maps to the column "content", not "title", so reading a question's title must go
         * through this constant.
         */
        public static final String TITLE = "content";
        public static final String EXPIRED_AT = "expired_at";
        public static final String IS_ANSWERED = "is_answered";


    }

    public static class DeviceLocation implements ContentColumns, LocationColumns {

        /**
         * Only an item MIME type is declared for this table, alongside the fixed content id "0".
         */
        public static final String SINGLE_CONTENT_ID = "0";

        public static final String TABLE_NAME = "device_location";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.device_location";
        public static final String LOCATION_TIME = "location_time";
    }

    /**
     * parent_id and parent_type tie an attachment to a row in another table. ChatContract's join
     * matches parent_type 'messages' together with the message's content_id.
     */
    public static class Attachment implements ContentColumns {

        public static final String TABLE_NAME = "attachments";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.shai.attachment";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.shai.attachment";

        public static final String ATTACHMENT_ID = "attachment_id";
        public static final String PARENT_ID = "parent_id";
        public static final String PARENT_TYPE = "parent_type";

        public static final String NAME = "name";
        public static final String MIME_TYPE = "mime_type";
        public static final String PATH = "path";
        public static final String CREATED = "created";
        public static final String SIZE = "size";

    }


}
