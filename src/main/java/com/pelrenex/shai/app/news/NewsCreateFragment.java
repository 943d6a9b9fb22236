/*
 * Builds the form for composing a news item and hands the result to PostItemService. onCreateView
 * finds the child picker fragments by id in the layout (location, attachments, start date, end
 * date) and wires the location toggle, send button and community label. onActivityResult passes
 * each result to whichever picker claims the request code, and otherwise to the community handler.
 * The chosen community, title, text and location toggle survive recreation through
 * onSaveInstanceState and onActivityCreated, which runs after the view exists so it can write back
 * into the binding. send validates the form in a fixed order, posts the item and finishes the host
 * activity.
 */
package com.pelrenex.shai.app.news;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.community.CommunityPickerActivity;
import com.pelrenex.shai.app.sync.PostItemService;
import com.pelrenex.shai.databinding.FragmentNewsCreateBinding;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.model.Community;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.model.NewsItem;
import com.pelrenex.shai.widget.DatePickerFragment;
import com.pelrenex.shai.widget.PickAttachmentsFragment;
import com.pelrenex.shai.widget.PickLocationFragment;

import java.util.Date;
import java.util.List;

public class NewsCreateFragment extends BaseFragment {
    private static final String TAG = NewsCreateFragment.class.getSimpleName();
    private FragmentNewsCreateBinding mBinding;
    private DatePickerFragment mStartDateFragment;
    private DatePickerFragment mEndDateFragment;
    private PickAttachmentsFragment mPickAttachmentsFragment;
    private PickLocationFragment mPickLocationFragment;
    /**
     * Null until the user picks a community or one is restored; send refuses to post while it is
     * null, and setCommunity may only run once it is set.
     */
    private Community mCommunity = null;
    private static final String INSTANCE_STATE_LOCATION_ENABLED = "instance_state_location_enabled";
    private static final String INSTANCE_STATE_COMMUNITY = "instance_state_community";
    private static final String INSTANCE_STATE_TEXT = "instance_state_text";
    private static final String INSTANCE_STATE_TITLE = "instance_state_title";
    /**
     * Request code for CommunityPickerActivity. onActivityResult asks the child pickers about a
     * code first, so this value is only compared when neither of them claims it.
     */
    private static final int REQUEST_COMMUNITY_PICKER = 4;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; the L suffix makes the product a long from the first
     * multiplication.
     */
    private static final long ONE_DAY_IN_MILLS = 24L * 60 * 60 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks from the host activity.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_news_create, container, false);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child pickers are declared in fragment_news_create, so they are looked up by id in
        // the child fragment manager; the casts and the setter calls that follow expect every id
        // to be present.
        mPickLocationFragment = (PickLocationFragment) fragmentManager.findFragmentById(R.id.fragment_pick_location);
        mPickLocationFragment.setMarkerIcon(R.drawable.ic_community_news_map);
        mPickAttachmentsFragment = (PickAttachmentsFragment) fragmentManager.findFragmentById(R.id.fragment_pick_attachments);
        mStartDateFragment = (DatePickerFragment) fragmentManager.findFragmentById(R.id.fragment_date_start);
        mStartDateFragment.setTitle(getResources().getString(R.string.post_alert_from));
        // The start date is required, so send always reads it; only the end date can be left
        // unselected.
        mStartDateFragment.setIsOptional(false);
        mEndDateFragment = (DatePickerFragment) fragmentManager.findFragmentById(R.id.fragment_date_end);
        mEndDateFragment.setTitle(getResources().getString(R.string.post_alert_until));
        mEndDateFragment.setIsOptional(true);
        // The end date is optional, so this default only takes effect if the user leaves the end
        // picker selected. A recreated picker keeps the date it restored.
        if (savedInstanceState == null) {
            mEndDateFragment.setDate(new Date(System.currentTimeMillis() + ONE_DAY_IN_MILLS));
        }
        // Shows or hides the location picker whenever the toggle changes; the state at startup is
        // applied separately in onActivityCreated.
        mBinding.toggleLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                togglePickLocationWidget(isChecked);
            }
        });
        //noinspection Convert2MethodRef
        mBinding.buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Opens the community picker; its result comes back through onActivityResult under
        // REQUEST_COMMUNITY_PICKER.
        mBinding.textCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommunityPickerActivity.class);
                startActivityForResult(intent, REQUEST_COMMUNITY_PICKER);
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "on activity's result: requestCode=%d, resultCode=%d, data=%s", requestCode, resultCode, data);
        // Order matters: the location picker is asked first, then the attachments picker, and only
        // a code neither claims is compared with REQUEST_COMMUNITY_PICKER; anything else goes to
        // the base class.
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
        // A missing community and empty fields are left out of the bundle, so onActivityCreated,
        // which checks containsKey, leaves those views untouched.
        if (mCommunity != null) {
            outState.putParcelable(INSTANCE_STATE_COMMUNITY, mCommunity);
        }
        String title = mBinding.textTitle.getText().toString();
        if (TextUtils2.isNotEmpty(title)) {
            outState.putString(INSTANCE_STATE_TITLE, title);
        }
        String text = mBinding.textMessage.getText().toString();
        if (TextUtils2.isNotEmpty(text)) {
            outState.putString(INSTANCE_STATE_TEXT, text);
        }
        // The toggle state is always stored, so that on restore the picker can be shown or hidden
        // to match it.
        outState.putBoolean(INSTANCE_STATE_LOCATION_ENABLED, mBinding.toggleLocation.isChecked());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the binding and the pickers already exist when the saved
        // values are written back.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(INSTANCE_STATE_COMMUNITY)) {
                mCommunity = savedInstanceState.getParcelable(INSTANCE_STATE_COMMUNITY);
                setCommunity();
            }
            if (savedInstanceState.containsKey(INSTANCE_STATE_TEXT)) {
                String text = savedInstanceState.getString(INSTANCE_STATE_TEXT);
                mBinding.textMessage.setText(text);
            }
            if (savedInstanceState.containsKey(INSTANCE_STATE_TITLE)) {
                String title = savedInstanceState.getString(INSTANCE_STATE_TITLE);
                mBinding.textTitle.setText(title);
            }
        }
        // Without a saved flag, as on first creation, the toggle's current checked state decides.
        // The picker visibility is synced either way, because the checked-change listener only
        // fires on a change.
        boolean locationEnabled = savedInstanceState != null && savedInstanceState.containsKey(INSTANCE_STATE_LOCATION_ENABLED) ?
                savedInstanceState.getBoolean(INSTANCE_STATE_LOCATION_ENABLED) : mBinding.toggleLocation.isChecked();
        togglePickLocationWidget(locationEnabled);
    }

    private void handleCommunityPickerResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_COMMUNITY_PICKER && resultCode == Activity.RESULT_OK) {
            // Takes the Community parcelable from the "communities" extra of the result intent.
            mCommunity = data.getParcelableExtra("communities");
            setCommunity();
        }
    }

    private void setCommunity() {
        // Shows the community's display name and turns the label text white, so the field reads as
        // filled in.
        mBinding.textCommunity.setText(mCommunity.displayName);
        mBinding.textCommunity.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }

    /**
     * Each call commits its own show or hide transaction in the child fragment manager.
     */
    private void togglePickLocationWidget(boolean show) {
        if (show) {
            getChildFragmentManager().beginTransaction().show(mPickLocationFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().hide(mPickLocationFragment).commit();
        }
    }

    private void send() {
        // The location stays null unless the toggle is on, even if the picker holds a position.
        GeoLocation location = null;
        if (mBinding.toggleLocation.isChecked()) {
            location = mPickLocationFragment.getLocation();
        }
        String text = mBinding.textMessage.getText().toString();
        String title = mBinding.textTitle.getText().toString();
        Date startTime = mStartDateFragment.getDate();
        // The end time stays null when the optional end picker is not selected.
        Date endTime = null;
        if (mEndDateFragment.isSelected()) {
            endTime = mEndDateFragment.getDate();
        }
        List<Attachment> attachments = mPickAttachmentsFragment.getAttachments();
        // Checks run in this order: text, title, community, then dates. Only the first failure is
        // shown as a toast, and nothing is posted.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), R.string.item_create_error_text,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(title)) {
            Toast.makeText(getActivity(), R.string.item_create_error_title,
                    Toast.LENGTH_SHORT).show();
        } else if (mCommunity == null) {
            Toast.makeText(getActivity(), R.string.item_create_error_community,
                    Toast.LENGTH_SHORT).show();
        } else if ((mEndDateFragment.isSelected() && (mEndDateFragment.getDate().getTime() < mStartDateFragment.getDate().getTime()))) {
            Toast.makeText(getActivity(), R.string.item_create_error_date,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Marks the attachment picker as submitting before the service call; the activity is
            // then finished, so the form closes as soon as the post is handed off.
            mPickAttachmentsFragment.setIsSubmittingItem(true);
            // The creation time is the current moment, while start and end come from the pickers.
            PostItemService.postItem(getActivity(), new NewsItem(null, title, text, new Date(), startTime,
                    endTime, null, mCommunity, location, attachments));
            getActivity().finish();
        }
    }
}
