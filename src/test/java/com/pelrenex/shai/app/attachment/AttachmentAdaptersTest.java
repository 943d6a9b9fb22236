/*
 * Checks what the two attachment list adapters report when a row is tapped, with each adapter
 * placed in a bare RecyclerView inside an AppCompatActivity. AttachmentsAdapter reads rows from a
 * cursor and reports a content uri and MIME type. AttachmentItemsAdapter holds Attachment objects
 * and reports a uri, an action, a MIME type and extras, once for a tap on the row and once for its
 * remove button. Every callback's arguments go into mEvents, which the assertions read back by
 * index.
 */
package com.pelrenex.shai.app.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.OnEventListener;
import com.pelrenex.shai.model.Attachment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A tap on an attachment row opens that attachment: the stored list names its row and MIME type,
 * the list of picked attachments also hands on the file to show; its remove button deletes it.
 */
@Config(sdk = 35)
public class AttachmentAdaptersTest extends AppTest {

    private RecyclerView mList;
    /**
     * Each callback's arguments in call order, so a test can check both how many events came and
     * which came first.
     */
    private final List<Object[]> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // The activity gives the RecyclerView a context and a window to be laid out in.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mList = new RecyclerView(activity);
        mList.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(mList);
    }

    @Test
    public void storedRowTapGivesItsUriAndMimeType() {
        AttachmentsAdapter adapter = new AttachmentsAdapter(mList.getContext());
        adapter.setOnAttachmentClickedListener(new AttachmentsAdapter.OnAttachmentClickedListener() {
            @Override
            public void onAttachmentClicked(Uri attachmentUri, String mimeType) {
                mEvents.add(new Object[]{attachmentUri, mimeType});
            }
        });
        mList.setAdapter(adapter);
        // The cursor is built from the adapter's own projection, so its columns are the ones the
        // adapter reads, and each row lists its values in that order.
        MatrixCursor cursor = new MatrixCursor(adapter.getProjection());
        cursor.addRow(new Object[]{"f1", "plan.pdf", "http://files/f1", "application/pdf"});
        cursor.addRow(new Object[]{"f2", "note.ogg", "http://files/f2", "audio/ogg"});
        adapter.swapCursor(cursor);

        // Position 1 is the second row; the uri reported is built from that row's first value,
        // "f2", not from its http path.
        row(1).performClick();

        assertEquals(1, mEvents.size());
        assertEquals(Uri.parse("content://com.chabad.pas/attachments/f2"), mEvents.get(0)[0]);
        assertEquals("audio/ogg", mEvents.get(0)[1]);
    }

    @Test
    public void pickedRowTapViewsItsFileAndRemoveDeletesIt() {
        Attachment photo = new Attachment("1.jpg", null, null, Uri.parse("file:///cache/1.jpg"), "image/jpeg",
                10, "1.jpg", new Date(), true);
        Attachment video = new Attachment("2.mp4", null, null, Uri.parse("file:///cache/2.mp4"), "video/mp4",
                10, "2.mp4", new Date(), true);
        AttachmentItemsAdapter adapter = new AttachmentItemsAdapter(true);
        adapter.setAttachments(Arrays.asList(photo, video));
        adapter.setOnEventListener(new OnEventListener() {
            @Override
            public void onEvent(Uri event, String action, String mimeType, Bundle eventData) {
                mEvents.add(new Object[]{event, action, mimeType, eventData});
            }
        });
        mList.setAdapter(adapter);

        // The row tap must report ACTION_VIEW with the file path in the "attachment_extra_path"
        // extra; the remove button must report ACTION_DELETE with no extras.
        row(1).performClick();
        row(1).findViewById(R.id.list_item_button_remove).performClick();

        assertEquals(2, mEvents.size());
        assertEquals(video.getUri(), mEvents.get(0)[0]);
        assertEquals(Intent.ACTION_VIEW, mEvents.get(0)[1]);
        assertEquals("video/mp4", mEvents.get(0)[2]);
        assertEquals("file:///cache/2.mp4", ((Bundle) mEvents.get(0)[3]).getString("attachment_extra_path"));
        assertEquals(video.getUri(), mEvents.get(1)[0]);
        assertEquals(Intent.ACTION_DELETE, mEvents.get(1)[1]);
        assertNull(mEvents.get(1)[3]);
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at exactly 480 by 800 before the lookup; without it findViewHolderForAdapterPosition returns
     * null. Repeating the layout on later calls does no harm.
     */
    private View row(int position) {
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 800);
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }
}
