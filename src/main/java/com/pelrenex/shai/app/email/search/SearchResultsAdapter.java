/*
 * Adapts MailsAdapter to search results for a fixed folder: getFolder reports the folder given at
 * construction, and unread mails are bolded only when that folder is exactly "INBOX".
 */
package com.pelrenex.shai.app.email.search;

import android.content.Context;

import com.pelrenex.shai.app.email.adapter.MailsAdapter;

public class SearchResultsAdapter extends MailsAdapter {

    private String mFolder;

    public SearchResultsAdapter(Context context, String folder) {
        super(context);
        this.mFolder = folder;
    }

    @Override
    public String getFolder() {
        return mFolder;
    }

    @Override
    public boolean shouldBoldUnreadMails() {
        return mFolder.equals("INBOX");
    }
}
