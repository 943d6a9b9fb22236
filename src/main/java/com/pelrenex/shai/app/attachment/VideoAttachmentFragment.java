/*
 * Resolves a video attachment to a playable path and hands it to PlayerActivity, then finishes the
 * host activity. onAttachmentResult reads the "path" column from a cursor and appends a storage
 * token. onLocalAttachmentResult plays a given local path as it is. createInstance stores the
 * attachment uri in the fragment's arguments.
 */
package com.pelrenex.shai.app.attachment;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.attachment.player.PlayerActivity;
import com.pelrenex.shai.content.TokenManager;
import com.pelrenex.shai.databinding.FragmentEmptyScreenBinding;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;

import java.util.HashMap;
import java.util.Map;

public class VideoAttachmentFragment extends AttachmentFragment {

	/**
	 * Index 0 matches the position of "path" in PROJECTION, so the two must change together.
	 */
	private static final int PROJECTION_INDEX_PATH = 0;

	private static final String[] PROJECTION = {"path"};

	private FragmentEmptyScreenBinding mBinding;

	/**
	 * The uri travels in the arguments under "attachment_extra_item_uri", so it survives fragment
	 * recreation.
	 */
	public static VideoAttachmentFragment createInstance(Uri attachmentUri) {
		final VideoAttachmentFragment videoAttachmentFragment = new VideoAttachmentFragment();
		videoAttachmentFragment.setArguments(
			new BundleBuilder()
				.putParcelable("attachment_extra_item_uri", attachmentUri)
				.build());
		return videoAttachmentFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding =
			DataBindingUtil.inflate(inflater, R.layout.fragment_empty_screen, container, false);
		return mBinding.getRoot();
	}

	@Override
	protected String[] getProjection() {
		return PROJECTION;
	}

	@Override
	protected void onAttachmentResult(Cursor data) {
		// Results that arrive while the activity is finishing or the fragment is being removed or
		// detached are dropped, so no toast or player launch happens on a closing screen.
		if (!getActivity().isFinishing() && !isRemoving() && !isDetached()) {
			// An empty cursor, a missing first row or a null path all count as no content: a toast
			// is shown and the activity closes.
			if (data == null || !data.moveToFirst() || data.isNull(PROJECTION_INDEX_PATH)) {
				Toast.makeText(getContext(), R.string.error_no_content, Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else {
				playVideo(getVideoPath(data));
			}
		}
	}

	@Override
	protected void onLocalAttachmentResult(String videoPath) {
		playVideo(videoPath);
	}

	/**
	 * Launches the player with the path as its data uri and fixed extras (empty content id and
	 * provider, type 3). It then finishes this activity so that going back skips it.
	 */
	private void playVideo(String videoPath) {

		final Intent intent = new Intent(getActivity(), PlayerActivity.class).setData(Uri.parse(videoPath))
			.putExtra("content_id", "")
			.putExtra("content_type", 3)
			.putExtra("provider", "");
		startActivity(intent);
		getActivity().finish();
	}

	// Appends the storage access ticket to the remote video path as a query parameter.
	private String getVideoPath(Cursor data) {
		String videoPath = data.getString(PROJECTION_INDEX_PATH);
		final TokenManager tokenManager = TokenManager.getInstance(getContext());
		// The token is looked up for the storage endpoint and added under the "ticket" key, using
		// Uris.toQueryParams to build the query text.
		String token = tokenManager.getToken(StorageEndpoint.ENDPOINT_URI);
		Map<String, String> queryParams = new HashMap<>();
		queryParams.put("ticket", token);
		videoPath = videoPath.concat("?" + Uris.toQueryParams(queryParams));
		return videoPath;
	}
}
