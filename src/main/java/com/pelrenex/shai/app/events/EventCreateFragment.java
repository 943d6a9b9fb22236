/*
 * Collects the fields of a new event and hands the finished Event to PostItemService: title,
 * description, location, start and end dates, the all-day flag, an optional community and invited
 * member ids. Child fragments declared in the layout supply the location and dates. Community and
 * members come back from picker activities through onActivityResult, and each choice can be
 * cleared after a confirmation dialog. Title, description, community, all-day state and member ids
 * survive recreation: onSaveInstanceState stores them and onActivityCreated puts them back once
 * the binding exists. send() validates the form before posting and closes the host activity on
 * success.
 */
package com.pelrenex.shai.app.events;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.community.CommunityPickerActivity;
import com.pelrenex.shai.app.sync.PostItemService;
import com.pelrenex.shai.databinding.FragmentEventCreateBinding;
import com.pelrenex.shai.model.Community;
import com.pelrenex.shai.model.Event;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.widget.DatePickerFragment;
import com.pelrenex.shai.widget.PickLocationFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class EventCreateFragment extends BaseFragment {
    /**
     * The same key passes the current selection to MemberPickerActivity and reads the new
     * selection back from its result.
     */
    private static final String EXTRA_SELECTED_MEMBERS_IDS = "extra_selected_members_ids";

    private static final String TAG = EventCreateFragment.class.getSimpleName();
    /**
     * Equals 86,400,000 ms; it is added to the current time to preset the end date one day ahead.
     */
    private static final long ONE_DAY_IN_MILLS = TimeUnit.DAYS.toMillis(1);

    /**
     * These request codes are routed in onActivityResult. They must not clash with codes the
     * location picker claims, because that fragment is asked first.
     */
    private static final int REQUEST_COMMUNITY_PICKER = 4;
    private static final int REQUEST_EVENT_MEMBERS = 5;

    private static final String INSTANCE_STATE_COMMUNITY = "instance_state_community";
    private static final String INSTANCE_STATE_TITLE = "instance_state_title";
    private static final String INSTANCE_STATE_DESCRIPTION = "instance_state_text";
    private static final String INSTANCE_STATE_ALL_DAY = "instance_state_all_day";
    private static final String INSTANCE_STATE_MEMBERS_IDS = "instance_state_members_ids";
    private static final String INSTANCE_STATE_TYPE_POSITION = "instance_state_type_position";

    private FragmentEventCreateBinding mBinding;

    private PickLocationFragment mPickLocationFragment;
    private DatePickerFragment mStartDateFragment;
    private DatePickerFragment mEndDateFragment;

    private DialogListenerCommunity mDialogCommunityListener;
    private DialogListenerMembers mDialogMembersListener;

    /**
     * Mirrors the all-day toggle and is sent as the event's first constructor argument in send().
     */
    private boolean mAllDay;

    /**
     * Null means no community is chosen; send() then passes a null community id.
     */
    private Community mCommunity = null;
    /**
     * Ids of invited members. The picker's result replaces the whole list, and send() passes it
     * with the event as it is.
     */
    private ArrayList<String> mSelectedMembersIds = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Created once per fragment and reused by every confirmation dialog of that kind.
        mDialogCommunityListener = new DialogListenerCommunity();
        mDialogMembersListener = new DialogListenerMembers();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_event_create, container, false);

        // The child fragments are declared in the inflated layout, so they are looked up by id
        // rather than created here, and the casts depend on those layout ids.
        mPickLocationFragment = (PickLocationFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_pick_location);

        mPickLocationFragment.setMarkerIcon(R.drawable.ic_event_map);

        mStartDateFragment = (DatePickerFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_date_start);

        mStartDateFragment.setTitle(getResources().getString(R.string.post_alert_from));
        mStartDateFragment.setIsOptional(false);

        mEndDateFragment = (DatePickerFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_date_end);

        mEndDateFragment.setTitle(getResources().getString(R.string.post_alert_until));
        mEndDateFragment.setIsOptional(false);
        // Only the end date is preset here; the start keeps the picker's own default. A recreated
        // picker keeps the date it restored.
        if (savedInstanceState == null) {
            mEndDateFragment.setDate(new Date(System.currentTimeMillis() + ONE_DAY_IN_MILLS));
        }

        mBinding.buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        mBinding.textCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommunityPickerActivity.class);
                startActivityForResult(intent, REQUEST_COMMUNITY_PICKER);
            }
        });

        mBinding.buttonDiscardCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommunityConfirmationDialog();
            }
        });

        mBinding.buttonDiscardMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMembersConfirmationDialog();
            }
        });

        mBinding.textMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MemberPickerActivity.class);
                intent.putExtra(EXTRA_SELECTED_MEMBERS_IDS, mSelectedMembersIds);
                startActivityForResult(intent, REQUEST_EVENT_MEMBERS);
            }
        });

        // Flipping the toggle changes both date pickers at once; see enableAllDay and
        // disableAllDay.
        mBinding.toggleAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAllDay = isChecked;
                if (isChecked) {
                    enableAllDay();
                } else {
                    disableAllDay();
                }
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "on activity's result: requestCode=%d, resultCode=%d, data=%s",
                requestCode, resultCode, data);

        // The location picker gets the first look at every result, so its own request codes win.
        // Community and member results are handled here, and anything else goes to the base class.
        if (mPickLocationFragment.isActivityResultSupported(requestCode)) {
            mPickLocationFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_COMMUNITY_PICKER) {
            handleCommunityPickerResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_EVENT_MEMBERS) {
            handleEventMembersResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only filled-in values are stored, so the restore side checks containsKey before each
        // read.
        if (mCommunity != null) {
            outState.putParcelable(INSTANCE_STATE_COMMUNITY, mCommunity);
        }

        String text = mBinding.textDescription.getText().toString();
        if (TextUtils2.isNotEmpty(text)) {
            outState.putString(INSTANCE_STATE_DESCRIPTION, text);
        }

        String title = mBinding.textTitle.getText().toString();
        if (TextUtils2.isNotEmpty(title)) {
            outState.putString(INSTANCE_STATE_TITLE, title);
        }

        boolean allDay = mBinding.toggleAllDay.isSelected();
        outState.putBoolean(INSTANCE_STATE_ALL_DAY, allDay);

        // Always written, even when empty, so a restore always replaces the list.
        outState.putStringArrayList(INSTANCE_STATE_MEMBERS_IDS, mSelectedMembersIds);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restoration waits for onActivityCreated because it writes into the binding that
        // onCreateView built.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(INSTANCE_STATE_COMMUNITY)) {
                mCommunity = savedInstanceState.getParcelable(INSTANCE_STATE_COMMUNITY);
                selectCommunity();
            }
            if (savedInstanceState.containsKey(INSTANCE_STATE_TITLE)) {
                String title = savedInstanceState.getString(INSTANCE_STATE_TITLE);
                mBinding.textTitle.setText(title);
            }
            if (savedInstanceState.containsKey(INSTANCE_STATE_DESCRIPTION)) {
                String text = savedInstanceState.getString(INSTANCE_STATE_DESCRIPTION);
                mBinding.textDescription.setText(text);
            }

            mAllDay = savedInstanceState.getBoolean(INSTANCE_STATE_ALL_DAY);
            mBinding.toggleAllDay.setSelected(mAllDay);

            mSelectedMembersIds = savedInstanceState.getStringArrayList(INSTANCE_STATE_MEMBERS_IDS);

            // Refreshes the label and the discard button from the restored list, including when it
            // is empty.
            setSelectedMembersText();
        }
    }

    private void handleCommunityPickerResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of the picker, keeps the previous
        // community.
        if (requestCode == REQUEST_COMMUNITY_PICKER && resultCode == Activity.RESULT_OK) {
            // The chosen community arrives as a parcelable under the "communities" extra.
            mCommunity = data.getParcelableExtra("communities");
            selectCommunity();
        }
    }

    private void handleEventMembersResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked here, because onActivityResult has already matched the
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            mSelectedMembersIds = data.getStringArrayListExtra(EXTRA_SELECTED_MEMBERS_IDS);
            setSelectedMembersText();
        }
    }

    private void setSelectedMembersText() {
        // When there are ids, the label shows the count followed by the selected-members string (3
        // ids give "3 " plus that string) and the discard button appears. When there are none, the
        // prompt returns and the button is hidden but keeps its space.
        if (Lists2.isNotEmpty(mSelectedMembersIds)) {
            mBinding.buttonDiscardMembers.setVisibility(View.VISIBLE);
            String text = mSelectedMembersIds.size() + " " + getString(R.string.event_create_members_selected);
            mBinding.textMembers.setText(text);
        } else {
            mBinding.textMembers.setText(getString(R.string.event_create_select_members));
            mBinding.buttonDiscardMembers.setVisibility(View.INVISIBLE);
        }
    }

    private void enableAllDay() {
        // All-day pins the start to 12:00 and the end to 23:59 and locks both time fields. With
        // both dates on the same day, 12:00 to 23:59 still passes send()'s end-after-start check.
        mStartDateFragment.setTime(12, 0);

        mEndDateFragment.setTime(23, 59);

        mStartDateFragment.enableTime(false);
        mEndDateFragment.enableTime(false);
    }

    private void disableAllDay() {
        // Calls the pickers' no-argument setTime and unlocks time editing again.
        mStartDateFragment.setTime();
        mEndDateFragment.setTime();

        mStartDateFragment.enableTime(true);
        mEndDateFragment.enableTime(true);
    }

    private void selectCommunity() {
        // Shows the chosen name in white and reveals the discard button; discardCommunity reverts
        // each of these.
        mBinding.textCommunity.setText(mCommunity.displayName);
        mBinding.textCommunity.setTextColor(ContextCompat.getColor(
                getContext(), android.R.color.white));
        mBinding.buttonDiscardCommunity.setVisibility(View.VISIBLE);
    }

    private void discardCommunity() {
        mCommunity = null;
        mBinding.textCommunity.setText(getContext().getString(R.string.post_event_community_select));
        mBinding.textCommunity.setTextColor(ContextCompat.getColor(
                getContext(), R.color.post_selection));
        mBinding.buttonDiscardCommunity.setVisibility(View.INVISIBLE);
    }

    private void discardMembers() {
        // Empties the list in place, so whatever is saved or sent later is this same list, now
        // empty.
        mSelectedMembersIds.clear();
        mBinding.textMembers.setText(getContext().getString(R.string.event_create_select_members));
        mBinding.textMembers.setTextColor(ContextCompat.getColor(
                getContext(), R.color.post_selection));
        mBinding.buttonDiscardMembers.setVisibility(View.INVISIBLE);
    }

    private void showCommunityConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Both buttons share one listener that acts only on the positive button; the negative
        // button just lets the dialog close.
        builder.setMessage(getString(R.string.event_create_confirmation_message))
                .setPositiveButton(R.string.event_create_confirmation_confirm, mDialogCommunityListener)
                .setNegativeButton(R.string.event_create_confirmation_cancel, mDialogCommunityListener)
                .show();
    }

    private void showMembersConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.event_create_confirmation_message))
                .setPositiveButton(R.string.event_create_confirmation_confirm, mDialogMembersListener)
                .setNegativeButton(R.string.event_create_confirmation_cancel, mDialogMembersListener)
                .show();
    }

    private void send() {
        // All values are read before validation, so both date pickers must already hold a date
        // here.
        GeoLocation location = mPickLocationFragment.getLocation();
        String title = mBinding.textTitle.getText().toString();
        String description = mBinding.textDescription.getText().toString();
        long startTime = mStartDateFragment.getDate().getTime();
        long endTime = mEndDateFragment.getDate().getTime();

        // The checks run in the order description, title, dates, and only the first failure is
        // shown as a toast. The end must be strictly later than the start, so equal times are
        // rejected, as is an end at 10:00 against a start at 11:00.
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(getActivity(), R.string.item_create_error_text, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(title)) {
            Toast.makeText(getActivity(), R.string.item_create_error_title, Toast.LENGTH_SHORT).show();
        } else if (endTime <= startTime) {
            Toast.makeText(getActivity(), R.string.item_create_error_date, Toast.LENGTH_SHORT).show();
        } else {
            // Posting is handed to the service, and the screen closes at once without waiting for
            // any outcome.
            PostItemService.postItem(getActivity(), new Event(mAllDay, null, description,
                    endTime, mSelectedMembersIds, mCommunity != null ? mCommunity.id : null,
                    location, startTime, title));

            getActivity().finish();
        }
    }

    private class DialogListenerMembers implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    discardMembers();
                    break;
            }
        }
    }

    private class DialogListenerCommunity implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    discardCommunity();
                    break;
            }
        }
    }

}
