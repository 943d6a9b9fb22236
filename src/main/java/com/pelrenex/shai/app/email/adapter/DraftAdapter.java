/*
 * Lists the DRAFT folder without bolding unread rows; MailItemsFragment opens rows of this adapter
 * type in the composer.
 */
package com.pelrenex.shai.app.email.adapter;

import android.content.Context;

public class DraftAdapter extends MailsAdapter{
    public DraftAdapter(Context context) {
        super(context);
    }

    @Override
    public String getFolder() {
        return "DRAFT";
    }

    @Override
    public boolean shouldBoldUnreadMails() {
        return false;
    }
}
