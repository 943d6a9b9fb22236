/*
 * Gives every stored model object a fixed id and makes each subclass say how its content URI is
 * built. toString prints only the id, and Attachment and Community append it to their own text.
 */
package com.pelrenex.shai.model;

import android.net.Uri;

/**
 * Base of everything stored under a content id: the id and the content URI of its row.
 */
public abstract class Entity {
    public final String id;

    public Entity(String id) {
        this.id = id;
    }

    /**
     * The content URI of this entity's row, e.g. content://com.chabad.pas/users/42.
     */
    public abstract Uri getUri();

    @Override
    public String toString() {
        return "Entity{id='" + id + "'}";
    }
}
