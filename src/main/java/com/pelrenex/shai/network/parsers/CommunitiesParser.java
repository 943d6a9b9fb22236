/*
 * Reads a JSON array of community objects into a list of ContentValues rows through the inherited
 * readCommunity, and wraps the list in a Result. An empty array yields an empty list.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommunitiesParser extends ContentParser {

    public CommunitiesParser() {
        super();
    }

    public Result read(JsonReader reader) throws IOException {
        List<ContentValues> communities = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext()) {
            communities.add(readCommunity(reader));
        }
        reader.endArray();

        return new Result(communities);
    }

    /**
     * Its communities list is package-private and keeps the order of the array.
     */
    public static class Result {

        final List<ContentValues> communities;

        public Result(List<ContentValues> communities) {
            this.communities = communities;
        }

    }

}
