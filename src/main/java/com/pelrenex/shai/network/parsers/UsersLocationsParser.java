/*
 * Adapts the inherited readUsersLocations helper to its own Result type, passing the same users
 * and locations lists through so UnifiedParser can deliver them to its callback.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

public class UsersLocationsParser extends ContentParser {

	public static final class Result {
		final List<ContentValues> users;
		final List<ContentValues> locations;

		public Result(List<ContentValues> users, List<ContentValues> locations) {
			this.users = users;
			this.locations = locations;
		}
	}

	public Result read(JsonReader jr) throws IOException {
		ContentParser.UsersLocationsResult ulRes = readUsersLocations(jr);
		return new Result(ulRes.users, ulRes.locations);
	}

}
