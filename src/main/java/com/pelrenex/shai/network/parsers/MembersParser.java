/*
 * Reads a list of users through readUsers and pairs each with a membership row holding its
 * content_id and is_member set to true; users and members come back in the same order, one member
 * row per user.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.util.JsonReader;

import com.pelrenex.core.content.ContentValuesBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MembersParser extends ContentParser {

    public Result read(JsonReader reader) throws IOException {
        List<ContentValues> users = readUsers(reader);
        // Presized to the user count, since exactly one member row is built per user.
        List<ContentValues> members = new ArrayList<>(users.size());
        for (ContentValues u : users) {
            members.add(new ContentValuesBuilder()
                    .put("content_id", u.getAsString("content_id"))
                    .put("is_member", true)
                    .build());
        }
        return new Result(users, members);
    }

    public static final class Result {
        final List<ContentValues> users;
        final List<ContentValues> members;

        public Result(List<ContentValues> users, List<ContentValues> members) {
            this.users = users;
            this.members = members;
        }
    }
}
