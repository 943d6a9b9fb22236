/*
 * Reads one sync response, a JSON object whose keys name content sections, and routes each
 * section's value to a dedicated parser and then to the callback registered for that section.
 * Callers set the callbacks they want, then call parse; parse makes the reader lenient, walks the
 * top-level object and closes the reader even when parsing throws. A section with no callback is
 * skipped without being parsed, as are unrecognised keys, and a null parser result is not
 * delivered. Callbacks run synchronously on the parsing thread, in the order their sections appear
 * in the JSON.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class UnifiedParser {

	/**
	 * Receives the single list produced by the profiles, hierarchies or landmarks sections.
	 */
	public interface ResultCallback {
		void onResult(List<ContentValues> items);
	}

	/**
	 * Used by both the members and userLocations sections; the second list is the members list or
	 * the locations list respectively.
	 */
	public interface UsersResultCallback {
		void onResult(List<ContentValues> users, List<ContentValues> entries);
	}

	public interface ItemResultCallback {
		void onResult(List<ContentValues> items, List<ContentValues> attachments, Set<ContentValues> users);
	}

	/**
	 * The owners argument receives the events parser's users set, and attendees receives its
	 * members list.
	 */
	public interface EventsResultCallback {
		void onResult(List<ContentValues> items, List<ContentValues> attachments, Set<ContentValues> owners, List<ContentValues> attendees);
	}

	public interface GroupsResultCallback {
		void onResult(List<ContentValues> items, List<ContentValues> posts, List<ContentValues> attachments, Set<ContentValues> users, List<ContentValues> members);
	}

	private static final String TAG = UnifiedParser.class.getSimpleName();

	/**
	 * Top-level JSON keys that select a section; each maps to one parser and one callback below.
	 */
	private static final String SYNC_TYPE_PROFILE = "profile";
	private static final String SYNC_TYPE_USERS = "members";
	private static final String SYNC_TYPE_USERS_LOCATIONS = "userLocations";
	private static final String SYNC_TYPE_COMMUNITIES = "hierarchies";
	private static final String SYNC_TYPE_ALERTS = "alerts";
	private static final String SYNC_TYPE_REPORTS = "reports";
	private static final String SYNC_TYPE_NEWS_ITEMS = "news";
	private static final String SYNC_TYPE_EVENTS = "events";
	private static final String SYNC_TYPE_LANDMARKS = "landmarks";
	private static final String SYNC_TYPE_GROUPS = "groups";

	/**
	 * The parsers are created once per instance and reused for every section and every parse call.
	 */
	private final ProfilesParser mProfilesParser = new ProfilesParser();
	private final MembersParser mMembersParser = new MembersParser();
	private final UsersLocationsParser mUsersLocationsParser = new UsersLocationsParser();
	private final CommunitiesParser mCommunitiesParser = new CommunitiesParser();
	private final AlertsParser mAlertsParser = new AlertsParser();
	private final ReportsParser mReportsParser = new ReportsParser();
	private final NewsParser mNewsParser = new NewsParser();
	private final EventsParser mEventsParser = new EventsParser();
	private final LandmarksParser mLandmarksParser = new LandmarksParser();
	private final GroupsParser mGroupsParser = new GroupsParser();

	/**
	 * A null callback means the matching section is skipped rather than parsed.
	 */
	private ResultCallback mProfilesCallback = null;
	private UsersResultCallback mMembersCallback = null;
	private UsersResultCallback mUsersLocationsCallback = null;
	private ResultCallback mCommunitiesCallback = null;
	private ItemResultCallback mAlertsCallback = null;
	private ItemResultCallback mReportsCallback = null;
	private ItemResultCallback mNewsCallback = null;
	private EventsResultCallback mEventsCallback = null;
	private ResultCallback mLandmarksCallback = null;
	private GroupsResultCallback mGroupsCallback = null;

	/**
	 * Closing in finally means the reader cannot be reused after this call, whether it returned or
	 * threw; an IOException from parsing still propagates to the caller.
	 */
	public void parse(JsonReader jr) throws IOException {
		try {
			// Lenient mode lets the reader accept JSON that strict mode rejects, such as unquoted
			// names or comments.
			jr.setLenient(true);
			parseHelper(jr);
		} finally {
			jr.close();
		}
	}

	/**
	 * Each callback field is read only when its section key is reached, so a callback must be set
	 * before parse gets to that key.
	 */
	public void setProfilesCallback(ResultCallback profilesCallback) {
		mProfilesCallback = profilesCallback;
	}

	public void setMembersCallback(UsersResultCallback membersCallback) {
		mMembersCallback = membersCallback;
	}

	public void setUsersLocationsCallback(UsersResultCallback usersLocationsCallback) {
		mUsersLocationsCallback = usersLocationsCallback;
	}

	public void setCommunitiesCallback(ResultCallback communitiesCallback) {
		mCommunitiesCallback = communitiesCallback;
	}

	public void setAlertsCallback(ItemResultCallback alertsCallback) {
		mAlertsCallback = alertsCallback;
	}

	public void setReportsCallback(ItemResultCallback reportsCallback) {
		mReportsCallback = reportsCallback;
	}

	public void setNewsCallback(ItemResultCallback newsCallback) {
		mNewsCallback = newsCallback;
	}

	public void setEventsCallback(EventsResultCallback eventsCallback) {
		mEventsCallback = eventsCallback;
	}

	public void setLandmarksCallback(ResultCallback landmarksCallback) {
		mLandmarksCallback = landmarksCallback;
	}

	public void setGroupsCallback(GroupsResultCallback groupsCallback) {
		mGroupsCallback = groupsCallback;
	}

	/**
	 * Expects the root to be an object; every branch consumes the value, through a parser or
	 * skipValue, so the reader sits at the next name when the loop repeats. A section key that
	 * appears twice is parsed twice and its callback fires twice.
	 */
	private void parseHelper(JsonReader jr) throws IOException {
		jr.beginObject();
		while (jr.hasNext()) {
			final String name = jr.nextName();
			switch (name) {
				case SYNC_TYPE_PROFILE:
					if (mProfilesCallback != null) {
						final ProfilesParser.Result data = mProfilesParser.read(jr);
						if (data != null) {
							mProfilesCallback.onResult(data.profiles);
						}
					} else {
						jr.skipValue();
					}
					break;
				case SYNC_TYPE_USERS:
					if (mMembersCallback != null) {
						final MembersParser.Result data = mMembersParser.read(jr);
						if (data != null) {
							mMembersCallback.onResult(data.users, data.members);
						}
					} else {
						jr.skipValue();
					}
					break;
				case SYNC_TYPE_USERS_LOCATIONS:
					if (mUsersLocationsCallback != null) {
						final UsersLocationsParser.Result data = mUsersLocationsParser.read(jr);
						if (data != null) {
							mUsersLocationsCallback.onResult(data.users, data.locations);
						}
					} else {
						jr.skipValue();
					}
					break;
				case SYNC_TYPE_COMMUNITIES:
					if (mCommunitiesCallback != null) {
						final CommunitiesParser.Result data = mCommunitiesParser.read(jr);
						if (data != null) {
							mCommunitiesCallback.onResult(data.communities);
						}
					} else {
						jr.skipValue();
					}
					break;
				case SYNC_TYPE_ALERTS:
					if (mAlertsCallback != null) {
						final AlertsParser.Result data = mAlertsParser.read(jr);
						if (data != null) {
							mAlertsCallback.onResult(data.alerts, data.attachments, data.users);
						}
					} else {
						jr.skipValue();
					}
					break;
				// The reports result passes straight through: reports, then attachments, then the
				// set of creators.
				case SYNC_TYPE_REPORTS:
					if (mReportsCallback != null) {
						final ReportsParser.Result data = mReportsParser.read(jr);
						if (data != null) {
							mReportsCallback.onResult(data.reports, data.attachments, data.users);
						}
					} else {
						jr.skipValue();
					}
					break;
				case SYNC_TYPE_NEWS_ITEMS:
					if (mNewsCallback != null) {
						final NewsParser.Result data = mNewsParser.read(jr);
						if (data != null) {
							mNewsCallback.onResult(data.news, data.attachments, data.users);
						}
					} else {
						jr.skipValue();
					}
					break;
				case SYNC_TYPE_EVENTS:
					if (mEventsCallback != null) {
						final EventsParser.Result data = mEventsParser.read(jr);
						if (data != null) {
							mEventsCallback.onResult(data.events, data.attachments, data.users, data.members);
						}
					} else {
						jr.skipValue();
					}
					break;
				case SYNC_TYPE_LANDMARKS:
					if (mLandmarksCallback != null) {
						final LandmarksParser.Result data = mLandmarksParser.read(jr);
						if (data != null) {
							mLandmarksCallback.onResult(data.landmarks);
						}
					} else {
						jr.skipValue();
					}
					break;
				case SYNC_TYPE_GROUPS:
					if (mGroupsCallback != null) {
						final GroupsParser.Result data = mGroupsParser.read(jr);
						if (data != null) {
							mGroupsCallback.onResult(data.groups, data.posts, data.attachments, data.users, data.members);
						}
					} else {
						jr.skipValue();
					}
					break;
				// Unknown keys, such as an unrecognised section, are skipped.
				default:
					jr.skipValue();
					break;
			}
		}
		jr.endObject();
	}

}
