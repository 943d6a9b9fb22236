/*
 * Lists chat members other than the current user, optionally filtered by a name search, and opens
 * a conversation with the tapped member. Loading waits for the profile, because the selection
 * excludes the profile's own id. After that, each search change or activity creation reruns a
 * single CursorLoader. The search text survives recreation through the saved state and is pushed
 * back into the SearchController when the menu is built. Results feed a RecyclerView cursor
 * adapter, and an empty result switches the view to its error state.
 */
package com.pelrenex.shai.app.chat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.members.UsersAdapter;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentItemsBinding;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.SearchController;

public class ChatMembersFragment extends ContentFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		SearchController.SearchQueryListener {
	
	private static final String TAG = ChatMembersFragment.class.getSimpleName();
	
	private static final int LOADER_ID_MEMBERS = 1;
	
	/**
	 * Column order must match the PROJECTION_INDEX constants below, which both the click handler
	 * and MembersAdapter use to read the cursor.
	 */
	private static final String[] PROJECTION = new String[]{
			"users.content_id",
			"users.label",
			"users.image_url",
			"users.community",
			"users_chat_presence.is_presence",
	};
	
	private static final int PROJECTION_INDEX_CONTENT_ID = 0;
	private static final int PROJECTION_INDEX_LABEL = 1;
	private static final int PROJECTION_INDEX_IMAGE_URL = 2;
	private static final int PROJECTION_INDEX_COMMUNITY = 3;
	private static final int PROJECTION_INDEX_CHAT_PRESENCE = 4;
	
	private FragmentItemsBinding mBinding;
	private RecyclerViewCursorAdapter mCursorAdapter;
	private SearchController mSearchController;
	/**
	 * Trimmed search text, or null; it is copied into the loader arguments on each run.
	 */
	private String mQuery;
	
	/**
	 * Set by the first non-null profile, and later profiles are ignored. onCreateLoader reads its
	 * id, so the loader must not run before it is set.
	 */
	private Profile mProfile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		mSearchController = new SearchController(getActivity());
		mSearchController.setSearchQueryListener(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_items, container, false);
		mBinding.setErrorImage(getResources().getDrawable(R.drawable.ic_empty_members));
		mBinding.setErrorMessage(getResources().getString(R.string.empty_content_members));
		
		mCursorAdapter = new MembersAdapter(getContext());
		mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
			
			@Override
			public void onItemClicked(int position, View view) {
				// The same position gives both the content id and the label. If the cursor cannot
				// move there, the conversation still opens, but without the label extra.
				String contentId = mCursorAdapter.getItemContentId(position);
				if (TextUtils2.isNotEmpty(contentId)) {
					Cursor cursor = mCursorAdapter.getCursor();
					String label = null;
					if (cursor.moveToPosition(position)) {
						label = cursor.getString(PROJECTION_INDEX_LABEL);
					}
					// The member's content id becomes the conversation id in the URI handed to the
					// navigation manager.
					Uri conversation = ContentUrisHelper.withAppendedId(ChatContract.Conversation.CONTENT_URI, contentId);
					String action = Intent.ACTION_VIEW;
					Bundle extras = TextUtils2.isNotEmpty(label) ? new BundleBuilder()
							.putString("label", label)
							.build() : null;
					
					getNavigationManager().onEvent(conversation, action, null, extras);
				}
			}
		});
		
		mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		mBinding.listItems.setAdapter(mCursorAdapter);
		
		View view = mBinding.getRoot();
		
		setManageContentView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores the query saved in onSaveInstanceState, which is null on a fresh start. Loading
		// here covers a profile that arrived before the activity was created.
		mQuery = Bundles.getString(savedInstanceState, "query", null);
		if (mProfile != null) {
			runQueryLoader();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_members, menu);
		mSearchController.start(menu);
		// Runs after start so the restored query lands in the menu the controller has just taken.
		mSearchController.setQuery(mQuery);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onDestroyOptionsMenu() {
		mSearchController.stop();
		super.onDestroyOptionsMenu();
	}
	
	public void onProfileAvailable(Profile profile) {
		if (mProfile == null && profile != null) {
			mProfile = profile;
			runQueryLoader();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the controller's current text under the key that onActivityCreated reads back.
		String query = mSearchController.getQuery();
		outState.putString("query", query);
	}
	
	@Override
	public void searchForQuery(String query) {
		// A query of only spaces trims to empty and falls back to the unfiltered selection in
		// onCreateLoader.
		mQuery = query != null ? query.trim() : null;
		if (mProfile != null) {
			runQueryLoader();
		}
	}
	
	private void runQueryLoader() {
		
		Bundle loaderArgs = new BundleBuilder().putString("query", mQuery).build();
		
		// Once the loader exists it must be restarted, because initLoader would reuse it and
		// ignore the new query arguments.
		if (getLoaderManager().getLoader(LOADER_ID_MEMBERS) != null) {
			getLoaderManager().restartLoader(LOADER_ID_MEMBERS, loaderArgs, this);
		}
		else {
			getLoaderManager().initLoader(LOADER_ID_MEMBERS, loaderArgs, this);
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		switch (id) {
			case LOADER_ID_MEMBERS:
				String query = Bundles.getString(args, "query", null);
				// Example: query "an" binds "%an%" to the LIKE and then the profile id, matching
				// labels that contain "an" anywhere. With no query, only the profile id is bound.
				// Either way, only rows with is_member=1 that are not the current user remain,
				// sorted by community and then by label.
				String selection = TextUtils2.isNotEmpty(query)
						? "users_members.is_member=1 AND users.label LIKE ? AND users.content_id!=?"
						: "users_members.is_member=1 AND users.content_id!=?";
				String[] selectionArgs = TextUtils2.isNotEmpty(query)
						? new String[]{"%" + query + "%", mProfile.id}
						: new String[]{mProfile.id};
				return new CursorLoader(getContext(), ContentContract.User.CONTENT_URI, PROJECTION, selection, selectionArgs, "community ASC, label ASC");
			default:
				throw new UnsupportedOperationException(String.format("Unsupported loader for id: %d", id));
		}
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Results arriving while the activity is finishing are dropped, so the views are not
		// touched during teardown.
		if (!getActivity().isFinishing()) {
			
			// An empty result clears the adapter instead of keeping the previous rows, so a search
			// with no hits shows the error state rather than stale members.
			if (data != null && data.getCount() > 0) {
				mCursorAdapter.swapCursor(data);
				showContent();
			}
			else {
				mCursorAdapter.swapCursor(null);
				showError();
			}
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
	
	private static class MembersAdapter extends UsersAdapter {
		
		public MembersAdapter(Context context) {
			super(context);
		}
		
		@Override
		public void onBindViewHolder(RecyclerViewCursorAdapter.BindingHolder holder, Cursor cursor, int position) {
			
			// Binding variable ids: 39 image url, 57 label, 40 community, 50 chat presence
			String imageUrl = cursor.getString(PROJECTION_INDEX_IMAGE_URL);
			// A null or empty URL falls back to the default user image.
			holder.getBinding().setVariable(39, TextUtils2.isNotEmpty(imageUrl) ? imageUrl : Uris.IMAGE_URI_DEFAULT_USER);
			holder.getBinding().setVariable(57, cursor.getString(PROJECTION_INDEX_LABEL));
			holder.getBinding().setVariable(40, cursor.getString(PROJECTION_INDEX_COMMUNITY));
			// Any positive presence value counts as present.
			holder.getBinding().setVariable(50, cursor.getInt(PROJECTION_INDEX_CHAT_PRESENCE) > 0);
			holder.getBinding().executePendingBindings();
		}
	}
}
