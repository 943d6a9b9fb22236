/*
 * Syncs crowd-wisdom questions from the server into the local question and attachment tables, and
 * builds the request map for sending an answer. handleQuestionsResult first prunes old rows with
 * deleteQuestions, then reads back the ids of questions still marked answered. It skips those ids
 * in the incoming batch, so a locally answered question is not overwritten with is_answered 0. The
 * remaining questions and their attachments are then bulk inserted. The pruning query and the
 * delete share SELECTION_QUESTIONS and its arguments.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Answer;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.network.service.results.AttachmentResponse;
import com.pelrenex.shai.network.service.results.QuestionResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrowdWisdomHandler extends ContentHandler {

    private static final String TAG = CrowdWisdomHandler.class.getSimpleName();

    /**
     * Column order here defines the PROJECTION_INDEX_ constants below.
     */
    private static final String[] PROJECTION_QUESTIONS = {
            "content_id",
            "is_answered"
    };

    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_IS_ANSWERED = 1;

    /**
     * A row matches when it is unanswered, or when its expired_at is before the cutoff, whether
     * answered or not.
     */
    private static final String SELECTION_QUESTIONS = "is_answered=? or expired_at<?";

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000, which fits in an int, so the int arithmetic does not
     * overflow before the value widens to long.
     */
    private static final long WEEK_IN_MILLIS = 1000 * 60 * 60 * 24 * 7;


    /**
     * The 0 binds is_answered; the cutoff is now minus one week, evaluated once when the class is
     * initialized rather than on each call.
     */
    private static final String[] SELECTION_QUESTIONS_ARGS = {
            String.valueOf(0),
            String.valueOf(new Date().getTime() - WEEK_IN_MILLIS),
    };

    private static final Uri SILENT_QUESTION_CONTENT_URI = ContentContract.setNotifyContentChanged(
            ContentContract.Question.CONTENT_URI, false
    );

    private final Context mContext;

    public CrowdWisdomHandler(Context context) {
        super(context);
        mContext = context;
    }

    public void handleQuestionsResult(List<QuestionResponse> items) {
        // delete old values.
        deleteQuestions();

        // find the questions ids that are already answered.
        // in case we didn't delete them from table questions because the user failed
        // to send their answer.
        List<ContentValues> questions = new ArrayList<>();
        List<ContentValues> attachments = new ArrayList<>();
        List<String> answeredQuestionsIds = getAnsweredQuestionsIds();

        // save questions separately
        for (QuestionResponse item : items) {
            // Skips ids answered locally; answered rows that expired before the cutoff were
            // already deleted and so are not in this list.
            if (!answeredQuestionsIds.contains(item.id)) {
                ContentValuesBuilder builder = new ContentValuesBuilder()
                        .put("content_id", item.id)
                        .put("content", item.title)
                        .put("expired_at", item.expiredAt)
                        .put("is_answered", 0);
                questions.add(builder.build());
            }
        }

        // Save attachments separately
        for (QuestionResponse item : items) {
            if (!answeredQuestionsIds.contains(item.id)) {
                // item.attachments is iterated directly, so it must be non-null for every question
                // that is kept.
                for (AttachmentResponse attachment : item.attachments) {
                    // Uses the same dash-joined content_id scheme as getAttachmentValues, with
                    // parent_type "questions".
                    ContentValuesBuilder builder = new ContentValuesBuilder()
                            .put("content_id", item.id + "-" + attachment.id)
                            .put("attachment_id", attachment.id)
                            .put("mime_type", attachment.mimeType)
                            .put("name", attachment.name)
                            .put("path", attachment.path)
                            .put("size", attachment.size)
                            .put("created", attachment.createTime)
                            .put("parent_id", item.id)
                            .put("parent_type", "questions");

                    attachments.add(builder.build());
                }
            }
        }

        final ContentResolver contentResolver = mContext.getContentResolver();
        // Uses the plain question and attachment URIs, not the silent ones.
        contentResolver.bulkInsert(ContentContract.Question.CONTENT_URI,
                questions.toArray(new ContentValues[questions.size()]));
        contentResolver.bulkInsert(ContentContract.Attachment.CONTENT_URI,
                attachments.toArray(new ContentValues[attachments.size()]));
    }

    /*
     * Gets question ids that already have an answer but are not removed from table either because
     * there was a server error or the user didn't reconnect to network so to be able to send the
     * answer to the server.
     *
     * @return the questions ids.
     */
    private List<String> getAnsweredQuestionsIds() {
        List<String> ids = new ArrayList<>();
        final ContentResolver contentResolver = mContext.getContentResolver();
        // Reads only content_id from each row; a null cursor yields an empty list.
        Cursor cursor = contentResolver.query(
                ContentContract.Question.CONTENT_URI,
                PROJECTION_QUESTIONS,
                "is_answered=?",
                new String[]{String.valueOf(1)
                }, null);

        while (cursor != null && cursor.moveToNext()) {
            ids.add(cursor.getString(PROJECTION_INDEX_CONTENT_ID));
        }

        if (cursor != null) {
            cursor.close();
        }
        return ids;
    }

    /*
     * Delete questions that are not answered yet and ones that expired
     * more than a week ago.
     */
    private void deleteQuestions() {
        final ContentResolver contentResolver = mContext.getContentResolver();
        // The matching ids are read before the delete, because once the question rows are gone
        // their attachments could no longer be found by id.
        Cursor cursor = contentResolver.query(
                ContentContract.Question.CONTENT_URI,
                PROJECTION_QUESTIONS,
                SELECTION_QUESTIONS,
                SELECTION_QUESTIONS_ARGS, null);

        while (cursor != null && cursor.moveToNext()) {
            String id = cursor.getString(PROJECTION_INDEX_CONTENT_ID);

            // Remove question attachments
            contentResolver.delete(
                    ContentContract.Attachment.CONTENT_URI,
                    "parent_id=?",
                    new String[]{id}

            );
        }

        // Deletes the question rows through the silent URI with the same selection, so it removes
        // the rows the query above returned, provided the table does not change in between.
        contentResolver.delete(
                SILENT_QUESTION_CONTENT_URI,
                SELECTION_QUESTIONS,
                SELECTION_QUESTIONS_ARGS);

        // The cursor is closed only after the delete; it has already been read to the end.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Builds the answer payload: questionId and answer always, plus a nested latitude/longitude
     * map only when the answer has a geo location.
     */
    public Map<String, Object> createRequestItem(Answer answer) {
        HashMap<String, Object> answerMap = new HashMap<>();
        answerMap.put("questionId", answer.id);
        answerMap.put("answer", answer.answer);

        GeoLocation geoLocation = answer.getGeoLocation();
        if (geoLocation != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("latitude", geoLocation.latitude);
            map.put("longitude", geoLocation.longitude);
            answerMap.put("location", map);
        }
        return answerMap;
    }
}
