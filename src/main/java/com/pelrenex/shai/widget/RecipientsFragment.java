/*
 * Shows a message's recipients as one formatted line, collapsing to the first four when there are
 * more, with a "+N more" label that expands the list and a hide label that collapses it again.
 * setRecipients stores the list, can swap the user's own account for "Me" using the profile
 * provider, and then picks the collapsed or full display. The chosen display is tracked in mState,
 * which is saved with the recipients and the shown text and replayed in onActivityCreated.
 * onActivityCreated must run before setRecipients, because showRecipients uses the ViewController
 * created there.
 */
package com.pelrenex.shai.widget;

import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.ViewController;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentMailRecipientsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows on screen recipient email
 */
public class RecipientsFragment extends BaseFragment {

    /**
     * Display states saved in the bundle and switched on during restore; 0 means nothing has been
     * shown yet, which is the only state in which setRecipients acts.
     */
    private static final int INSTANCE_STATE_NO_STATE = 0;
    private static final int INSTANCE_STATE_INITIAL_RECIPIENTS_NO_MORE = 1;
    private static final int INSTANCE_STATE_INITIAL_RECIPIENTS_WITH_MORE = 2;
    private static final int INSTANCE_STATE_ALL_RECIPIENTS_WITH_HIDE = 3;

    /**
     * Used both as an entry inside mRecipients and as the fixed first item of the formatted text.
     */
    private static final String MY_RECIPIENT_NAME = "Me";
    private static final int INITIAL_RECIPIENT_SIZE = 4;
    private static final String INSTANCE_STATE = "instance_state";
    private static final String INSTANCE_STATE_RECIPIENTS = "instance_state_recipients";
    private static final String INSTANCE_STATE_RECIPIENTS_FORMATTED = "instance_state_recipients_formatted";

    /**
     * Index 0 in PROJECTION_INDEX_ACCOUNT_NAME matches the position of "account_name" in this
     * projection.
     */
    private static final String[] PROJECTION_PROFILE = new String[] {"account_name"};
    private static final int PROJECTION_INDEX_ACCOUNT_NAME = 0;

    private FragmentMailRecipientsBinding mBinding;
    private ViewController mViewController;

    private boolean mShowMyRecipient;
    private ArrayList<String> mRecipients;

    private int mState;

    @Override @Nullable
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mail_recipients, container, false);

        mBinding.textShowAdditionalRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Fades in the hide label and fades out the show label. The state is updated last
                // so that a save taken afterwards records the expanded display.
                mViewController.crossFadeViews(mBinding.textHideAdditionalRecipients, mBinding.textShowAdditionalRecipients);
                showAllRecipients();
                mState = INSTANCE_STATE_ALL_RECIPIENTS_WITH_HIDE;
            }
        });

        mBinding.textHideAdditionalRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The text goes back to the first four entries on a single line, and the labels
                // swap back.
                showInitialRecipients();
                mViewController.crossFadeViews(mBinding.textShowAdditionalRecipients, mBinding.textHideAdditionalRecipients);
                mState = INSTANCE_STATE_INITIAL_RECIPIENTS_WITH_MORE;
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreateView, but the click listeners and showRecipients
        // read it, so it must exist before either runs.
        mViewController = new ViewController(getContext());

        // The text is restored from the saved formatted string rather than rebuilt from the list.
        // A bundle saved while the state was still 0 restores no display state, so a later
        // setRecipients call still acts.
        if (savedInstanceState != null) {
            mState = savedInstanceState.getInt(INSTANCE_STATE);
            mRecipients = savedInstanceState.getStringArrayList(INSTANCE_STATE_RECIPIENTS);
            String recipients = savedInstanceState.getString(INSTANCE_STATE_RECIPIENTS_FORMATTED);
            mBinding.textRecipients.setText(recipients);

            // Each state restores the text's line mode and which label is visible. The text itself
            // was set above. An unknown value throws.
            switch (mState) {
                case INSTANCE_STATE_ALL_RECIPIENTS_WITH_HIDE:
                    mBinding.textRecipients.setSingleLine(false);
                    mViewController.crossFadeViews(mBinding.textHideAdditionalRecipients, mBinding.textShowAdditionalRecipients);
                break;
                case INSTANCE_STATE_INITIAL_RECIPIENTS_NO_MORE:
                    mBinding.textRecipients.setSingleLine(false);
                    mViewController.hideView(mBinding.textShowAdditionalRecipients);
                    mViewController.hideView(mBinding.textHideAdditionalRecipients);
                break;
                case INSTANCE_STATE_INITIAL_RECIPIENTS_WITH_MORE:
                    mBinding.textRecipients.setSingleLine(true);
                    mViewController.crossFadeViews(mBinding.textShowAdditionalRecipients, mBinding.textHideAdditionalRecipients);
                break;
                case INSTANCE_STATE_NO_STATE:
                break;
                default: throw new IllegalStateException("State with id " + mState + " not supported");
            }
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(INSTANCE_STATE_RECIPIENTS, mRecipients);
        // The shown text is saved as is, so the restore in onActivityCreated needs no formatting.
        // It needs mBinding, which onCreateView sets.
        outState.putString(INSTANCE_STATE_RECIPIENTS_FORMATTED, mBinding.textRecipients.getText().toString());
        outState.putInt(INSTANCE_STATE, mState);
    }

    /**
     * @return list of recipients email addresses.
     */
    public List<String> getRecipients () {
        // Returns the list object the fragment holds, so changes to it show up here.
        return mRecipients;
    }

    /**
     * Updates the fragment values from the recipients.
     *
     * @param recipients the list of recipients to be shown in the UI
     * @param showMyRecipient a boolean determining if user recipient should be also shown
     */
    public void setRecipients (ArrayList<String> recipients, boolean showMyRecipient) {
        // Once anything has been shown or restored, mState is non-zero and later calls are
        // ignored. After a restore, the saved list is the one that stays.
        if (mState == INSTANCE_STATE_NO_STATE) {
            mShowMyRecipient = showMyRecipient;
            // The caller's list is kept as given, so the rename below changes that same list.
            mRecipients = recipients;
            // if the user is a recipient
            if (showMyRecipient) {
                renameMyRecipientToMe();
            }
            showRecipients();
        }
    }

    /**
     * Reads account_name from the first profile row, removes the first matching entry, and appends
     * "Me" at the end. "Me" is appended whenever a row exists, even if no entry matched. With a
     * null cursor or no rows, the list is left unchanged.
     */
    private void renameMyRecipientToMe () {
        Cursor cursor = getContext().getContentResolver()
            .query(ContentContract.Profile.CONTENT_URI, PROJECTION_PROFILE, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            String myAccountName = cursor.getString(RecipientsFragment.PROJECTION_INDEX_ACCOUNT_NAME);
            mRecipients.remove(myAccountName);
            mRecipients.add(MY_RECIPIENT_NAME);
        }

        // The cursor is closed whether or not it had a row.
        if (cursor != null) {
            cursor.close();
        }
    }

    private void showRecipients () {
        // "Me" is left out of the count so that only other people count toward the limit. Example:
        // with showMyRecipient true and [a, b, c, d, e, Me], the count is 5, which exceeds 4. The
        // first four are shown and the label reads "+1 more".
        int otherRecipientsSize = mRecipients.size()
            - (mShowMyRecipient && mRecipients.contains(MY_RECIPIENT_NAME) ? 1 : 0);
        if (otherRecipientsSize > INITIAL_RECIPIENT_SIZE) {
            showInitialRecipients();
            // The label counts everyone hidden beyond the first four. Example: 7 others give "+3
            // more".
            int numberOfMoreRecipients = otherRecipientsSize - INITIAL_RECIPIENT_SIZE;
            String additionalRecipientsText = "+" + numberOfMoreRecipients + " more";
            mBinding.textShowAdditionalRecipients.setText(additionalRecipientsText);
            mViewController.crossFadeViews(mBinding.textShowAdditionalRecipients, mBinding.textHideAdditionalRecipients);
            mState = INSTANCE_STATE_INITIAL_RECIPIENTS_WITH_MORE;
        } else {
            showAllRecipients();
            // Everything fits, so neither label is shown.
            mViewController.hideView(mBinding.textHideAdditionalRecipients);
            mViewController.hideView(mBinding.textShowAdditionalRecipients);
            mState = INSTANCE_STATE_INITIAL_RECIPIENTS_NO_MORE;

        }
    }

    private void showInitialRecipients () {
        List<String> initialRecipients = new ArrayList<>();
        // Reads indexes 0 to 3, so the list needs at least four entries. showRecipients calls this
        // only when more than four other entries exist.
        for (int i = 0; i < INITIAL_RECIPIENT_SIZE; i++) {
            initialRecipients.add(mRecipients.get(i));
        }

        String recipients = formatRecipients(initialRecipients);
        mBinding.textRecipients.setText(recipients);
        // Single line for the collapsed view. showAllRecipients switches to multi-line.
        mBinding.textRecipients.setSingleLine(true);
    }

    private void showAllRecipients () {
        mBinding.textRecipients.setText(formatRecipients(mRecipients));
        mBinding.textRecipients.setSingleLine(false);
    }

    private String formatRecipients (List<String> recipient) {
        // mShowMyRecipient is set only by setRecipients, and it decides whether the text starts
        // with "Me".
        return mShowMyRecipient ? formatRecipientsWithMe(recipient) : formatRecipientsWithoutMe(recipient);
    }

    private String formatRecipientsWithMe (List<String> recipients) {
        // The text always starts with "Me", and any "Me" entry is removed from the given list so
        // it is not repeated. That list is mRecipients itself when called from showAllRecipients.
        // Example: [a, Me] gives "Me, a", and an empty list gives "Me".
        String formattedRecipients = MY_RECIPIENT_NAME;
        recipients.remove(MY_RECIPIENT_NAME);
        for (String w : recipients) {
            formattedRecipients = formattedRecipients.concat(", " + w);
        }
        return formattedRecipients;
    }

    /**
     * Each entry gets a ", " prefix and the first two characters are cut. Example: ["a", "b"]
     * gives ", a, b", which becomes "a, b". An empty list gives an empty string.
     */
    private String formatRecipientsWithoutMe (List<String> recipients) {
        String formattedRecipients = "";
        for (String w : recipients) {
            formattedRecipients = formattedRecipients.concat(", " + w);
        }
        return formattedRecipients.isEmpty() ? formattedRecipients
            : formattedRecipients.substring(2, formattedRecipients.length());
    }
}
