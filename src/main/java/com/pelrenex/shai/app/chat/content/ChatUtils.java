/*
 * Extracts user ids, the part of an XMPP-style address before `@`, from one address or from a
 * collection of addresses.
 */
package com.pelrenex.shai.app.chat.content;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChatUtils {
	/**
	 * Returns null for null input. An entry is kept only if it splits into exactly two parts with
	 * a non-empty first part: `a@b` gives `a`, while `a@b@c`, `a` and `a@` are dropped.
	 */
	public static List<String> getUsersIds(Collection<String> users) {
		List<String> usersIds = null;

		if (users != null) {
			usersIds = new ArrayList<>();
			String userId;

			for (String user : users) {
				if (TextUtils2.isNotEmpty(user)) {
					String[] userIdParts = user.split("@");

					userId = (userIdParts != null) && (userIdParts.length == 2) ? userIdParts[0] : null;

					if (TextUtils2.isNotEmpty(userId)) {
						usersIds.add(userId);
					}
				}
			}
		}

		return usersIds;
	}

	/**
	 * Returns null for null or empty input. `user@host/res` gives `user`, and a string without `@`
	 * comes back unchanged.
	 */
	public static String getUserId(String from) {
		String userId = null;

		if (TextUtils2.isNotEmpty(from)) {
			String[] userIdParts = from.split("@");

			userId = Lists2.isNotEmpty(userIdParts) ? userIdParts[0] : from;
		}

		return userId;
	}
}
