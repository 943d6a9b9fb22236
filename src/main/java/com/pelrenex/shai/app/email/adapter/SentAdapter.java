/*
 * Lists the SENT folder, showing recipients, and never bolds rows as unread.
 */
package com.pelrenex.shai.app.email.adapter;

import android.content.Context;

public class SentAdapter extends MailsAdapter{
    public SentAdapter(Context context) {
        super(context);
    }

    @Override
    public String getFolder() {
        return "SENT";
    }

    @Override
    public boolean shouldBoldUnreadMails() {
        return false;
    }
}
