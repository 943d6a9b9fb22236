// Stand-in for ExoPlayer 1.x's DefaultBandwidthMeter: estimates bandwidth from transfers; android.media.MediaPlayer reports none.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {
    /**
     * Both arguments are ignored here, whereas ExoPlayer posts bandwidth samples to the listener
     * on the handler.
     */
    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    }
}
