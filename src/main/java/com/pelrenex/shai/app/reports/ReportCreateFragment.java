/*
 * Collects a new report's text, location and attachments, hands the report to PostItemService and
 * then closes the hosting activity. The location and attachment pickers are child fragments
 * declared in the inflated layout and looked up in onCreateView. Activity results go to whichever
 * picker claims the request code. sendReport needs a picked location and non-empty text, and
 * otherwise shows a toast and leaves the screen open.
 */
package com.pelrenex.shai.app.reports;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.sync.PostItemService;
import com.pelrenex.shai.databinding.FragmentReportCreateBinding;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.model.Report;
import com.pelrenex.shai.widget.PickAttachmentsFragment;
import com.pelrenex.shai.widget.PickLocationFragment;

import java.util.Date;
import java.util.List;

public class ReportCreateFragment extends BaseFragment {

    private static final String TAG = ReportCreateFragment.class.getSimpleName();

    private PickLocationFragment mPickLocationFragment;
    private PickAttachmentsFragment mPickAttachmentsFragment;

    private FragmentReportCreateBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_report_create, container, false);
        // The picker fields are only set here, so onActivityResult and sendReport rely on
        // onCreateView having run and on the layout declaring both fragments with these ids.
        mPickLocationFragment = (PickLocationFragment) getChildFragmentManager().findFragmentById(R.id.fragment_pick_location);
        mPickAttachmentsFragment = (PickAttachmentsFragment) getChildFragmentManager().findFragmentById(R.id.fragment_pick_attachments);

        mBinding.buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "on activity's result: requestCode=%d, resultCode=%d, data=%s", requestCode, resultCode, data);

        // The location picker is asked first, so a code claimed by both pickers reaches only it,
        // and codes neither picker claims go on to the base class.
        if (mPickLocationFragment.isActivityResultSupported(requestCode)) {
            mPickLocationFragment.onActivityResult(requestCode, resultCode, data);
        } else if (mPickAttachmentsFragment.isActivityResultSupported(requestCode)) {
            mPickAttachmentsFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendReport() {
        final GeoLocation location = mPickLocationFragment.getLocation();
        final String text = mBinding.textMessage.getText().toString();
        // Location is checked before text, so with both missing only the location error is shown.
        if (location == null) {
            Toast.makeText(getContext(), R.string.item_create_error_location, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), R.string.item_create_error_text, Toast.LENGTH_SHORT).show();
        } else {
            // Marks the attachment picker as submitting before its attachments are read and
            // posted.
            mPickAttachmentsFragment.setIsSubmittingItem(true);
            List<Attachment> attachments = mPickAttachmentsFragment.getAttachments();
            // The Report constructor is positional, so its parameter order decides what the nulls
            // and the false set, and the date is taken at the moment of sending.
            PostItemService.postItem(this.getActivity(), new Report(
                            null,
                            text,
                            new Date(),
                            location,
                            attachments,
                            false,
                            null,
                            null
            ));

            // The activity closes straight after postItem is called, so this screen shows nothing
            // of how the post turns out.
            getActivity().finish();
        }
    }
}
