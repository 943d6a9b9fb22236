/*
 * Fetches all or selected kinds of app content from the server's unified endpoint in one GET and
 * hands the parsed batches to per-type handlers on a thread pool. execute turns the requested
 * content URIs into sync type names through getSyncTypes and resolveSyncType, builds the request,
 * and streams the body into a UnifiedParser. That parser's callbacks, wired in setParserHandling,
 * each submit one handler task per reported batch. After parsing, execute blocks until the
 * submitted tasks end, and the pool is shut down whatever the outcome. Authentication is checked
 * again before and after each slow step, so a sign-out midway aborts with OperationException.
 */
package com.pelrenex.shai.operation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.JsonReader;

import com.google.common.collect.Lists;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.TokenManager;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.AlertsHandler;
import com.pelrenex.shai.network.handlers.CommunitiesHandler;
import com.pelrenex.shai.network.handlers.EventsHandler;
import com.pelrenex.shai.network.handlers.GroupsHandler;
import com.pelrenex.shai.network.handlers.LandmarksHandler;
import com.pelrenex.shai.network.handlers.MembersHandler;
import com.pelrenex.shai.network.handlers.NewsItemsHandler;
import com.pelrenex.shai.network.handlers.ProfileHandler;
import com.pelrenex.shai.network.handlers.ReportsHandler;
import com.pelrenex.shai.network.handlers.UsersLocationsHandler;
import com.pelrenex.shai.network.parsers.UnifiedParser;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Takes content URIs as input and always returns null; its only effect is what the handlers write
 * through the given Context.
 */
public class UnifiedOperation extends ContentOperation<Uri[], Void> {

	private static final String TAG = UnifiedOperation.class.getSimpleName();

	private static final String SYNC_TYPE_USERS = "members";
	private static final String SYNC_TYPE_USERS_LOCATIONS = "userLocations";
	private static final String SYNC_TYPE_COMMUNITIES = "hierarchies";
	private static final String SYNC_TYPE_PROFILE = "profile";
	private static final String SYNC_TYPE_EVENTS = "events";
	private static final String SYNC_TYPE_NEWS_ITEMS = "news";
	private static final String SYNC_TYPE_LANDMARKS = "landmarks";
	private static final String SYNC_TYPE_REPORTS = "reports";
	private static final String SYNC_TYPE_ALERTS = "alerts";
	private static final String SYNC_TYPE_GROUPS = "groups";

	/**
	 * Used when execute gets no usable URI array; it holds all ten sync type names, so that case
	 * asks the server for every type.
	 */
	private static final Set<String> SYNC_TYPES_ALL = new HashSet<>(Lists.newArrayList(SYNC_TYPE_PROFILE,
			SYNC_TYPE_USERS, SYNC_TYPE_USERS_LOCATIONS, SYNC_TYPE_COMMUNITIES,
			SYNC_TYPE_ALERTS, SYNC_TYPE_REPORTS, SYNC_TYPE_NEWS_ITEMS,
			SYNC_TYPE_EVENTS, SYNC_TYPE_LANDMARKS, SYNC_TYPE_GROUPS));

	/**
	 * Resolves to the content endpoint's base URI with one extra path segment, "unified".
	 */
	private static final Uri ENDPOINT_UNIFIED = ContentEndpoint.ENDPOINT_URI.buildUpon()
			.appendPath("unified").build();

	private Context mContext;
	private ContentResolver mContentResolver;
	private TokenManager mTokenManager;

	/**
	 * The pool has one thread more than the processor count, e.g. 5 threads on a 4-core device.
	 * Handlers for different types run concurrently while parsing continues, with no order kept
	 * between them. The pool is shut down when execute ends, so an instance runs one sync.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
	/**
	 * Parser callbacks append futures here and nothing removes them.
	 */
	private final List<Future> mExecutorTasks = new ArrayList<>();

	/**
	 * The Context is kept for the handlers, which each receive it when built inside a task; the
	 * resolver serves MIME type lookups and the token manager serves the authentication checks.
	 */
	public UnifiedOperation(Context context) {
		super(context);
		mContext = context;
		mContentResolver = context.getContentResolver();
		mTokenManager = TokenManager.getInstance(context);
	}

	@Override
	public Void execute(Uri[] contentUris) throws OperationException {
		Logger.i(TAG, "Fetching application unified content...");

		checkIfAuthenticatedOrThrow();
		Set<String> syncTypes = getSyncTypes(contentUris);

		OkHttpClient client = ContentEndpoint.getInstance(getContext()).getClient();
		// The types query parameter is built from the chosen names by Uris.toQueryValues; for a
		// user URI the set holds a single entry that already contains a comma,
		// "members,userLocations".
		Request request = new Request.Builder()
				.url(ENDPOINT_UNIFIED.buildUpon()
						.appendQueryParameter("types", Uris.toQueryValues(syncTypes))
						.build().toString())
				.get()
				.build();

		checkIfAuthenticatedOrThrow();
		Response response = null;
		try {
			response = client.newCall(request).execute();

			// Checked again after the blocking call returns, since the user may have signed out
			// while waiting on the server.
			checkIfAuthenticatedOrThrow();
			if (!response.isSuccessful()) {
				Logger.i(TAG, "Fetching application unified content... FAILED");
				handleErrorStatusCode(response.code(), response.message());
			}

			JsonReader jsonReader = new JsonReader(new BufferedReader(new
					InputStreamReader(response.body().byteStream())));
			UnifiedParser unifiedParser = new UnifiedParser();
			// Callbacks are registered before parse starts, because each batch the parser reports
			// is turned into a task at once.
			setParserHandling(unifiedParser);
			checkIfAuthenticatedOrThrow();
			try {
				// IOExceptions from parsing are printed here and rethrown to the outer catch, which
				// turns them into ConnectivityException like request failures.
				unifiedParser.parse(jsonReader);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}

			checkIfAuthenticatedOrThrow();

			// await parsing processing finished...
			awaitParsingHandlingFinished();

			Logger.i(TAG, "Fetching application unified content... DONE");
		} catch (IOException e) {
			Logger.i(TAG, "Fetching application unified content... FAILED\n%s", e.getMessage());
			throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
		} finally {
			if (response != null) {
				response.close();
			}
			// shutdown refuses new submissions but lets queued and running handler tasks finish,
			// so when an exception ends execute midway, batches already parsed are still written
			// while the error propagates.
			mExecutor.shutdown();
		}
		return null;
	}

	/**
	 * Waits on the futures in submission order. The first task that threw ends the wait with an
	 * OperationException carrying the ExecutionException's message, and later futures are not
	 * awaited. An interrupt is only logged, after which execute continues to its DONE log.
	 */
	private void awaitParsingHandlingFinished() throws OperationException {
		try {
			for (Future future : mExecutorTasks) {
				future.get();
			}
		} catch (InterruptedException e) {
			Logger.w(TAG, "parsing has interrupted!", e);
		} catch (ExecutionException e) {
			Logger.e(TAG, "parsing failed!", e);
			throw new OperationException(e.getMessage());
		}
	}

	/**
	 * Each URI's MIME type from the ContentResolver is mapped to a sync type; URIs with no type or
	 * an unknown type are dropped, and repeats collapse in the set. A non-empty array whose URIs
	 * all drop out gives an empty set, not all types; only an array that Lists2.isNotEmpty rejects
	 * selects SYNC_TYPES_ALL.
	 */
	private Set<String> getSyncTypes(Uri[] contentUris) {
		Set<String> syncTypes;
		if (Lists2.isNotEmpty(contentUris)) { // get sync types from URIs
			syncTypes = new HashSet<>();
			ContentResolver cr = mContentResolver;
			for (Uri contentUri : contentUris) {
				String mimeType = cr.getType(contentUri);
				if (TextUtils2.isNotEmpty(mimeType)) {
					String syncType = resolveSyncType(mimeType);
					if (TextUtils2.isNotEmpty(syncType)) {
						syncTypes.add(syncType);
					}
				}
			}
		} else { // include all resources
			syncTypes = SYNC_TYPES_ALL;
		}
		return syncTypes;
	}

	/**
	 * Item and dir MIME types of one kind map to the same name, group post types share the groups
	 * name, and user types request both member and location data. Any other type gives null, which
	 * getSyncTypes skips. Example: "vnd.android.cursor.dir/vnd.shai.event" gives "events".
	 */
	private String resolveSyncType(String mimeType) {
		String syncType;
		switch (mimeType) {
			case "vnd.android.cursor.item/vnd.shai.profile":
			case "vnd.android.cursor.dir/vnd.shai.profile":
				syncType = SYNC_TYPE_PROFILE;
				break;
			case "vnd.android.cursor.item/vnd.shai.user":
			case "vnd.android.cursor.dir/vnd.shai.user":
				syncType = SYNC_TYPE_USERS + "," + SYNC_TYPE_USERS_LOCATIONS;
				break;
			case "vnd.android.cursor.item/vnd.shai.community":
			case "vnd.android.cursor.dir/vnd.shai.community":
				syncType = SYNC_TYPE_COMMUNITIES;
				break;
			case "vnd.android.cursor.item/vnd.shai.alert":
			case "vnd.android.cursor.dir/vnd.shai.alert":
				syncType = SYNC_TYPE_ALERTS;
				break;
			case "vnd.android.cursor.item/vnd.shai.report":
			case "vnd.android.cursor.dir/vnd.shai.report":
				syncType = SYNC_TYPE_REPORTS;
				break;
			case "vnd.android.cursor.item/vnd.shai.news_item":
			case "vnd.android.cursor.dir/vnd.shai.news_item":
				syncType = SYNC_TYPE_NEWS_ITEMS;
				break;
			case "vnd.android.cursor.item/vnd.shai.event":
			case "vnd.android.cursor.dir/vnd.shai.event":
				syncType = SYNC_TYPE_EVENTS;
				break;
			case "vnd.android.cursor.item/vnd.shai.landmark":
			case "vnd.android.cursor.dir/vnd.shai.landmark":
				syncType = SYNC_TYPE_LANDMARKS;
				break;
			case "vnd.android.cursor.item/vnd.shai.group":
			case "vnd.android.cursor.dir/vnd.shai.group":
			case "vnd.android.cursor.item/vnd.shai.group_post":
			case "vnd.android.cursor.dir/vnd.shai.group_post":
				syncType = SYNC_TYPE_GROUPS;
				break;
			default:
				syncType = null;
		}
		return syncType;
	}

	/**
	 * Every callback does the same thing: wrap the handler call in a Runnable, submit it to
	 * mExecutor and record its Future in mExecutorTasks for awaitParsingHandlingFinished. Each
	 * task builds a fresh handler, so no handler instance is shared between tasks.
	 */
	private void setParserHandling(UnifiedParser unifiedParser) {
		unifiedParser.setProfilesCallback(new UnifiedParser.ResultCallback() {
			@Override
			public void onResult(final List<ContentValues> items) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new ProfileHandler(mContext).handle(items);
					}
				}));
			}
		});
		unifiedParser.setMembersCallback(new UnifiedParser.UsersResultCallback() {
			@Override
			public void onResult(final List<ContentValues> users, final List<ContentValues> members) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new MembersHandler(mContext).handle(users, members);
					}
				}));
			}
		});
		unifiedParser.setUsersLocationsCallback(new UnifiedParser.UsersResultCallback() {
			@Override
			public void onResult(final List<ContentValues> users, final List<ContentValues> locations) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new UsersLocationsHandler(mContext).handle(users, locations);
					}
				}));
			}
		});
		unifiedParser.setCommunitiesCallback(new UnifiedParser.ResultCallback() {
			@Override
			public void onResult(final List<ContentValues> items) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new CommunitiesHandler(mContext).handle(items);
					}
				}));
			}
		});
		unifiedParser.setAlertsCallback(new UnifiedParser.ItemResultCallback() {
			@Override
			public void onResult(final List<ContentValues> items, final List<ContentValues> attachments,
			                     final Set<ContentValues> users) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						// Callback arguments arrive as items, attachments, users, but the alert,
						// report and news handlers take items, users, attachments; the events and
						// groups handlers keep the callback's order.
						new AlertsHandler(mContext).handle(items, users, attachments);
					}
				}));
			}
		});
		unifiedParser.setReportsCallback(new UnifiedParser.ItemResultCallback() {
			@Override
			public void onResult(final List<ContentValues> items, final List<ContentValues> attachments,
			                     final Set<ContentValues> users) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new ReportsHandler(mContext).handle(items, users, attachments);
					}
				}));
			}
		});
		unifiedParser.setNewsCallback(new UnifiedParser.ItemResultCallback() {
			@Override
			public void onResult(final List<ContentValues> items, final List<ContentValues> attachments,
			                     final Set<ContentValues> users) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new NewsItemsHandler(mContext).handle(items, users, attachments);
					}
				}));
			}
		});
		unifiedParser.setEventsCallback(new UnifiedParser.EventsResultCallback() {
			@Override
			public void onResult(final List<ContentValues> items, final List<ContentValues> attachments,
			                     final Set<ContentValues> users, final List<ContentValues> eventMembers) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new EventsHandler(mContext).handle(items, attachments, users, eventMembers);
					}
				}));
			}
		});
		unifiedParser.setLandmarksCallback(new UnifiedParser.ResultCallback() {
			@Override
			public void onResult(final List<ContentValues> items) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new LandmarksHandler(mContext).handle(items);
					}
				}));
			}
		});
		unifiedParser.setGroupsCallback(new UnifiedParser.GroupsResultCallback() {
			@Override
			public void onResult(final List<ContentValues> groups, final List<ContentValues> posts,
			                     final List<ContentValues> attachments, final Set<ContentValues> users,
			                     final List<ContentValues> groupMembers) {
				mExecutorTasks.add(mExecutor.submit(new Runnable() {
					@Override
					public void run() {
						new GroupsHandler(mContext)
								.handle(groups, posts, attachments, users, groupMembers);
					}
				}));
			}
		});
	}

	/**
	 * Called between the steps of execute; an OperationException thrown here skips the remaining
	 * steps but still runs execute's finally block.
	 */
	private void checkIfAuthenticatedOrThrow() throws OperationException {
		if (!mTokenManager.isUserAuthenticated()) {
			throw new OperationException("User not authenticated!");
		}
	}
}
