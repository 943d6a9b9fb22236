/*
 * Collects a new group post: a text field, a toggle that shows or hides a child location picker,
 * and a child attachments picker. send builds a GroupPost, hands it to PostItemService and closes
 * the activity. The group id comes from the host intent's content_id extra; onCreate turns it into
 * a group URI, and send turns it back into an id. The child pickers are found in onCreateView, so
 * onActivityCreated, onActivityResult and send depend on that having run first.
 */
package com.pelrenex.shai.app.groups;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.sync.PostItemService;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentGroupPostCreateBinding;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.model.GroupPost;
import com.pelrenex.shai.widget.PickAttachmentsFragment;
import com.pelrenex.shai.widget.PickLocationFragment;

import java.util.Date;
import java.util.List;

public class PostCreateFragment extends BaseFragment {
	private static final String TAG = PostCreateFragment.class.getSimpleName();
	private static final String INSTANCE_STATE_LOCATION_ENABLED = "instance_state_location_enabled";

	private FragmentGroupPostCreateBinding mBinding;
	private PickAttachmentsFragment mPickAttachmentsFragment;
	private PickLocationFragment mPickLocationFragment;
	private Uri mGroupUri;

	public PostCreateFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Intent intent = getActivity().getIntent();
		// Read from the host activity's intent, not from fragment arguments, so the fragment
		// depends on how its activity was started.
		String groupId = intent.getStringExtra("content_id");
		mGroupUri = ContentUrisHelper.withAppendedId(ContentContract.Group.CONTENT_URI, groupId);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_post_create,
									   container, false);

		// Both pickers are declared in the inflated layout and found through the child fragment
		// manager; if the layout lacked them, findFragmentById would give null and later calls
		// would fail.
		mPickLocationFragment = (PickLocationFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_pick_location);

		mPickAttachmentsFragment = (PickAttachmentsFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_pick_attachments);

		mBinding.toggleLocation.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				togglePickLocationWidget(isChecked);
			}
		});

		mBinding.buttonSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		return mBinding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		boolean isChecked;
		// A saved flag wins; without one, the toggle's current state decides, so the picker's
		// visibility always follows the toggle at startup.
		if(savedInstanceState != null
				&& savedInstanceState.containsKey(INSTANCE_STATE_LOCATION_ENABLED)) {
			isChecked = savedInstanceState.getBoolean(INSTANCE_STATE_LOCATION_ENABLED);
		} else {
			isChecked = mBinding.toggleLocation.isChecked();
		}
		togglePickLocationWidget(isChecked);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "on activity's result: requestCode=%d, resultCode=%d, data=%s",
				 requestCode, resultCode, data);

		// Results go to whichever child claims the request code; the location picker is asked
		// first, so a code claimed by both reaches only it.
		if(mPickLocationFragment.isActivityResultSupported(requestCode)) {
			mPickLocationFragment.onActivityResult(requestCode, resultCode, data);
		}
		else if(mPickAttachmentsFragment.isActivityResultSupported(requestCode)) {
			mPickAttachmentsFragment.onActivityResult(requestCode, resultCode, data);
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so onActivityCreated can reapply the picker's visibility after recreation.
		outState.putBoolean(INSTANCE_STATE_LOCATION_ENABLED, mBinding.toggleLocation.isChecked());

		super.onSaveInstanceState(outState);
	}

	private void togglePickLocationWidget(boolean isChecked) {
		if(isChecked) {
			// Each call commits its own show or hide transaction.
			getChildFragmentManager().beginTransaction().show(mPickLocationFragment).commit();
		}
		else {
			getChildFragmentManager().beginTransaction().hide(mPickLocationFragment).commit();
		}
	}

	private void send() {
		GeoLocation location;

		// The location is sent only while the toggle is checked; otherwise it is null even if the
		// picker holds one.
		if(mBinding.toggleLocation.isChecked()) {
			location = mPickLocationFragment.getLocation();
		}
		else {
			location = null;
		}
		String content = mBinding.textMessage.getText().toString();
		// Empty or null text only shows a toast and keeps the form open; attachments alone are not
		// enough to send.
		if(TextUtils.isEmpty(content)) {
			Toast.makeText(getActivity(), R.string.item_create_error_text, Toast.LENGTH_SHORT)
					.show();
		}
		else {
			// The attachments picker is flagged as submitting before its list is read.
			mPickAttachmentsFragment.setIsSubmittingItem(true);

			List<Attachment> attachments = mPickAttachmentsFragment.getAttachments();
			String groupContentId = ContentUrisHelper.parseStringId(mGroupUri);
			// The id and the sixth argument are left null, and the creation time is the device's
			// current time.
			GroupPost groupPost = new GroupPost(null, content, groupContentId, location, new Date(),
												null, attachments);

			PostItemService.postItem(getActivity(), groupPost);
			// The activity closes right after handing off to the service, so the outcome of the
			// upload is not awaited here.
			getActivity().finish();
		}
	}
}
