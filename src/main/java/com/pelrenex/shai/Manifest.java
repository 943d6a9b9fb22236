package com.pelrenex.shai;

/**
 * Automatic Manifest
 */
public final class Manifest {
	/**
	 * Names are prefixed by the application id and must track it.
	 */
	public static final class permission {
		/**
		 * Permission to receive remote notifications from Google Play Services
		 **/
		public static final String C2D_MESSAGE = "com.chabad.pas.permission.C2D_MESSAGE";
	}
}
