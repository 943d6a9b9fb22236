/*
 * Renders each selected Recipient as a chip view for the token field: getViewForObject inflates
 * the selected-recipient layout, sets the label text and starts an asynchronous Picasso load of
 * the recipient's image, resized to the list icon size and cropped by CircleTransformation. The
 * three Target callbacks put the placeholder, the loaded bitmap or the error drawable into the
 * same ImageView, so the chip shows an icon before the load, after it, and when it fails.
 * defaultObject returns null for every completion text.
 */
package com.pelrenex.shai.app.email.chips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrenex.shai.R;
import com.pelrenex.shai.utils.CircleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ContactsCompletionView extends TokenCompleteTextView<Recipient> {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Recipient contact) {

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only so layout parameters resolve; attachToRoot is false, so the
        // view is returned unattached and its placement is left to the caller.
        View view = vi.inflate(R.layout.layout_email_recipient_selected, (ViewGroup) this.getParent(), false);

        TextView name = (TextView) view.findViewById(R.id.text_name);
        final ImageView userImage = (ImageView) view.findViewById(R.id.image_user);
        int size = getResources().getDimensionPixelSize(R.dimen.list_item_icon_size);


        name.setText(contact.getLabel());
        Picasso picasso = Picasso.with(userImage.getContext());
        // Placeholder and error both use the generic account icon, so a missing or unreachable
        // image URL still leaves a visible avatar.
        picasso.load(contact.getImageUrl())
                .resize(size, size)
                .transform(new CircleTransformation())
                .error(R.drawable.ic_account_circle_white_36dp)
                .placeholder(R.drawable.ic_account_circle_white_36dp)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        userImage.setImageDrawable(new BitmapDrawable(bitmap));
                        // Each callback invalidates this view as well as setting the image, so the
                        // field redraws after the chip's image changes.
                        ContactsCompletionView.this.invalidate();

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        userImage.setImageDrawable(errorDrawable);
                        ContactsCompletionView.this.invalidate();

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        userImage.setImageDrawable(placeHolderDrawable);
                        ContactsCompletionView.this.invalidate();
                    }
                });
        return view;
    }

    @Override
    protected Recipient defaultObject(String completionText) {
        return null;
    }


}
