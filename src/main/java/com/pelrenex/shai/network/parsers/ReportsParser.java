/*
 * Turns a JSON array of report objects into ContentValues rows for reports, their attachments and
 * their creators. read walks the array and calls readReport for each element; readReport fills one
 * shared ReportBuffer, and read then moves the buffer's contents into its three result collections
 * and clears the buffer before the next element. Nested creator, hierarchy, attachments and
 * location values are handed to inherited ContentParser helpers, and only selected fields of their
 * output are copied onto the report row.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportsParser extends ContentParser {

	/**
	 * Holds one parsed batch; users is a set, so creators whose ContentValues compare equal are
	 * kept only once.
	 */
	public static final class Result {
		final List<ContentValues> reports;
		final List<ContentValues> attachments;
		final Set<ContentValues> users;

		public Result(List<ContentValues> reports, List<ContentValues> attachments, Set<ContentValues> users) {
			this.reports = reports;
			this.attachments = attachments;
			this.users = users;
		}
	}

	/**
	 * Per-element scratch space that readReport fills and read empties, so one instance serves the
	 * whole array.
	 */
	private static final class ReportBuffer {
		ContentValues report;
		ContentValues user;
		List<ContentValues> attachments;
	}

	protected static final String TAG_PANIC = "panic";
	protected static final String TAG_CALL_TYPE = "callType";

	public Result read(JsonReader jr) throws IOException {
		jr.beginArray();
		List<ContentValues> reports = new ArrayList<>();
		List<ContentValues> attachments = new ArrayList<>();
		Set<ContentValues> users = new HashSet<>();
		ReportBuffer buffer = new ReportBuffer();
		while (jr.hasNext()) {
			readReport(jr, buffer);
			reports.add(buffer.report);
			buffer.report = null;
			// The attachments are copied into the batch list before clear runs, so emptying the
			// buffer's list does not lose them.
			if (Lists2.isNotEmpty(buffer.attachments)) {
				attachments.addAll(buffer.attachments);
				buffer.attachments.clear();
			}
			if (buffer.user != null) {
				users.add(buffer.user);
				buffer.user = null;
			}
		}
		jr.endArray();
		return new Result(reports, attachments, users);
	}

	private void readReport(JsonReader jr, @NonNull ReportBuffer buffer) throws IOException {
		jr.beginObject();
		ContentValues report = new ContentValues();
		ContentValues user = null;
		List<ContentValues> attachments = null;
		String contentId = null;
		boolean attachmentsReadHasType = false;
		// Keys may arrive in any order, and unknown keys are skipped so the reader stays
		// positioned at the next name.
		while (jr.hasNext()) {
			String name = jr.nextName();
			switch (name) {
				case "id":
					contentId = jr.nextString();
					report.put("content_id", contentId);
					break;
				case "createTime":
					report.put("create_time", jr.nextLong());
					break;
				case "updateTime":
					report.put("update_time", jr.nextLong());
					break;
				case "creator":
					if (jr.peek() != JsonToken.NULL) {
						user = readUser(jr);
						if (ContentValuesUtils.isNotEmpty(user)) {
							report.put("creator_id", user.getAsString("content_id"));
						}
					} else {
						jr.skipValue();
					}
					break;
				case TAG_PANIC:
					report.put("is_panic", jr.nextBoolean());
					break;
				case "title":
					report.put("title", jr.nextString());
					break;
				case TAG_CALL_TYPE:
					// Stored lower-cased, so "Medical" and "MEDICAL" both become "medical".
					report.put("call_type", jr.nextString().toLowerCase());
					break;
				case "hierarchy":
					if (jr.peek() != JsonToken.NULL) {
						ContentValues community = readCommunity(jr);
						if (ContentValuesUtils.isNotEmpty(community)) {
							report.put("community_name", community.getAsString("display_name"));
						}
					} else {
						jr.skipValue();
					}
					break;
				case "attachments":
					if (jr.peek() != JsonToken.NULL) {
						// If "id" came earlier, the attachments get this report as their parent
						// right away; otherwise they are read without one and assigned after the
						// object ends.
						if (TextUtils2.isNotEmpty(contentId)) {
							attachmentsReadHasType = true;
							attachments = readAttachments(jr, contentId, "reports");
						} else {
							attachmentsReadHasType = false;
							attachments = readAttachments(jr, null, null);
						}
					} else {
						jr.skipValue();
					}
					break;
				case "location":
					if (jr.peek() != JsonToken.NULL) {
						// Location columns are merged straight into the report row rather than
						// kept as a nested value.
						report.putAll(readLocation(jr));
					} else {
						jr.skipValue();
					}
					break;
				default:
					jr.skipValue();
					break;
			}
		}
		jr.endObject();
		// Attachments read before the report id was known get their parent assigned now
		if (!attachmentsReadHasType && Lists2.isNotEmpty(attachments)) {
			resetAttachmentsType(attachments, contentId, "reports");
		}
		buffer.report = report;
		buffer.user = user;
		buffer.attachments = attachments;
	}

}
