/*
 * Collects an alert's text, type, community, start date, optional end date, location and
 * attachments. Valid input is handed to PostItemService, and the activity then closes.
 * onCreateView looks up the child picker fragments by id, so every other method depends on it
 * having run first. Results from started activities go to whichever picker claims the request
 * code, and otherwise to the community handler. Community, text and spinner position are saved in
 * onSaveInstanceState and restored in onActivityCreated, once the views exist.
 */
package com.pelrenex.shai.app.alerts;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.community.CommunityPickerActivity;
import com.pelrenex.shai.app.sync.PostItemService;
import com.pelrenex.shai.databinding.FragmentAlertCreateBinding;
import com.pelrenex.shai.model.Alert;
import com.pelrenex.shai.model.AlertType;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.model.Community;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.widget.DatePickerFragment;
import com.pelrenex.shai.widget.PickAttachmentsFragment;
import com.pelrenex.shai.widget.PickLocationFragment;
import com.pelrenex.shai.widget.adapters.AlertTypeAdapter;

import java.util.Date;
import java.util.List;

/**
 * Fragment (UI) to create an Alert
 */

public class AlertCreateFragment extends BaseFragment {
	private static final String TAG = AlertCreateFragment.class.getSimpleName();

	/**
	 * This code must not be one the location or attachment pickers claim, because onActivityResult
	 * asks them first.
	 */
	private static final int REQUEST_COMMUNITY_PICKER = 4;

	private static final String INSTANCE_STATE_COMMUNITY = "instance_state_community";
	private static final String INSTANCE_STATE_TEXT = "instance_state_text";
	private static final String INSTANCE_STATE_TYPE_POSITION = "instance_state_type_position";

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before widening to long.
	 */
	private static final long ONE_DAY_IN_MILLS = 24 * 60 * 60 * 1000;

	private FragmentAlertCreateBinding mBinding;

	private PickLocationFragment mPickLocationFragment;
	private PickAttachmentsFragment mPickAttachmentsFragment;
	private DatePickerFragment mStartDateFragment;
	private DatePickerFragment mEndDateFragment;

	/**
	 * Null until a community is picked or restored; send refuses to post while it is null.
	 */
	private Community mCommunity = null;

	private SpinnerItemListener mSpinnerItemListener = new SpinnerItemListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_alert_create, container, false);

		// The pickers are declared in the layout, so they exist once it is inflated; each cast
		// requires its id to hold that picker type.
		mPickLocationFragment = (PickLocationFragment) getChildFragmentManager().findFragmentById(R.id.fragment_pick_location);
		mPickAttachmentsFragment = (PickAttachmentsFragment) getChildFragmentManager().findFragmentById(R.id.fragment_pick_attachments);
		mStartDateFragment = (DatePickerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_date_start);
		mStartDateFragment.setTitle(getResources().getString(R.string.post_alert_from));
		mStartDateFragment.setIsOptional(false);

		mEndDateFragment = (DatePickerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_date_end);
		mEndDateFragment.setTitle(getResources().getString(R.string.post_alert_until));
		mEndDateFragment.setIsOptional(true);
		// The end date defaults to now plus one day. It is only used when the optional picker is
		// selected. A recreated picker keeps the date it restored.
		if (savedInstanceState == null) {
			mEndDateFragment.setDate(new Date(System.currentTimeMillis() + ONE_DAY_IN_MILLS));
		}

		AlertTypeAdapter adapter = new AlertTypeAdapter(getContext(), R.layout.layout_spinner_alert_type, R.id.text_type);
		mBinding.spinnerAlertType.setAdapter(adapter);
		// Every type selection goes through SpinnerItemListener, which updates the location
		// picker's marker icon.
		mBinding.spinnerAlertType.setOnItemSelectedListener(mSpinnerItemListener);

		mBinding.buttonSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		mBinding.textCommunity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), CommunityPickerActivity.class), REQUEST_COMMUNITY_PICKER);
			}
		});

		return mBinding.getRoot();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "on activity's result: requestCode=%d, resultCode=%d, data=%s", requestCode, resultCode, data);
		// The order matters: the location picker is asked first, then attachments, then the
		// community request code, and anything left goes to the superclass.
		if (mPickLocationFragment.isActivityResultSupported(requestCode)) {
			mPickLocationFragment.onActivityResult(requestCode, resultCode, data);

		} else if (mPickAttachmentsFragment.isActivityResultSupported(requestCode)) {
			mPickAttachmentsFragment.onActivityResult(requestCode, resultCode, data);

		} else if (requestCode == REQUEST_COMMUNITY_PICKER) {
			handleCommunityPickerResult(requestCode, resultCode, data);

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a non-null community and non-empty text are stored, while the spinner position is
		// always stored.
		if (mCommunity != null) {
			outState.putParcelable(INSTANCE_STATE_COMMUNITY, mCommunity);
		}

		String text = mBinding.textMessage.getText().toString();
		if (TextUtils2.isNotEmpty(text)) {
			outState.putString(INSTANCE_STATE_TEXT, text);
		}

		int alertTypePosition = mBinding.spinnerAlertType.getSelectedItemPosition();
		outState.putInt(INSTANCE_STATE_TYPE_POSITION, alertTypePosition);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			// getInt returns 0, the first type, if the key is missing.
			int alertTypePosition = savedInstanceState.getInt(INSTANCE_STATE_TYPE_POSITION);
			mBinding.spinnerAlertType.setSelection(alertTypePosition);

			if (savedInstanceState.containsKey(INSTANCE_STATE_COMMUNITY)) {
				mCommunity = savedInstanceState.getParcelable(INSTANCE_STATE_COMMUNITY);
				setCommunity();
			}

			if (savedInstanceState.containsKey(INSTANCE_STATE_TEXT)) {
				String text = savedInstanceState.getString(INSTANCE_STATE_TEXT);
				mBinding.textMessage.setText(text);
			}
		}
	}

	private void handleCommunityPickerResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves mCommunity unchanged; a successful one reads the community from
		// the "communities" extra.
		if (requestCode == REQUEST_COMMUNITY_PICKER && resultCode == Activity.RESULT_OK) {
			mCommunity = data.getParcelableExtra("communities");
			setCommunity();
		}
	}

	private void setCommunity() {
		// Shows the picked community's name in white; mCommunity must be non-null when this is
		// called.
		mBinding.textCommunity.setText(mCommunity.displayName);
		mBinding.textCommunity.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
	}

	private void send() {
		String message;
		GeoLocation location;

		// All inputs are read before validation, so the dates and attachments are gathered even
		// when the post is rejected.
		location = mPickLocationFragment.getLocation();
		message = mBinding.textMessage.getText().toString();

		Date start = mStartDateFragment.getDate();
		Date end = null;
		if (mEndDateFragment.isSelected()) {
			end = mEndDateFragment.getDate();
		}
		// The spinner position is used as an AlertType ordinal, so the spinner's entries must
		// follow the order of AlertType.values().
		AlertType alertType = AlertType.values()[mBinding.spinnerAlertType.getSelectedItemPosition()];

		List<Attachment> attachments = mPickAttachmentsFragment.getAttachments();

		// Checks run in order and only the first failure is shown: empty text, then no community,
		// then a selected end date earlier than the start. An end equal to the start, for example
		// both at 1000 ms, passes.
		if (TextUtils.isEmpty(message)) {
			Toast.makeText(getActivity(), R.string.item_create_error_text, Toast.LENGTH_SHORT).show();

		} else if (mCommunity == null) {
			Toast.makeText(getActivity(), R.string.item_create_error_community, Toast.LENGTH_SHORT).show();

		} else if (mEndDateFragment.isSelected() && mEndDateFragment.getDate().getTime() < mStartDateFragment.getDate().getTime()) {
			Toast.makeText(getActivity(), R.string.item_create_error_date, Toast.LENGTH_SHORT).show();

		} else {
			// The attachments picker is flagged before the activity finishes. The alert gets a
			// null id and the current time as its creation date.
			mPickAttachmentsFragment.setIsSubmittingItem(true);
			Alert alert = new Alert(null, message, new Date(), start, end, alertType, mCommunity, location, attachments);
			PostItemService.postItem(getActivity(), alert);
			// Closing right after the hand-off leaves the actual posting to PostItemService.
			getActivity().finish();
		}
	}

	/**
	 * Keeps the map marker in step with the chosen type, falling back to the first entry of
	 * ALERT_TYPES when nothing is selected.
	 */
	private class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			mPickLocationFragment.setMarkerIcon(AlertTypeAdapter.ALERT_TYPES[position].mapIcon);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			mPickLocationFragment.setMarkerIcon(AlertTypeAdapter.ALERT_TYPES[0].mapIcon);
		}
	}
}
