/*
 * Lists the TRASH folder without bolding unread rows; its sender line falls back to the sender
 * when no recipients remain.
 */
package com.pelrenex.shai.app.email.adapter;

import android.content.Context;

public class TrashAdapter extends MailsAdapter{
    public TrashAdapter(Context context) {
        super(context);
    }

    @Override
    public String getFolder() {
        return "TRASH";
    }

    @Override
    public boolean shouldBoldUnreadMails() {
        return false;
    }
}
