/*
 * Keeps the list of attachments picked for an item and shows it in a RecyclerView that is resized
 * to its full content height. Picking itself is handed to PickAttachmentsManager, which receives
 * the menu, activity results and saved state and reports each pick through onAttachmentSelected.
 * The fragment rejects duplicates by name and zero-size picks. The list instance is shared with
 * the adapter, so each change is followed by an adapter notification and adjustAttachmentsSize.
 * The list survives recreation as a Parcelable array; if the activity finishes without a submit
 * being flagged, the remaining attachments go to RemoveTemporaryAttachmentsService.
 */
package com.pelrenex.shai.widget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.OnEventListener;
import com.pelrenex.shai.app.attachment.AttachmentItemsAdapter;
import com.pelrenex.shai.app.attachment.PickAttachmentsManager;
import com.pelrenex.shai.app.attachment.RemoveTemporaryAttachmentsService;
import com.pelrenex.shai.databinding.FragmentPickAttachmentsBinding;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.utils.AsyncTaskManager;
import com.pelrenex.shai.utils.Files;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickAttachmentsFragment extends BaseFragment implements OnEventListener, PickAttachmentsManager.OnAttachmentListener {
    private static final String TAG = PickAttachmentsFragment.class.getSimpleName();
    private static final String INSTANCE_STATE_ATTACHMENTS = "instance_state_attachments";
    private FragmentPickAttachmentsBinding mBinding;
    private AttachmentItemsAdapter mAttachmentsAdapter;
    private PickAttachmentsManager mPickAttachmentsManager;
    private AsyncTaskManager mTaskManager;
    private List<Attachment> mAttachments = new ArrayList<>();
    /**
     * Set by the host through setIsSubmittingItem; while true, onStop leaves the attachments alone
     * even when the activity finishes.
     */
    private boolean mIsSubmittingItem = false;

    public PickAttachmentsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaskManager = new AsyncTaskManager();
        mPickAttachmentsManager = new PickAttachmentsManager(getActivity(), getParentFragment());
        // The manager restores its own state here, before the view exists; its view-related state
        // is handled later through handleActivityCreated.
        mPickAttachmentsManager.handleRestoreInstanceState(savedInstanceState);
        mPickAttachmentsManager.setOnAttachmentListener(this);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_pick_attachments, container, false);
        mAttachmentsAdapter = new AttachmentItemsAdapter(true);
        // The adapter gets the same list instance, so later additions to mAttachments only need a
        // notify; setAttachments must rebind because it replaces the reference.
        mAttachmentsAdapter.setAttachments(mAttachments);
        mAttachmentsAdapter.setOnEventListener(this);
        // MeasureContentLayoutManager supplies the content height that adjustAttachmentsSize later
        // applies to the list.
        mBinding.listAttachments.setLayoutManager(new MeasureContentLayoutManager(getActivity()));
        mBinding.listAttachments.setNestedScrollingEnabled(false);
        mBinding.listAttachments.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                getResources().getDimensionPixelSize(R.dimen.content_padding)));
        mBinding.listAttachments.setAdapter(mAttachmentsAdapter);
        mBinding.listAttachments.setFocusable(false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPickAttachmentsManager.handleActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            Parcelable[] attachments = savedInstanceState.getParcelableArray(INSTANCE_STATE_ATTACHMENTS);
            if (attachments != null && attachments.length > 0) {
                // Lists.transform gives a lazy view that casts each Parcelable to Attachment;
                // addAll copies the cast elements into mAttachments, so the view itself is not
                // kept.
                List<Attachment> attachmentList = Lists.transform(Arrays.asList(attachments), new Function<Parcelable, Attachment>() {
                    @Override
                    public Attachment apply(@Nullable Parcelable input) {
                        return (Attachment) input;
                    }
                });
                // Runs after onCreateView, so the adapter already exists and shares this list.
                mAttachments.addAll(attachmentList);
                mAttachmentsAdapter.notifyDataSetChanged();
                adjustAttachmentsSize();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPickAttachmentsManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mPickAttachmentsManager.handleCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The manager gets the first chance at a menu item; only unhandled items reach the
        // superclass.
        return mPickAttachmentsManager.handleOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        mPickAttachmentsManager.stopPendingTasks();
        // cancelAll also covers the Files.DeleteTask jobs submitted from onEvent.
        mTaskManager.cancelAll();
        super.onStop();
        // Example: the user backs out with two attachments picked and no submit flagged, so both
        // are passed to the service; with the submit flag set they are left for the submit path.
        if (getActivity().isFinishing() && !isSubmittingItem() && Lists2.isNotEmpty(mAttachments)) {
            // Activity is finished and item is not going to submit, remove attachments right away.
            RemoveTemporaryAttachmentsService.startService(getContext(), mAttachments);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mPickAttachmentsManager.handleSaveInstanceState(outState);
        // An empty list writes no key, so onActivityCreated then reads null and adds nothing.
        if (Lists2.isNotEmpty(mAttachments)) {
            Parcelable[] parcelables = new Parcelable[mAttachments.size()];
            mAttachments.toArray(parcelables);
            outState.putParcelableArray(INSTANCE_STATE_ATTACHMENTS, parcelables);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the manager from calling back into a destroyed fragment.
        mPickAttachmentsManager.setOnAttachmentListener(null);
        super.onDestroy();
    }

    @Override
    public void onEvent(@NonNull Uri uri, @NonNull String action, @Nullable String type, @Nullable Bundle extras) {
        if (Intent.ACTION_DELETE.equalsIgnoreCase(action)) {
            Attachment pendingAttachment = null;
            int pendingRemovalIndex = -1;
            // Stops at the first attachment with a matching URI, so only one entry is removed per
            // delete event.
            for (int i = 0, size = mAttachments.size(); i < size; i++) {
                Attachment attachment = mAttachments.get(i);
                if (attachment.getUri().equals(uri)) {
                    pendingRemovalIndex = i;
                    pendingAttachment = attachment;
                    break;
                }
            }
            if (pendingRemovalIndex > -1) {
                mAttachments.remove(pendingRemovalIndex);
                mAttachmentsAdapter.notifyItemRemoved(pendingRemovalIndex);
                mAttachmentsAdapter.notifyDataSetChanged();
                adjustAttachmentsSize();
            }

            // Only temporary attachments have their file deleted, on the task manager, using the
            // removed entry's path.
            if (pendingAttachment != null && pendingAttachment.isTemporary) {
                // Remove the temporary file of the removed item.
                mTaskManager.submit(new Files.DeleteTask(), new File(pendingAttachment.path.getPath()));
            }
        } else if (Intent.ACTION_VIEW.equalsIgnoreCase(action)) {
            // View requests go to the navigation manager; any other action is ignored.
            getNavigationManager().onEvent(uri, action, type, extras);
        }
    }

    @Override
    public void onAttachmentSelected(Attachment attachment) {
        Logger.d(TAG, "Selected attachment: %s", attachment);
        if (attachment != null) {
            // The duplicate check runs first, so a duplicate with size 0 shows the duplicate
            // message. A null attachment is ignored silently.
            if (isAttachmentExists(attachment)) {
                Toast.makeText(getContext(), R.string.item_create_error_attachment_duplicate, Toast.LENGTH_SHORT).show();
            } else if (attachment.size == 0) {
                Toast.makeText(getContext(), R.string.item_create_error_attachment, Toast.LENGTH_SHORT).show();
            } else {
                // Adds selected attachment.
                mAttachments.add(attachment);
                mAttachmentsAdapter.notifyDataSetChanged();
                adjustAttachmentsSize();
            }
        }
    }

    /**
     * Lets the host route only the request codes the manager handles to onActivityResult.
     */
    public boolean isActivityResultSupported(int requestCode) {
        return mPickAttachmentsManager.isActivityResultSupported(requestCode);
    }

    public boolean isSubmittingItem() {
        return mIsSubmittingItem;
    }

    public void setIsSubmittingItem(boolean isSubmittingItem) {
        mIsSubmittingItem = isSubmittingItem;
    }

    /**
     * Returns the live list shared with the adapter, not a copy, so changes made through it skip
     * any notification.
     */
    public List<Attachment> getAttachments() {
        return mAttachments;
    }

    /**
     * Must run after onCreateView, because it uses the adapter and binding.
     */
    public void setAttachments(List<Attachment> attachments) {
        mAttachments = attachments;
        mAttachmentsAdapter.setAttachments(mAttachments);
        mAttachmentsAdapter.notifyDataSetChanged();
        adjustAttachmentsSize();
    }

    private void adjustAttachmentsSize() {
        // Waits until the list has been measured, then fixes its height to the layout manager's
        // content height and relayouts the root.
        Views.requestMeasures(mBinding.listAttachments, new Views.ViewMeasureCallback<RecyclerView>() {
            @Override
            public void onSizesAvailable(RecyclerView view) {
                MeasureContentLayoutManager layoutManager = (MeasureContentLayoutManager) view.getLayoutManager();
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        layoutManager.getContentHeight()));
                mBinding.getRoot().requestLayout();
            }
        });
    }

    /**
     * Compares by name only and scans the whole list. Example: an existing "a.jpg" blocks a new
     * "a.jpg" from another folder.
     */
    private boolean isAttachmentExists(Attachment attachmentToCheck) {
        boolean exists = false;
        for (Attachment attachment : mAttachments) {
            if (attachmentToCheck.name.equals(attachment.name)) {
                exists = true;
            }
        }

        return exists;
    }
}
