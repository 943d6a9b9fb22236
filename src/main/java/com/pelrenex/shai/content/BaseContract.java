/*
 * Defines the shared contract that every table contract extends: the base content URI, column-name
 * interfaces mixed into table classes, integer flag values stored in columns, and helpers that
 * build URIs and SQL fragments. Location columns use a sentinel number instead of NULL.
 * getDefaultLocationProjectionValue turns NULL into that sentinel in a projection,
 * getLocationSelectionForTable filters the sentinel out in SQL, and isValidLocation checks for it
 * in Java.
 */
package com.pelrenex.shai.content;

import android.net.Uri;

public class BaseContract {

    static final String AUTHORITY = "com.chabad.pas";
    static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri ALL_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendEncodedPath("all").build();


    public interface LocationColumns{
        /**
         * The sentinel -10000 lies outside every real latitude (±90) and longitude (±180), so it
         * cannot collide with a stored coordinate.
         */
        public static final double LOCATION_INVALID_VALUE = -10000d;
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String ADDRESS = "address";
    }

    public interface ItemColumns {
        String CREATE_TIME = "create_time";
        String UPDATE_TIME = "update_time";
    }

    public interface ContentColumns {
        String CONTENT_ID = "content_id";
        String SYNC_STATUS = "sync_status";
        String UPDATED = "updated";
    }

    public static class SyncStatus{
        public static final int NONE = 0;
        public static final int SYNCED = 1;
        public static final int DELETED = -1;
    }

    public static class MemberState{
        public static final int MEMBER = 1;
        public static final int NOT_MEMBER = 0;
    }

    public static class ChatPresence{
        public static final int ONLINE = 1;
        public static final int OFFLINE = 0;
    }

    public static class AnswerState{
        public static final int TRUE = 1;
        public static final int FALSE = 0;
    }

    public static class PanicState{
        public static final int TRUE = 1;
        public static final int FALSE = 0;
    }

    public static class ReadStatus{
        public static final int READ = 1;
        public static final int UNREAD = 0;
    }

    public static class SentStatus{
        public static final int FROM_ME = 1;
        public static final int NOT_FROM_ME = 0;
    }

    public static class QueryParameter{

        public static final String NOTIFY_CONTENT_CHANGED = "notify_content_changed";
        public static final String FORCE_REPLACE = "force_replace";
        public static final String FORCE_REFRESH = "force_refresh";
        public static final String LIMIT = "limit";

    }



    /**
     * Uri.Builder.appendQueryParameter adds a parameter rather than replacing one, so calling this
     * twice on the same URI leaves two notify_content_changed entries. The value is the literal
     * text "true" or "false".
     */
    public static Uri setNotifyContentChanged(Uri originalUri, boolean notify_changed){

        return originalUri.buildUpon().appendQueryParameter(QueryParameter.NOTIFY_CONTENT_CHANGED,notify_changed? "true":"false").build();
    }

    public static Uri setForceReplace(Uri originalUri, boolean force_replace){
        return originalUri.buildUpon().appendQueryParameter(QueryParameter.FORCE_REPLACE,force_replace? "true":"false").build();
    }

    /**
     * The limit is written in decimal, e.g. setLimit(uri, 20) yields ...?limit=20.
     */
    public static Uri setLimit(Uri originalUri, int limit){

        return originalUri.buildUpon().appendQueryParameter(QueryParameter.LIMIT, String.valueOf(limit)).build();
    }

    /**
     * A double concatenates as "-10000.0", so "users_locations" gives
     * "users_locations.latitude<>-10000.0 AND users_locations.longitude<>-10000.0". A NULL
     * coordinate makes <> evaluate to NULL in SQL, so such rows are dropped as well.
     */
    public static String getLocationSelectionForTable(String TableName){
        return TableName+"."+ LocationColumns.LATITUDE+"<>"+ LocationColumns.LOCATION_INVALID_VALUE +" AND "+TableName+"."+ LocationColumns.LONGITUDE+"<>"+ LocationColumns.LOCATION_INVALID_VALUE;
    }

    /**
     * For "latitude" this returns "IFNULL(latitude, -10000.0)", so a missing value reaches the
     * cursor as the sentinel that isValidLocation rejects.
     */
    public static String getDefaultLocationProjectionValue(String locationField){

        return "IFNULL("+locationField+", "+ LocationColumns.LOCATION_INVALID_VALUE +")";
    }


    /**
     * The result is true only when neither coordinate equals the sentinel exactly.
     */
    public static boolean isValidLocation(double latitude, double longitude){

        return  (latitude != BaseContract.LocationColumns.LOCATION_INVALID_VALUE && longitude != BaseContract.LocationColumns.LOCATION_INVALID_VALUE);

    }

    /**
     * Returns the next-to-last path segment. For "/conversations/42/messages", the first cut
     * leaves "/conversations/42" and the second cut leaves "42". A path with no "/" makes
     * lastIndexOf return -1, and substring then throws. For "/messages" the result is "".
     */
    public static String getContentId(Uri contentUri){

        String path = contentUri.getPath();

        path = path.substring(0,path.lastIndexOf("/"));
        path = path.substring(path.lastIndexOf("/")+1);

        return path;
    }
}
