/*
 * Turns an HTML string into styled text in which each link is a custom clickable span. A tap on a
 * link starts a view intent for the link's address, and a toast appears when no app can handle it.
 * The text view's movement method is set so taps reach those spans.
 */
package com.pelrenex.shai.app.email;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.pelrenex.shai.R;

/**
 * Shows HTML in a text view with its links clickable: a tap opens the link's address.
 */
public class LinksHandler {

    private final Context mContext;

    public LinksHandler(Context context) {
        mContext = context;
    }

    public void setTextViewHTML(TextView textView, String html) {
        // A mutable copy is made so the link spans can be swapped.
        final SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        // Each URLSpan is replaced by a ClickableSpan over the same range and with the same flags.
        // The original is removed so only openLink handles the tap.
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            final ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    openLink(link.getURL());
                }
            };
            text.setSpan(clickable, text.getSpanStart(link), text.getSpanEnd(link), text.getSpanFlags(link));
            text.removeSpan(link);
        }
        textView.setText(text);
        // Without LinkMovementMethod, taps never reach the spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openLink(String url) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app can open the address.
            android.widget.Toast.makeText(mContext, R.string.action_error_no_supported_app, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
