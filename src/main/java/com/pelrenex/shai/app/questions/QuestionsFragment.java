/*
 * Shows pending questions one at a time from the content provider, lets the user answer or ignore
 * them, and passes each answer to PostAnswerService for posting. A question is pending while
 * is_answered is 0 and expired_at is later than the current time; getQuestionsCursor runs that
 * query, and each flow reads it again. Each flow marks a row answered locally before
 * populateNextQuestion shows the next row, its text and its first attachment image. When the
 * screen is opened from a push, it first starts SyncQuestionsService and then waits for a local
 * success or failure broadcast. Finishing first starts a dashboard back stack when this activity
 * is the task root.
 */
package com.pelrenex.shai.app.questions;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.ViewController;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.app.sync.SyncQuestionsService;
import com.pelrenex.shai.content.ContentContract.Attachment;
import com.pelrenex.shai.content.ContentContract.Question;
import com.pelrenex.shai.databinding.FragmentQuestionsBinding;
import com.pelrenex.shai.model.Answer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionsFragment extends ContentFragment {

    private static final String TAG = QuestionsFragment.class.getSimpleName();

    /**
     * Column positions in PROJECTION_QUESTIONS; they must change together with that array.
     */
    private static final int PROJECTION_INDEX_QUESTION_ID = 0;
    private static final int PROJECTION_INDEX_QUESTION_TITLE = 1;
    private static final int PROJECTION_INDEX_QUESTION_EXPIRED_AT = 2;
    /**
     * Column positions in PROJECTION_ATTACHMENT, a separate query, so 0 and 1 are used again.
     */
    private static final int PROJECTION_INDEX_ATTACHMENT_ID = 0;
    private static final int PROJECTION_INDEX_ATTACHMENT_PATH = 1;

    /**
     * Takes two arguments in this order: the is_answered value, then the current time in
     * milliseconds for comparison with expired_at.
     */
    private static final String SELECTION_QUESTIONS = "is_answered=? and expired_at>?";
    private static final String SELECTION_ATTACHMENT = "parent_id=?";

    private static final String[] PROJECTION_QUESTIONS = new String[]{"content_id",
            "content", "expired_at"};
    private static final String[] PROJECTION_ATTACHMENT = new String[]{"content_id",
            "path"};
    private final AnswerCallbacks mAnswersCallbacks = new AnswerCallbacks();
    private final RejectDialogCallbacks mRejectDialogCallbacks = new RejectDialogCallbacks();
    private final ExpirationDialogCallbacks mExpirationDialogCallbacks = new
            ExpirationDialogCallbacks();
    private final SyncFailedDialogCallbacks mSyncFailedDialogCallbacks = new
            SyncFailedDialogCallbacks();

    /**
     * SyncSuccessReceiver tests the received action against this same string again, ignoring case.
     */
    private final IntentFilter mSyncSuccessFilter =
            new IntentFilter("com.chabad.pas.actions.EVENT_SYNC_QUESTIONS_SUCCESS");
    private final SyncSuccessReceiver mSyncSuccessReceiver = new SyncSuccessReceiver();

    private final IntentFilter mSyncFailedFilter =
            new IntentFilter("com.chabad.pas.actions.EVENT_SYNC_QUESTIONS_FAILED");
    private final SyncFailedReceiver mSyncFailedReceiver = new SyncFailedReceiver();

    private FragmentQuestionsBinding mBinding;
    private ViewController mViewController;
    /**
     * Picasso tag of the current image load: the image path, or empty for the placeholder.
     * AnswerCallbacks cancels by this tag before moving to the next question.
     */
    private String mTag;
    /**
     * Non-null only when the activity was the task root; finishActivity then starts this stack
     * before finishing.
     */
    TaskStackBuilder mTaskStackBuilder;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_questions, container,
                false);

        // Both buttons share one listener, and getUserAnswer tells them apart by view id.
        mBinding.buttonConfirm.setOnClickListener(mAnswersCallbacks);
        mBinding.buttonDismiss.setOnClickListener(mAnswersCallbacks);

        mViewController = new ViewController(getContext());

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        removeNotifications();

        QuestionsActivity activity = (QuestionsActivity) getActivity();
        // Opened as the first screen of its task, for example from a notification, finishing would
        // leave nothing behind it, so a dashboard stack is prepared for finishActivity.
        if (activity.isTaskRoot()) {
            mTaskStackBuilder = TaskStackBuilder.create(activity)
                    .addParentStack(DashboardActivity.class)
                    .addNextIntent(new Intent(activity, DashboardActivity.class));
        }

        // From a push, questions are synced first and the first question waits for a sync
        // broadcast; otherwise the first pending row is shown at once.
        boolean fromPush = getActivity().getIntent().getBooleanExtra("fromPush", false);
        Logger.i(TAG, "from push...%s", String.valueOf(fromPush).toUpperCase());
        if (fromPush) {
            showImageLoadingIndicator();
            SyncQuestionsService.startService(getContext(), true);
        } else {
            populateNextQuestion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receivers are live only between onResume and onPause, so a sync that ends while the
        // fragment is paused goes unseen.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSyncSuccessReceiver,
                mSyncSuccessFilter);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSyncFailedReceiver,
                mSyncFailedFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSyncSuccessReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSyncFailedReceiver);
    }

    private void removeNotifications() {
        NotificationManager notificationManager = (NotificationManager) getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancelAll();
    }

    /**
     * Gathers the ids of all pending questions and closes the cursor before any update, so the
     * read is not mixed with writes that change which rows match. Each id is then marked answered
     * locally and given the cancel answer, and all answers go to the service in one batch.
     */
    private void rejectAllQuestions() {
        List<String> questionIds;
        Cursor questionCursor;
        String questionId;

        questionIds = new ArrayList<>();
        questionCursor = getQuestionsCursor();
        while (questionCursor != null && questionCursor.moveToNext()) {
            questionId = questionCursor.getString(PROJECTION_INDEX_QUESTION_ID);

            questionIds.add(questionId);
        }

        if (questionCursor != null) {
            questionCursor.close();
        }

        ArrayList<Answer> answers = new ArrayList<>();
        for (String tempQuestionId : questionIds) {
            Answer answer = new Answer(tempQuestionId, getActivity()
                    .getString(R.string.crowd_wisdom_answer_cancel), null);
            answers.add(answer);
            answerQuestion(tempQuestionId);
        }

        // With no pending questions, the list is empty and the service still runs the operation on
        // it.
        PostAnswerService.startService(getContext(), answers);

    }

    /**
     * Sets is_answered to 1 on one row so that it drops out of getQuestionsCursor; posting to the
     * server is done separately by the callers.
     */
    private void answerQuestion(String questionId) {
        ContentValuesBuilder contentValues;
        contentValues = new ContentValuesBuilder().put("is_answered", 1);

        getContext().getContentResolver().update(Question.CONTENT_URI,
                contentValues.build(), "content_id=?",
                new String[]{questionId});
    }

    /**
     * Shows the first pending row, or finishes the activity when none remains. The message is
     * bound first, then the first attachment of that question is loaded into the image view, or a
     * placeholder if it has none.
     */
    private void populateNextQuestion() {
        Cursor cursorQuestion;
        cursorQuestion = getQuestionsCursor();

        if (cursorQuestion != null && cursorQuestion.moveToFirst()) {
            // Hidden until the image load cross-fades it in.
            mBinding.imageQuestion.setVisibility(View.INVISIBLE);
            String userMessage;
            String questionId;
            long expiredAt;

            questionId = cursorQuestion.getString(PROJECTION_INDEX_QUESTION_ID);
            userMessage = cursorQuestion.getString(PROJECTION_INDEX_QUESTION_TITLE);
            expiredAt = cursorQuestion.getLong(PROJECTION_INDEX_QUESTION_EXPIRED_AT);

            cursorQuestion.close();

            // A row can expire between the query and this check. The message is still shown
            // behind the dialog.
            if(expiredAt <= new Date().getTime()) {
                showExpirationDialog();
            }
            mBinding.setMessage(userMessage);

            Cursor cursor = getContext().getContentResolver().query(Attachment.CONTENT_URI,
                    PROJECTION_ATTACHMENT, SELECTION_ATTACHMENT, new String[]{questionId}, null);

            // A question with no attachment rows gets the bundled placeholder image.
            if (cursor != null && cursor.getCount() == 0) {
                cursor.close();
                loadNoImageAvailable();
            }

            // Only the first attachment row is used, even if the question has several.
            if (cursor != null && cursor.moveToFirst()) {

                String imageUrl;
                imageUrl = cursor.getString(PROJECTION_INDEX_ATTACHMENT_PATH);

                // The tag is stored before the load starts, so a later cancelTag reaches this
                // request.
                mTag = imageUrl;
                loadQuestionImage(mTag);

                cursor.close();
            }
        } else {
            if (cursorQuestion != null) {
                cursorQuestion.close();
            }
            finishActivity();
        }

    }

    /**
     * Shows the loading indicator, then waits for Views.requestMeasures to report the image view's
     * sizes before Picasso loads the URL. On success the image cross-fades in; on error the
     * binding gets the no-content message and the error view is shown.
     */
    private void loadQuestionImage(final String imageUrl) {
        showImageLoadingIndicator();
        Views.requestMeasures(mBinding.imageQuestion, new Views.ViewMeasureCallback<ImageView>() {
            @Override
            public void onSizesAvailable(ImageView view) {
                Picasso.with(view.getContext())
                        .load(imageUrl)
                        .tag(mTag)
                        .into(mBinding.imageQuestion, new Callback() {
                            @Override
                            public void onSuccess() {
                                showImageContent();
                            }

                            @Override
                            public void onError() {
                                mBinding.setErrorMessage(getString(R.string.error_no_content));
                                showError();
                            }
                        });
            }
        });
    }

    /**
     * Same flow as loadQuestionImage, but for a bundled drawable and with an empty tag.
     */
    private void loadNoImageAvailable() {
        showImageLoadingIndicator();
        mTag = "";
        Views.requestMeasures(mBinding.imageQuestion, new Views.ViewMeasureCallback<ImageView>() {
            @Override
            public void onSizesAvailable(ImageView view) {
                Picasso.with(view.getContext())
                        .load(R.drawable.ic_account_circle_white_36dp)
                        .tag(mTag)
                        .into(mBinding.imageQuestion, new Callback() {
                            @Override
                            public void onSuccess() {
                                showImageContent();
                            }

                            @Override
                            public void onError() {
                                mBinding.setErrorMessage(getString(R.string.error_no_content));
                                showError();
                            }
                        });
            }
        });
    }

    /**
     * Runs after a successful sync. A null cursor finishes the screen, zero pending rows opens the
     * expiration dialog, and otherwise the content view is restored and the first question is
     * shown.
     */
    private void checkIfQuestionExpired() {
        Cursor cursor = getQuestionsCursor();
        if (cursor == null) {
            finishActivity();
        } else if (cursor.getCount() == 0) {
            cursor.close();
            showExpirationDialog();
        } else {
            cursor.close();
            showContent();
            populateNextQuestion();
        }
    }

    /**
     * The sort order is null, so the provider's default order decides which row counts as first in
     * each flow.
     */
    private Cursor getQuestionsCursor() {
        return getContext().getContentResolver()
                .query(Question.CONTENT_URI, PROJECTION_QUESTIONS, SELECTION_QUESTIONS,
                        // Only unanswered rows (is_answered 0) that have not expired by now.
                        new String[]{String.valueOf(0), String.valueOf(new Date().getTime())}, null);
    }

    /**
     * The same call as showImageLoadingIndicator with the two views swapped.
     */
    private void showImageContent() {
        mViewController.crossFadeViews(mBinding.imageQuestion, mBinding.loadingImage);
    }

    private void showImageLoadingIndicator() {
        mViewController.crossFadeViews(mBinding.loadingImage, mBinding.imageQuestion);
    }

    /**
     * Confirm rejects every pending question and finishes; dismiss has no handler, so it only
     * closes the dialog.
     */
    public void showIgnoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.crowd_wisdom_ignore_message))
                .setPositiveButton(R.string.crowd_wisdom_ignore_confirm, mRejectDialogCallbacks)
                .setNegativeButton(R.string.crowd_wisdom_ignore_dismiss, mRejectDialogCallbacks)
                .show();
    }

    /**
     * Not cancelable, so the user must press confirm, which ExpirationDialogCallbacks handles.
     */
    public void showExpirationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.crowd_wisdom_expiration_message))
                .setPositiveButton(R.string.crowd_wisdom_expiration_confirm,
                        mExpirationDialogCallbacks)
                .setCancelable(false)
                .show();
    }

    /**
     * Not cancelable and reuses the expiration confirm label; confirm finishes the screen.
     */
    public void showSyncFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.crowd_wisdom_sync_failed_message))
                .setPositiveButton(R.string.crowd_wisdom_expiration_confirm,
                        mSyncFailedDialogCallbacks)
                .setCancelable(false)
                .show();
    }

    /**
     * Turns the clicked view's id into the answer text to post; any unknown id falls back to the
     * cancel answer.
     */
    private String getUserAnswer(View v) {
        String userAnswer;
        switch (v.getId()) {
            case R.id.button_cancel: {
                userAnswer = getActivity().getString(R.string.crowd_wisdom_answer_cancel);
                break;
            }
            case R.id.button_confirm: {
                userAnswer = getActivity().getString(R.string.crowd_wisdom_answer_confirm);
                break;
            }
            case R.id.button_dismiss: {
                userAnswer = getActivity().getString(R.string.crowd_wisdom_answer_dismiss);
                break;
            }
            default: {
                userAnswer = getActivity().getString(R.string.crowd_wisdom_answer_cancel);
                break;
            }
        }
        return userAnswer;
    }

    /**
     * Any prepared dashboard stack is started before this activity finishes, so the user lands on
     * it.
     */
    public void finishActivity() {
        if (mTaskStackBuilder != null) {
            mTaskStackBuilder.startActivities();
        }
        getActivity().finish();
    }


    /**
     * On confirm, marks as answered the first row the query returns at that moment, without
     * posting it, then moves on to the next question or finishes.
     */
    private class ExpirationDialogCallbacks implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    String questionId;

                    Cursor cursorQuestion = getQuestionsCursor();
                    if (cursorQuestion != null && cursorQuestion.moveToFirst()) {
                        questionId = cursorQuestion.getString(PROJECTION_INDEX_QUESTION_ID);
                        answerQuestion(questionId);
                    }

                    if (cursorQuestion != null) {
                        cursorQuestion.close();
                    }
                    populateNextQuestion();
                    break;
                }
            }
        }
    }

    /**
     * Order matters: the row is marked answered locally before populateNextQuestion runs its
     * query, so the next query returns the following question instead of the same one.
     */
    private class AnswerCallbacks implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String questionId;
            String userAnswer;
            Cursor cursorQuestion;

            userAnswer = getUserAnswer(v);

            cursorQuestion = getQuestionsCursor();
            if (cursorQuestion != null && cursorQuestion.getCount() == 0) {
                cursorQuestion.close();
            }

            if (cursorQuestion != null && cursorQuestion.moveToFirst()) {
                questionId = cursorQuestion.getString(PROJECTION_INDEX_QUESTION_ID);

                answerQuestion(questionId);
                Answer answer = new Answer(questionId, userAnswer, null);
                ArrayList<Answer> answerArrayList = new ArrayList<>();
                answerArrayList.add(answer);

                PostAnswerService.startService(getContext(), answerArrayList);
                // Cancels any image request still running for the old question before the next
                // question sets a new tag.
                Picasso.with(getContext()).cancelTag(mTag);
                populateNextQuestion();
                cursorQuestion.close();
            }
        }
    }

    private class RejectDialogCallbacks implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    rejectAllQuestions();
                    finishActivity();
                    break;
                }
            }
        }
    }

    private class SyncFailedDialogCallbacks implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    finishActivity();
                    break;
                }
            }
        }
    }

    /**
     * Hides the loading indicator first, then checks pending questions once the action matches the
     * success action.
     */
    private class SyncSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i(TAG, "in sync success receiver, action... %s", intent.getAction());

            showImageContent();


            String action = intent.getAction();
            if ("com.chabad.pas.actions.EVENT_SYNC_QUESTIONS_SUCCESS".equalsIgnoreCase(action)) {
                checkIfQuestionExpired();
            }
        }
    }

    /**
     * Hides the loading indicator first, then shows the non-cancelable sync-failed dialog once the
     * action matches the failure action.
     */
    private class SyncFailedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i(TAG, "in sync failed receiver, action... %s", intent.getAction());

            showImageContent();

            String action = intent.getAction();
            if ("com.chabad.pas.actions.EVENT_SYNC_QUESTIONS_FAILED".equalsIgnoreCase(action)) {
                showSyncFailedDialog();
            }
        }
    }
}
