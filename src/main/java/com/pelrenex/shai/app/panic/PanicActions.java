/*
 * Holds the broadcast action that PanicFragment's receiver listens for in order to finish its
 * activity.
 */
package com.pelrenex.shai.app.panic;

public class PanicActions {

    public static final String ACTION_COUNTER_TIMER_FINISHED = "com.pelrenex.shai.intent.action.COUNTER_TIMER_FINISHED";

}
