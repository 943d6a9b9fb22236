/*
 * Holds a recipient's name, account name, avatar URL and display label, all fixed at construction.
 * The label also serves as the recipient's text form.
 */
package com.pelrenex.shai.app.email.chips;

import java.io.Serializable;

/**
 * A mail recipient: a member with the account name mail is addressed to, and how the member is
 * shown. Serializable, as the token field saves its tokens that way.
 */
public class Recipient implements Serializable {

    private final String mName;
    private final String mUserName;
    private final String mImageUrl;
    private final String mLabel;

    /**
     * @param name     Full name
     * @param userName Account name the mail is addressed to
     * @param imageUrl Avatar, or null
     * @param label    Text shown for the recipient
     */
    public Recipient(String name, String userName, String imageUrl, String label) {
        mName = name;
        mUserName = userName;
        mImageUrl = imageUrl;
        mLabel = label;
    }

    public String getName() {
        return mName;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        // Any code that turns a recipient into text gets the label, not the account name.
        return mLabel;
    }
}
