/*
 * Feeds server JSON into the local tables without the network, and reads the rows back through the
 * content resolver. One test runs a unified sync response through the parser. The parser calls
 * back once per section (members, user locations, communities, alerts), and each callback hands
 * its rows to the handler for that table. The other tests post single reports through the reports
 * handler. They check that a report replaces only its own attachments and that a creator carrying
 * a last location is still stored. Setup clears the map storage, sets a grant ticket and registers
 * the provider before each test.
 */
package com.pelrenex.shai.content;

import com.pelrenex.shai.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.JsonReader;

import com.google.gson.Gson;
import com.pelrenex.shai.network.handlers.AlertsHandler;
import com.pelrenex.shai.network.handlers.CommunitiesHandler;
import com.pelrenex.shai.network.handlers.MembersHandler;
import com.pelrenex.shai.network.handlers.ReportsHandler;
import com.pelrenex.shai.network.handlers.UsersLocationsHandler;
import com.pelrenex.shai.network.parsers.UnifiedParser;
import com.pelrenex.shai.network.service.results.ReportResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Server content reaching the tables: the unified sync sections through their parsers and
 * handlers, and single items posted back through the REST handlers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContentStorageTest extends AppTest {

    /**
     * The JSON object is left open, without its closing brace, so callers can add fields such as
     * lastLocation before closing it.
     */
    private static final String DANA = "{\"id\":\"u1\",\"accountName\":\"dana\",\"firstName\":\"Dana\",\"lastName\":\"Levi\","
            + "\"fullName\":\"Dana Levi\",\"role\":\"ROLE_TEAM_LEADER\",\"hierarchy\":{\"id\":\"h1\",\"displayName\":\"North\"}";
    private static final String AVI = "{\"id\":\"u2\",\"accountName\":\"avi\",\"firstName\":\"Avi\",\"lastName\":\"Cohen\","
            + "\"fullName\":\"Avi Cohen\",\"role\":\"ROLE_TEAM_MEMBER\",\"hierarchy\":{\"id\":\"h1\",\"displayName\":\"North\"}";
    /**
     * A complete location object, shared by users, alerts and reports.
     */
    private static final String LOCATION = "{\"latitude\":32.5,\"longitude\":34.9,\"address\":\"Main St 1\"}";

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Clears anything earlier tests stored, so each test starts from an empty store.
        MapStorage.getInstance(mContext).clear();
        // The database opens only for a signed-in user: its key is the grant ticket.
        TokenManager.getInstance(mContext).setParentToken("TGT-1");
        // Registers the data provider under its authority, so resolver queries in these tests
        // reach it.
        Robolectric.setupContentProvider(DataProvider.class, "com.chabad.pas");
    }

    @Test
    public void unifiedResponseFillsTheTables() throws Exception {
        // Each open user object is closed either directly by "}" or after an added lastLocation
        // field, which gives one user per section with a location and one without.
        String json = "{"
                + "\"members\":[" + DANA + "}," + AVI + "}],"
                // Avi has no lastLocation: Dana's location must still be stored.
                + "\"userLocations\":[" + DANA + ",\"lastLocation\":" + LOCATION + "}," + AVI + "}],"
                + "\"hierarchies\":[{\"id\":\"h1\",\"displayName\":\"North\",\"uri\":\"/north\",\"level\":\"COMMUNITY\","
                + "\"phone\":\"100\",\"risk\":2,\"defaultGeoLocationLatitude\":32.1,\"defaultGeoLocationLongitude\":34.8}],"
                + "\"alerts\":[{\"id\":\"a1\",\"createTime\":1000,\"updateTime\":1000,\"startTime\":1000,\"endTime\":9000,"
                + "\"creator\":" + AVI + "},\"newsFeedType\":\"Crime\",\"title\":\"Stolen car\",\"hierarchy\":{\"displayName\":\"North\"},"
                + "\"attachments\":[{\"id\":\"f1\",\"name\":\"car.jpg\",\"path\":\"http://files/f1\",\"mimeType\":\"image/jpeg\","
                + "\"size\":10,\"createTime\":1000}],\"location\":" + LOCATION + "}]"
                + "}";

        parse(json);

        // The same two users appear in both user sections but must give two user rows, along with
        // two member rows.
        assertEquals(2, count(ContentContract.User.CONTENT_URI, null));
        assertEquals(2, count(ContentContract.UserMember.CONTENT_URI, null));
        // Exactly one location row must exist, and it comes from the only user whose entry carried
        // a location.
        assertEquals("Main St 1", single(ContentContract.UserLocation.CONTENT_URI, "address", null));
        assertEquals(1, count(ContentContract.UserLocation.CONTENT_URI, null));
        assertEquals("North", single(ContentContract.Community.CONTENT_URI, "display_name", null));
        // The feed type arrives as "Crime" and is stored lower-cased as "crime".
        assertEquals("crime", single(ContentContract.Alert.CONTENT_URI, "type", null));
        // The label joins full name and account name, as "Avi Cohen (avi)" from the creator's
        // fields.
        assertEquals("Avi Cohen (avi)", single(ContentContract.Alert.CONTENT_URI, "label", null));
        // Attachments are tied to their item by parent type and parent id, so this query finds the
        // alert's single file.
        assertEquals("http://files/f1", single(ContentContract.Attachment.CONTENT_URI, "path",
                "parent_type='alerts' AND parent_id='a1'"));
    }

    @Test
    public void postedItemReplacesOnlyItsOwnAttachments() {
        // Three posts: reports one and two with their own files, then report one again with a new
        // file.
        ReportsHandler handler = new ReportsHandler(mContext);
        handler.handleResponse(report("r1", "f1"));
        handler.handleResponse(report("r2", "f2"));

        handler.handleResponse(report("r1", "f3"));

        // Report one must end with only its newest file, so the repost replaced f1 with f3.
        assertEquals(1, count(ContentContract.Attachment.CONTENT_URI, "parent_id='r1'"));
        assertEquals("f3", single(ContentContract.Attachment.CONTENT_URI, "attachment_id", "parent_id='r1'"));
        // Report two's file must survive report one's repost.
        assertEquals(1, count(ContentContract.Attachment.CONTENT_URI, "parent_id='r2'"));
    }

    @Test
    public void postedItemCreatorWithLastLocationIsStored() {
        new ReportsHandler(mContext).handleResponse(report("r1", "f1"));

        // The creator carries a lastLocation; the users row (and so the report, joined on it) is
        // stored all the same.
        assertEquals("Dana Levi (dana)", single(ContentContract.User.CONTENT_URI, "label", null));
        assertEquals("Accident", single(ContentContract.Report.CONTENT_URI, "title", null));
    }

    private ReportResponse report(String id, String attachmentId) {
        // The creator closes after its added lastLocation field, so the report's creator carries a
        // location.
        String json = "{\"id\":\"" + id + "\",\"createTime\":1000,\"updateTime\":1000,\"panic\":false,\"title\":\"Accident\","
                + "\"creator\":" + DANA + ",\"lastLocation\":" + LOCATION + "},\"hierarchy\":{\"displayName\":\"North\"},"
                + "\"attachments\":[{\"id\":\"" + attachmentId + "\",\"name\":\"a.jpg\",\"path\":\"http://files/" + attachmentId
                + "\",\"mimeType\":\"image/jpeg\",\"size\":10,\"createTime\":1000}]}";
        // Gson builds the response object directly, skipping the network layer.
        return new Gson().fromJson(json, ReportResponse.class);
    }

    /**
     * Hands each section to its handler, as the unified sync does.
     */
    private void parse(String json) throws Exception {
        // Each callback receives the parsed rows of one section and writes them straight through
        // its handler.
        UnifiedParser parser = new UnifiedParser();
        parser.setMembersCallback(new UnifiedParser.UsersResultCallback() {
            @Override
            public void onResult(List<ContentValues> users, List<ContentValues> members) {
                new MembersHandler(mContext).handle(users, members);
            }
        });
        parser.setUsersLocationsCallback(new UnifiedParser.UsersResultCallback() {
            @Override
            public void onResult(List<ContentValues> users, List<ContentValues> locations) {
                new UsersLocationsHandler(mContext).handle(users, locations);
            }
        });
        parser.setCommunitiesCallback(new UnifiedParser.ResultCallback() {
            @Override
            public void onResult(List<ContentValues> items) {
                new CommunitiesHandler(mContext).handle(items);
            }
        });
        parser.setAlertsCallback(new UnifiedParser.ItemResultCallback() {
            @Override
            public void onResult(List<ContentValues> items, List<ContentValues> attachments, Set<ContentValues> users) {
                // The handler takes users before attachments, the reverse of the callback's order.
                new AlertsHandler(mContext).handle(items, users, attachments);
            }
        });
        // Reads the whole response, with the callbacks above firing as their sections are parsed.
        parser.parse(new JsonReader(new StringReader(json)));
    }

    /**
     * A null where clause counts every row of the table.
     */
    private int count(Uri uri, String where) {
        Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns column 0 of the only row, after checking that there is at least one row and exactly
     * one.
     */
    private String single(Uri uri, String column, String where) {
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{column}, where, null, null);
        try {
            assertTrue("no row in " + uri, cursor.moveToFirst());
            assertEquals("rows in " + uri, 1, cursor.getCount());
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
