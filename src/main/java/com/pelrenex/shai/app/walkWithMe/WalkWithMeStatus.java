/*
 * Button and panic states a caller records through setSessionStatus.
 */
package com.pelrenex.shai.app.walkWithMe;

public enum WalkWithMeStatus {
	PRESS,
	RELEASE,
	PANIC_FAILED,
	PANIC_SUCCESS,
	IDLE
}
