/*
 * Binds event users to list rows. Each row shows the user's image, label, community and chat
 * presence, queried from the event-users Uri of one event and sorted by label without regard to
 * case. Rows are inflated from the user list layout, and the adapter's item click listener is
 * attached to each one.
 */
package com.pelrenex.shai.app.events;

import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

class EventMembersAdapter extends ItemsCursorAdapter {

    /**
     * These indexes must match the column order in PROJECTION.
     */
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_LABEL= 1;
    private static final int PROJECTION_INDEX_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_COMMUNITY = 3;
    private static final int PROJECTION_INDEX_CHAT_PRESENCE = 4;

    private static final String[] PROJECTION = new String[] {
            "users.content_id",
            "users.label",
            "users.image_url",
            "users.community",
            "users_chat_presence.is_presence"
    };

    private final String mEventId;

    public EventMembersAdapter(Context context, String eventId) {
        super(context, "content_id");
        mEventId = eventId;
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.EventUsers.getUri(mEventId);
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public String getDefaultSortOrder() {
        // Lower-casing the label makes the ascending order ignore case.
        return "lower (users.label) ASC";
    }

    @Override
    public RecyclerViewCursorAdapter.BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.layout_list_user, parent, false);

        RecyclerViewCursorAdapter.BindingHolder holder = new RecyclerViewCursorAdapter.BindingHolder(binding.getRoot());
        holder.setBinding(binding);
        // Every holder shares the listener that was set on the adapter at the moment it was
        // created.
        holder.setClickedListener(getOnItemClickedListener());
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewCursorAdapter.BindingHolder holder, Cursor cursor, int position) {
        String userImage = cursor.getString(PROJECTION_INDEX_IMAGE_URL);
        // Binding variable ids: 39 image url, 57 label, 40 community, 50 presence
        holder.getBinding().setVariable(39, TextUtils2.isNotEmpty(userImage) ? userImage : Uris.IMAGE_URI_DEFAULT_USER);
        holder.getBinding().setVariable(57, cursor.getString(PROJECTION_INDEX_LABEL));
        holder.getBinding().setVariable(40, cursor.getString(PROJECTION_INDEX_COMMUNITY));
        // Any presence value above zero counts as present, and zero or NULL counts as absent.
        holder.getBinding().setVariable(50, cursor.getInt(PROJECTION_INDEX_CHAT_PRESENCE) > 0);
        // Runs the bindings right away so a recycled row never shows the previous user's values.
        holder.getBinding().executePendingBindings();
    }
}
