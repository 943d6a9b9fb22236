/*
 * Lists the INBOX folder; MailsAdapter flags rows whose is_read column is 0 for bold display.
 */
package com.pelrenex.shai.app.email.adapter;

import android.content.Context;

public class InboxAdapter extends MailsAdapter{
    public InboxAdapter(Context context) {
        super(context);
    }

    @Override
    public String getFolder() {
        return "INBOX";
    }

    @Override
    public boolean shouldBoldUnreadMails() {
        return true;
    }
}
